package com.taobao.trip.train.ui.grab.traintopay.callback;

/**
 * Defining the logic of what happens that user close cross buy info dialog
 */

public interface TrainGrabCrossInfoCloseCallback {

    /**
     * close() is the only action this callback offers its host.
     */
    void close();
}
