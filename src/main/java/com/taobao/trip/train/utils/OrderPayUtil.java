/*
 * Drives payment and cancellation of a train order from a fragment. checkAndPayMoney first sends a
 * "train_check_book" message on FusionBus. When the reply value is 1, it starts a MiniPay payment;
 * any other value is reported through onCheckFailed. cancelNoTicketOrder sends an MTop cancel
 * request for the order and broadcasts the cancellation. Both flows report loading start/end to
 * the OrderPayListener given at construction and show toasts through the stored fragment. Two
 * static helpers take the query part of a URL and the value of its first parameter.
 */
package com.taobao.trip.train.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.login.LoginManager;
import com.taobao.trip.minipay.MiniPay;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.HistoryTrainOrderDetail;
import com.taobao.trip.train.netrequest.TripHistoryOrderCancellInfoNet;

public class OrderPayUtil {
    protected Context context;
    private TripBaseFragment fragment;
    private OrderPayListener listener;

    /**
     * The context is read from the fragment once here and later used to reach the FusionBus
     * instance.
     */
    public OrderPayUtil(TripBaseFragment fragment, OrderPayListener listener) {
        this.context = fragment.getContext();
        this.fragment = fragment;
        this.listener = listener;
    }


    public void payByOrderId(TripBaseFragment fragment, String payId, MiniPay.OnPayListener payListener) {
        if (TextUtils.isEmpty(payId)) {
            TLog.d("OrderPayUtil", "payId null");
            return;
        }
        // Uses the activity of the constructor's fragment and the session id from LoginManager;
        // MiniPay reports the outcome to payListener.
        MiniPay.getInstance().pay(this.fragment.getActivity(), LoginManager.getInstance().getSid(), payId, null, payListener, null);
    }

    /**
     * 先校验订单是否可订，可订时发起支付
     *
     * @param historyTrainOrderDetail 被查询订单详情信息
     */
    @SuppressWarnings("unchecked")
    public void checkAndPayMoney(final TripBaseFragment fragment, final HistoryTrainOrderDetail historyTrainOrderDetail, final MiniPay.OnPayListener listener) {

        // Returns without any callback or toast when the order has no Alipay id, agent or train.
        final String payId = historyTrainOrderDetail.getAlipayId();
        if (TextUtils.isEmpty(payId)) {
            return;
        }
        if (historyTrainOrderDetail.getAgent() == null || historyTrainOrderDetail.getTrain() == null) {
            return;
        }
        FusionMessage fusionMessage = new FusionMessage("train_service", "train_check_book");
        fusionMessage.setParam("sellerId", historyTrainOrderDetail.getAgent().getSellerId());
        // The booking count sent is the number of sub-orders.
        fusionMessage.setParam("bookNum", "" + historyTrainOrderDetail.getSubOrders().size());
        HistoryTrainOrderDetail.Train order = historyTrainOrderDetail.getTrain();
        fusionMessage.setParam("depStation", order.getDepartStation());
        // Sends only the text before the first space of the departure time, i.e. its date part.
        fusionMessage.setParam("departDate", order.getDepartTime().split(" ")[0]);
        fusionMessage.setParam("arrStation", order.getArriveStation());
        fusionMessage.setParam("seatType", order.getSeatType());
        fusionMessage.setParam("trainNo", order.getTrainNo());
        final String orderId = historyTrainOrderDetail.getOrderId();
        fusionMessage.setFusionCallBack(new FusionCallBack() {
            @Override
            public void onFinish(FusionMessage message) {
                super.onFinish(message);
                if (OrderPayUtil.this.listener != null)
                    OrderPayUtil.this.listener.onLoadingEnd();
                // Inside this callback, listener is the MiniPay.OnPayListener parameter, which
                // shadows the field. The OrderPayListener is reached as
                // OrderPayUtil.this.listener. The response is unboxed from Integer, and 1 means
                // the order can be booked.
                int valid = (Integer) message.getResponseData();
                TLog.d("OrderPayUtil", "check return" + valid);
                if (valid == 1)
                    payByOrderId(fragment, payId, listener);
                else if (OrderPayUtil.this.listener != null)
                    OrderPayUtil.this.listener.onCheckFailed(orderId);
            }

            @Override
            public void onStart() {
                super.onStart();
                if (OrderPayUtil.this.listener != null)
                    OrderPayUtil.this.listener.onLoadingStart();

            }

            @Override
            public void onFailed(FusionMessage message) {
                super.onFailed(message);
                TLog.d("OrderPayUtil", "checkAndPayMoney onFailed");
                if (OrderPayUtil.this.listener != null)
                    OrderPayUtil.this.listener.onLoadingEnd();
                // Error code 2 gets the network-unavailable toast; every other failure gets a
                // generic retry toast.
                if (message.getErrorCode() == 2) {
                    OrderPayUtil.this.fragment.toast(R.string.trip_network_not_available, Toast.LENGTH_SHORT);
                } else {
                    OrderPayUtil.this.fragment.toast("支付失败，再试一次", Toast.LENGTH_SHORT);
                }
            }
        });
        FusionBus.getInstance(context).sendMessage(fusionMessage);

    }


