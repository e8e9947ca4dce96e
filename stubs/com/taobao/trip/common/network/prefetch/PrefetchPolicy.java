/*
 * Stand-in for the host's PrefetchPolicy: how a prefetched answer is kept: under its request key, for
 * timeoutMillis after it arrived; forceRefresh fetches again even when a fresh answer is kept.
 */
package com.taobao.trip.common.network.prefetch;

public interface PrefetchPolicy {

    String getRequestKey();

    long getTimeoutMillis();

    boolean isForceRefresh();
}
