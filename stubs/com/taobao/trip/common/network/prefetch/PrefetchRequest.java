/*
 * Stand-in for the host's PrefetchRequest: a gateway request that can be prefetched, with its policy.
 */
package com.taobao.trip.common.network.prefetch;

public interface PrefetchRequest {

    PrefetchPolicy getPrefetchPolicy();
}
