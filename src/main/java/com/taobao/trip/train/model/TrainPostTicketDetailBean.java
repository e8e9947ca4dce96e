/*
 * Holds the mailing detail for a ticket order as public fields: prices as longs, the recipient's
 * address, phone and name, and paper type and count values.
 */
package com.taobao.trip.train.model;

import java.io.Serializable;

public class TrainPostTicketDetailBean implements Serializable {

    public long servicePrice;

    public long transportPrice; //发票金额


    public String transportAddress;

    public String transportPhone;

    public String transportName;

    public int paperType;

    public int paperBackup;

    public int paperLowSeatCount; //软座

}
