/*
 * Serializable page payload that combines transit detail data with a list of stock-detail maps.
 * Each map uses string keys and holds TrainListItem label beans as values.
 */
package com.taobao.trip.train.model.transit;

import com.taobao.trip.crossbusiness.train.model.TrainListItem;
import com.taobao.trip.train.model.TrainTransitDetailData;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class TrainTransitPageBean implements Serializable {
    private static final long serialVersionUID = 889487662502263302L;
    public TrainTransitDetailData trainTransitDetailData;
    public List<Map<String, TrainListItem.TrainsBean.LabelsBean>> stockDetails;

}
