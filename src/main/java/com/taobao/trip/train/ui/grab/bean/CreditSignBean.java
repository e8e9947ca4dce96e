/*
 * Holds one agreement signature string, and the constructor does nothing.
 */
package com.taobao.trip.train.ui.grab.bean;

public class CreditSignBean {
    public String agreementSignature;

    public CreditSignBean (){

    }
}
