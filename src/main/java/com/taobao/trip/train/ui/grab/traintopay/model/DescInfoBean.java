/*
 * A serializable pair of a description text and an integer type code.
 */
package com.taobao.trip.train.ui.grab.traintopay.model;

import java.io.Serializable;

public class DescInfoBean implements Serializable{
    public String description;
    public int descType;
}
