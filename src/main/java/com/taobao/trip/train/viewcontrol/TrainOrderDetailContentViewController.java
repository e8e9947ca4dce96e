/*
 * Fills the content section of a train order detail screen from a HistoryTrainOrderDetail and
 * picks what to show from the order's numeric type. bindOrderDetail is the entry point. Type 3
 * goes to a grab controller. Types 2 and 6 fill a post view (seat, backup, delivery address,
 * transport content) and for type 6 possibly a send-station view. Any other type fills an
 * online-seat view or hides the section. The post and seat views come from ViewStubs and are
 * cached in fields, so later binds reuse them. onShow and onHide toggle the whole section.
 */
package com.taobao.trip.train.viewcontrol;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.android.nav.Nav;
import com.taobao.trip.common.api.EnvironmentManager;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.HistoryTrainOrderDetail;
import com.taobao.trip.train.ui.TrainOrderDetailFragment;
import com.taobao.trip.train.widget.post.TrainOrderDetailSendStationView;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainOrderDetailContentViewController extends TrainOrderDetailBaseController {
    private static final String logTag = TrainOrderDetailContentViewController.class.getSimpleName();
    /**
     * Inflated from its ViewStub on first use and shared by updatePostInfo and updateOfflinePost,
     * so whichever runs first inflates it.
     */
    private View postView;
    /**
     * Inflated lazily by updateOnlineSeat and reused on later binds.
     */
    private View seatView;
    private TrainOrderDetailGrabController grabController;

    public TrainOrderDetailContentViewController(TrainOrderDetailFragment fragment) {
        super(fragment);
        if (fragment.getView() == null) {
            // Throwing and catching at once only logs a warning with a stack trace when the
            // fragment has no view yet; construction still goes on.
            try {
                throw new Exception("fragment should has a view");
            } catch (Exception e) {
                Log.w(logTag, e);
            }
        }
        grabController = new TrainOrderDetailGrabController(fragment);
    }

    /**
     * A null detail changes nothing. Otherwise orderType chooses the branch: 3 delegates, 2 fills
     * the post view, 6 also depends on the status, and anything else shows or hides the online
     * seat.
     */
    public void bindOrderDetail(final HistoryTrainOrderDetail detail) {
        if (detail != null) {
            //纯抢票单
            int orderType = detail.orderType;
            if (orderType == 3) {
                grabController.bind(detail);
            } else if (orderType == 2) {
                updateOfflinePost(detail);
            }else if(orderType == 6) {
            	if(detail.newOrderStatusVO != null) {
            		// orderStatus must hold a decimal integer string, since Integer.parseInt
            		// throws NumberFormatException on anything else, including null.
            		int status = Integer.parseInt(detail.newOrderStatusVO.orderStatus);
                	// For example, status 11 shows the send station and fills the post view
                	// without an address, while status 5 hides the send station and fills the full
                	// offline post view.
                	if(isShowSendStation(status)) {
                		updateSendStation(detail);
                    	updatePostInfo(detail);
                	}else {
                		hideSendStation();
                		updateOfflinePost(detail);
                	}
            	}else {
            		updateOfflinePost(detail);
            	}
            } else {
                // Other order types show only the online seat text, and only when that text is
                // non-empty.
                if (hasOnlineSeat(detail)) {
                    updateOnlineSeat(detail);
                } else {
                    // 纯在线购票单直接隐藏。
                    findFragmentView(R.id.train_order_detail_content).setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     * Fills the same post view as updateOfflinePost but always hides the address block, because
     * the send-station view is shown alongside it.
     */
    private void updatePostInfo(HistoryTrainOrderDetail detail) {
    	if(postView == null) {
    		// A ViewStub can be inflated only once, so the result is cached in postView and reused
    		// on later calls.
    		postView = ((ViewStub) findFragmentView(R.id.train_order_detail_post_view)).inflate();
    	}
    	if (postView !=null) {
    		// The divider is shown whenever a post or seat block is filled.
    		findFragmentView(R.id.train_order_detail_divider).setVisibility(View.VISIBLE);
    		TextView seatInfoView = (TextView) postView.findViewById(R.id.train_order_detail_post_seat);
    		TextView paperBackUpInfoView = (TextView) postView.findViewById(R.id.train_order_detail_post_access_other);
    		TextView transportContentView = (TextView) postView.findViewById(R.id.train_order_detail_post_content);
    		RelativeLayout transportlayout = (RelativeLayout)postView.findViewById(R.id.train_order_detail_post_content_container);
    		RelativeLayout addressLayout = (RelativeLayout)postView.findViewById(R.id.train_order_detail_post_address_rl);
			
    		if (detail != null && detail.offLineOrderDetail != null) {
    			addressLayout.setVisibility(View.GONE);
		        String seatInfo = detail.offLineOrderDetail.seatInfo;
		        String paperBackUp = detail.offLineOrderDetail.paperBackupInfo;

		        seatInfoView.setText(seatInfo);

		        // The backup line is shown when there is backup info and hidden otherwise.
		        if (!TextUtils.isEmpty(paperBackUp)) {
		            paperBackUpInfoView.setVisibility(View.VISIBLE);
		            paperBackUpInfoView.setText(paperBackUp);
		        } else {
		            paperBackUpInfoView.setVisibility(View.GONE);
		        }
		        String transportContent = detail.offLineOrderDetail.transportContent;
		        if(TextUtils.isEmpty(transportContent)) {
		        	transportlayout.setVisibility(View.GONE);
		        }else {
		        	transportContentView.setText(transportContent);
		        	transportlayout.setVisibility(View.VISIBLE);
		        }
    		}
    	}
    }
    
    /**
     * Returns true only for statuses 10, 11 and 18. Every other value falls through the switch and
     * returns false.
     */
    private boolean isShowSendStation(int orderStatus) {
    	boolean flag = false;
    	switch (orderStatus) {
		case 10:
			flag = true;
			break;
		case 11:
			flag = true;
			break;
		case 18:
			flag = true;
			break;
		}
    	return flag;
    }
    
    private void updateSendStation(HistoryTrainOrderDetail detail) {
    	TrainOrderDetailSendStationView sendStationView = (TrainOrderDetailSendStationView)
        		findFragmentView(R.id.train_order_detail_send_station);
        sendStationView.setVisibility(View.VISIBLE);
        sendStationView.setData(detail);
    }
    
    private void hideSendStation() {
    	TrainOrderDetailSendStationView sendStationView = (TrainOrderDetailSendStationView)
        		findFragmentView(R.id.train_order_detail_send_station);
        sendStationView.setVisibility(View.GONE);
    }

    /**
     * True only when detail, its orderDetailText and a non-empty onlineBookSeat are all present.
     */
    private boolean hasOnlineSeat(HistoryTrainOrderDetail detail) {
        return detail != null && detail.orderDetailText != null && !TextUtils.isEmpty(detail.orderDetailText.onlineBookSeat);
    }

    private void updateOnlineSeat(HistoryTrainOrderDetail detail) {
        if (seatView == null) {
            seatView = ((ViewStub) findFragmentView(R.id.train_order_detail_seat_view)).inflate();
        }

        // The text is read from orderDetailText without a null check, which relies on
        // bindOrderDetail calling this only after hasOnlineSeat returned true.
        if (seatView != null) {
            findFragmentView(R.id.train_order_detail_divider).setVisibility(View.VISIBLE);
            ((TextView) seatView.findViewById(R.id.train_order_detail_online_seat_txt)).setText(detail.orderDetailText.onlineBookSeat);
        }
    }

    private void updateOfflinePost(final HistoryTrainOrderDetail detail) {
        if (postView == null) {
            postView = ((ViewStub) findFragmentView(R.id.train_order_detail_post_view)).inflate();
        }

        if (postView != null) {
            findFragmentView(R.id.train_order_detail_divider).setVisibility(View.VISIBLE);
            TextView seatInfoView = (TextView) postView.findViewById(R.id.train_order_detail_post_seat);
            TextView paperBackUpInfoView = (TextView) postView.findViewById(R.id.train_order_detail_post_access_other);
            TextView receiverSummaryView = (TextView) postView.findViewById(R.id.train_order_detail_post_receiver);
            TextView expressDispatchTimeView = (TextView) postView.findViewById(R.id.train_order_detail_post_address);
            TextView transportContentView = (TextView) postView.findViewById(R.id.train_order_detail_post_content);
            TextView deliveryMethodMore = (TextView)postView.findViewById(R.id.train_order_detail_post_more);
            RelativeLayout transportlayout = (RelativeLayout)postView.findViewById(R.id.train_order_detail_post_content_container);
            RelativeLayout addressLayout = (RelativeLayout)postView.findViewById(R.id.train_order_detail_post_address_rl);
            if (detail != null && detail.offLineOrderDetail != null) {
                String expressDispatchAddress = detail.offLineOrderDetail.transportAddress;
                String receiver = detail.offLineOrderDetail.transportName;
                String receiveMobile = detail.offLineOrderDetail.transportPhone;
                String expressDispatchTime = detail.offLineOrderDetail.pickUpTicketTime;
                // With no address, both the address block and the time line are hidden, and only
                // the seat, backup and transport parts are filled.
                if(TextUtils.isEmpty(expressDispatchAddress)){
                	addressLayout.setVisibility(View.GONE);
                	expressDispatchTimeView.setVisibility(View.GONE);
                }else {
                	addressLayout.setVisibility(View.VISIBLE);
                	// Type 6 puts the address alone in the receiver line and the pick-up time
                	// below it, and shows a link that opens the delivery page.
                	if(detail.orderType == 6) {
                		deliveryMethodMore.setVisibility(View.VISIBLE);
                		deliveryMethodMore.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Bundle data = buildDeliveryBundle(detail);
								// Navigation is skipped when the bundle has no usable url. That
								// happens when the environment is neither release nor precast, or
								// when building the JSON failed; getString then returns the empty
								// string or null.
								if(data != null) {
									String url = data.getString("url");
									if(!TextUtils.isEmpty(url)) {
										Nav.from(StaticContext.context()).withExtras(data).toUri(url);
									}
								}
							}
						});
                		receiverSummaryView.setText(expressDispatchAddress);
                		expressDispatchTimeView.setText(expressDispatchTime);
                	}else {
                		deliveryMethodMore.setVisibility(View.GONE);
                		// Because the view is reused across binds, the listener is cleared so a
                		// link set by an earlier type 6 bind cannot stay active.
                		deliveryMethodMore.setOnClickListener(null);
                		// Joins the fields into two lines. For example, receiver "A", mobile "1"
                		// and address "B" give "A  1 \nB". A null name or phone appears as the
                		// text "null".
                		receiverSummaryView.setText(receiver + "  " + receiveMobile + " \n" + expressDispatchAddress);
                	}
                	// Reached in both branches, so the time line is visible whenever an address
                	// exists.
                	expressDispatchTimeView.setVisibility(View.VISIBLE);
				}
                String seatInfo = detail.offLineOrderDetail.seatInfo;
                String paperBackUp = detail.offLineOrderDetail.paperBackupInfo;

                seatInfoView.setText(seatInfo);

                if (!TextUtils.isEmpty(paperBackUp)) {
                    paperBackUpInfoView.setVisibility(View.VISIBLE);
                    paperBackUpInfoView.setText(paperBackUp);
                } else {
                    paperBackUpInfoView.setVisibility(View.GONE);
                }
                String transportContent = detail.offLineOrderDetail.transportContent;
                if(TextUtils.isEmpty(transportContent)) {
                	transportlayout.setVisibility(View.GONE);
                }else {
                	transportContentView.setText(transportContent);
                	transportlayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    
    /**
     * Builds the extras for the delivery page, putting the order id into a JSON object that is
     * URL-encoded as the componentData query parameter. The braces and quotes of the JSON become
     * percent escapes such as %7B and %22.
     */
    public static Bundle buildDeliveryBundle(HistoryTrainOrderDetail detail) {
		String url = "";
		Bundle data = new Bundle();
		JSONObject orderObject = new JSONObject();
		try {
			orderObject.put("orderId", detail.orderId);
			String params = URLEncoder.encode(orderObject.toString());
			// The page host depends on the current environment name. Any environment other than
			// RELEASE or PRECAST leaves url as the empty string.
			if(EnvironmentManager.getInstance().getEnvironment().getEnvironmentName()
					.equals(EnvironmentManager.EnvConstant.RELEASE)) {
				url = "http://h5.m.taobao.com/trip/train-react/delivery-method/index.html?componentData="+params;
			}
			if(EnvironmentManager.getInstance().getEnvironment().getEnvironmentName()
					.equals(EnvironmentManager.EnvConstant.PRECAST)) {
				url = "http://h5.wapa.taobao.com/trip/train-react/delivery-method/index.html?componentData="+params;
			}
			data.putString("url", url);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

    @Override
    public void onHide() {
        // After the base class handles the hide, the whole content section is collapsed with GONE,
        // so it takes no space in the layout.
        super.onHide();
        findFragmentView(R.id.train_order_detail_content).setVisibility(View.GONE);
    }

    @Override
    public void onShow() {
        // Restores the content section hidden by onHide or by a bind without an online seat.
        super.onShow();
        findFragmentView(R.id.train_order_detail_content).setVisibility(View.VISIBLE);
    }
}
