/*
 * Name and spm pairs for controls on the train home page, exposed through ISpmWrapper so that any
 * constant can be passed as that type. Every spm here shares the same first three segments and
 * differs only in the last one. Toggles such as GDC and student tickets have separate on and off
 * constants, so the caller picks one according to the toggle's new state.
 */
package com.taobao.trip.train.spm;

public enum TrainSpmHome implements ISpmWrapper{
    /**
     * 点击切换城市
     */
    CHANGECITY("ChangeCity", "181.7406756.1998410158.06"),

    /**
     * 选择日期
     */
    CALENDAR("Calendar", "181.7406756.1998410158.04"),

    /**
     * 搜车次
     */
    SEARCH("Search", "181.7406756.1998410158.05"),

    /**
     * 历史记录
     */
    HISTORY("History", "181.7406756.1998410158.9344"),

    /**
     * 返回
     */
    BACK("Back", "181.7406756.1998410158.9345"),

    /**
     * GDC打开
     */
    SEARCHGDCON("SearchGDCOn", "181.7406756.1998410158.106"),

    /**
     * GDC关闭
     */
    SEARCHGDCOFF("SearchGDCOff", "181.7406756.1998410158.9348"),

    /**
     * banner点击
     */
    BANNER("Banner", "181.7406756.1998410158.11"),

    /**
     * 学生票打开
     */
    STUDENTON("StudentOn", "181.7406756.1998410158.105"),

    /**
     * 学生票关闭
     */
    STUDENTOFF("StudentOff", "181.7406756.1998410158.9349"),

    /**
     * 首页通知栏
     */
    NOTICEBAR("NoticeBar", "181.7406756.1998410158.9350"),

    /**
     * 删除历史记录
     */
    DELETEHISTORY("DeleteHistory", "181.7406756.1998410158.9352"),

    /**
     * 抢票
     */
    GRAB("Grab", "181.7406756.1998410158.513"),

    /**
     * 12306登录
     */
    LOGIN("12306Login", "181.7406756.1998410158.511"),

    /**
     * 12306账号管理
     */
    MAGE("12306MAGE", "181.7406756.1998410158.9362"),

    /**
     * 未处理订单展现
     */
    UNTREATEDSHOW("UntreatedShow", "181.7406756.1998410158.9363"),

    /**
     * 未处理订单点击
     */
    UNTREATEDCLICK("UntreatedClick", "181.7406756.1998410158.9364");

    /**
     * These are set once by the constructor and never reassigned, so each constant's name and spm
     * stay fixed for the life of the process.
     */
    private String name;
    private String spm;
    TrainSpmHome(String name , String spm){
        this.name=name;
        this.spm=spm;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getSpm() {
        return spm;
    }
}
