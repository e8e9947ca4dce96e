/*
 * Stand-in for the shared module's division bean: a area of the dbService division data, with the code of the division it lies in.
 */
package com.taobao.trip.commonservice.db.bean;

import java.io.Serializable;

public class DivisionArea implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String mAreaCode;
    private final String mAreaName;
    private final String mParentCode;

    public DivisionArea(String code, String name, String parentCode) {
        this.mAreaCode = code;
        this.mAreaName = name;
        this.mParentCode = parentCode;
    }

    public String getmAreaCode() {
        return mAreaCode;
    }

    public String getmAreaName() {
        return mAreaName;
    }

    public String getmParentCode() {
        return mParentCode;
    }
}
