/*
 * Serializable holder, without logic, of a list of train codes, the get-on, get-off and ticket
 * stations, a description, and the int crossType and crossNumbers.
 */
package com.taobao.trip.train.ui.grab.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TrainGrabCrossBean implements Serializable {
    public ArrayList<String> trainCode;
    public String getOffStation;
    public String crossDesc;
    public String ticketFromStation;
    public String ticketToStation;
    public String getOnStation;
    public int crossType;
    public int crossNumbers;
}
