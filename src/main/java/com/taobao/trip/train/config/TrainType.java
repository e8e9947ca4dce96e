/*
 * Maps numeric train category codes to Chinese names and groups codes into high-speed, express,
 * fast and other buckets. The String checks parse with Integer.parseInt and return false on
 * NumberFormatException. The exception is isHighSpeed(String), which lets that exception reach the
 * caller.
 */
package com.taobao.trip.train.config;

/**
 * 车次类型
 */

public enum TrainType {

    PU_KUAI(1, "普快"),
    XIN_KONG_PU_KUAI(2, "新空普快"),
    PUKE(3, "普客"),
    KUAI_SU(4, "快速"),
    /**
     * A train category with code 5. It is unrelated to SeatType.RUAN_ZUO despite the shared
     * constant name.
     */
    RUAN_ZUO(5, "新空普客"),
    CHENG_JI_GAO_SU(6, "城际高速"),
    DONG_CHE_ZU(7, "动车"),
    GAO_SU_DONG_CHE(8, "高铁"),
    XIN_KONG_KUAI_SU(9, "新空快速"),
    XIN_KONG_TE_KUAI(10, "新空特快"),
    TE_KUAI(11, "特快"),
    XIN_KONG_ZHI_DA(12, "新空直达"),
    LYLC(-1002, "旅游客车"),
    LS_LYLC(-1001, "临时旅游客车"),
    /**
     * Code 99 is above 12, so isOther counts it as other.
     */
    ILLEGAL(99, "非法值");

    public String name;
    public int value;

    TrainType(int value, String name) {
        this.name = name;
        this.value = value;
    }

    public static boolean isHighSpeed(int type) {
        // Only codes 7 and 8. The intercity code 6 is not included here, though isGDC includes it.
        return type == DONG_CHE_ZU.value || type == GAO_SU_DONG_CHE.value;
    }

    public static boolean isHighSpeed(String type) {
        // No try/catch: null or non-numeric input throws NumberFormatException to the caller.
        int typeValue = Integer.parseInt(type);
        return typeValue == DONG_CHE_ZU.value || typeValue == GAO_SU_DONG_CHE.value;
    }

    public static boolean isGDC(String type) {
        int typeValue = 0;
        try {
            typeValue = Integer.parseInt(type);
        } catch (NumberFormatException e) {
            return false;
        }
        return typeValue == TrainType.CHENG_JI_GAO_SU.value ||
                typeValue == TrainType.DONG_CHE_ZU.value ||
                typeValue == TrainType.GAO_SU_DONG_CHE.value;
    }

    /**
     * 是否为特快车
     *
     * @param type
     * @return
     */
    public static boolean isTeKuai(String type) {
        int typeValue;
        try {
            typeValue = Integer.parseInt(type);
        } catch (NumberFormatException e) {
            return false;
        }
        // Codes 10, 11 and 12. Code 12 is also accepted by isOther.
        return typeValue == XIN_KONG_TE_KUAI.value ||
                typeValue == TE_KUAI.value ||
                typeValue == XIN_KONG_ZHI_DA.value;
    }

    /**
     * 是否为普快车
     *
     * @param type
     * @return
     */
    public static boolean isPuKuai(String type) {
        int typeValue;
        try {
            typeValue = Integer.parseInt(type);
        } catch (NumberFormatException e) {
            return false;
        }
        return typeValue == PU_KUAI.value ||
                typeValue == XIN_KONG_PU_KUAI.value ||
                typeValue == KUAI_SU.value ||
                typeValue == XIN_KONG_KUAI_SU.value;
    }

    public static boolean isOther(String type) {
        int typeValue;
        try {
            typeValue = Integer.parseInt(type);
        } catch (NumberFormatException e) {
            return false;
        }
        // Besides 3, 5 and 12, any code above 12 counts, including ILLEGAL (99). The negative
        // tourist codes -1001 and -1002 give false.
        return typeValue == TrainType.PUKE.value
                || typeValue == TrainType.RUAN_ZUO.value
                || typeValue == TrainType.XIN_KONG_ZHI_DA.value
                || typeValue > 12;
    }

}
