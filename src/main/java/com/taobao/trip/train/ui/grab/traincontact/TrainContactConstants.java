package com.taobao.trip.train.ui.grab.traincontact;

/**
 * Event keys on the ZenvelixEventCenter. The view model posts PHONE_CHANGE and CLEAR_LISTENER, and
 * the view observes CLEAR_LISTENER.
 */
public class TrainContactConstants {

    public interface CommonEvent{
        public static final String PHONE_CHANGE = "PHONE_CHANGE";
    }

    public interface ViewModelEvent{
        public static final String SET_CONTACTS = "SET_CONTACTS";
        public static final String CLEAR_LISTENER = "CLEAR_LISTENER";
    }

}
