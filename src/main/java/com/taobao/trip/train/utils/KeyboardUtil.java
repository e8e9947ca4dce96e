/*
 * Drives a custom KeyboardView for one EditText, switching among an identity-card layout and
 * lower- and upper-case qwerty layouts loaded from XML. showKeyboard picks the layout, binds the
 * target field and makes the view visible, either at once or 200 ms later. hideKeyboard hides the
 * view and clears pendingShow, which the delayed show re-checks. Key events reach
 * keyActionListener, which edits the bound field's text and cursor, toggles shift and hides on
 * done or cancel. setSoftInputEnabled keeps the system input method from opening for the field.
 */
package com.taobao.trip.train.utils;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.taobao.trip.train.R;

import java.lang.reflect.Method;

public class KeyboardUtil {
    /**
     * Selects the upper-case qwerty layout when true. showKeyboard sets it and toggleShift flips
     * it.
     */
    public boolean shifted = false;
    private KeyboardView keyboardView;
    private Keyboard numericKeyboard;
    private Keyboard lowerKeyboard;
    private Keyboard upperKeyboard;
    private Keyboard currentKeyboard;
    private int keyboardType;
    private EditText inputEditText;
    /**
     * True from showKeyboard until hideKeyboard. isShowing reports true while it is set, even
     * before the view becomes visible.
     */
    public boolean pendingShow = false;
    /**
     * Notified on done or cancel, but only while the identity-card layout is on screen.
     */
    public onKeyboardDoneListener keyboardDoneListener;

    public KeyboardUtil(Context host, KeyboardView keyboardView, int defaultType) {
        this.keyboardType = defaultType;
        numericKeyboard = new Keyboard(host, R.xml.trip_keyboard_identy);
        lowerKeyboard = new Keyboard(host, R.xml.trip_keyboard_qwerty_lower);
        upperKeyboard = new Keyboard(host, R.xml.trip_keyboard_qwerty_upper);

        // 0: identity-card keyboard, 1: qwerty keyboard
        switch (defaultType) {
            case 0:
                currentKeyboard = numericKeyboard;
                break;
            case 1:
                currentKeyboard = lowerKeyboard;
                break;
            // Any other type leaves currentKeyboard null, and that null is what setKeyboard
            // receives below.
            default:
                break;
        }

        this.keyboardView = keyboardView;
        this.keyboardView.setKeyboard(currentKeyboard);
        this.keyboardView.setEnabled(true);
        this.keyboardView.setPreviewEnabled(true);
        // Field initializers run before the constructor body, so keyActionListener is already
        // assigned here.
        this.keyboardView.setOnKeyboardActionListener(keyActionListener);
    }

    public boolean isShowing() {
        synchronized (this) {
            if (pendingShow) {
                return true;
            }
        }

        // With no show pending, only actual visibility counts.
        return (keyboardView.getVisibility() == View.VISIBLE);
    }

