/*
 * Reads the train search history string from Preferences, using the activity that
 * AndroidAnnotations injects, and returns its last comma-separated entry, or null when there is
 * none.
 */
package com.taobao.trip.train.viewcontrol;

import android.app.Activity;
import android.text.TextUtils;

import com.taobao.trip.train.utils.Preferences;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class TrainHomeSearchDataControl {

    @RootContext
    Activity activity;

    public String getLastSearchCity() {
        String searchCity = Preferences.getInstance(activity).getTrainSearchHistory();
        if(!TextUtils.isEmpty(searchCity)){
            // split drops trailing empty strings, so "A,B," returns B. A string made only of
            // commas splits to length 0 and falls through to null.
            String[] ar = searchCity.split(",");
            if(ar.length>=1){
                return ar[ar.length-1];
            }
        }
        return null;
    }
}
