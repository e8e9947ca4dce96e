/*
 * Stand-in for the host's SyncService, the server push channel, which can't be had: pages register
 * their businesses and callbacks and report receipts, and nothing is pushed to them here.
 */
package com.taobao.trip.commonservice.evolved.sync;

public class SyncService {

    private static final SyncService INSTANCE = new SyncService();

    public static SyncService getInstance() {
        return INSTANCE;
    }

    public void registerBizCallback(String biz, SyncAbstractCallback callback) {
    }

    public void unregisterBizCallback(String biz) {
    }

    public void registerBiz(String biz) {
    }

    public void unregisterBiz(String biz) {
    }

    public void reportMsgReceived(String userId, String biz, String id) {
    }
}
