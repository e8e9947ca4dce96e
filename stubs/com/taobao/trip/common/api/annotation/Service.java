/*
 * Stand-in for the host's @Service: the actor list of a Fusion service, read by FusionBus.
 */
package com.taobao.trip.common.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Service {
    Actor[] actorList();
}
