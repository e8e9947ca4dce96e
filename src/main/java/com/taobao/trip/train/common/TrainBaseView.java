/*
 * An empty marker type with no members for views to implement.
 */
package com.taobao.trip.train.common;

public interface TrainBaseView {

}
