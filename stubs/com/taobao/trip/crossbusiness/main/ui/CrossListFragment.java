/*
 * Base of the stand-ins for other modules' list pages shown as tabs of the train list (flight, bus).
 * Those modules aren't here: the page records the list it was asked for (its arguments, then each
 * requestListData) and shows that request as plain text.
 */
package com.taobao.trip.crossbusiness.main.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.trip.crossbusiness.flight.api.ITrainFlightFragmentAction;

public abstract class CrossListFragment extends Fragment implements ITrainFlightFragmentAction {

    private Bundle request;
    private TextView textView;

    /** The text that tells the request. */
    protected abstract String describe(Bundle request);

    /** The list asked for last. */
    public Bundle getRequest() {
        return request != null ? request : getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        textView = new TextView(getContext());
        show();
        return textView;
    }

    @Override
    public void requestListData(Bundle bundle) {
        request = bundle;
        show();
    }

    @Override
    public String getCurrentDate() {
        Bundle current = getRequest();
        return current == null ? null : current.getString("leaveDate");
    }

    @Override
    public void backToListTop() {
    }

    @Override
    public void onTitleLeftClicked() {
    }

    @Override
    public void onTitleRightClicked() {
    }

    private void show() {
        Bundle current = getRequest();
        if (textView != null && current != null) {
            textView.setText(describe(current));
        }
    }
}
