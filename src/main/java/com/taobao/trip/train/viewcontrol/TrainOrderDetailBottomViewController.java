/*
 * Fills the lower part of a train order detail screen: insurance, a discount activity, help
 * questions, the selling agent with a phone sheet, gift activity rows, and a copy button for the
 * order id. The constructor looks up every view once through findView and wires the copy button.
 * bindDetail then runs the show methods in a fixed order, and each one records in hasInsurance,
 * hasActivity or hasGift whether its section has content. onHide hides sections, and onShow brings
 * them back using those flags, so bindDetail must run before onShow for the flags to be current. A
 * seller tap runs showSellerDialSheet, whose sheet item calls callPhone.
 */
package com.taobao.trip.train.viewcontrol;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.statistic.CT;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.router.NavHelper;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.commonui.widget.FixedGridView;
import com.taobao.trip.commonui.widget.alertdialog.ActionSheetDialog;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.HistoryTrainOrderDetail;
import com.taobao.trip.train.orderdetail.view.ActivityGiftDialog;
import com.taobao.trip.train.ui.TrainOrderDetailFragment;
import com.taobao.trip.train.ui.adapter.WangWangServiceAdapter;
import com.taobao.trip.train.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;

public class TrainOrderDetailBottomViewController extends TrainOrderDetailBaseController{
    /**
     * Used as the log tag in callPhone.
     */
    private static final String TAG=TrainOrderDetailBottomViewController.class.getSimpleName();
    private View sellerView,maqTopView,insuranceView,activityView,activityGiftView;
    private TextView activityNameText,sellerNameText,orderIdText,insuranceText,activityDescText,emailText,activityTxtText,activityGiftTitleText;
    private View insuranceDetailView,emailRow,callSellerView,orderTableView;
    private FixedGridView wangWangGrid;
    /**
     * Written by the show methods during bindDetail and read by onShow, so a section hidden by
     * onHide comes back only when its last bind had content.
     */
    private boolean hasInsurance,hasActivity,hasGift;
    private LinearLayout activityGiftList;

