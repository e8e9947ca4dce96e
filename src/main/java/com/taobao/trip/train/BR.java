/*
 * Gives each data-binding variable name a fixed int id from 0 to 9, in alphabetical order with
 * _all at 0. DataBinderMapper's name table is indexed by these same values.
 */
package com.taobao.trip.train;

public class BR {
    public static final int _all = 0;
    public static final int callback = 1;
    public static final int databean = 2;
    public static final int filtervm = 3;
    public static final int grabChannelsVM = 4;
    public static final int listener = 5;
    public static final int model = 6;
    public static final int seatList = 7;
    public static final int trainPassengerCellModelList = 8;
    public static final int vm = 9;
}
