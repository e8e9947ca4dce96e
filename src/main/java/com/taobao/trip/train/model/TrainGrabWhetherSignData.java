/*
 * Carries titles, descriptions, switches, URLs and lists as one Serializable bean, with two nested
 * Serializable types for a channel module and its channel entries. Apart from plain getters and
 * setters, only isSigned, isGrabFirst and showDaikou derive a value: each compares one string
 * field with a fixed code through TextUtils.equals, so a null field gives false. No setter checks
 * or copies its argument, and the getters return the stored references. Java serialization of an
 * instance succeeds only if every object it holds, including DescInfoBean, InsurePkg and the
 * nested types, is serializable too.
 */
package com.taobao.trip.train.model;

import android.text.TextUtils;

import com.taobao.trip.train.ui.grab.traintopay.model.DescInfoBean;

import java.io.Serializable;
import java.util.ArrayList;

public class TrainGrabWhetherSignData implements Serializable {


    /**
     * The list fields stay null until set; the getters return null in that case, not an empty
     * list.
     */
    private ArrayList<DescInfoBean> strideStationBuyTicketDescVOList;
    private ArrayList<DescInfoBean> successRateDescList;
    private String strideStationBuyTicketTitile;
    private String successRateDescTitle;
    private String grabSpeedPageTitle;
    private String grabSpeedPageSubTitles;
    private String currentGrabSpeedTitle;
    /**
     * Primitive fields default to false or 0 when never set, so an unset value reads the same as
     * an explicit false or 0.
     */
    private boolean grabForBuy2;
    private int canGrab;
    private int grabDepartdateRange;
    private String insuranceWithholdSubtitle;
    /**
     * isSigned reads this field and counts only the exact value "1" as signed.
     */
    private String agreementSignStatus;
    private String grabNightOrderSwitch;
    private String nightOrderCloseMsg;
    /**
     * isGrabFirst reads this field and is true only for the exact value "2".
     */
    private String defaultPayType;
    /**
     * showDaikou reads this field and is true only for the exact value "1".
     */
    private String laterPaySwitch;
    /**
     * This switch is an int, while the other switches here are strings. Only laterPaySwitch among
     * the string switches is interpreted inside this class; the rest are passed through raw.
     */
    private int appSwitch;
    private String baoxianurl;
    private String fapiaourl;
    private String h5OtherSwitch;
    private String zfbSwitch;
    private String tbSwitch;
    private String localSwitch;
    private String fastGrabDesc;
    private String fastGrabFullDesc;
    private String insuranceTitle;
    private String insuranceSubtitle;
    private int insuranceSwitch;
    private ArrayList<TrainBookableAgent.InsurePkg> insurance;
    private String grabWithholdTips;
    private boolean member;
    /**
     * Null until set; callers reading its contents must handle a missing module.
     */
    private ChannelsModule channelsModule;
    private String normalJumpUrl;

    /**
     * Returns the stored list itself, so changes made through it change this bean.
     */
    public ArrayList<DescInfoBean> getStrideStationBuyTicketDescVOList() {
        return strideStationBuyTicketDescVOList;
    }

    public void setStrideStationBuyTicketDescVOList(ArrayList<DescInfoBean> strideStationBuyTicketDescVOList) {
        this.strideStationBuyTicketDescVOList = strideStationBuyTicketDescVOList;
    }

    /**
     * Stores the given list as is, without copying it; passing null clears the field.
     */
    public void setSuccessRateDescList(ArrayList<DescInfoBean> successRateDescList) {
        this.successRateDescList = successRateDescList;
    }

    public String getCurrentGrabSpeedTitle() {
        return currentGrabSpeedTitle;
    }

    public void setCurrentGrabSpeedTitle(String currentGrabSpeedTitle) {
        this.currentGrabSpeedTitle = currentGrabSpeedTitle;
    }

    public ArrayList<DescInfoBean> getSuccessRateDescList() {
        return successRateDescList;
    }

    public String getGrabSpeedPageTitle() {
        return grabSpeedPageTitle;
    }

    public void setGrabSpeedPageTitle(String grabSpeedPageTitle) {
        this.grabSpeedPageTitle = grabSpeedPageTitle;
    }

    public String getGrabSpeedPageSubTitles() {
        return grabSpeedPageSubTitles;
    }

