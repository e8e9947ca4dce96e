/*
 * Stand-in for the host's MiniPay (the payment and sign-contract SDK), a billing service that can't be
 * had. Every pay or sign call is recorded (requests()) and answers unpaid: on the main thread the
 * listener hears onPayFailed("6001", "unpaid", null). Only a test's own call of setPaid(true) makes
 * the answer onPaySuccess("9000", "paid", null).
 */
package com.taobao.trip.minipay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MiniPay {

    public static final String STATUS_PAID = "9000";
    public static final String STATUS_UNPAID = "6001";

    public interface OnPayListener {
        void onPaySuccess(String resultStatus, String memo, String extParams);

        void onPayFailed(String resultStatus, String memo, String extParams);
    }

    private static final MiniPay INSTANCE = new MiniPay();

    private final List<String> requests = new ArrayList<String>();
    private boolean paid;

    public static MiniPay getInstance() {
        return INSTANCE;
    }

    public static MiniPay a() {
        return INSTANCE;
    }

    /** For a test only: whether the next calls answer paid. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** The pay and sign ids asked for so far, oldest first. */
    public List<String> requests() {
        return requests;
    }

    public void pay(Context context, String sid, String payId, String exts, OnPayListener listener, String extra) {
        answer(payId, listener);
    }

    public void a(Context context, String sid, String payId, String exts, OnPayListener listener, String extra) {
        pay(context, sid, payId, exts, listener, extra);
    }

    public void pay(Context context, String payCode, String exts, OnPayListener listener, String extra) {
        answer(payCode, listener);
    }

    public void payWithUrl(Context context, String payAction, String payToken, OnPayListener listener, String extra) {
        answer(payAction, listener);
    }

    public void signContract(Context context, String agreementSignature, OnPayListener listener, String extra) {
        answer(agreementSignature, listener);
    }

    public void sign(Context context, String agreementSignature, OnPayListener listener, String extra) {
        answer(agreementSignature, listener);
    }

    private void answer(String id, final OnPayListener listener) {
        requests.add(id);
        final boolean answerPaid = paid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (answerPaid) {
                    listener.onPaySuccess(STATUS_PAID, "paid", null);
                } else {
                    listener.onPayFailed(STATUS_UNPAID, "unpaid", null);
                }
            }
        });
    }
}
