/*
 * Name and spm pairs for the train list page and several related screens, all exposed through
 * ISpmWrapper. Constants fall into groups by the second spm segment they share. The early
 * constants and the Train_List ZzEnter pair share one value, the PsgEdit_ group another,
 * OrderFill_ and ChoosePassenger a third, and the Page_Train_TransList_ constants a fourth. Name
 * strings are not unique: Back, Calendar, PreDay, AfterDay, the three sort names, MYKnown,
 * MYCheckNotice and LMKnown each appear twice with different spm values. Because of this, a
 * constant cannot be recovered from its name, so pass the enum constant itself. Not every spm is
 * numeric either: FLIGHTDISCOUNT and TAB_FLIGHT carry word segments, so don't parse the segments
 * as numbers.
 */
package com.taobao.trip.train.spm;

public enum TrainSpmList implements ISpmWrapper {
    /**
     * 返回
     */
    BACK("Back", "181.7406757.1998410225.9365"),

    /**
     * 前一天
     */
    PREDAY("PreDay", "181.7406757.1998410225.01"),

    /**
     * 后一天
     */
    AFTERDAY("AfterDay", "181.7406757.1998410225.02"),

    /**
     * 日历
     */
    CALENDAR("Calendar", "181.7406757.1998410225.03"),

    /**
     * 机票优惠
     */
    FLIGHTDISCOUNT("planeRrecommend_cell", "181.7406757.planeRrecommend.cell"),

    /**
     * 下单购票
     */
    TRAINDETAIL("TrainDetail", "181.7406757.1998410225.50"),

    /**
     * 出发时间早
     */
    SORTTIMESTARTEARLY("SortTimeStartEarly", "181.7406757.1998410225.9366"),

    /**
     * 出发时间晚
     */
    SORTTIMESTARTLATE("SortTimeStartLate", "181.7406757.1998410225.9367"),

    /**
     * 耗时最短
     */
    SORTTIMESHORT("SortTimeShort", "181.7406757.1998410225.9368"),

    /**
     * 全部车次
     */
    FILTERTRAINTYPEALL("FilterTrainTypeAll", "181.7406757.1998410225.9369"),

    /**
     * 高铁城际
     */
    FILTERTRAINTYPEGDC("FilterTrainTypeGDC", "181.7406757.1998410225.9370"),

    /**
     * 特快
     */
    FILTERTRAINTYPETZ("FilterTrainTypeTZ", "181.7406757.1998410225.9371"),

    /**
     * 普快
     */
    FILTERTRAINTYPEKP("FilterTrainTypeKP", "181.7406757.1998410225.9373"),

    /**
     * 其他车次
     */
    FILTERTRAINTYPEOTHER("FilterTrainTypeOther", "181.7406757.1998410225.9374"),

    /**
     * 全部座位
     */
    FILTERSEATTYPEALL("FilterSeatTypeAll", "181.7406757.1998410225.9375"),

    /**
     * 硬座
     */
    FILTERSEATTYPEYZ("FilterSeatTypeYZ", "181.7406757.1998410225.9376"),

    /**
     * 硬卧
     */
    FILTERSEATTYPEYW("FilterSeatTypeYW", "181.7406757.1998410225.9377"),

    /**
     * 软卧
     */
    FILTERSEATTYPERW("FilterSeatTypeRW", "181.7406757.1998410225.9378"),

    /**
     * 一等座
     */
    FILTERSEATTYPEONE("FilterSeatTypeONE", "181.7406757.1998410225.9379"),

    /**
     * 二等座
     */
    FILTERSEATTYPETWO("FilterSeatTypeTWO", "181.7406757.1998410225.9380"),

    /**
     * 其他座位
     */
    FILTERSEATTYPEOTHER("FilterSeatTypeOTHER", "181.7406757.1998410225.9381"),

    /**
     * 铁+酒返券满额
     */
    HOTELCOUPON("hotelcoupon", "181.7406757.1998410225.9385"),

    /**
     * 铁路返券满额
     */
    TRAINRETURN("TrainReturn", "181.7406757.1998410225.9384"),

    /**
     * 黄牛票展现
     */
    YELLOWSHOW("YellowShow", "181.7406757.1998410225.9382"),

    /**
     * 黄牛票点击
     */
    YELLOWCLICK("YellowClick", "181.7406757.1998410225.9383"),

    /**
     * 抢票
     */
    GRAB("Grab", "181.7406757.1998410225.9386"),

    /**
     * tab机票
     */
    TAB_FLIGHT("planeRrecommend_tab", "181.7406757.tab.air"),

    /**
     * tab火车票
     */
    TAB_TRAIN("tab_train", "181.7406757.1998410225.9391"),
    /**
     * tab汽车票
     */
    TAB_BUS("tab_bus", "181.7406757.1998410225.9392"),

    /**
     * The PsgEdit_ constants share one prefix and split into two third-segment groups: MYKnown and
     * MYCheckNotice under one, LMKnown and LMDelPsg under the next. Their name strings repeat
     * those of OrderFill_ constants, so only the spm tells the two apart.
     */
    PsgEdit_MYKnown("MYKnown", "181.10388973.2017092105.1001"),
    PsgEdit_MYCheckNotice("MYCheckNotice", "181.10388973.2017092105.1002"),
    PsgEdit_LMKnown("LMKnown", "181.10388973.2017092106.1003"),
    PsgEdit_LMDelPsg("LMDelPsg", "181.10388973.2017092106.1004"),

