package com.taobao.trip.train.ui.adapter;

/**
 * Implementations return the entries of datas to keep.
 *
 * The filters are written as filter or generate and called as getFilteredDatas, apply or filter:
 * every name leads to the one an implementation writes (getFilteredDatas and apply to filter,
 * filter to generate); one that writes neither keeps everything.
 */
public interface KeyGenerator {
    default Object[] getFilteredDatas(Object[] datas) {
        return apply(datas);
    }

    default Object[] apply(Object[] datas) {
        return filter(datas);
    }

    default Object[] filter(Object[] datas) {
        return generate(datas);
    }

    default Object[] generate(Object[] datas) {
        return datas;
    }
}
