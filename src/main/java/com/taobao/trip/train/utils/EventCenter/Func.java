/*
 * A one-method callback that takes a value and answers with a Boolean.
 */
package com.taobao.trip.train.utils.EventCenter;

public interface Func<T> {
    Boolean apply(T t);
}
