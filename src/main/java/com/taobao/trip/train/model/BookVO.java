/*
 * Serializable record for one booking entry, with departure and arrival station names, descriptive
 * strings, a status code and a flag for showing a delete button. An optional nested speed-up block
 * holds button text, body text and a URL.
 */
package com.taobao.trip.train.model;

import java.io.Serializable;

public class BookVO implements Serializable {
    private static final long serialVersionUID = 3279325809321526847L;

    public String orderId;

    public String deName;// 出发站

    public String arName;// 到达站

    public String stStr;

    public String desc;// 描述

    public String datesr;

    public String tag;

    public String color;

    public int status;
    public boolean showDelBtn;//是否显示删除

    public String departtime;// 出发时间

    public String grabRaidersInternal;

    public SpeedUpVO speedUpVO;

    public static class SpeedUpVO implements Serializable {
        private static final long serialVersionUID = -6487257309973518367L;

        public String speedUpButtonText;

        public String speedUpText;

        public String speedUpUrl;
    }

    /**
     * The text form covers the flat string and number fields but leaves out grabRaidersInternal
     * and speedUpVO.
     */
    @Override
    public String toString() {
        return "BookVO{" +
                "orderId='" + orderId + '\'' +
                ", deName='" + deName + '\'' +
                ", arName='" + arName + '\'' +
                ", stStr='" + stStr + '\'' +
                ", desc='" + desc + '\'' +
                ", datesr='" + datesr + '\'' +
                ", tag='" + tag + '\'' +
                ", color='" + color + '\'' +
                ", status=" + status +
                ", showDelBtn=" + showDelBtn +
                ", departtime='" + departtime + '\'' +
                '}';
    }
}
