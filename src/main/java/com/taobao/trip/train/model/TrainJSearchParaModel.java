/*
 * Holds the search parameters for a train query in the express flow as public fields, with a
 * toString that renders part of them.
 */
package com.taobao.trip.train.model;

import java.io.Serializable;

/**
 * 极速版查询车次实体类
 */

public class TrainJSearchParaModel implements Serializable {
    private static final long serialVersionUID = -8246662304013313532L;
    public String depLocation;
    public String arrLocation;
    public String depDate;
    public int passengerType;//0成人，2学生 默认是非学生 扩展这种形式
    public int sortType;//0 默认，1价格，2耗时
    public boolean onlyUpload;//仅提交身份证

    /**
     * Prints only the route, date and passenger type; sortType and onlyUpload are left out, so two
     * searches differing only in those print the same text.
     */
    @Override
    public String toString() {
        return "TrainJSearchParaModel{" +
                "depLocation='" + depLocation + '\'' +
                ", arrLocation='" + arrLocation + '\'' +
                ", depDate='" + depDate + '\'' +
                ", passengerType=" + passengerType +
                '}';
    }
}
