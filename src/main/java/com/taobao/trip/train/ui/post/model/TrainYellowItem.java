/*
 * Serializable pair of a title string and an href string, both public and null until set.
 */
package com.taobao.trip.train.ui.post.model;

import java.io.Serializable;

public class TrainYellowItem implements Serializable {
    private static final long serialVersionUID = -3302333410869412213L;

    public String title;
    public String href;


}
