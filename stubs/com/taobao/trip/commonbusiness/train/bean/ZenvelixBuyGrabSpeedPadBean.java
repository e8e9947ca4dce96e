/*
 * Stand-in for the shared business module's speed-up pad data, as the speed-up query answers it: the
 * order's ids, the quantity to buy and the speed-up offers (Speed), of which one may be selected.
 */
package com.taobao.trip.commonbusiness.train.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ZenvelixBuyGrabSpeedPadBean implements Serializable {

    public boolean show;
    public boolean defaultFold;
    public String tpOrderId;
    public String ttpOrderId;
    public String quantity;
    public ArrayList<Speed> speeds;

    public static class Speed implements Serializable {
        public String title;
        public String price;
        public boolean select;
        public String itemId;
        public String skuId;
        public String skuType;
        public String activityJson;
    }
}
