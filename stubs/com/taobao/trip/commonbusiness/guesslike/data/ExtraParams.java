/*
 * Stand-in for the guess-you-like module's ExtraParams: the business and order that recommendations
 * are asked for.
 */
package com.taobao.trip.commonbusiness.guesslike.data;

import java.io.Serializable;

public class ExtraParams implements Serializable {

    private String bizType;
    private String orderId;

    public static Builder createBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final ExtraParams params = new ExtraParams();

        public Builder setBizType(String bizType) {
            params.bizType = bizType;
            return this;
        }

        public Builder setOrderId(String orderId) {
            params.orderId = orderId;
            return this;
        }

        public ExtraParams build() {
            return params;
        }
    }
}
