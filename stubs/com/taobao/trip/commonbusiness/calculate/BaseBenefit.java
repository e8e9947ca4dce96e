/*
 * Stand-in for the shared business module's BaseBenefit: an order discount whose condition and money
 * formula are expressions over the order's passenger counts and prices (see BenefitCalculateTool).
 * formulaResult is the discount, in cents, that the calculation gave.
 */
package com.taobao.trip.commonbusiness.calculate;

import java.io.Serializable;

public class BaseBenefit implements Serializable {

    public String condition;
    public String perfMoneyFormula;
    public int formulaResult;
}
