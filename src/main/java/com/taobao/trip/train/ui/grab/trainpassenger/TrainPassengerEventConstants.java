/*
 * String event keys grouped in nested interfaces, each value equal to its constant's name.
 * Interface fields are implicitly public static final, so code reads them as
 * OnSetPassengersListener.SET_PASSENGERS without an instance.
 */
package com.taobao.trip.train.ui.grab.trainpassenger;

public class TrainPassengerEventConstants {

    public interface OnSetPassengersListener {
        // 传递乘客信息
        String SET_PASSENGERS = "SET_PASSENGERS";
        // 乘客数量改变的时候（增加，删除）
        String ON_COUNT_CHANGE = "ON_COUNT_CHANGE";
        // 删除乘客
        String REMOVE_PASSENGER = "REMOVE_PASSENGER";
        // 显示 学生tips
        String SHOW_STUDENT_TIPS_MASK = "SHOW_STUDENT_TIPS_MASK";
        // 显示 儿童tips
        String SHOW_CHILD_TIPS_MASK = "SHOW_CHILD_TIPS_MASK";
        String CHECK_STUDENT_VALIDATE= "CHECK_STUDENT_VALIDATE";
        String CHECK_STUDENT_4POST= "CHECK_STUDENT_4POST";
    }

    /**
     * Its values don't overlap those of the same-named interface in the price-detail package.
     */
    public interface ViewModelEvent {
        String SET_EMPTY_TIPS_UI_STATUS = "SET_EMPTY_TIPS_UI_STATUS";
        //重绘乘车人信息列表
        String REDRAW_PASSENGER = "REDRAW_PASSENGER";
        String REMOVE_VIEWS = "REMOVE_VIEWS";
        //删除乘客
        String DO_DEL_PASSENGER = "DO_DEL_PASSENGER";
        //选择儿童的时候选择家长
        String CHOOSE_PARENT = "CHOOSE_PARENT";
    }

}
