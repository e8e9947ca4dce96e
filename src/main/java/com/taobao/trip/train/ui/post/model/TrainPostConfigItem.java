/*
 * Serializable configuration bundle pairing one yellow item with a list of tab items, both public
 * and null until set.
 */
package com.taobao.trip.train.ui.post.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TrainPostConfigItem implements Serializable {
    private static final long serialVersionUID = 1579230031129744698L;

    public TrainYellowItem yellowItem;
    public ArrayList<TrainPostTabItem> tabItem;
}
