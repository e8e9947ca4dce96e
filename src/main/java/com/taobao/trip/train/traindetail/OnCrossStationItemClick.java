/*
 * Single-method callback that hands one cross-station data item to its implementer.
 */
package com.taobao.trip.train.traindetail;

import com.taobao.trip.train.traindetail.model.TrainCrossStationData;

public interface OnCrossStationItemClick {
	void onItemClick(TrainCrossStationData.TrainCrossStationDataItem data);
}
