/*
 * Holds a seat tag and a link to another SeatCheckEvent, so events can be chained one after
 * another.
 */
package com.taobao.trip.train.widget.seatview.uiview;

public class SeatCheckEvent {

    private String seatNo;
    private SeatCheckEvent parentNode;

    public String getSeatTag() {
        return seatNo;
    }

    public void setSeatTag(String seatNo) {
        this.seatNo = seatNo;
    }

    /**
     * Both child accessors use the parentNode field, so they read and write the same link.
     */
    public SeatCheckEvent getChildEvent() {
        return parentNode;
    }

    public void setChildEvent(SeatCheckEvent parentNode) {
        this.parentNode = parentNode;
    }

}
