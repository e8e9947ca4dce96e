/*
 * Stand-in for the push (sync) SDK's SyncCommand: a command pushed to a business (biz) of a user.
 */
package com.alipay.mobile.rome.syncservice.api.syncmodel;

public class SyncCommand {

    public String userId;
    public String biz;
    public String command;
}
