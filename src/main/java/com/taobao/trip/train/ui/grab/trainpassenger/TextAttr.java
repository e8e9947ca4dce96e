/*
 * Serializable holder pairing a piece of text with its textColor and backgroud int values.
 */
package com.taobao.trip.train.ui.grab.trainpassenger;

import java.io.Serializable;

public class TextAttr implements Serializable {

    public CharSequence text;
    public int textColor;
    public int backgroud;

}
