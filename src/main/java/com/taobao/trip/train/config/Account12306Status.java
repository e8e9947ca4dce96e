/*
 * Declares an empty marker annotation with source retention, so class files never record it.
 */
package com.taobao.trip.train.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface Account12306Status {
    @Retention(RetentionPolicy.SOURCE)
    @interface Account12306StatusDef {

    }
}
