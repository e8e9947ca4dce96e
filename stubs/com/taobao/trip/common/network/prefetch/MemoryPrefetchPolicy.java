/*
 * Stand-in for the host's MemoryPrefetchPolicy: a PrefetchPolicy whose answers are kept in memory.
 */
package com.taobao.trip.common.network.prefetch;

public class MemoryPrefetchPolicy implements PrefetchPolicy {

    private String requestKey;
    private long timeoutMillis;
    private boolean forceRefresh;

    @Override
    public String getRequestKey() {
        return requestKey;
    }

    @Override
    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    @Override
    public boolean isForceRefresh() {
        return forceRefresh;
    }

    public static class Builder {

        private final MemoryPrefetchPolicy policy = new MemoryPrefetchPolicy();

        public Builder setRequestKey(String requestKey) {
            policy.requestKey = requestKey;
            return this;
        }

        public Builder setTimeoutMillis(long timeoutMillis) {
            policy.timeoutMillis = timeoutMillis;
            return this;
        }

        public Builder setForceRefresh(boolean forceRefresh) {
            policy.forceRefresh = forceRefresh;
            return this;
        }

        public MemoryPrefetchPolicy build() {
            return policy;
        }
    }
}
