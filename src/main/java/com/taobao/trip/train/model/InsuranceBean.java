/*
 * Serializable holder of one checked flag, which starts false.
 */
package com.taobao.trip.train.model;

import java.io.Serializable;

public class InsuranceBean implements Serializable {
    private static final long serialVersionUID = 5087225688683813069L;

    public boolean checked = false;

}
