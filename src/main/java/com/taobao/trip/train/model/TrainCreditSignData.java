/*
 * Holds a credit agreement signature in two string forms, agreementSignature and
 * agreementSignature4H5, each with a plain getter and setter.
 */
package com.taobao.trip.train.model;

import java.io.Serializable;

public class TrainCreditSignData implements Serializable {
    private static final long serialVersionUID = 5511524996144431631L;
    private String agreementSignature;

    private String agreementSignature4H5;

    public String getAgreementSignature() {
        return agreementSignature;
    }

    public void setAgreementSignature(String agreementSignature) {
        this.agreementSignature = agreementSignature;
    }

    public String getAgreementSignature4H5() {
        return agreementSignature4H5;
    }

    public void setAgreementSignature4H5(String agreementSignature4H5) {
        this.agreementSignature4H5 = agreementSignature4H5;
    }
}
