/*
 * A serializable title with a list of DescInfoBean entries; the list stays null until it is
 * assigned.
 */
package com.taobao.trip.train.ui.grab.traintopay.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TrainGrabDesInfoModel implements Serializable{
    public String title;
    public ArrayList<DescInfoBean> descLsit;
}
