/*
 * Stand-in for the host's AndroidAnnotations extension @RightItemClick: marks the handler of a navigation
 * bar's right item. Annotations are not processed here; the hand-written X_ class binds the handler.
 */
package org.androidannotations.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface RightItemClick {
    String[] resName() default {};

    String tagName() default "";
}
