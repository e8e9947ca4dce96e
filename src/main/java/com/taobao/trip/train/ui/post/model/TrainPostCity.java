/*
 * Serializable holder pairing a departure station and an arrival station as plain strings.
 */
package com.taobao.trip.train.ui.post.model;

import java.io.Serializable;

public class TrainPostCity implements Serializable {
    private static final long serialVersionUID = 352342484723076478L;

    public String depStation;
    public String arrStation;
}
