/*
 * Two ISpmWrapper constants for the detail page's ZzEnter entry, one for exposure and one for the
 * click. Their spm strings share everything but the final segment.
 */
package com.taobao.trip.train.spm;

public enum TrainSpmDetailPage implements ISpmWrapper{
    /**
     * ZzEnter入口曝光
     */
    ZZENTER("ZzEnter", "181.7406758.2017121101.0001"),
    /**
     * ZzEnter入口点击
     */
    ZZENTER_CLICK("ZzEnterClick", "181.7406758.2017121101.0002");


    private String name;
    private String spm;
    TrainSpmDetailPage(String name , String spm){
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
