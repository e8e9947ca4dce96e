/*
 * Stand-in for the shared module's division bean: a province of the dbService division data.
 */
package com.taobao.trip.commonservice.db.bean;

import java.io.Serializable;

public class DivisionProvince implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String mProvinceCode;
    private final String mProvinceName;

    public DivisionProvince(String code, String name) {
        this.mProvinceCode = code;
        this.mProvinceName = name;
    }

    public String getmProvinceCode() {
        return mProvinceCode;
    }

    public String getmProvinceName() {
        return mProvinceName;
    }
}
