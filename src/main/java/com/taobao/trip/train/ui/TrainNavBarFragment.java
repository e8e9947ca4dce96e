package com.taobao.trip.train.ui;

import com.taobao.trip.commonui.widget.NavgationbarView;

/**
 * A train page with a title bar in its layout: the subclass names the bar's id (navbarId), and the
 * page sets its title and items through getNavBar.
 */
public abstract class TrainNavBarFragment extends TrainBaseFragment {

    public abstract int navbarId();

    /** The page's title bar, or null before the view exists. */
    public NavgationbarView getNavBar() {
        return (NavgationbarView) findViewById(navbarId());
    }

    public void setTitle(String title) {
        NavgationbarView navBar = getNavBar();
        if (navBar != null) {
            navBar.setTitle(title);
        }
    }
}
