package com.taobao.trip.train.model;

import java.io.Serializable;

/**
 * The user part of a membership answer; nothing reads its fields.
 */
public class MemberUserData implements Serializable {
}
