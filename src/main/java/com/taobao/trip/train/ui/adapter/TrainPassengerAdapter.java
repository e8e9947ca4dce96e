/*
 * Adapts BusinessPassengerAdapter for train passengers: it turns off the certificate tip flag,
 * labels the delete view "新增乘车人", and limits the certificates shown to four card types.
 */
package com.taobao.trip.train.ui.adapter;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.train.model.MostUserBean;
import com.taobao.trip.train.model.Passenger4MTOP;

public class TrainPassengerAdapter extends BusinessPassengerAdapter {

    private final static String TAG = TrainPassengerAdapter.class.getSimpleName();

    public TrainPassengerAdapter(TripBaseFragment parent, View.OnClickListener listener) {
        super(parent, listener);
        showCertTip = false;
    }

    @Override
    protected void setDeleteView(TextView deleteView) {
        deleteView.setText("新增乘车人");
    }

    @Override
    protected boolean isCertShown(Passenger4MTOP.Cert cert) {
        // A cert type that does not parse falls back to 0 after a logged warning, then goes
        // through the same comparison.
        int certType = 0;
        try {
            certType = Integer.valueOf(cert.getCertType());
        } catch (NumberFormatException e) {
            Log.w(TAG, e);
        }
        // A certificate is shown only when its numeric type matches the IDCARD, PASSPORT, HUIXIANG
        // or TAIBAOCARD value of MostUserBean.CardType.
        return certType == MostUserBean.CardType.IDCARD.intValue()
                || certType == MostUserBean.CardType.PASSPORT.intValue()
                || certType == MostUserBean.CardType.HUIXIANG.intValue()
                || certType == MostUserBean.CardType.TAIBAOCARD.intValue();
    }
}
