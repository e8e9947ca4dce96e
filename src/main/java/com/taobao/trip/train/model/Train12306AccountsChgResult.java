/*
 * Serializable result holder extending TripBaseRequest, with string errorcode, errormsg and tel,
 * all null until set.
 */
package com.taobao.trip.train.model;

import com.taobao.trip.common.network.TripBaseRequest;

import java.io.Serializable;

/**
 * 12306账号信息删除/切换 结果/ 手机号修改 结果
 */

public class Train12306AccountsChgResult extends TripBaseRequest implements Serializable {
    private static final long serialVersionUID = 6988879405447885709L;
    public String errorcode;
    public String errormsg;
    public String tel;
}
