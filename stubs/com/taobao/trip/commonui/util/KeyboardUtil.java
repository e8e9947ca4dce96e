/*
 * Stand-in for the shared UI library's KeyboardUtil: drives an on-page KeyboardView (the keyboards in
 * res/xml/trip_keyboard_*.xml: an ID-card pad of digits and X, and QWERTY in lower and upper case)
 * that types into the EditText it is shown for, in place of the system keyboard.
 */
package com.taobao.trip.commonui.util;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.taobao.trip.train.R;

public class KeyboardUtil {

    public enum KeyType {
        IDENTY, QWERTY
    }

    private final KeyboardView keyboardView;
    private final Keyboard identy;
    private final Keyboard lower;
    private final Keyboard upper;
    private EditText input;
    private boolean pendingShow;
    private boolean shifted;
    private Runnable pending;

    public KeyboardUtil(Context context, KeyboardView view, KeyType type) {
        keyboardView = view;
        identy = new Keyboard(context, R.xml.trip_keyboard_identy);
        lower = new Keyboard(context, R.xml.trip_keyboard_qwerty_lower);
        upper = new Keyboard(context, R.xml.trip_keyboard_qwerty_upper);
        keyboardView.setKeyboard(type == KeyType.IDENTY ? identy : lower);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                type(primaryCode);
            }

            @Override
            public void onPress(int primaryCode) {
            }

            @Override
            public void onRelease(int primaryCode) {
            }

            @Override
            public void onText(CharSequence text) {
                if (input != null) {
                    input.getText().insert(input.getSelectionStart(), text);
                }
            }

            @Override
            public void swipeLeft() {
            }

            @Override
            public void swipeRight() {
            }

            @Override
            public void swipeDown() {
            }

            @Override
            public void swipeUp() {
            }
        });
    }

    private void type(int code) {
        if (input == null) {
            return;
        }
        Editable text = input.getText();
        int start = Math.max(0, input.getSelectionStart());
        if (code == Keyboard.KEYCODE_DONE || code == Keyboard.KEYCODE_CANCEL) {
            hideKeyboard();
        } else if (code == Keyboard.KEYCODE_SHIFT) {
            shifted = !shifted;
            keyboardView.setKeyboard(shifted ? upper : lower);
        } else if (code == Keyboard.KEYCODE_DELETE) {
            if (start > 0) {
                text.delete(start - 1, start);
            }
        } else {
            text.insert(start, Character.toString((char) code));
        }
    }

    /** Shows the keyboard for the text field; unless immediate, after 200 ms. */
    public void showKeyboard(final KeyType type, final EditText editText, boolean shift, boolean immediate) {
        pendingShow = true;
        shifted = shift;
        keyboardView.removeCallbacks(pending);
        pending = new Runnable() {
            @Override
            public void run() {
                if (!pendingShow) {
                    return;
                }
                input = editText;
                keyboardView.setKeyboard(type == KeyType.IDENTY ? identy : shifted ? upper : lower);
                keyboardView.setVisibility(View.VISIBLE);
            }
        };
        if (immediate) {
            pending.run();
        } else {
            keyboardView.postDelayed(pending, 200);
        }
    }

    /** Whether the keyboard is shown or about to be. */
    public boolean isAysncShow() {
        return pendingShow || keyboardView.getVisibility() == View.VISIBLE;
    }

    public void hideKeyboard() {
        pendingShow = false;
        if (keyboardView.getVisibility() == View.VISIBLE) {
            keyboardView.setVisibility(View.GONE);
        }
    }

    /** Lets the system keyboard come up when the field gets focus, or keeps it away (and hides it). */
    public void toggleInputKeyboard(Window window, EditText editText, boolean enable) {
        editText.setShowSoftInputOnFocus(enable);
        if (!enable) {
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
    }

    public void destroy() {
        hideKeyboard();
        keyboardView.removeCallbacks(pending);
        keyboardView.closing();
        input = null;
    }
}
