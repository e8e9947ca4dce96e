package com.taobao.trip.train.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.taobao.trip.train.TrainBaseActivity;

/**
 * Hosts TrainGrabMainFragment, which no route opens. Its header view opens the station and date
 * pages through a TrainBaseActivity, so the page runs in one; the results of the pages this
 * activity opens go on to the fragment, as a page fragment's own results do.
 */
public class TrainGrabMainFragmentActivity extends TrainBaseActivity {

    @Override
    protected void initView() {
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) != null) {
            return;
        }
        Fragment page = new TrainGrabMainFragment_();
        page.setArguments(getArguments());
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
    }

    @Override
    protected void initViewModel() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment page = getSupportFragmentManager().findFragmentById(android.R.id.content);
        // A request of the fragment itself carries its index above 16 bits and reaches it already.
        if ((requestCode >> 16) == 0 && page != null) {
            page.onActivityResult(requestCode, resultCode, data);
        }
    }
}
