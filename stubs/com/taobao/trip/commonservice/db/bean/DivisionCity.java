/*
 * Stand-in for the shared module's division bean: a city of the dbService division data, with the code of the division it lies in.
 */
package com.taobao.trip.commonservice.db.bean;

import java.io.Serializable;

public class DivisionCity implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String mCityCode;
    private final String mCityName;
    private final String mParentCode;

    public DivisionCity(String code, String name, String parentCode) {
        this.mCityCode = code;
        this.mCityName = name;
        this.mParentCode = parentCode;
    }

    public String getmCityCode() {
        return mCityCode;
    }

    public String getmCityName() {
        return mCityName;
    }

    public String getmParentCode() {
        return mParentCode;
    }
}
