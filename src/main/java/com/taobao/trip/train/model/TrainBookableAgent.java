/*
 * Extends the booking settings with agent data: insurance price, seller contact, insurance
 * packages, 12306 account prompt texts and tour group passenger lists. Many public fields repeat
 * names from TrainBookInfo, and in Java these hide the parent fields. A value written through a
 * TrainBookableAgent reference is not seen when read through a TrainBookInfo reference. Two static
 * helpers turn an int amount in fen into yuan, as a float or as a string.
 */
package com.taobao.trip.train.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TrainBookableAgent extends TrainBookInfo {

    public int insurancePrice;
    public String mobile;
    public String sellerName;

    /**
     * Hides TrainBookInfo.insurePkges. The same hiding applies to each repeated field name below,
     * such as user12306MarkVO, ticketTime and tourGroupInfo.
     */
    public ArrayList<InsurePkg> insurePkges;
    public User12306MarkVO user12306MarkVO;
    public int user12306Status;
    public String insureMarkUrl;
    public String insureMark;
    public String eInvoiceEmailUrl;
    public String insuranceDescUrl;
    public String insuranceDescUrlV0;
    public String insuranceShowSwitch;
    public int insuranceSwitch;
    public int appSwitch;
    public int counponPrice;
    public String counponUrl;
    public int sendCounpon;
    public String activityRuleDescUrl;
    public int count;

    public String ticketTime;

    public String offTickText;
    public String offTickSubText;
    public String yText;

    public TourGroupInfo tourGroupInfo;

    /**
     * 信用退款相关
     */
    public boolean creditRefund;
    public String creditRefundDescUrl;
    public int creditRefundFee;


    /**
     * Tour group data nests four levels: this wrapper holds groups, each group holds passengers,
     * and each passenger holds a certificate list.
     */
    public static class TourGroupInfo implements Serializable {

        public List<GetTourGroupInfo> getTourGroupInfo;

    }

    public static class GetTourGroupInfo implements Serializable {

        public String groupId;
        public String groupName;
        public List<GroupPsgInfo> groupPsgInfo;
    }

    public static class GroupPsgInfo implements Serializable {
        public String displayName;
        public List<CertList> certList;
    }

    public static class CertList implements Serializable {
        public String birthday;
        public String certNumber;
        public String certType;
        public String desensitizedCertNum;
        public String name;
        public String passengerType;
    }


    /**
     * 价格以分为单位，转换为元
     */
    public static float getPrice(int price) {
        // Amounts divisible by 100 use integer division; all others use floating division. For
        // example, 1200 gives 12.0 and 1250 gives 12.5.
        float priceFloat = 0;
        if (price % 100 == 0) {
            priceFloat = (float) (price / 100);
        } else {
            priceFloat = (float) (price / 100.0);
        }
        return priceFloat;
    }

    public static String getPriceString(int price) {
        // Whole-yuan amounts print without a decimal part, so 1200 gives "12". Other amounts are
        // divided as a double, so 1250 gives "12.5" and 5 gives "0.05".
        return price % 100 == 0 ? "" + price / 100 : "" + (float) price / 100.0;
    }

    /**
     * A package offered at booking that mixes product numbers and amounts with display texts and
     * selection state.
     */
    public static class InsurePkg implements Serializable {

        private static final long serialVersionUID = 1285718260678093090L;

        public String name;
        public String priceStr;
        public String redName;
        public String blueName;

        public String grabSpeedPageTitle;
        ;//飞速抢票的页面标题
        public String grabSpeedText;
        public String currentGrabSpeedText;//当前开启状态的文案
        public String currentGrabSpeedDescs;
        public String grabSpeed;
        public String grabSecurityDesc;
        public String insureDesc;
        public String email;
        public int insurePkgType;
        public long productNo;
        public long premium;
        public long coverage;
        public String productItemUrl;
        public int isDefault;
        public int dialogShownChecked;
        public boolean isSelected;
        public String title;

        /**
         * Equality uses only productNo, premium and coverage. Two packages with the same numbers
         * but different texts, isDefault or isSelected values are therefore equal in sets and
         * lookups.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            InsurePkg insurePkg = (InsurePkg) o;

            if (productNo != insurePkg.productNo) return false;
            if (premium != insurePkg.premium) return false;
            return coverage == insurePkg.coverage;

        }

        @Override
        public int hashCode() {
            // Folds each long's high and low 32 bits together and combines the three results with
            // the factor 31. It uses the same fields as equals, so equal packages hash alike.
            int result = (int) (productNo ^ (productNo >>> 32));
            result = 31 * result + (int) (premium ^ (premium >>> 32));
            result = 31 * result + (int) (coverage ^ (coverage >>> 32));
            return result;
        }

        @Override
        public String toString() {
            return "InsurePkg{" +
                    "insurePkgType=" + insurePkgType +
                    ", insureDesc='" + insureDesc + '\'' +
                    ", isDefault=" + isDefault +
                    ", dialogShownChecked=" + dialogShownChecked +
                    ", name='" + name + '\'' +
                    ", priceStr='" + priceStr + '\'' +
                    ", redName='" + redName + '\'' +
                    ", blueName='" + blueName + '\'' +
                    ", productNo='" + productNo + '\'' +
                    ", premium=" + premium +
                    ", coverage=" + coverage +
                    ", productItemUrl='" + productItemUrl + '\'' +
                    ",title=" + title +
                    '\'' +
                    '}';
        }
    }

    /**
     * Holds four display strings for the 12306 account prompt, all printed by toString.
     */
    public static class User12306MarkVO implements Serializable {

        public String yellow12306Text;
        public String totText;
        public String rhgButTextYES;
        public String lftButTextNO;

        @Override
        public String toString() {
            return "User12306MarkVO{" +
                    "yellow12306Text='" + yellow12306Text + '\'' +
                    ", totText='" + totText + '\'' +
                    ", rhgButTextYES='" + rhgButTextYES + '\'' +
                    ", lftButTextNO='" + lftButTextNO + '\'' +
                    '}';
        }
    }

}
