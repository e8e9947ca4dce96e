/*
 * Stand-in for the shared business module's payment-success page (route "commbiz_pay_success"): a
 * plain page that says the order of its "orderId" argument is paid.
 */
package com.taobao.trip.commonbusiness.ui.paysuccess;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class PaySucFragment extends Fragment {

    public static final String PAY_SUCCESS_ORDER_BIZTYPE_TRAIN = "train";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getContext());
        Bundle args = getArguments();
        view.setText("支付成功" + (args != null && args.getString("orderId") != null ? " " + args.getString("orderId") : ""));
        return view;
    }
}
