/*
 * Stand-in for the shared business module's BaseBenefitInfo: the order's passenger counts and unit
 * prices (cents) that benefit conditions and formulas are evaluated against.
 */
package com.taobao.trip.commonbusiness.calculate;

import java.util.LinkedHashMap;
import java.util.Map;

public class BaseBenefitInfo {

    private int adultNum;
    private int adultPrice;
    private int studentNum;
    private int studentPrice;
    private int childNum;
    private int childPrice;

    public void setAdultNum(int adultNum) {
        this.adultNum = adultNum;
    }

    public void setAdultPrice(int adultPrice) {
        this.adultPrice = adultPrice;
    }

    public void setStudentNum(int studentNum) {
        this.studentNum = studentNum;
    }

    public void setStudentPrice(int studentPrice) {
        this.studentPrice = studentPrice;
    }

    public void setChildNum(int childNum) {
        this.childNum = childNum;
    }

    public void setChildPrice(int childPrice) {
        this.childPrice = childPrice;
    }

    /** The names an expression may use, with their values. */
    Map<String, Object> variables() {
        Map<String, Object> variables = new LinkedHashMap<String, Object>();
        variables.put("adultNum", adultNum);
        variables.put("adultPrice", adultPrice);
        variables.put("studentNum", studentNum);
        variables.put("studentPrice", studentPrice);
        variables.put("childNum", childNum);
        variables.put("childPrice", childPrice);
        return variables;
    }
}
