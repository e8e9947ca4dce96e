/*
 * Mutable holder that pairs an encrypted string with a key string. Both start null and are filled
 * only through their setters.
 */
package com.taobao.trip.train.model.link;

public class TripEncryptResult {
    private String encryptResult;
    private String key;

    public String getEncryptResult() {
        return encryptResult;
    }

    public void setEncryptResult(String encryptResult) {
        this.encryptResult = encryptResult;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
