/*
 * Name and spm pairs for the transfer order-fill page and its buttons, exposed through
 * ISpmWrapper. The page constant's spm has three segments. Each button constant appends a fourth
 * segment to that same three-part prefix, counting up from 2001 to 2012 in declaration order. A
 * new button that keeps this pattern would therefore need the next unused number.
 */
package com.taobao.trip.train.spm;

public enum TrainSpmTransitCreateOrder implements ISpmWrapper {
    /**
     * 换乘下单填写页面
     */
    Page_Train_TransOrderFill_PAGE("","181.7406759.2017121211"),
    /**
     * 车次详情
     */
    Page_Train_TransOrderFill_Button_TrainDetail("TrainDetail","181.7406759.2017121211.2001"),
    /**
     * 规则查看
     */
    Page_Train_TransOrderFill_Button_RefundRule("RefundRule","181.7406759.2017121211.2002"),
    /**
     * 12306账号
     */
    Page_Train_TransOrderFill_Button_12306Mag("12306Mag","181.7406759.2017121211.2003"),
    /**
     * 添加乘客
     */
    Page_Train_TransOrderFill_Button_AddPsgs("AddPsgs","181.7406759.2017121211.2004"),
    /**
     * 添加儿童
     */
    Page_Train_TransOrderFill_Button_AddChild("AddChild","181.7406759.2017121211.2005"),
    /**
     * 删除乘客
     */
    Page_Train_TransOrderFill_Button_DeletePsgs("DeletePsgs","181.7406759.2017121211.2006"),
    /**
     * 添加联系人
     */
    Page_Train_TransOrderFill_Button_AddContact("AddContact","181.7406759.2017121211.2007"),
    /**
     * 选座
     */
    Page_Train_TransOrderFill_Button_ChoseSeat("ChoseSeat","181.7406759.2017121211.2008"),
    /**
     * 放弃优惠
     */
    Page_Train_TransOrderFill_Button_NoDiscount("NoDiscount","181.7406759.2017121211.2009"),
    /**
     * 关于预订
     */
    Page_Train_TransOrderFill_Button_AboutBooking("AboutBooking","181.7406759.2017121211.2010"),
    /**
     * 费用详情
     */
    Page_Train_TransOrderFill_Button_PriceDetail("PriceDetail","181.7406759.2017121211.2011"),
    /**
     * 去支付
     */
    Page_Train_TransOrderFill_Button_ToPay("ToPay","181.7406759.2017121211.2012");


    /**
     * The fields are private and written only by the constructor, so every constant's values stay
     * fixed once the enum loads.
     */
    private String name;

    private String spm;

    /**
     * Java runs this once per constant, in declaration order, when the enum class is first
     * initialised.
     */
    TrainSpmTransitCreateOrder(String name, String spm){
        this.name = name;
        this.spm = spm;
    }

    /**
     * Returns the string exactly as given for the constant, with no fallback or formatting
     * applied.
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
