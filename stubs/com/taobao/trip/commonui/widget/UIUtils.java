/*
 * Stand-in for the shared UI library's widget UIUtils: the same dp to pixels and screen height as the
 * library's util UIUtils, under the name some callers import.
 */
package com.taobao.trip.commonui.widget;

public class UIUtils extends com.taobao.trip.commonui.util.UIUtils {
}
