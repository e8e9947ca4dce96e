/*
 * Stand-in for the host's sync (push) callback: the push channel hands each pushed message or command
 * of a registered business to doOperateMsg or doOperateCmd (nothing is pushed here; see SyncService).
 */
package com.taobao.trip.commonservice.evolved.sync;

import com.alipay.mobile.rome.syncservice.api.syncmodel.SyncCommand;
import com.alipay.mobile.rome.syncservice.api.syncmodel.SyncMessage;

public abstract class SyncAbstractCallback {

    protected abstract void doOperateMsg(SyncMessage msg);

    protected abstract void doOperateCmd(SyncCommand cmd);
}
