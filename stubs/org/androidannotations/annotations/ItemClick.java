/*
 * Stand-in for the host's AndroidAnnotations fork's @ItemClick: the library's @ItemClick with the tracking name
 * (tagName) the host's fork adds. Annotations are not processed here; the hand-written X_ class binds the
 * handler.
 */
package org.androidannotations.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface ItemClick {
    int[] value() default {};

    String[] resName() default {};

    String tagName() default "";
}
