/*
 * Serializable holder of client details: device id, app version, user nick, network and OS, all
 * public fields. Its toString prints only utdid, userNick and appVersion, leaving network and os
 * out.
 */
package com.taobao.trip.train.model.link;

import java.io.Serializable;

public class TripDeVO implements Serializable {
    public String utdid;
    public String appVersion;
    public String userNick;
    public String network;
    public String os;

    @Override
    public String toString() {
        return "TripDeVO{" +
                "utdid='" + utdid + '\'' +
                ", userNick='" + userNick + '\'' +
                ", appVersion='" + appVersion + '\'' +
                '}';
    }
}
