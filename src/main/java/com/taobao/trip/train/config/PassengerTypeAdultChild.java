/*
 * Pairs the two passenger kinds, adult and child, with a display label and the string code "1" or
 * "2".
 */
package com.taobao.trip.train.config;

/**
 * 乘车人类型
 */

public enum PassengerTypeAdultChild {

    TYPE_ADULT("成人", "1"),
    TYPE_CHILD("儿童", "2");

    public String description;

    public String value;

    PassengerTypeAdultChild(String description, String value) {
        this.description = description;
        this.value = value;
    }
}
