/*
 * Stand-in for the push (sync) SDK's SyncMessage: one message pushed to a business (biz) of a user.
 */
package com.alipay.mobile.rome.syncservice.api.syncmodel;

public class SyncMessage {

    public String userId;
    public String biz;
    public String id;
    public String msgData;
}