    public void setGrabSpeedPageSubTitles(String grabSpeedPageSubTitles) {
        this.grabSpeedPageSubTitles = grabSpeedPageSubTitles;
    }

    public String getSuccessRateDescTitle() {
        return successRateDescTitle;
    }

    public void setSuccessRateDescTitle(String successRateDescTitle) {
        this.successRateDescTitle = successRateDescTitle;
    }


    public String getStrideStationBuyTicketTitile() {
        return strideStationBuyTicketTitile;
    }

    public void setStrideStationBuyTicketTitile(String strideStationBuyTicketTitile) {
        this.strideStationBuyTicketTitile = strideStationBuyTicketTitile;
    }

    /**
     * Returns the raw int; this class gives no meaning to any particular value.
     */
    public int getCanGrab() {
        return canGrab;
    }

    public void setCanGrab(int canGrab) {
        this.canGrab = canGrab;
    }

    public int getGrabDepartdateRange() {
        return grabDepartdateRange;
    }

    public void setGrabDepartdateRange(int grabDepartdateRange) {
        this.grabDepartdateRange = grabDepartdateRange;
    }

    public String getInsuranceWithholdSubtitle() {
        return insuranceWithholdSubtitle;
    }

    public void setInsuranceWithholdSubtitle(String insuranceWithholdSubtitle) {
        this.insuranceWithholdSubtitle = insuranceWithholdSubtitle;
    }

    public String getFastGrabFullDesc() {
        return fastGrabFullDesc;
    }

    public void setFastGrabFullDesc(String fastGrabFullDesc) {
        this.fastGrabFullDesc = fastGrabFullDesc;
    }


    public int getInsuranceSwitch() {
        return insuranceSwitch;
    }

    public void setInsuranceSwitch(int insuranceSwitch) {
        this.insuranceSwitch = insuranceSwitch;
    }


    /**
     * Returns the stored list reference, so a caller that edits it edits this bean's data.
     */
    public ArrayList<TrainBookableAgent.InsurePkg> getInsurance() {
        return insurance;
    }

    public void setInsurance(ArrayList<TrainBookableAgent.InsurePkg> insurance) {
        this.insurance = insurance;
    }

    /**
     * Compares characters exactly: "1" gives true, while " 1", "01" and null all give false.
     */
    public boolean isSigned() {
        return TextUtils.equals(agreementSignStatus, "1");
    }

    /**
     * For example, defaultPayType "2" gives true, and "1", "" or null give false.
     */
    public boolean isGrabFirst() {
        return TextUtils.equals(defaultPayType, "2");
    }

    /**
     * True only when laterPaySwitch is exactly "1"; any other value, or null, hides it.
     */
    public boolean showDaikou() {
        return TextUtils.equals(laterPaySwitch, "1");
    }

    /**
     * Raw value behind isSigned. Nothing is cached, so calling setAgreementSignStatus changes the
     * next isSigned result at once.
     */
    public String getAgreementSignStatus() {
        return agreementSignStatus;
    }

    public void setAgreementSignStatus(String agreementSignStatus) {
        this.agreementSignStatus = agreementSignStatus;
    }

    public String getDefaultPayType() {
        return defaultPayType;
    }

    public void setDefaultPayType(String defaultPayType) {
        this.defaultPayType = defaultPayType;
    }

    public String getLaterPaySwitch() {
        return laterPaySwitch;
    }

    public void setLaterPaySwitch(String laterPaySwitch) {
        this.laterPaySwitch = laterPaySwitch;
    }

    public int getAppSwitch() {
        return appSwitch;
    }

    public void setAppSwitch(int appSwitch) {
        this.appSwitch = appSwitch;
    }

    public String getBaoxianurl() {
        return baoxianurl;
    }

    public void setBaoxianurl(String baoxianurl) {
        this.baoxianurl = baoxianurl;
    }

    public String getFapiaourl() {
        return fapiaourl;
    }

    public void setFapiaourl(String fapiaourl) {
        this.fapiaourl = fapiaourl;
    }

    public String getH5OtherSwitch() {
        return h5OtherSwitch;
    }

    public void setH5OtherSwitch(String h5OtherSwitch) {
        this.h5OtherSwitch = h5OtherSwitch;
    }

