/*
 * Stand-in for the cross-business module's ListActionDefinesBean: how a list row's action looks
 * (name, style) and what it does (target page, or a toast when disabled), as the server defines it.
 */
package com.taobao.trip.crossbusiness.main.model;

import java.io.Serializable;

public class ListActionDefinesBean implements Serializable {
    private String name;
    private String style;
    private String target;
    private String toast;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }
}
