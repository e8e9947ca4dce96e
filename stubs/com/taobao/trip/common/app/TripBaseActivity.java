/*
 * Stand-in for the host's TripBaseActivity, the activity that hosts a page fragment: on create it shows the
 * fragment its intent names (NavHelper.EXTRA_FRAGMENT; the other extras are the fragment's arguments) in
 * its content, and hands that fragment key presses and results of pages the activity opened (new arguments reach it
 * through BaseActivity).
 */
package com.taobao.trip.common.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.taobao.trip.common.app.router.NavHelper;

public class TripBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String fragmentClass = getIntent().getStringExtra(NavHelper.EXTRA_FRAGMENT);
        if (fragmentClass != null && savedInstanceState == null) {
            Bundle args = new Bundle(getIntent().getExtras());
            args.remove(NavHelper.EXTRA_FRAGMENT);
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, Fragment.instantiate(this, fragmentClass, args), fragmentClass)
                    .commitNow();
        }
    }

    /** The page fragment this activity shows, or null. */
    public Fragment getPageFragment() {
        return getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private TripBaseFragment page() {
        Fragment fragment = getPageFragment();
        return fragment instanceof TripBaseFragment ? (TripBaseFragment) fragment : null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        TripBaseFragment page = page();
        return page != null && page.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result of a page this activity opened (not its fragment: those carry a fragment index above 16 bits)
        TripBaseFragment page = page();
        if ((requestCode >> 16) == 0 && page != null) {
            page.deliverResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void toast(int id, String title, String msg, int time) {
        new UIHelper(this).toast(id, title, msg, time);
    }
}
