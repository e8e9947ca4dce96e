/*
 * Serializable record of public fields that identifies one train run by train code, departure
 * station, arrival station and departure date.
 */
package com.taobao.trip.train.model.transit;

import java.io.Serializable;

public class TransitSeatStockBean implements Serializable {
    private static final long serialVersionUID = 6568663302991473201L;
    public String trainCode;
    public String depStation;
    public String arrStation;
    public String depDate;

}
