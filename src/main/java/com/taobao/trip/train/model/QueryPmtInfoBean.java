/*
 * Serializable holder of one nested ActivityInfo with button note, login title and tip note
 * strings.
 */
package com.taobao.trip.train.model;

import java.io.Serializable;

public class QueryPmtInfoBean implements Serializable{

    public ActivityInfo activityInfo;

    public static class ActivityInfo implements Serializable {
        public String btnDisplayNote;
        public String loginTitle;
        public String tipNote;
    }
}
