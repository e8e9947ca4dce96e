/*
 * Enumerates four passenger categories, each pairing a Chinese display label with a string code
 * from "1" to "4", both held in public non-final fields.
 */
package com.taobao.trip.train.config;

public enum PassengerType {
    TYPE_ADULT("成人", "1"),
    TYPE_CHILD("儿童", "2"),
    TYPE_STUDENT("学生", "3"),
    TYPE_POLICE("残疾军人、伤残人民警察", "4");
    public String name;
    public String value;

    private PassengerType(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
