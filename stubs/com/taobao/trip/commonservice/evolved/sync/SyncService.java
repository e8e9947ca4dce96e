/*
 * Stand-in for the host's SyncService, the server push channel, which can't be had. It keeps the
 * businesses and callbacks that pages register; a pushed message or command (deliver) reaches the
 * callback of its business while that business is registered. No server pushes here, so only a test
 * delivers. Receipts the pages report are recorded (receipts()).
 */
package com.taobao.trip.commonservice.evolved.sync;

import com.alipay.mobile.rome.syncservice.api.syncmodel.SyncCommand;
import com.alipay.mobile.rome.syncservice.api.syncmodel.SyncMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SyncService {

    private static final SyncService INSTANCE = new SyncService();

    private final Map<String, SyncAbstractCallback> callbacks = new HashMap<String, SyncAbstractCallback>();
    private final Set<String> registered = new HashSet<String>();
    private final List<String> receipts = new ArrayList<String>();

    public static SyncService getInstance() {
        return INSTANCE;
    }

    public void registerBizCallback(String biz, SyncAbstractCallback callback) {
        callbacks.put(biz, callback);
    }

    public void unregisterBizCallback(String biz) {
        callbacks.remove(biz);
    }

    public void registerBiz(String biz) {
        registered.add(biz);
    }

    public void unregisterBiz(String biz) {
        registered.remove(biz);
    }

    public void reportMsgReceived(String userId, String biz, String id) {
        receipts.add(biz + "/" + id);
    }

    /** The receipts reported so far, as "biz/id", oldest first. */
    public List<String> receipts() {
        return receipts;
    }

    /** Pushes a message; false when its business has no registered callback. */
    public boolean deliver(SyncMessage msg) {
        SyncAbstractCallback callback = registered.contains(msg.biz) ? callbacks.get(msg.biz) : null;
        if (callback != null) {
            callback.doOperateMsg(msg);
        }
        return callback != null;
    }

    /** Pushes a command; false when its business has no registered callback. */
    public boolean deliver(SyncCommand cmd) {
        SyncAbstractCallback callback = registered.contains(cmd.biz) ? callbacks.get(cmd.biz) : null;
        if (callback != null) {
            callback.doOperateCmd(cmd);
        }
        return callback != null;
    }
}