    public TrainOrderDetailBottomViewController(TrainOrderDetailFragment context) {
        super(context);
        sellerView=findView(R.id.train_order_detail_seller_view);
        maqTopView= findView(R.id.train_order_maq_top);
        insuranceView= findView(R.id.train_odrer_detail_insurance);
        activityView= findView(R.id.train_odrer_detail_activity_view);
        activityGiftView= findView(R.id.train_odrer_detail_activity_gift);
        activityNameText=(TextView)findView(R.id.train_order_detail_activity_name);
        wangWangGrid=(FixedGridView) findView(R.id.train_order_wangwang_item_view);
        sellerNameText=(TextView)findView(R.id.seller_name);
        orderIdText=(TextView)findView(R.id.train_order_detail_order_id);
        insuranceText=(TextView)findView(R.id.train_order_detail_grab_insurance);
        activityDescText=(TextView)findView(R.id.train_order_detail_grab_activity_desc);
        insuranceDetailView=findView(R.id.train_order_detail_insurance_detail);
        emailText=(TextView)findView(R.id.train_order_detail_grab_email);
        emailRow=findView(R.id.train_detail_email_row);
        callSellerView=findView(R.id.train_order_detail_call_seller);
        orderTableView=findView(R.id.order_table_train_view);
        activityTxtText=(TextView)findView(R.id.train_order_detail_grab_activity_txt);
        activityGiftTitleText=(TextView)findView(R.id.train_order_detail_activity_gift_title);
        activityGiftList=(LinearLayout)findView(R.id.train_order_detail_activity_gift_list);
        // The copy listener reads orderIdText when it is clicked, so it copies whatever showAgent
        // last wrote, with surrounding whitespace trimmed.
        Utils.makeTextSelectable(orderIdText);
        OnSingleClickListener copyOrderClickListener=new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                userTrack(CT.Button,"Copy");
                String content=orderIdText.getText().toString();
                ClipboardManager cmb = (ClipboardManager) fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(content.trim());
                showToast(getString(R.string.train_common_copy_success), Toast.LENGTH_SHORT);
            }
        };
        findView(R.id.train_order_detail_copy_id).setOnClickListener(copyOrderClickListener);
    }

    /**
     * A null detail returns here and leaves every view and flag as it was; the show methods below
     * do not null-check detail, so they rely on this guard.
     */
    public void bindDetail(final HistoryTrainOrderDetail detail) {
        if(detail==null)
            return;
        showInsurance(detail);
        showDiscountActivity(detail);
        showQuestions(detail);
        showAgent(detail);
        showGiftActivities(detail);
    }

    /**
     * Only a null booth info object clears hasGift. With booth info but a null or empty
     * sub-activity list, the rows are cleared and hasGift stays true, so onShow still shows the
     * title with no rows. This method never changes activityGiftView's visibility; onShow does
     * that.
     */
    private void showGiftActivities(HistoryTrainOrderDetail detail){
        if(detail!=null&&detail.getCrossHotelLargessBoothInfoObj()!=null){
            hasGift=true;
            HistoryTrainOrderDetail.CrossHotelLargessBoothInfo info=detail.getCrossHotelLargessBoothInfoObj();
            activityGiftTitleText.setText(info.getActivityTitle());
            ArrayList<HistoryTrainOrderDetail.SubActivity> list= info.getSubActivityList();
            // Clearing first means a repeated bind replaces the rows instead of adding duplicates.
            activityGiftList.removeAllViews();
            if(list!=null&&list.size()>0){
                // The loop variable is final because the click listeners below read btnLink,
                // gainName and gainDesc from it when tapped.
                for (final HistoryTrainOrderDetail.SubActivity activity:list){
                    View itemView;
                    // A btnStatus of "enabled", in any letter case, picks the enabled layout. Any
                    // other value, null included, picks the disabled one. The row is inflated
                    // without attaching and then added to activityGiftList, so itemView is the row.
                    if("enabled".equalsIgnoreCase(activity.btnStatus))
                        itemView= LayoutInflater.from(getContext()).inflate(R.layout.train_order_detail_activity_gift_item_enable,activityGiftList,false);
                    else
                        itemView= LayoutInflater.from(getContext()).inflate(R.layout.train_order_detail_activity_gift_item_disable,activityGiftList,false);
                    // The row is attached before it is filled; the lookups below search only
                    // inside this row, so ids repeated across rows do not clash.
                    activityGiftList.addView(itemView);
                    TextView titleText=(TextView) itemView.findViewById(R.id.train_order_detail_activity_gift_item_title);
                    TextView timeText=(TextView)itemView.findViewById(R.id.train_order_detail_activity_gift_item_time);
                    TextView descText=(TextView)itemView.findViewById(R.id.train_order_detail_activity_gift_item_desc);
                    TextView btnText=(TextView)itemView.findViewById(R.id.train_order_detail_activity_gift_item_btn);
                    View tipsView=itemView.findViewById(R.id.train_order_detail_activity_gift_item_tips);
                    titleText.setText(activity.boothName);
                    // The time line shows only when both ends are present, e.g. "09:00" and
                    // "18:00" give "09:00-18:00"; if either is empty the line is removed from the
                    // layout.
                    if(!TextUtils.isEmpty(activity.startTime)&&!TextUtils.isEmpty(activity.endTime)){
                        timeText.setText(activity.startTime+"-"+activity.endTime);
                        timeText.setVisibility(View.VISIBLE);
                    }else{
                        timeText.setVisibility(View.GONE);
                    }
                    descText.setText(activity.boothDesc);
                    btnText.setText(activity.btnText);
                    LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) btnText.getLayoutParams();
                    int margin=0;
                    // Screens wider than 750 by UIUtils.getScreenWidth get 15dp on each side of
                    // the button, others 12dp, converted to pixels before use.
                    if(UIUtils.getScreenWidth(getContext())>750f){
                        margin=com.taobao.trip.common.util.Utils.dip2px(getContext(),15f);
                    }else{
                        margin=com.taobao.trip.common.util.Utils.dip2px(getContext(),12f);
                    }
                    params.leftMargin=margin;
                    params.rightMargin=margin;
                    btnText.setLayoutParams(params);
                    // Only enabled rows open btnLink, passed under the "url" key to the
                    // "act_webview" page; other rows get no click handler on the button.
                    if("enabled".equalsIgnoreCase(activity.btnStatus)){
                        btnText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle=new Bundle();
                                bundle.putString("url",activity.btnLink);
                                NavHelper.gotoPage(v.getContext(),"act_webview",bundle);
                            }
                        });
                    }else{
                        btnText.setOnClickListener(null);
                    }
                    // The tips view opens the gift dialog for every row, whatever its button
                    // status.
                    tipsView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityGiftDialog dialog=new ActivityGiftDialog(v.getContext());
                            dialog.show(activity.gainName,activity.gainDesc);
                        }
                    });
                }
            }
        }else{
            hasGift=false;
        }
    }

    /**
     * The section shows only when priceDetail exists and has a non-empty activity name, and
     * hasActivity mirrors that result.
     */
    private void showDiscountActivity(final HistoryTrainOrderDetail detail){
        if(detail.getPriceDetail()!=null&&!TextUtils.isEmpty(detail.getPriceDetail().orderDiscountActivityName)){
            activityView.setVisibility(View.VISIBLE);
            activityNameText.setText(detail.getPriceDetail().orderDiscountActivityName);
            hasActivity=true;
        }else{
            activityView.setVisibility(View.GONE);
            hasActivity=false;
        }
    }
    /**
     * The seller area is always made visible, and the order id is set at the end whatever the
     * agent data. Without an agent name, the order table and call button are hidden. Otherwise the
     * call button is hidden for orderType 6 with status 10, 11 or 12, then hidden again if the
     * mobile is empty. For example, orderType 6 with status "11" hides it, while orderType 6 with
     * status "3" and a mobile shows it.
     */
    private void showAgent(final HistoryTrainOrderDetail detail){
        HistoryTrainOrderDetail.Agent agent=detail.getAgent();
        sellerView.setVisibility(View.VISIBLE);
        if(agent==null||TextUtils.isEmpty(agent.getAgentName())) {
            orderTableView.setVisibility(View.GONE);
            callSellerView.setVisibility(View.GONE);
        }else {
            orderTableView.setVisibility(View.VISIBLE);
            if(detail.orderType==6){
                // orderStatus is parsed as an int only on this orderType 6 path.
                int status=Integer.parseInt(detail.orderStatus);
                if(status==10||status==11||status==12) {
                    callSellerView.setVisibility(View.GONE);
                } else {
                    callSellerView.setVisibility(View.VISIBLE);
                }
            }else{
                callSellerView.setVisibility(View.VISIBLE);
            }
            sellerNameText.setText(agent.getAgentName());
            if(TextUtils.isEmpty(agent.getMobile())){
                callSellerView.setVisibility(View.GONE);
            }
            // The dial listener is attached only when the checks above left the button visible.
            if(callSellerView.getVisibility()==View.VISIBLE) {
                callSellerView.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        TripUserTrack.getInstance().uploadClickProps(v,"SellerPhone",null,"181.8548046.3844678.1");
                        showSellerDialSheet(detail);
                    }
                });
            }
        }
        orderIdText.setText(detail.getOrderId());
    }

    /**
     * The FAQ block shows whenever a question module exists. The grid and the "more" link show
     * only if questionList has entries, and the link also needs a non-empty moreLink.
     */
    private void showQuestions(final HistoryTrainOrderDetail detail){
        if(detail.getQuestionModuleDTO()!=null){
            final TextView moreLinkView= (TextView) findView(R.id.train_order_detail_mor_link);
            maqTopView.setVisibility(View.VISIBLE);
            if(detail.getQuestionModuleDTO().questionList!=null&&detail.getQuestionModuleDTO().questionList.length>0){
                // The adapter wraps the question array as a list, so position in onItemClick maps
                // straight to an array index.
                final WangWangServiceAdapter adapter = new WangWangServiceAdapter(getContext(), Arrays.asList(detail.getQuestionModuleDTO().questionList));
                wangWangGrid.setAdapter(adapter);
                wangWangGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        userTrack(CT.Button,"HotQue");
                        HistoryTrainOrderDetail.QuestionList item = (HistoryTrainOrderDetail.QuestionList)adapter.getItem(position);
                        if (item != null) {
                            // Tapping an item without a link only records the tap.
                            if (!TextUtils.isEmpty(item.link)) {
                                fragment.openH5Page(item.link);
                            }
                        }
                    }
                });
                if(!TextUtils.isEmpty(detail.getQuestionModuleDTO().moreLink)){
                    moreLinkView.setVisibility(View.VISIBLE);
                    moreLinkView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // moreLink is read from detail at click time rather than copied at
                            // bind time.
                            fragment.openH5Page(detail.getQuestionModuleDTO().moreLink);
                        }
                    });
                }else{
                    moreLinkView.setVisibility(View.GONE);
                }
                wangWangGrid.setVisibility(View.VISIBLE);
            }else {
                wangWangGrid.setVisibility(View.GONE);
                moreLinkView.setVisibility(View.GONE);
            }
        }else{
            maqTopView.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing here changes when orderDetailText is null. An empty insureText clears
     * hasInsurance and hides insuranceView.
     */
    private void showInsurance(HistoryTrainOrderDetail detail){
        if(detail.orderDetailText!=null){
            //保险
            String insureText=detail.orderDetailText.insureText;
            if(!TextUtils.isEmpty(insureText)){
                insuranceView.setVisibility(View.VISIBLE);
                insuranceText.setText(insureText);
                hasInsurance=true;
            }else{
                insuranceView.setVisibility(View.GONE);
                hasInsurance=false;
            }
            // The status text gets a trailing space. Its color comes from insOrderStatusTextColor;
            // without status text, a generic detail label is shown in grey "#A5A5A5".
            if(!TextUtils.isEmpty(detail.orderDetailText.insOrderStatusText)){
                activityDescText.setText(detail.orderDetailText.insOrderStatusText+" ");
                activityDescText.setTextColor(Color.parseColor(detail.orderDetailText.insOrderStatusTextColor));
            }else{
                activityDescText.setText(getString(R.string.train_common_detail)+" ");
                activityDescText.setTextColor(Color.parseColor("#A5A5A5"));
            }
            final String insureUrl=detail.orderDetailText.insurelUrl;
            // The click handler is attached only when there is a URL, and the H5 page is opened
            // with a title-bar menu enabled.
            if(!TextUtils.isEmpty(insureUrl)){
                insuranceDetailView.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        userTrack(CT.Button,"Insurance");
                        Bundle bundle=new Bundle();
                        bundle.putString("url",insureUrl);
                        bundle.putBoolean("title_bar_has_menu",true);
                        fragment.openH5Page(bundle);
                    }
                });
            }
            String eInvoiceEmail=detail.orderDetailText.eInvoiceEmail;
            if(!TextUtils.isEmpty(eInvoiceEmail)){
                emailRow.setVisibility(View.VISIBLE);
                emailText.setText(eInvoiceEmail);
            }else{
                emailRow.setVisibility(View.GONE);
            }
            // The insurance title is overwritten only when non-empty; otherwise the layout's
            // existing text stays.
            if(detail.orderDetailText!=null&&!TextUtils.isEmpty(detail.orderDetailText.insOrderTitle)){
                activityTxtText.setText(detail.orderDetailText.insOrderTitle);
            }
        }
    }

    //显示卖家电话供拨打
    private void showSellerDialSheet(final HistoryTrainOrderDetail model) {
        // The Dial click is recorded before the agent check, so it is logged even when no sheet
        // opens.
        userTrack(CT.Button,"Dial");
        HistoryTrainOrderDetail.Agent agent=model.getAgent();
        if (null == agent) return;
        final String phone=agent.getMobile();
        if (!TextUtils.isEmpty(phone)) {
            // The sheet title is the customer-service time string formatted with the agent's
            // custom time. Its only item is the phone number, and tapping it calls callPhone.
            ActionSheetDialog dialog = new ActionSheetDialog(getContext())
                    .builder()
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .setTitle(getString(R.string.train_common_customer_service_time, model.getAgent().getCustomTime())).addSheetItem(phone, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            callPhone(phone);
                        }
                    });
            dialog.show();
        }
    }
    //打电话
    private void callPhone(String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call;
        // "12345" becomes "tel:12345". Any exception from startActivity, such as no app to handle
        // the intent, is logged and swallowed.
        try {
            if (!TextUtils.isEmpty(phoneNumber)) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                fragment.startActivity(intent);
            }
        } catch (Exception e) {
            Log.d(TAG, "launchePhoneCall failed");
        }
    }

    @Override
    public void onShow() {
        // The bottom, FAQ and seller containers always become visible. Insurance and activity
        // reappear only if their flags are set, and are otherwise left hidden. The gift view
        // follows hasGift both ways, since onHide never touches it.
        super.onShow();
        findView(R.id.train_odrer_detail_bottom).setVisibility(View.VISIBLE);
        findView(R.id.train_order_detail_faq_view).setVisibility(View.VISIBLE);
        findView(R.id.train_order_seller_layout).setVisibility(View.VISIBLE);
        if(hasActivity)
            activityView.setVisibility(View.VISIBLE);
        if(hasInsurance)
            insuranceView.setVisibility(View.VISIBLE);
        if(hasGift){
            activityGiftView.setVisibility(View.VISIBLE);
        }else{
            activityGiftView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHide() {
        // Besides hiding insurance, activity, FAQ and seller, this makes the cancel-order view
        // visible. The bottom container and gift view are left as they were.
        super.onHide();
        insuranceView.setVisibility(View.GONE);
        activityView.setVisibility(View.GONE);
        findView(R.id.train_order_detail_faq_view).setVisibility(View.GONE);
        findView(R.id.train_order_seller_layout).setVisibility(View.GONE);
        findView(R.id.train_order_detail_cancel_order).setVisibility(View.VISIBLE);
    }
}
