package com.taobao.trip.train.ui;

/**
 * Told which payment the grab order page's payment list now has chosen.
 */
interface PaymentChangeListener {
    void onPaymentChange(TrainGrabCreateOrderFragment.PaymentOption option);
}
