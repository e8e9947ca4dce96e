/*
 * Pairs an OtaTipBean with one display flag, which start as null and false.
 */
package com.taobao.trip.train.ui.grab.bean;

import com.taobao.trip.train.model.OtaTipBean;

public class GrabTmsBean {
    public OtaTipBean otaTipBean;
    public boolean hideYellowItem; // true 在二次确认页面不显示黄色条 ，false在二次确认页面显示黄色条

    public GrabTmsBean() {
    }
}
