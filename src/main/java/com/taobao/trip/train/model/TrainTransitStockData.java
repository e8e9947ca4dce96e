/*
 * Wraps the response as a list whose entries each map string keys to
 * TrainListItem.TrainsBean.LabelsBean values, exposed as one public field.
 */
package com.taobao.trip.train.model;

import com.taobao.trip.crossbusiness.train.model.TrainListItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class TrainTransitStockData implements Serializable{
    private static final long serialVersionUID = 6974099243625439098L;

    /**
     * Both the list and each map may be null or empty; no key set is enforced here.
     */
    public ArrayList<Map<String,TrainListItem.TrainsBean.LabelsBean>> result;
}