    public String getTbSwitch() {
        return tbSwitch;
    }

    public void setTbSwitch(String tbSwitch) {
        this.tbSwitch = tbSwitch;
    }

    public String getZfbSwitch() {
        return zfbSwitch;
    }

    public void setZfbSwitch(String zfbSwitch) {
        this.zfbSwitch = zfbSwitch;
    }

    public String getLocalSwitch() {
        return localSwitch;
    }

    public void setLocalSwitch(String localSwitch) {
        this.localSwitch = localSwitch;
    }

    public String getFastGrabDesc() {
        return fastGrabDesc;
    }

    public void setFastGrabDesc(String fastGrabDesc) {
        this.fastGrabDesc = fastGrabDesc;
    }

    public String getInsuranceTitle() {
        return insuranceTitle;
    }

    public void setInsuranceTitle(String insuranceTitle) {
        this.insuranceTitle = insuranceTitle;
    }

    public String getInsuranceSubtitle() {
        return insuranceSubtitle;
    }

    public void setInsuranceSubtitle(String insuranceSubtitle) {
        this.insuranceSubtitle = insuranceSubtitle;
    }

    public String getGrabWithholdTips() {
        return grabWithholdTips;
    }

    public void setGrabWithholdTips(String grabWithholdTips) {
        this.grabWithholdTips = grabWithholdTips;
    }


    public boolean isMember() {
        return member;
    }

    public void setMember(boolean member) {
        this.member = member;
    }

    public ChannelsModule getChannelsModule() {
        return channelsModule;
    }

    public void setChannelsModule(ChannelsModule channelsModule) {
        this.channelsModule = channelsModule;
    }

    /**
     * Plain boolean getter; it is false unless setGrabForBuy2(true) has been called.
     */
    public boolean isGrabForBuy2() {
        return grabForBuy2;
    }

    public void setGrabForBuy2(boolean grabForBuy2) {
        this.grabForBuy2 = grabForBuy2;
    }
    public String getNormalJumpUrl() {
        return normalJumpUrl;
    }

    public void setNormalJumpUrl(String normalJumpUrl) {
        this.normalJumpUrl = normalJumpUrl;
    }
    /**
     * Groups a title, a description and its URL, a list of ShowChannel entries, and a maximum
     * count with the tip text paired with it. Nothing in this class checks the list size against
     * alternateMaxNumber; setShowChannelList accepts a list of any length.
     */
    public static class ChannelsModule implements Serializable {
        private String descUrl;
        private ArrayList<ShowChannel> showChannelList;
        private String desc;
        private String title;
        /**
         * Defaults to 0 when unset, and is only stored and returned here.
         */
        private int alternateMaxNumber;
        private String overAlternateMaxNumberTips;

        public String getDescUrl() {
            return descUrl;
        }

        public void setDescUrl(String descUrl) {
            this.descUrl = descUrl;
        }

        /**
         * Returns the stored list itself, or null if none was set.
         */
        public ArrayList<ShowChannel> getShowChannelList() {
            return showChannelList;
        }

        public void setShowChannelList(ArrayList<ShowChannel> showChannelList) {
            this.showChannelList = showChannelList;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getAlternateMaxNumber() {
            return alternateMaxNumber;
        }

        public void setAlternateMaxNumber(int alternateMaxNumber) {
            this.alternateMaxNumber = alternateMaxNumber;
        }

        public String getOverAlternateMaxNumberTips() {
            return overAlternateMaxNumberTips;
        }

        public void setOverAlternateMaxNumberTips(String overAlternateMaxNumberTips) {
            this.overAlternateMaxNumberTips = overAlternateMaxNumberTips;
        }
    }

    /**
     * One channel entry with a name, a description, an icon and an open flag. The flag defaults to
     * false until setOpen is called.
     */
    public static class ShowChannel implements Serializable {

        private String channelDesc;
        private String channelName;
        private boolean open;
        private String icon;

        public String getChannelDesc() {
            return channelDesc;
        }

        public void setChannelDesc(String channelDesc) {
            this.channelDesc = channelDesc;
        }

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        /**
         * Plain flag getter. Its value is whatever was last set, or false by default.
         */
        public boolean isOpen() {
            return open;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
