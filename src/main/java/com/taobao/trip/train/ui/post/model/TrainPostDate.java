/*
 * Serializable pair of a departure date string and its tag string, both public and null until set.
 */
package com.taobao.trip.train.ui.post.model;

import java.io.Serializable;

public class TrainPostDate implements Serializable {
    private static final long serialVersionUID = 1366543454324930071L;

    public String depDate;
    public String depDateTag;
}
