package com.taobao.trip.train.ui.grab.traininsurance;

/**
 * Event keys shared between the view model and the insurance view through ZenvelixEventCenter.
 */
public class TrainGrabInsuranceConstants {
    /**
     * 保险选中状态变化
     */
    public static final String UPDATE_INSURANCE_STATUS = "UPDATE_INSURANCE_STATUS";

    /**
     * 保险人数变化
     */
    public static final String INSURANCE_COUNT_CHANGE = "INSURANCE_COUNT_CHANGE";

    /**
     * 乘客人数变化
     */
    public static final String PERSON_COUNT = "PERSON_COUNT";

    /**
     * 保险事件
     */
    public interface InsuranceEvent {
        /**
         * 保险类型, 0 或者不传 不勾选保险
         */
        String INSURANCE_TYPE = "INSURANCE_TYPE";
        /**
         * 保险包
         */
        String INSURANCE_PKG = "INSURANCE_PKG";
        /**
         * 保险价格
         */
        String INSURANCE_PRICE = "INSURANCE_PRICE";
    }
}
