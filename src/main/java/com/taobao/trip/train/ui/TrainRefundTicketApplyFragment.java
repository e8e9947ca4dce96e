/*
 * Runs the screen where a user applies to refund a train ticket. onCreate reads the order detail,
 * the ticket status data and an optional segment sub-order from the arguments. Once the views are
 * injected, afterViewCreated fills the status tip and passenger list and fires a refund-price
 * request. Its response feeds initTicketPrice, which fills the price section and can add a
 * fast-refund view with an agreement checkbox and clickable links. The apply button asks for
 * confirmation, then sends a refund-creation request whose success returns a result and pops the
 * fragment; destroyFlag guards callbacks that arrive after the view is gone.
 */
package com.taobao.trip.train.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.statistic.CT;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.login.LoginManager;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.HistoryTrainOrderDetail;
import com.taobao.trip.train.netrequest.TrainOrderTicketStatusData;
import com.taobao.trip.train.netrequest.TrainRefundPriceDetailDataNet;
import com.taobao.trip.train.utils.OrderUtil;
import com.taobao.trip.train.viewcontrol.TrainRefundPassengerViewControl;
import com.taobao.trip.train.viewcontrol.TrainRefundPriceKindsViewControl;
import com.taobao.trip.train.widget.RapidReturnView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Implements RequestPriceListener so that a retry from the price view comes back through
 * priceRetry.
 */
@EFragment(resName = "train_refund_ticket_apply_view")
public class TrainRefundTicketApplyFragment extends TrainBaseFragment implements TrainRefundPriceKindsViewControl.RequestPriceListener {
	/**
	 * 退票申请
	 */
	@ViewById(resName = "train_refund_apply_refund_ticket")
	TextView refundTicketApply;
	/**
	 * 橙色提示
	 */
	@ViewById(resName = "train_refund_orange_tip")
	TextView refundOrangeTip;
	/**
	 * 获取最新退票状态失败提示
	 */
	@ViewById(resName = "train_refund_get_status_fail_tip")
	TextView refundGetStatusFailTip;

	@ViewById (resName="train_refund_passenger_view")
	TrainRefundPassengerViewControl passengerViewControl;

	@ViewById(resName = "train_price_view")
	TrainRefundPriceKindsViewControl priceKindsViewControl;

	@ViewById(resName = "train_refund_fast_refund")
	RapidReturnView rapidReturnView;

	@ViewById(resName = "train_refund_fast_protocol")
	View mProtocolRefundFast;
	@ViewById(resName = "train_refund_fast_protocol_chx")
	CheckBox mProtocolFastChx;
	@ViewById(resName = "train_refund_fast_protocol_tv")
	TextView mProtocolFastTv;

	/**
	 * Ticket status passed in through the arguments; only its first ticketStatusList entry is
	 * used.
	 */
	TrainOrderTicketStatusData response;

	LoginManager mLoginService;
	FusionBus mtopService;
	private String subOrderId;
	private String ticketStatusCode;
	private HistoryTrainOrderDetail mDetail;
	private HistoryTrainOrderDetail.SegmentSubOrder segmentSubOrder;//中转单的分段订单，传给passengerViewControl
	private String realRefundPrice=null;//真正的退款金额
	/**
	 * Set only when initTicketPrice receives a non-null response; clickHandleCostTip and
	 * setupProtocol read its extAttr map.
	 */
	private TrainRefundPriceDetailDataNet.TrainRefundPriceDetailResponse refundPriceDetailResponse;

