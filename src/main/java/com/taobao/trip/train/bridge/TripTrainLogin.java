/*
 * Login takes one string parameter and answers with a string.
 */
package com.taobao.trip.train.bridge;

/**
 * 提供外部登录的接口
 */

public interface TripTrainLogin {

    String login(String param);

}
