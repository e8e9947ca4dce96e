/*
 * Maps numeric seat class codes to Chinese seat names and sorts codes into berths, seats,
 * student-eligible seats and high-speed seats. The String overloads parse to int and defer to the
 * int versions. When parsing fails they return false, the unknown name or UNKNOWN_SEAT rather than
 * throwing. Lookups scan values() in declaration order, so the first match wins.
 */
package com.taobao.trip.train.config;

import android.text.TextUtils;

/**
 * 座位类型
 */

public enum SeatType {
    WU_ZUO(0, "无座"),
    YING_ZUO(1, "硬座"),
    YING_WO(4, "硬卧"),
    RUAN_ZUO(5, "软座"),
    RUAN_WO(8, "软卧"),
    SHANG_WU_ZUO(9, "商务座"),
    GUAN_GUANG_ZUO(10, "观光座"),
    YI_DENG_BAO_ZUO(11, "一等包座"),
    TE_DENG_ZUO(12, "特等座"),
    YI_DENG_ZUO(13, "一等座"),
    ER_DENG_ZUO(14, "二等座"),
    GAO_JI_RUAN_WO_XIA(16, "高级软卧下"),
    /**
     * Code 17 has the same name as WU_ZUO, so findSeatTypeWithName for that name always returns
     * WU_ZUO, the earlier constant.
     */
    WU_ZUO_1(17, "无座"),
    DONG_WO(19, "动卧"),
    /**
     * Returned by the lookup methods when nothing matches. Its code -1 is also found directly by
     * findSeatTypeWithIntValue("-1").
     */
    UNKNOWN_SEAT(-1, "未知坐席");

    public int value;
    public String name;

    SeatType(int value, String name) {
        this.value = value;
        this.name = name;
    }

    /**
     * 是否为卧铺等座位
     *
     * @param type
     * @return
     */
    public static boolean isWoPu(SeatType type) {
        // Identity comparison on the berth constants, codes 4, 8, 16 and 19. A null type matches
        // none and gives false.
        return type == YING_WO || RUAN_WO == type || type == GAO_JI_RUAN_WO_XIA
                || type == DONG_WO;
    }

    /**
     * 是否为卧铺等座位
     *
     * @param value
     * @return
     */
    public static boolean isWoPu(int value) {
        return value == YING_WO.value || RUAN_WO.value == value || value == GAO_JI_RUAN_WO_XIA.value
                || value == DONG_WO.value;
    }

    /**
     * 是否是座位
     *
     * @param value
     * @return
     */
    public static boolean isZuoWei(int value) {
        // Standing-room codes 0 and 17 are in neither this set nor isWoPu, so they count as
        // neither seat nor berth.
        return value == SHANG_WU_ZUO.value || value == GUAN_GUANG_ZUO.value || value == YI_DENG_BAO_ZUO.value ||
                value == TE_DENG_ZUO.value || value == YI_DENG_ZUO.value || value == ER_DENG_ZUO.value || value == YING_ZUO.value || value == RUAN_ZUO.value;
    }

    /**
     * Only hard seat (1) and soft seat (5): the seat codes that isGDCSeatType leaves out.
     */
    public static boolean isNonDGCZuoWei(int value) {
        return value == YING_ZUO.value || value == RUAN_ZUO.value;
    }

    /**
     * 是否为卧铺等座位
     *
     * @param typeValue
     * @return
     */
    public static boolean isWoPu(String typeValue) {
        // Trims only non-empty input. A null reaches parseInt, which throws and yields false.
        // Example: " 8 " trims to 8, which is soft berth, so true.
        if (!TextUtils.isEmpty(typeValue)) {
            typeValue = typeValue.trim();
        }
        int value;
        try {
            value = Integer.parseInt(typeValue);
        } catch (Exception e) {
            return false;
        }

        return isWoPu(value);
    }

    public static String getSeatTypeString(int value) {
        for (SeatType st : SeatType.values()) {
            if (st.value == value) {
                return st.name;
            }
        }
        // Same text as UNKNOWN_SEAT's name, used when no constant carries the code.
        return "未知坐席";
    }

    public static String getSeatTypeString(String typeValue) {
        if (!TextUtils.isEmpty(typeValue)) {
            typeValue = typeValue.trim();
        }
        int value;
        try {
            value = Integer.parseInt(typeValue);
        } catch (Exception e) {
            return "未知坐席";
        }

        return getSeatTypeString(value);
    }

    /**
     * 是否在学生票可选坐席列表中
     *
     * @param type
     * @return
     */
    public static boolean isInStudentSeats(int type) {
        return type == SeatType.YING_ZUO.value ||
                type == SeatType.YING_WO.value ||
                type == SeatType.ER_DENG_ZUO.value;
    }

    /**
     * 是否在学生票可选坐席列表中
     *
     * @param type
     * @return
     */
    public static boolean isInStudentSeats(String type) {
        // -100 matches no student seat, so null or unparsable input gives false. There is no
        // trimming here, so " 1 " is false.
        int typeInt = -100;
        try {
            typeInt = Integer.parseInt(type);
        } catch (NumberFormatException e) {

        }
        return typeInt == SeatType.YING_ZUO.value ||
                typeInt == SeatType.YING_WO.value ||
                typeInt == SeatType.ER_DENG_ZUO.value;
    }

    /**
     * Exact name match via TextUtils.equals. An empty or null name goes straight to UNKNOWN_SEAT.
     */
    public static SeatType findSeatTypeWithName(String typeName) {
        if (!TextUtils.isEmpty(typeName)) {
            for (SeatType st : SeatType.values()) {
                if (TextUtils.equals(st.name, typeName)) {
                    return st;
                }
            }
        } else {
            return UNKNOWN_SEAT;
        }
        return UNKNOWN_SEAT;
    }

    /**
     * No trimming, so " 4 " fails to parse and returns UNKNOWN_SEAT.
     */
    public static SeatType findSeatTypeWithIntValue(String typeIntValue) {
        if (!TextUtils.isEmpty(typeIntValue)) {
            int type;
            try {
                type = Integer.parseInt(typeIntValue);
            } catch (NumberFormatException e){
                return UNKNOWN_SEAT;
            }

            for (SeatType st : SeatType.values()) {
                if (st.value == type) {
                    return st;
                }
            }
        } else {
            return UNKNOWN_SEAT;
        }

        return UNKNOWN_SEAT;
    }

    /**
     * Same set as isZuoWei minus hard seat (1) and soft seat (5).
     */
    public static boolean isGDCSeatType(int seatType) {
        return seatType == SeatType.SHANG_WU_ZUO.value || seatType == SeatType.GUAN_GUANG_ZUO.value || seatType == SeatType.YI_DENG_BAO_ZUO.value ||
                seatType == SeatType.TE_DENG_ZUO.value || seatType == SeatType.YI_DENG_ZUO.value || seatType == SeatType.ER_DENG_ZUO.value;
    }
}