	/**
	 * True from onDestroyView until the next onCreateView; network callbacks check it before
	 * touching views or dialogs.
	 */
	boolean destroyFlag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDetail = (HistoryTrainOrderDetail) getArguments().getSerializable("mDetail");
		response = (TrainOrderTicketStatusData) getArguments().getSerializable("TrainOrderTicketStatusData");
		// The segment order is optional; without the key segmentSubOrder stays null and is passed
		// to initPassengerInfo as null.
		if(getArguments().containsKey("segmentOrder"))
		{
			segmentSubOrder = (HistoryTrainOrderDetail.SegmentSubOrder) getArguments().getSerializable("segmentOrder");
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		destroyFlag = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reset here because the fragment can build its view again after onDestroyView set the
		// flag.
		destroyFlag = false;
		mLoginService = LoginManager.getInstance();
		mtopService = FusionBus.getInstance(StaticContext.context());
		// Returns null and leaves inflating the layout named in @EFragment to AndroidAnnotations.
		return null;
	}

	@AfterViews
	void afterViewCreated() {
		// The listener is set and subOrderId read before initPassengerTicketData, because that
		// call sends the price request with subOrderId as a parameter.
		priceKindsViewControl.setListener(this);
		subOrderId = getArguments().getString("subOrderId");
		initPassengerTicketData(response);
	}

