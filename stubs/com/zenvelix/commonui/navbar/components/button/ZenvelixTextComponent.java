/*
 * Stand-in for the shared UI library's ZenvelixTextComponent: a text button that a NavgationbarView
 * shows at its left, right or third place.
 */
package com.zenvelix.commonui.navbar.components.button;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class ZenvelixTextComponent extends TextView {

    public ZenvelixTextComponent(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        setTextColor(Color.parseColor("#333333"));
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
    }
}
