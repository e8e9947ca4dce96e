/*
 * Serializable holder of account names; the list starts empty rather than null, unless the field
 * is reassigned.
 */
package com.taobao.trip.train.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Train12306ListAccountBean implements Serializable {
    public ArrayList<String> accountNameList = new ArrayList<String>();
}