	@Click(resName = "train_refund_apply_refund_ticket", tagName = "")
	void clickApplyRefund() {
		TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Apply");
		// Only the confirm button sends the request, with offLine false; the cancel listener does
		// nothing.
		showAlertDialog(null, "亲，确定提交退票申请吗？", "确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				requestReturnTickets(false);
			}
		}, "取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

	}

	@Click(resName = "train_refund_fast_refund", tagName = "")
	void clickHandleCostTip() {
		TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "SpeedRefund");
		// The explanation page opens only when extAttr holds a non-empty refundTicketFastDescUrl.
		if (!TextUtils.isEmpty(refundPriceDetailResponse.extAttr.get("refundTicketFastDescUrl"))) {
			openH5Page(refundPriceDetailResponse.extAttr.get("refundTicketFastDescUrl"));
		}
	}

	public void initPassengerTicketData(TrainOrderTicketStatusData response) {
		// The price request goes out first, so the price section can show its loading state while
		// the status fields are filled.
		requestReturnDetail();
		// An empty or null status list leaves the tip, button and fail tip untouched; the
		// passenger info is still filled below.
		if (response.ticketStatusList != null && response.ticketStatusList.size() > 0) {
			ticketStatusCode = response.ticketStatusList.get(0).ticketStatusCode;
			realRefundPrice=response.ticketStatusList.get(0).refundPrice;
			refundOrangeTip.setVisibility(View.VISIBLE);
			refundOrangeTip.setText(response.ticketStatusList.get(0).tipsNative);
			refundTicketApply.setVisibility(View.VISIBLE);
			refundTicketApply.setText("申请退票");
			// Compared case-insensitively; any other status code hides the fail tip.
			if ("refund_ticket_get_status_fail".equalsIgnoreCase(ticketStatusCode))
			{
				refundGetStatusFailTip.setVisibility(View.VISIBLE);
			}else {
				refundGetStatusFailTip.setVisibility(View.GONE);
			}
		}

		passengerViewControl.initPassengerInfo(mDetail,subOrderId,segmentSubOrder);
	}

	public void initTicketPrice(TrainRefundPriceDetailDataNet.TrainRefundPriceDetailResponse trainRefundPriceDetailResponse) {
		// A null response hides both fast-refund views and shows the price section's failure
		// state.
		if (trainRefundPriceDetailResponse != null) {
			this.refundPriceDetailResponse = trainRefundPriceDetailResponse;
			priceKindsViewControl.setVisibility(View.VISIBLE);
			priceKindsViewControl.initTicketPrice(trainRefundPriceDetailResponse, ticketStatusCode, realRefundPrice);
			// refundTicketFast must be a decimal integer string; a non-numeric value makes
			// parseInt throw NumberFormatException.
			if (trainRefundPriceDetailResponse.extAttr != null && !TextUtils.isEmpty(trainRefundPriceDetailResponse.extAttr.get("refundTicketFast"))) {
				int refundValue = Integer.parseInt(trainRefundPriceDetailResponse.extAttr.get("refundTicketFast"));
				String fastDescUrl = trainRefundPriceDetailResponse.extAttr.get("refundTicketFastDescUrl");
				// init reports whether the fast-refund view is shown; the agreement text and
				// checkbox are built only in that case.
				boolean show = rapidReturnView.init(refundValue, fastDescUrl, this,mProtocolRefundFast);
				if (show) {
					setupProtocol();
				}
			}
		} else {
			mProtocolRefundFast.setVisibility(View.GONE);
			rapidReturnView.setVisibility(View.GONE);
			requestReturnDetailFail();
		}
	}

	public void requestReturnDetailFail() {
		// The status code lets the price view choose what to show on failure.
		priceKindsViewControl.requestReturnDetailFail(ticketStatusCode);
	}

	private void setupProtocol() {
		// The agreement starts checked; unchecking it only shows a toast and sends nothing here.
		mProtocolFastChx.setChecked(true);
		mProtocolFastChx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (!isChecked) {
					toast("您已取消极速退特权", Toast.LENGTH_SHORT);
				}
			}
		});
		try {
			// getFieldValue turns missing or empty extAttr values into "", so the concatenation
			// below never contains "null".
			final String protocolFastName = this.getFieldValue(this.refundPriceDetailResponse.extAttr.get("refundTicketFastAlipayName"));
			final String protocolFastAlipayUrl = this.getFieldValue(this.refundPriceDetailResponse.extAttr.get("refundTicketFastAlipayUrl"));
			final String protocolFastAlipayDeductName = this.getFieldValue(this.refundPriceDetailResponse.extAttr.get("refundTicketFastAlipayDeductName"));
			final String protocolFastAlipayDeductUrl = this.getFieldValue(this.refundPriceDetailResponse.extAttr.get("refundTicketFastAlipayDeductUrl"));
			final String protocolFastTrainTicketFastName = this.getFieldValue(this.refundPriceDetailResponse.extAttr.get("refundTicketFastName"));
			final String protocolFastTrainTicketFastUrl = this.getFieldValue(this.refundPriceDetailResponse.extAttr.get("refundTicketFastUrl"));
			String protocolTextHeader = "同意 ";
			String protocolTextAnd = "、";
			String protocolTextFooter = " 及 ";
			// With names A, B and C the text is "同意 A、B 及 C": the three-character header puts A at
			// 3..4, B at 5..6 and C at 9..10, the end of the string.
			String allProtocolFragry = protocolTextHeader + protocolFastName + protocolTextAnd + protocolFastAlipayDeductName + protocolTextFooter + protocolFastTrainTicketFastName;
			SpannableString ss = new SpannableString(allProtocolFragry);
			// Overriding updateDrawState without calling super drops the default link color and
			// underline, so the orange ForegroundColorSpan decides the color.
			ClickableSpan clickableSpan = new ClickableSpan() {

				public void onClick(View view) {
					if (!TextUtils.isEmpty(protocolFastAlipayUrl)) {
						openH5Page(protocolFastAlipayUrl);
					}
				}

				public void updateDrawState(TextPaint ds) {
					ds.setUnderlineText(false);
				}
			};
			// indexOf finds the first occurrence, so a name that also appears earlier in the text
			// gets its span there; an empty name gives a zero-length span at 0.
			ss.setSpan(clickableSpan, allProtocolFragry.indexOf(protocolFastName), allProtocolFragry.indexOf(protocolFastName) + protocolFastName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan foregroundColorSpan6 = new ForegroundColorSpan(mAct.getResources().getColor(R.color.train_color_EE9900));
			ss.setSpan(foregroundColorSpan6, allProtocolFragry.indexOf(protocolFastName), allProtocolFragry.indexOf(protocolFastName) + protocolFastName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The same variable is reused for each link; every span keeps its own instance once
			// set.
			clickableSpan = new ClickableSpan() {

				public void onClick(View view) {
					if (!TextUtils.isEmpty(protocolFastAlipayDeductUrl)) {
						openH5Page(protocolFastAlipayDeductUrl);
					}
				}

				public void updateDrawState(TextPaint ds) {
					ds.setUnderlineText(false);
				}
			};
			ss.setSpan(clickableSpan, allProtocolFragry.indexOf(protocolFastAlipayDeductName), allProtocolFragry.indexOf(protocolFastAlipayDeductName) + protocolFastAlipayDeductName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan foregroundColorSpan5 = new ForegroundColorSpan(mAct.getResources().getColor(R.color.train_color_EE9900));
			ss.setSpan(foregroundColorSpan5, allProtocolFragry.indexOf(protocolFastAlipayDeductName), allProtocolFragry.indexOf(protocolFastAlipayDeductName) + protocolFastAlipayDeductName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			clickableSpan = new ClickableSpan() {

				public void onClick(View view) {
					if (!TextUtils.isEmpty(protocolFastTrainTicketFastUrl)) {
						openH5Page(protocolFastTrainTicketFastUrl);
					}
				}

				public void updateDrawState(TextPaint ds) {
					ds.setUnderlineText(false);
				}
			};
			// The last link runs to the end of the text, which is where C ends because it is
			// appended last.
			ss.setSpan(clickableSpan, allProtocolFragry.indexOf(protocolFastTrainTicketFastName), allProtocolFragry.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan foregroundColorSpan4 = new ForegroundColorSpan(mAct.getResources().getColor(R.color.train_color_EE9900));
			ss.setSpan(foregroundColorSpan4, allProtocolFragry.indexOf(protocolFastTrainTicketFastName), allProtocolFragry.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// LinkMovementMethod is needed for taps to reach the ClickableSpan objects.
			mProtocolFastTv.setMovementMethod(LinkMovementMethod.getInstance());
			mProtocolFastTv.setText(ss);

		} catch (Resources.NotFoundException e) {
			Log.w("StackTrace", e);
		}

	}

	private String getFieldValue(String fields) {
		if (TextUtils.isEmpty(fields))
			return "";
		return fields;
	}

	//--------------------------网路请求------------------------------
	private void requestReturnDetail() {
		// Asks train_service for the refund price detail of this sub-order.
		FusionMessage message = new FusionMessage("train_service", "train_refund_price_detail");
		message.setFusionCallBack(new FusionCallBack(this) {
			// 网络请求开始
			@Override
			public void onStart() {
				if (!destroyFlag) {
					// Puts the price section into its loading state.
					priceKindsViewControl.requestDataShowView(ticketStatusCode);
				}
			}

			/**
			 * 网络请求成功
			 *
			 * @param message 请求成功后返回数据
			 */
			@Override
			public void onFinish(FusionMessage message) {
				if(!destroyFlag) {
					// The price is parsed only for orders with an agent or Tomas orders; any other
					// order shows the failure state even on success.
					if (mDetail != null && (mDetail.getAgent() != null || OrderUtil.isTomasOrder(mDetail))) {
						TrainRefundPriceDetailDataNet.TrainRefundPriceDetailResponse trainRefundPriceDetailResponse = (TrainRefundPriceDetailDataNet.TrainRefundPriceDetailResponse) message.getResponseData();
						if (trainRefundPriceDetailResponse != null) {
							initTicketPrice(trainRefundPriceDetailResponse);
						} else {
							requestReturnDetailFail();
						}

					} else {
						requestReturnDetailFail();
					}
				}
			}

			/**
			 * 网络请求取消
			 */
			@Override
			public void onCancel() {
			}

			/**
			 * 网络请求失败
			 *
			 * @param message
			 */
			@Override
			public void onFailed(FusionMessage message) {
				if(!destroyFlag) {
					requestReturnDetailFail();
				}
			}
		});
		//网络请求参数
		message.setParam("mainOrderId", mDetail.getOrderId());
		message.setParam("subOrderId", subOrderId);
		// The Tomas flag is sent as 1 or 0.
		if (OrderUtil.isTomasOrder(mDetail)) {
			message.setParam("is_tomas_order", 1);
		} else {
			message.setParam("is_tomas_order", 0);
		}
		FusionBus.getInstance(mAct).sendMessage(message);
	}


	/**
	 * offLine is sent as 1 or 0; the apply button passes false.
	 */
	private void requestReturnTickets(final boolean offLine) {
		if (mDetail != null) {
			HistoryTrainOrderDetail.Agent agent = mDetail.getAgent();
			// Orders without an agent that are not Tomas orders send nothing, and the user gets no
			// feedback.
			if (agent != null || OrderUtil.isTomasOrder(mDetail)) {
				FusionMessage message = new FusionMessage("train_service", "creat_train_return_ticket");
				message.setFusionCallBack(new FusionCallBack(this) {
					// 网络请求开始
					@Override
					public void onStart() {
						if(!destroyFlag) {
							showProgressDialog();
						}
					}

					/**
					 * 网络请求成功
					 *
					 * @param message 请求成功后返回数据
					 */
					@Override
					public void onFinish(FusionMessage message) {
						if (!destroyFlag) {
							dismissProgressDialog();
							toast("退票申请已提交", Toast.LENGTH_LONG);
							Intent intent = new Intent();
							// Returns the order's refundTicket flag with RESULT_OK so the caller
							// can react before this fragment pops.
							intent.putExtra("isRefundTicket", isRefundTicket());
							setFragmentResult(Activity.RESULT_OK, intent);
							popToBack();
						}
					}

					/**
					 * 网络请求取消
					 */
					@Override
					public void onCancel() {
						// Dismisses the progress dialog without checking destroyFlag.
						dismissProgressDialog();
					}

					/**
					 * 网络请求失败
					 *
					 * @param message
					 */
					@Override
					public void onFailed(FusionMessage message) {
						if (!destroyFlag) {
							dismissProgressDialog();
							// Error messages are matched exactly; any other message gets the
							// generic failure text.
							if (message.getErrorMsg().equals("FAIL_BIZ_TRAIN_NOT SATISFY AGENT RETURN TICKET RULE")) {
								toast("亲,距离发车时间不到3小时或已发车无法退票了哦", Toast.LENGTH_SHORT);
							} else if (message.getErrorMsg().equals("FAIL_BIZ_TRAIN_RETURN TICKET EXISTED")) {
								toast("亲，你的申请已经提交或已退票，不能再申请了。", Toast.LENGTH_SHORT);
							} else {
								toast(mAct.getResources().getString(R.string.train_bookable_fail), Toast.LENGTH_LONG);
							}
						}
					}
				});
				//网络请求参数
				message.setParam("offLine", offLine ? 1 : 0);
				message.setParam("mainOrderId", mDetail.getOrderId());
				// sellerId is sent only when the order has an agent, so a Tomas order without one
				// omits it.
				if (agent != null)
					message.setParam("sellerId", agent.getSellerId());
				message.setParam("subOrderId", subOrderId);
				if (OrderUtil.isTomasOrder(mDetail)) {
					message.setParam("is_tomas_order", 1);
				} else {
					message.setParam("is_tomas_order", 0);
				}
				FusionBus.getInstance(mAct).sendMessage(message);
			}
		}
	}

	/**
	 * Reads the refundTicket flag of the order passed in the arguments.
	 */
	private boolean isRefundTicket() {
		return mDetail.refundTicket;
	}

	@Override
	public void priceRetry() {
		// Sends the price-detail request again with the same parameters.
		requestReturnDetail();
	}

	@Override
	public String getPageName() {
		// Page name used by the click tracking in this fragment.
		return "Train_RefundForm";
	}
}
