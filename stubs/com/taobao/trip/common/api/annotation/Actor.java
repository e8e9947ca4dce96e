/*
 * Stand-in for the host's @Actor: one actor name of a Fusion service and the class that handles it.
 */
package com.taobao.trip.common.api.annotation;

import com.taobao.trip.common.api.FusionActor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface Actor {
    String name();

    Class<? extends FusionActor> value();
}