    /**
     * The OrderFill_ constants share their second segment with ChoosePassenger below. The third
     * segment takes four values, in step with the name groups: passenger list, HY, MY and LM. The
     * last segment counts from 0001 to 0009 across the whole group.
     */
    OrderFill_PsglistAddAdults("PsglistAddAdults", "181.7406759.2017092101.0001"),
    OrderFill_PsglistAddstudent("PsglistAddstudent", "181.7406759.2017092101.0002"),
    OrderFill_RefreshPsglist("RefreshPsglist", "181.7406759.2017092101.0003"),
    OrderFill_HYKnown("HYKnown", "181.7406759.2017092102.0004"),
    OrderFill_HYCheckNotice("HYCheckNotice", "181.7406759.2017092102.0005"),
    OrderFill_MYKnown("MYKnown", "181.7406759.2017092103.0006"),
    OrderFill_MYCheckNotice("MYCheckNotice", "181.7406759.2017092103.0007"),
    OrderFill_LMKnown("LMKnown", "181.7406759.2017092104.0008"),
    OrderFill_DelPsg("DelPsg", "181.7406759.2017092104.0009"),

    /**
     * Its third segment is used by no other constant here, and getName returns PassengerCell
     * rather than anything resembling the constant's own name.
     */
    ChoosePassenger_click_cell_Psg("PassengerCell","181.7406759.2017101901.1001"),

    /**
     * ZzEnter入口曝光
     */
    Train_List_Button_ZzEnter("ZzEnter","181.7406757.2017121101.0001"),
    /**
     * ZzEnter入口点击
     */
    Train_List_Button_ZzEnterClick("ZzEnterClick","181.7406757.2017121101.0002"),

    /**
     * 日历
     */
    Page_Train_TransList_Button_Calendar("Calendar","181.10676796.2017121103.0003"),

    /**
     * 前一天
     */
    Page_Train_TransList_Button_PreDay("PreDay","181.10676796.2017121103.0004"),

    /**
     * 后一天
     */
    Page_Train_TransList_Button_AfterDay("AfterDay","181.10676796.2017121103.0005"),

    /**
     * 出发时间早
     */
    Page_Train_TransList_Button_SortTimeStartEarly("SortTimeStartEarly","181.10676796.2017121104.0006"),

    /**
     * 出发时间晚
     */
    Page_Train_TransList_Button_SortTimeStartLate("SortTimeStartLate","181.10676796.2017121104.0007"),

    /**
     * 耗时最短
     */
    Page_Train_TransList_Button_SortTimeShort("SortTimeShort","181.10676796.2017121104.0008"),

    /**
     * 价格排序
     */
    Page_Train_TransList_Button_SortPrice("SortPrice","181.10676796.2017121104.0009"),

    /**
     * 换乘站/方案
     */
    Page_Train_TransList_Button_TransCity("TransCity","181.10676796.2017121104.0010"),

    /**
     * 选换乘站/方案弹窗
     */
    Page_Train_TransList_Button_TransCityClick("TransCityClick","181.10676796.2017121104.0011"),

    /**
     * 重置
     */
    Page_Train_TransList_Button_TransClear("TransClear","181.10676796.2017121104.0012"),

    /**
     * 确定
     */
    Page_Train_TransList_Button_TransOk("TransOk","181.10676796.2017121104.0013"),

    /**
     * 取消
     */
    Page_Train_TransList_Button_TransCancel("TransCancel","181.10676796.2017121104.0014"),

    /**
     * 同站换乘
     */
    Page_Train_TransList_Button_SameStation("SameStation","181.10676796.2017121104.0015"),

    /**
     * 筛车次
     */
    Page_Train_TransList_Button_FilterTrainType("FilterTrainType","181.10676796.2017121104.0016"),

    /**
     * 筛车次弹窗
     */
    Page_Train_TransList_Button_FilterTrainTypeClick("FilterTrainTypeClick","181.10676796.2017121104.0017"),

    /**
     * 区间弹窗
     */
    Page_Train_TransList_Button_FromTo("FromTo","181.10676796.2017121104.0018"),

    /**
     * 时长弹窗
     */
    Page_Train_TransList_Button_TransTime("TransTime","181.10676796.2017121104.0019"),

    /**
     * 重置(筛车次/座位类型)
     */
    Page_Train_TransList_Button_FilterTrainTypeClear("FilterTrainTypeClear","181.10676796.2017121104.0020"),

    /**
     * 确定(筛车次/座位类型)
     */
    Page_Train_TransList_Button_FilterTrainTypeOk("FilterTrainTypeOk","181.10676796.2017121104.0021"),

    /**
     * 取消(筛车次/座位类型)
     */
    Page_Train_TransList_Button_FilterTrainTypeCancel("FilterTrainTypeCancel","181.10676796.2017121104.0022"),

    /**
     * 返回
     */
    Page_Train_TransList_Button_Back("Back","181.10676796.2017121105.1001"),
    /**
     * This lone semicolon closes the constant list, and the comma after the last constant above is
     * allowed, so new constants go just before this line.
     */
    ;



    /**
     * These are assigned only in the constructor, and getName and getSpm simply return them.
     * Callers therefore receive exactly the strings written beside each constant.
     */
    private String name;
    private String spm;

    /**
     * Enum constructors are implicitly private, so these values can come only from the constant
     * list above.
     */
    TrainSpmList(String name, String spm) {
        this.name = name;
        this.spm = spm;
    }

    /**
     * This method and getSpm satisfy ISpmWrapper, letting a TrainSpmList constant stand in
     * wherever that interface is accepted.
     */
    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getSpm() {
        return spm;
    }
}
