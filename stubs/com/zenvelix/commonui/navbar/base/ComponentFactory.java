/*
 * Stand-in for the shared UI library's ComponentFactory: makes the NavgationbarView components.
 */
package com.zenvelix.commonui.navbar.base;

import android.content.Context;

import com.zenvelix.commonui.navbar.components.button.ZenvelixIconFontComponent;
import com.zenvelix.commonui.navbar.components.title.ZenvelixTitleComponent;

public class ComponentFactory {

    public static ZenvelixIconFontComponent createIconFontComponent(Context context) {
        return new ZenvelixIconFontComponent(context);
    }

    public static ZenvelixTitleComponent createTitleComponent(Context context) {
        return new ZenvelixTitleComponent(context);
    }
}
