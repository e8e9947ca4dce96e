/*
 * Stand-in for the host's FusionService: a service is a class annotated with @Service, whose actor list
 * maps actor names to FusionActor classes. FusionBus registers it under a service name.
 */
package com.taobao.trip.common.api;

public class FusionService {
}
