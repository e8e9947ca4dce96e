package com.taobao.trip.train.ui.grab.trainpassenger;

/**
 * Text plus the color and background values one label is drawn with.
 */
public class TextAttr {

    public CharSequence text;
    public int textColor;
    public int backgroud;

}
