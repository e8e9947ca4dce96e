/*
 * Declares a contract that turns an array of data into filtered data.
 */
package com.taobao.trip.train.ui.adapter;

public interface KeyGenerator {
    Object[] getFilteredDatas(Object[] datas);
}