    public void showKeyboard(final int type, final EditText editText, boolean shift, boolean immediate) {
        synchronized (this) {
            pendingShow = true;
        }

        // Set outside the runnable. A delayed run reads shifted when it executes, so a toggleShift
        // in between changes which qwerty layout appears.
        shifted = shift;

        Runnable showKeyboard = new Runnable() {

            @Override
            public void run() {
                // onKey edits whichever field is assigned here. The target changes when the show
                // actually runs, not when showKeyboard is called.
                inputEditText = editText;
                switch (type) {
                    case 0:
                        currentKeyboard = numericKeyboard;
                        break;
                    case 1:
                        if (shifted) {
                            currentKeyboard = upperKeyboard;
                        } else {
                            currentKeyboard = lowerKeyboard;
                        }
                        break;

                    default:
                        break;
                }

                keyboardView.setKeyboard(currentKeyboard);

                int visi = keyboardView.getVisibility();

                if (visi == View.GONE || visi == View.INVISIBLE) {
                    synchronized (this) {
                        // Re-checking pendingShow lets a hideKeyboard that ran during the delay
                        // cancel this show.
                        if (pendingShow) {
                            keyboardView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        };

        if (immediate) {
            showKeyboard.run();
        } else {
            // postDelayed runs the show on the view's UI thread after 200 ms.
            keyboardView.postDelayed(showKeyboard, 200);
        }
    }

    public void hideKeyboard() {
        if (keyboardView.getVisibility() == View.VISIBLE) {
            // INVISIBLE keeps the view's layout space, unlike GONE.
            keyboardView.setVisibility(View.INVISIBLE);
        }

        synchronized (this) {
            pendingShow = false;
        }
    }

    public void close() {
        if (keyboardView != null) {
            // KeyboardView.closing dismisses the view's popup and preview windows.
            keyboardView.closing();

        }
    }

    /**
     * Swaps between the two qwerty layouts even when the identity-card layout is showing.
     */
    public void toggleShift() {
        if (shifted) {
            keyboardView.setKeyboard(lowerKeyboard);
            currentKeyboard = lowerKeyboard;
        } else {
            keyboardView.setKeyboard(upperKeyboard);
            currentKeyboard = upperKeyboard;
        }

        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(true);
        shifted = !shifted;
    }

    private KeyboardView.OnKeyboardActionListener keyActionListener = new KeyboardView.OnKeyboardActionListener() {

        @Override
        public void swipeUp() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onPress(int primaryCode) {
            // Turns off the key-preview balloon for delete, the two cursor keys and space. It also
            // turns it off for 'X' on the identity-card layout. Other keys turn it back on, and
            // done or cancel leave it unchanged.
            switch (primaryCode) {
                case Keyboard.KEYCODE_DELETE:
                case 57419:
                case 57421:
                case 32:
                    keyboardView.setPreviewEnabled(false);
                    break;
                case Keyboard.KEYCODE_DONE:
                case Keyboard.KEYCODE_CANCEL:
                    // The done listener fires here in onPress, before onKey hides the keyboard for
                    // the same key.
                    if (keyboardView.getKeyboard() == numericKeyboard) {
                        if (keyboardDoneListener != null) {
                            keyboardDoneListener.onDone();
                        }
                    }
                    break;
                case 'X':
                    if (keyboardView.getKeyboard() == numericKeyboard) {
                        keyboardView.setPreviewEnabled(false);
                        // Only exits from inside the if. On a qwerty layout, 'X' falls through to
                        // default and re-enables the preview.
                        break;
                    }
                default:
                    keyboardView.setPreviewEnabled(true);
                    break;
            }
        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable editable = inputEditText.getText();
            // Edits act at the selection start only. A selected range is neither replaced nor
            // deleted as a whole.
            int start = inputEditText.getSelectionStart();

            switch (primaryCode) {
                case Keyboard.KEYCODE_CANCEL:
                case Keyboard.KEYCODE_DONE:
                    hideKeyboard();
                    break;

                case Keyboard.KEYCODE_SHIFT:
                    toggleShift();
                    break;

                case Keyboard.KEYCODE_DELETE:
                    if (editable != null && editable.length() > 0) {
                        // Removes the single character before the cursor. At position 0 nothing is
                        // removed, even if text exists.
                        if (start > 0) {
                            editable.delete(start - 1, start);
                        }
                    }
                    break;

                // move cursor left
                case 57419:
                    if (start > 0) {
                        inputEditText.setSelection(start - 1);
                    }
                    break;

                // move cursor right
                case 57421:
                    // Compared against the full text length, so the cursor stops at the end.
                    if (start < inputEditText.length()) {
                        inputEditText.setSelection(start + 1);
                    }
                    break;

                default:
                    // The key code is cast to one character, so code 88 inserts "X".
                    editable.insert(start, Character.toString((char) primaryCode));
                    break;
            }
        }

    };

    /**
     * Three paths by API level. Up to 10 it swaps the input type, saving the old one in a view
     * tag. From 21 it uses the public setShowSoftInputOnFocus. In between it forces the window's
     * soft input hidden and looks the method up by reflection under either of two names.
     */
    public void setSoftInputEnabled(Window window, EditText edt, boolean enable) {
        final int sdkInt = android.os.Build.VERSION.SDK_INT;
        if (sdkInt <= 10) {
            if (enable) {
                // Reads the input type saved by an earlier disable under tag key -9999, so a
                // disable must come before any enable on these versions.
                edt.setInputType((Integer) edt.getTag(-9999));
            } else {
                edt.setTag(-9999, Integer.valueOf(edt.getInputType()));
                edt.setInputType(0);
            }
        } else if (sdkInt >= 21) {
            edt.setShowSoftInputOnFocus(enable);
        } else {
            // Applied on both enable and disable.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            Method getMethod = null;
            try {
                getMethod = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            } catch (Exception e) {
                try {
                    getMethod = EditText.class.getMethod("setSoftInputShownOnFocus", boolean.class);
                } catch (Exception e1) {
                    Log.w("StackTrace", e1);
                }
            }

            if (getMethod != null) {
                try {
                    getMethod.setAccessible(true);
                    if (enable) {
                        getMethod.invoke(edt, true);
                    } else {
                        InputMethodManager inputManager = (InputMethodManager)
                                edt.getContext()
                                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Closing an already open input method first means turning off
                        // show-on-focus also removes a keyboard that is currently visible.
                        inputManager.hideSoftInputFromWindow(edt.getWindowToken(), 0);
                        getMethod.invoke(edt, false);

                    }
                } catch (Exception e) {
                    Log.w("StackTrace", e);
                }
            }
        }
    }

    /**
     * Callback for the done and cancel keys on the identity-card layout.
     */
    public interface onKeyboardDoneListener {
        void onDone();
    }
}
