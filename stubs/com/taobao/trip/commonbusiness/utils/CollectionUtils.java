/*
 * Stand-in for the shared business module's CollectionUtils: null-safe emptiness checks.
 */
package com.taobao.trip.commonbusiness.utils;

import java.util.Collection;

public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
