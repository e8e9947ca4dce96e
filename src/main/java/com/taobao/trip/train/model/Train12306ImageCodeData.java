/*
 * Serializable holder of one string result, null until set.
 */
package com.taobao.trip.train.model;

import java.io.Serializable;

public class Train12306ImageCodeData implements Serializable{
        public String result;
}
