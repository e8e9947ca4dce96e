package com.taobao.trip.train.widget.expand;

/**
 * Told of a TrainExpandView's size animation: its start and end, and whether it expands or
 * collapses.
 */
public interface IExpandableViewListener {

    void onAnimationStart();

    void onAnimationEnd();

    void onExpandStart();

    void onExpandEnd();

    void onCollapseStart();

    void onCollapseEnd();
}
