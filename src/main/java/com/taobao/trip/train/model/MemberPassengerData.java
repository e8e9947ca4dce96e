package com.taobao.trip.train.model;

import java.io.Serializable;

/**
 * The passenger part of a membership answer; nothing reads its fields.
 */
public class MemberPassengerData implements Serializable {
}
