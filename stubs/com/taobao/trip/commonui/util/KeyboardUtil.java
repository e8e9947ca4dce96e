/*
 * Stand-in for the shared UI library's KeyboardUtil: the project's own on-page keyboard
 * (com.taobao.trip.train.utils.KeyboardUtil: the ID-card pad and QWERTY keyboards of
 * res/xml/trip_keyboard_*.xml typed into an EditText in place of the system keyboard), under the
 * names and key types these callers use.
 */
package com.taobao.trip.commonui.util;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.view.Window;
import android.widget.EditText;

public class KeyboardUtil extends com.taobao.trip.train.utils.KeyboardUtil {

    /** In the order of the project's keyboard types: 0 the ID-card pad, 1 QWERTY. */
    public enum KeyType {
        IDENTY, QWERTY
    }

    public KeyboardUtil(Context context, KeyboardView view, KeyType type) {
        super(context, view, type.ordinal());
    }

    public void showKeyboard(KeyType type, EditText editText, boolean shift, boolean immediate) {
        showKeyboard(type.ordinal(), editText, shift, immediate);
    }

    /** Whether the keyboard is shown or about to be. */
    public boolean isAysncShow() {
        return isShowing();
    }

    public void toggleInputKeyboard(Window window, EditText editText, boolean enable) {
        setSoftInputEnabled(window, editText, enable);
    }

    public void destroy() {
        hideKeyboard();
        close();
    }
}
