package com.taobao.trip.train.model;

import java.io.Serializable;

/**
 * One line of the bind-12306 alert: a title and the line under it.
 */
public class Bind12306AlertVO implements Serializable {

    private String title;

    private String subTitle;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
