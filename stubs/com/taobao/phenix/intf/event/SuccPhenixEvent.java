/*
 * Stand-in for the Phenix image library's SuccPhenixEvent: a loaded image.
 */
package com.taobao.phenix.intf.event;

import android.graphics.drawable.BitmapDrawable;

public class SuccPhenixEvent {

    private final BitmapDrawable drawable;
    private final boolean intermediate;

    public SuccPhenixEvent(BitmapDrawable drawable, boolean intermediate) {
        this.drawable = drawable;
        this.intermediate = intermediate;
    }

    public BitmapDrawable getDrawable() {
        return drawable;
    }

    /** A progressive, not yet final, image: never, as images are loaded whole here. */
    public boolean isIntermediate() {
        return intermediate;
    }
}
