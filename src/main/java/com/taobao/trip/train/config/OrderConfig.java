/*
 * Groups three empty annotations for order status, reschedule order status and order type; each
 * has source retention, so only compilers and source tools see them.
 */
package com.taobao.trip.train.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class OrderConfig {
    @Retention(RetentionPolicy.SOURCE)
    public @interface OrderStatusDef {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface RescheduleOrderStatusDef {
    }


    @Retention(RetentionPolicy.SOURCE)
    public @interface OrderTypeDef {
    }

}
