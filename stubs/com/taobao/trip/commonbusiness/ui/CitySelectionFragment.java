/*
 * Stand-in for the shared business module's city (station) choice page: a search box over the stations
 * of the dbService station table ("selectAllStation"), with the current city ("bundle_current_city")
 * first. A tap on a name ends the page with RESULT_OK and "station_name" = that name. The typed text
 * narrows the list to names that contain it; voice search isn't here.
 */
package com.taobao.trip.commonbusiness.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.commonservice.db.bean.TripDomesticTrainStation;

import java.util.ArrayList;
import java.util.List;

public class CitySelectionFragment extends TripBaseFragment {

    private final List<String> names = new ArrayList<String>();
    private LinearLayout list;
    private EditText search;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = new LinearLayout(getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        search = new EditText(getContext());
        search.setHint("搜索城市或车站");
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showNames();
            }
        });
        page.addView(search);
        ScrollView scroll = new ScrollView(getContext());
        list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        page.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        String current = getArguments() == null ? null : getArguments().getString("bundle_current_city");
        if (!TextUtils.isEmpty(current)) {
            names.add(current);
        }
        loadStations();
        showNames();
        return page;
    }

    private void loadStations() {
        FusionMessage message = new FusionMessage("dbService", "selectAllStation");
        message.setFusionCallBack(new FusionCallBack() {
            @Override
            public void onFinish(FusionMessage msg) {
                Object data = msg.getResponseData();
                if (data instanceof List) {
                    for (Object station : (List<?>) data) {
                        String name = ((TripDomesticTrainStation) station).getStationName();
                        if (!names.contains(name)) {
                            names.add(name);
                        }
                    }
                }
                showNames();
            }
        });
        FusionBus.getInstance(getContext()).sendMessage(message);
    }

    private void showNames() {
        if (list == null || getContext() == null) {
            return;
        }
        list.removeAllViews();
        String typed = search.getText().toString().trim();
        for (final String name : names) {
            if (!typed.isEmpty() && !name.contains(typed)) {
                continue;
            }
            TextView row = new TextView(getContext());
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            row.setText(name);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    data.putExtra("station_name", name);
                    setFragmentResult(Activity.RESULT_OK, data);
                    popToBack();
                }
            });
            list.addView(row);
        }
    }
}
