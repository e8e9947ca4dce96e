/*
 * Stand-in for the host's config center listener: hears a new value of a registered key.
 */
package com.taobao.trip.common.api.configcenter;

public interface ConfigUpdateCallback {

    void update(String value);
}
