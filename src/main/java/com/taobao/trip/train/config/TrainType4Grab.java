/*
 * Defines the train-type filter options for ticket grabbing. Each option has a display label, a
 * short letter code in value, a sort position and a comma list of TrainType codes in intValue.
 * convertValueToIntValue rewrites a comma-joined list of letter codes into those numeric codes.
 * Each isX check maps one numeric TrainType code to a single option.
 */
package com.taobao.trip.train.config;

import android.text.TextUtils;

public enum TrainType4Grab {
    /**
     * intValue "6,8" joins the TrainType intercity (6) and high-speed (8) codes.
     */
    GC("高铁/城际 (G/C)", "G/C", 0, "6,8"),
    D("动车 (D)", "D", 1, "7"),
    Z("直达 (Z)", "Z", 2, "12"),
    T("特快 (T)", "T", 3, "10"),
    K("快速 (K)", "K", 4, "9"),
    /**
     * OTHER's intValue holds only code 3, although isOther accepts 3, 5, 12 and codes above 12.
     */
    OTHER("其他 (L/Y等)", "X", 5, "3");
    public String name;
    public String value;
    public int order;
    public String intValue;

    TrainType4Grab(String name, String value, int order, String intValue) {
        this.name = name;
        this.value = value;
        this.order = order;
        this.intValue = intValue;

    }

    public static String getTrainName(String trainType) {
        for (TrainType4Grab TrainType4Grab : TrainType4Grab.values()) {
            if (TrainType4Grab.value.equals(trainType)) {
                // Returns the letter code itself, except that OTHER's "X" becomes the Chinese word
                // for other. A null argument or an unknown code returns null.
                return OTHER.value.equals(TrainType4Grab.value) ? "其他" : TrainType4Grab.value;
            }
        }
        return null;
    }

    /**
     * Returns the intValue of the first option whose letter code equals textValue, or null if none
     * does.
     */
    private static String getIntValueWithValue(String textValue) {
        for (TrainType4Grab t : TrainType4Grab.values()) {
            if (TextUtils.equals(t.value, textValue)) {
                return t.intValue;
            }
        }
        return null;
    }

    /**
     * 将已选车型转化为抢票接口所接受的样子，如G/C转化为6,8
     * @param selectedTrainTypes
     * @return
     */
    public static String convertValueToIntValue(String selectedTrainTypes) {
        String trainTypeIntValue = "";
        if (!TextUtils.isEmpty(selectedTrainTypes)) {
            // Starts from the input and rewrites each recognized token in place; unknown tokens
            // stay as they are. For example, "G/C,D" becomes "6,8,D" and then "6,8,7".
            // String.replace swaps every occurrence of the token text. Empty or null input returns
            // "".
            trainTypeIntValue = selectedTrainTypes;
            String[] selectedTypes = selectedTrainTypes.split(",");
            for (String selectedType : selectedTypes) {
                if (getIntValueWithValue(selectedType) != null) {
                    trainTypeIntValue = trainTypeIntValue.replace(selectedType, getIntValueWithValue(selectedType));
                }
            }
        }
        return trainTypeIntValue;
    }

    public static boolean isGC(String trainType) {
        int typeValue = 0;
        try {
            typeValue = Integer.parseInt(trainType);
        } catch (NumberFormatException e) {
            return false;
        }
        // Only codes 6 and 8. Unlike TrainType.isGDC, the bullet-train code 7 is left to isD.
        return typeValue == TrainType.CHENG_JI_GAO_SU.value ||
                typeValue == TrainType.GAO_SU_DONG_CHE.value;
    }

    public static boolean isD(String trainType) {
        int typeValue = 0;
        try {
            typeValue = Integer.parseInt(trainType);
        } catch (NumberFormatException e) {
            return false;
        }
        return typeValue == TrainType.DONG_CHE_ZU.value;
    }

    public static boolean isZ(String trainType) {
        int typeValue = 0;
        try {
            typeValue = Integer.parseInt(trainType);
        } catch (NumberFormatException e) {
            return false;
        }
        // Only code 12, the direct-train category.
        return typeValue == TrainType.XIN_KONG_ZHI_DA.value;
    }

    public static boolean isT(String trainType) {
        int typeValue = 0;
        try {
            typeValue = Integer.parseInt(trainType);
        } catch (NumberFormatException e) {
            return false;
        }
        // Codes 10 and 11. Code 12 is left to isZ.
        return typeValue == TrainType.XIN_KONG_TE_KUAI.value || typeValue == TrainType.TE_KUAI.value;
    }

    public static boolean isK(String trainType) {
        int typeValue = 0;
        try {
            typeValue = Integer.parseInt(trainType);
        } catch (NumberFormatException e) {
            return false;
        }
        // Codes 4 and 9.
        return typeValue == TrainType.KUAI_SU.value || typeValue == TrainType.XIN_KONG_KUAI_SU.value;
    }

    public static boolean isOther(String trainType) {
        int typeValue = 0;
        try {
            typeValue = Integer.parseInt(trainType);
        } catch (NumberFormatException e) {
            return false;
        }
        // Same rule as TrainType.isOther: codes 3, 5 and 12, and any code above 12.
        return typeValue == TrainType.PUKE.value
                || typeValue == TrainType.RUAN_ZUO.value
                || typeValue == TrainType.XIN_KONG_ZHI_DA.value
                || typeValue > 12;
    }
}
