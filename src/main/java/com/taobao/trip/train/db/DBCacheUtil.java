/*
 * Keeps one shared, lazily created instance that holds the full train station list in memory.
 * preLoadCacheData only asks the FusionBus "dbService" to run "selectAllStation" for TYPE_TRAIN;
 * other types send nothing. clean() empties the list and drops the shared instance, so the next
 * getInstance() builds a new, empty one.
 */
package com.taobao.trip.train.db;

import android.content.Context;

import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionMessage;

import java.util.List;

public final class DBCacheUtil {
    public static final int TYPE_TRAIN = 0;
    public static final int TYPE_FLIGHT = 1;
    public static final int TYPE_OTHER = 2;
    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private volatile static DBCacheUtil mInstance = null;

    private DBCacheUtil(){
    }

    public static DBCacheUtil getInstance(){
        if(mInstance==null){
            synchronized (DBCacheUtil.class){
                if(mInstance==null){
                    mInstance = new DBCacheUtil();
                }
            }
        }
        return mInstance;
    }
    public void clean(){
        synchronized (this){
            if (mCacheALLTrainStation!=null){
                // clear() empties the list object itself, so callers still holding it from the
                // getter also see it empty.
                mCacheALLTrainStation.clear();
                mCacheALLTrainStation=null;
            }
            mInstance =null;
        }
    }
    private List<TripDomesticTrainCacheStation> mCacheALLTrainStation;

    /**
     * Returns null until the setter is called, and again after clean().
     */
    public  List<TripDomesticTrainCacheStation> getCacheALLTrainStation() {
        return mCacheALLTrainStation;
    }

    public  void setCacheALLTrainStation(List<TripDomesticTrainCacheStation> mCacheALLTrainStation) {
        this.mCacheALLTrainStation = mCacheALLTrainStation;
    }

    public void preLoadCacheData(int type, Context context){
        FusionMessage message=new FusionMessage();
        switch (type){
            case TYPE_TRAIN:
                message.setService("dbService");
                message.setActor("selectAllStation");
                // The message is only sent; this method never fills mCacheALLTrainStation itself.
                FusionBus.getInstance(context).sendMessage(message);
                break;
        }
    }
}
