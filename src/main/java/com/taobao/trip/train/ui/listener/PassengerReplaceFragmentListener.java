/*
 * Callback contract for swapping fragments by flag and step, and for hiding the keyboard.
 */
package com.taobao.trip.train.ui.listener;

public interface PassengerReplaceFragmentListener {
    void replaceFragment(String fragmentFlag, String step);

    void hideKeyBoard();
}
