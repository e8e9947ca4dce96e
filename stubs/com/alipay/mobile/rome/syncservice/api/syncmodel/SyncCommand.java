/*
 * Stand-in for the push (sync) SDK's SyncCommand: a command pushed to a business; no field is read.
 */
package com.alipay.mobile.rome.syncservice.api.syncmodel;

public class SyncCommand {
}
