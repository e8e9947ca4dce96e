package com.taobao.trip.train.bridge;

/**
 * Remembers what the 12306 script last said about linking ("canLink": go on or not), so the next
 * order and the link check know whether linking is worth trying. Until it says otherwise, it may.
 */
public class TripNetErrorManager {

    private static final TripNetErrorManager INSTANCE = new TripNetErrorManager();

    private volatile boolean canContinue = true;

    public static TripNetErrorManager getInstance() {
        return INSTANCE;
    }

    public void setContinue(boolean isContinue) {
        canContinue = isContinue;
    }

    public boolean canLinkByPreResult() {
        return canContinue;
    }
}
