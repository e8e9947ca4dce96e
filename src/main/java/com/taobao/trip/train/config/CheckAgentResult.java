/*
 * Declares an empty marker annotation for check results, kept only in source, not in class files.
 */
package com.taobao.trip.train.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface CheckAgentResult {
    @Retention(RetentionPolicy.SOURCE)
    @interface CheckResultDef {

    }
}
