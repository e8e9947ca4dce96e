/*
 * Stand-in for the shared UI library's ZenvelixIconFontComponent: an icon button (its text names an
 * icon-font glyph) that a NavgationbarView shows at its right or third place.
 */
package com.zenvelix.commonui.navbar.components.button;

import android.content.Context;
import android.util.TypedValue;

public class ZenvelixIconFontComponent extends ZenvelixTextComponent {

    public ZenvelixIconFontComponent(Context context) {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
    }
}
