package com.taobao.trip.train.model;

import java.io.Serializable;

/**
 * A yellow tip of the TMS "banner" list shown on the detail and order pages: its text, the link it
 * opens and the resource number it is tracked by.
 */
public class OtaTipBean implements Serializable {

    private String title;
    private String href;
    private String __resource_no;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String get__resource_no() {
        return __resource_no;
    }

    public void set__resource_no(String __resource_no) {
        this.__resource_no = __resource_no;
    }
}
