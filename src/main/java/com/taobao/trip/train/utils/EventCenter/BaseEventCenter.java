/*
 * Holds one Bundle of values and one lazily built map from key to SingleLiveEvent. Each put method
 * writes its value into the bundle first, then publishes the stored value to that key's event, so
 * observers see every write. An event for a key exists from the first getEvent or put on it, and
 * later calls always return that same instance. The getters read only the bundle, never the
 * events.
 */
package com.taobao.trip.train.utils.EventCenter;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.taobao.trip.train.ui.login.vm.SingleLiveEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class  BaseEventCenter {

    /**
     * Never null after construction: a null Bundle passed in is replaced by an empty one, so put
     * and get calls need no null check.
     */
    protected Bundle bundle = null;
    /**
     * One event per key, created on demand by getEvent or postFromBundle and never removed.
     */
    protected HashMap<String,SingleLiveEvent> events = null;
    public BaseEventCenter(){
        this(null);
    }
    public BaseEventCenter(Bundle bundle){
        this.bundle = bundle;
        if(this.bundle == null){
            this.bundle = new Bundle();
        }
        this.events = new HashMap<>();
    }

    /**
     * Creating the event on first request lets a screen subscribe to a key before anything has
     * been posted to it.
     */
    public SingleLiveEvent getEvent(String key){
        SingleLiveEvent singleLiveEvent = null;
        if(this.events.containsKey(key)){
            singleLiveEvent = this.events.get(key);
        }else {
            singleLiveEvent = new SingleLiveEvent();
            this.events.put(key,singleLiveEvent);
        }
        return singleLiveEvent;
    }

    // Publishes the bundle's current value for the key to its event
    protected void postFromBundle(String key){
        // Reads the value back from the bundle rather than taking it as a parameter, so each put
        // must write the bundle before calling this. Both branches end the same way; the only
        // difference is that the second one first registers a new event.
        if(this.events.containsKey(key)){
            SingleLiveEvent singleLiveEvent = this.events.get(key);
            singleLiveEvent.setValue(this.bundle.get(key));
        }else {
            SingleLiveEvent singleLiveEvent = new SingleLiveEvent();
            this.events.put(key,singleLiveEvent);
            singleLiveEvent.setValue(this.bundle.get(key));
        }
    }

    /**
     * All six put methods share one pattern: write the bundle, then post. The event therefore
     * carries exactly what the bundle now holds for that key.
     */
    public void putBoolean(@Nullable String key, boolean value){
        this.bundle.putBoolean(key,value);
        postFromBundle(key);
    }

    public void putInt(@Nullable String key, int value){
        this.bundle.putInt(key,value);
        postFromBundle(key);
    }

    public void putString(@Nullable String key, @Nullable String value){
        this.bundle.putString(key,value);
        postFromBundle(key);
    }

    public void putParcelable(@Nullable String key, @Nullable Parcelable value){
        this.bundle.putParcelable(key,value);
        postFromBundle(key);
    }

    public void putParcelableArrayList(@Nullable String key,
                                         @Nullable ArrayList<? extends Parcelable> value){
        this.bundle.putParcelableArrayList(key,value);
        postFromBundle(key);
    }

    public void putSerializable(@Nullable String key,
                                       @Nullable Serializable value){
        this.bundle.putSerializable(key,value);
        postFromBundle(key);
    }

    /**
     * Bundle.getInt returns 0 when the key is absent or holds another type, so 0 cannot be told
     * apart from missing here.
     */
    public int getInt(String sms_verify_type_key) {
        return this.bundle.getInt(sms_verify_type_key);
    }

    public Serializable getSerializable(String verify_data_key) {
        return this.bundle.getSerializable(verify_data_key);
    }

    public <T extends Parcelable> ArrayList<T> getParcelableArrayList(String user_login_info_key){
        return this.bundle.getParcelableArrayList(user_login_info_key);
    }
}