    public void cancelNoTicketOrder(final String orderId) {
        TripHistoryOrderCancellInfoNet.OrderCancelRequest request = new TripHistoryOrderCancellInfoNet.OrderCancelRequest();
        MTopNetTaskMessage<TripHistoryOrderCancellInfoNet.OrderCancelRequest> message = new MTopNetTaskMessage<TripHistoryOrderCancellInfoNet.OrderCancelRequest>(request, TripHistoryOrderCancellInfoNet.TicketOrderCancelResponse.class) {

            private static final long serialVersionUID = -2519673934561140489L;

            @Override
            public Object convertToNeedObject(Object data) {
                // Unwraps the response to its data payload; any other type becomes null.
                if (data instanceof TripHistoryOrderCancellInfoNet.TicketOrderCancelResponse)
                    return ((TripHistoryOrderCancellInfoNet.TicketOrderCancelResponse) data).getData();
                return null;
            }
        };

        request.setBizOrderId(orderId);
        message.setFusionCallBack(new FusionCallBack() {
            @Override
            public void onStart() {
                if (OrderPayUtil.this.listener != null)
                    OrderPayUtil.this.listener.onLoadingStart();
            }

            @Override
            public void onFinish(FusionMessage message) {
                TLog.d("OrderPayUtil", "cancelNoTicketOrder onFinish");
                // Broadcasts the cancellation before telling the listener, so other screens learn
                // of it even when no listener is set.
                Utils.sendOrderCanceledBroadcast(orderId);
                if (OrderPayUtil.this.listener != null) {
                    OrderPayUtil.this.listener.onLoadingEnd();
                    // 3 is the only cancel type passed in this class.
                    OrderPayUtil.this.listener.onCancelled(3);
                }
            }

            @Override
            public void onFailed(FusionMessage message) {
                TLog.d("OrderPayUtil", "cancelNoTicketOrder onFailed");
                OrderPayUtil.this.fragment.toast("亲，没有票了！", Toast.LENGTH_SHORT);
                if (OrderPayUtil.this.listener != null) {

                    OrderPayUtil.this.listener.onLoadingEnd();
                    //该情况当做已取消处理
                    OrderPayUtil.this.listener.onCancelled(3);
                }

            }

            @Override
            public void onCancel() {
                // A cancelled request only ends the loading state: no toast, broadcast or
                // onCancelled call.
                if (OrderPayUtil.this.listener != null)
                    OrderPayUtil.this.listener.onLoadingEnd();
            }

        });
        FusionBus.getInstance(context).sendMessage(message);
    }

    public static String getQueryString(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        int index = url.indexOf('?');
        // index > 0 means a '?' at position 0 gives "". For example, "a?b=1&c=2" gives "b=1&c=2".
        if (index > 0) {
            return url.substring(index + 1);
        }
        return "";
    }

    public static String getFirstParamValue(String queryString) {
        if (TextUtils.isEmpty(queryString)) {
            return "";
        }
        int splitIndex = queryString.indexOf('&');
        // Needs an '&' after the first parameter, so a single-parameter query such as "b=1" gives
        // "". "b=1&c=2" gives "1". Offsets in firstParam match queryString because it starts at
        // index 0.
        if (splitIndex > 0) {
            String firstParam = queryString.substring(0, splitIndex);
            int pos = firstParam.indexOf('=');
            if (pos > 0) {
                return queryString.substring(pos + 1, splitIndex);
            }
        }
        return "";
    }

    public interface OrderPayListener {
        public void onLoadingEnd();

        public void onLoadingStart();

        public void onCheckFailed(String oldOrderId);

        public void onCancelled(int type);
    }

}
