/*
 * Serializable wrapper with one Switch in the book field, null until assigned.
 */
package com.taobao.trip.train.model;

import java.io.Serializable;

public class Switches implements Serializable {

    private static final long serialVersionUID = -2151070825455049772L;

    public Switch book;
}
