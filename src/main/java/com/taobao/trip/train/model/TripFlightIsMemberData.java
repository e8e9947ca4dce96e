/*
 * Plain getter/setter bean holding passenger and user sub-objects, an activity flag, a point
 * balance, a name and a list of pinyin names. It has no logic, and every accessor reads or writes
 * one field directly.
 */
package com.taobao.trip.train.model;

import java.util.List;

/**
 * Not Serializable, unlike the other models here.
 */
public class TripFlightIsMemberData {

    private MemberPassengerData passenger;
    /**
     * Int flag that defaults to 0 on a new instance.
     */
    private int isActive;
    /**
     * Held as a long, so large balances fit without overflow; it defaults to 0 when unset.
     */
    private long point;
    private int allowActiveUser;
    private String name;
    private MemberUserData user;

    /**
     * The reference is stored and returned as is, so the caller and this object share one list.
     */
    private List<String> pinYinNames;

    public MemberPassengerData getPassenger() {
        return passenger;
    }

    public void setPassenger(MemberPassengerData passenger) {
        this.passenger = passenger;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public long getPoint() {
        return point;
    }

    public void setPoint(long point) {
        this.point = point;
    }

    public int getAllowActiveUser() {
        return allowActiveUser;
    }

    public void setAllowActiveUser(int allowActiveUser) {
        this.allowActiveUser = allowActiveUser;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public MemberUserData getUser() {
        return user;
    }

    public void setUser(MemberUserData user) {
        this.user = user;
    }

    /**
     * Returns the live list, or null if none was set.
     */
    public List<String> getPinYinNames() {
        return pinYinNames;
    }

    public void setPinYinNames(List<String> pinYinNames) {
        this.pinYinNames = pinYinNames;
    }
}
