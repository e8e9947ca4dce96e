/*
 * Mutable holder for a single decrypted string, which starts null and is read and written only
 * through its getter and setter.
 */
package com.taobao.trip.train.model.link;

public class TripDecryptResult {
    private String decryptResult;

    public String getDecryptResult() {
        return decryptResult;
    }

    public void setDecryptResult(String decryptResult) {
        this.decryptResult = decryptResult;
    }
}
