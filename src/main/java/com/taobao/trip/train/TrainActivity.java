/*
 * An activity that will not come back from saved state: a recreated instance finishes itself, and
 * the superclass never receives the bundle.
 */
package com.taobao.trip.train;

import android.os.Bundle;

import com.taobao.trip.common.app.TripBaseActivity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class TrainActivity extends TripBaseActivity {
	public final static String [] SET_VALUES = new String [] {
		"com.taobao.trip.train.ui.TrainMiddleStationFragment",
		"com.taobao.trip.train.ui.TrainCreateOrderFragment",
		"com.taobao.trip.train.ui.TrainCreateOrderSeatSelectFragment",
		"com.taobao.trip.train.ui.Train12306RegisterFragment2",
		"com.taobao.trip.train.ui.TrainCreateOrderFragment_"};
	public final static Set<String> NOT_SAVE_FRAGMENTS = new HashSet<>( Arrays.asList(SET_VALUES));
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if(savedInstanceState!=null){
            // finish() does not return, so super.onCreate still runs, which Android requires of
            // every onCreate.
            finish();
        }
        super.onCreate(null);
    }
}
