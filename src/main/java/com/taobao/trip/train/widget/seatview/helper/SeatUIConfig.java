package com.taobao.trip.train.widget.seatview.helper;

import android.text.TextUtils;

import com.taobao.trip.train.R;

import java.util.HashMap;

public class SeatUIConfig {

    public static final String[] LEFT_SEAT_LETTERS = { "A", "B", "C" };
    public static final String[] RIGHT_SEAT_LETTERS = { "D", "F" };
    public static final String[] LEFT_WINDOW_LETTERS = { "A", "C" };
    public static final String[] RIGHT_WINDOW_LETTERS = { "F" };
    public static final int WINDOW_LABEL_RES = R.string.train_create_order_choose_seat_window;
    public static final int ROAD_LABEL_RES = R.string.train_create_order_choose_seat_road;

    /**
     * Maps a seat letter to its selector drawable. Any other letter, including lowercase, gives 0.
     * The letter must not be null, because a switch on a null String throws NullPointerException.
     */
    public static int getSeatDrawable(String letter) {
        int drawableRes = 0;
        switch (letter) {
        case "A":
            drawableRes = R.drawable.train_create_order_choose_seat_selector_a;
            break;
        case "B":
            drawableRes = R.drawable.train_create_order_choose_seat_selector_b;
            break;
        case "C":
            drawableRes = R.drawable.train_create_order_choose_seat_selector_c;
            break;
        case "D":
            drawableRes = R.drawable.train_create_order_choose_seat_selector_d;
            break;
        case "F":
            drawableRes = R.drawable.train_create_order_choose_seat_selector_f;
            break;
        default:
            break;
        }
        return drawableRes;
    }

    /**
     * True only when shouldContained equals one whole comma-separated entry. For example, "C" is
     * found in "A,C" but not in "AC" or "A, C", whose entry is " C". An empty value on either side
     * gives false.
     */
    public static boolean isSeatSelectable(String shouldContained, String collection) {
        boolean result = false;
        if (TextUtils.isEmpty(shouldContained) || TextUtils.isEmpty(collection)) {
            return result;
        }
        String[] seats = collection.split(",");
        int length = seats.length;
        if (seats == null || length == 0) {
            return result;
        }
        for (int i = 0; i < length; i++) {
            if (shouldContained.equals(seats[i])) {
                return true;
            }
        }
        return result;
    }

    /**
     * 拆分座位信息
     * 
     * @param side 0 左边1 右边
     */
    public static String[] getSeatOptions(String seatName, HashMap<String, String> map, int side) {
        // seatName must be a key of map, and its value must hold "left,right" letter runs. Side 0
        // takes the part before the comma and any other side the part after. Each character
        // becomes one letter, so "ABC,DF" with side 1 gives {"D","F"}. Side 1 keeps trailing
        // empties, so "ABC," has an empty second part. An empty part gives an empty array, not null.
        String row;
        if (side == 0) {
            row = map.get(seatName).split(",")[0];
        } else {
            row = map.get(seatName).split(",", -1)[1];
        }
        String[] letters = new String[0];
        if (row.length() > 0) {
            letters = new String[row.length()];
            for (int i = 0; i < row.length(); i++) {
                letters[i] = String.valueOf(row.charAt(i));
            }
        }
        return letters;
    }

}
