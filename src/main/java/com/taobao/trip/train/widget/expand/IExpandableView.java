/*
 * Holds a source-retained Orientation annotation with no members or values.
 */
package com.taobao.trip.train.widget.expand;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IExpandableView {

    @Retention(RetentionPolicy.SOURCE)
    @interface Orientation {
    }

}
