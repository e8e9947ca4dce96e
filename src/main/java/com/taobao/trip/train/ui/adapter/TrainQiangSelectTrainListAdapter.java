/*
 * Shows a list of train rows, each with a checkbox, so trains can be picked. setTrains hands the
 * adapter the list, and getCount reads it directly, so setTrains must run before the list is
 * shown. getView fills each recycled row through a ViewHolder. It greys a row when the define for
 * its first action has the style "disabled", and writes that result back into the bean with
 * setCanOrder. actionDefines, set through setActionDefines, is shared by the row styling and the
 * three orderability checks. selectTrains marks the chosen trains by train number, rewrites the
 * caller's list in place and re-sorts the part of the list before the first non-orderable row.
 */
package com.taobao.trip.train.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.crossbusiness.main.model.ListActionDefinesBean;
import com.taobao.trip.crossbusiness.train.model.TrainListItem;
import com.taobao.trip.train.R;
import com.taobao.trip.train.utils.CompareToBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class TrainQiangSelectTrainListAdapter extends BaseAdapter {

    protected Context context;
    /**
     * Keyed by action define id. When null or empty, updateGrabStyle leaves a row's colors as they
     * were, isOrderable returns true and isOrderableAt returns false.
     */
    private HashMap<String, ListActionDefinesBean> actionDefines;
    /**
     * Recomputed on every getView call from the screen width, with a threshold of 540.
     */
    private boolean isNarrowScreen = false;

    @Override
    public Object getItem(int position) {
        return getTrain(position);
    }


    /**
     * Caches the child views of one row; it is stored as the row's tag so a recycled row skips
     * findViewById.
     */
    private static class ViewHolder {
        TextView departTime;
        TextView departStation;
        TextView arriveTime;
        TextView arriveTimeTag;
        TextView arriveStation;
        ImageView startNodeIcon;
        ImageView endNodeIcon;
        TextView trainNumber;
        TextView costTime;
        ImageView idTipIcon;
        TextView seatLabel0;
        TextView seatLabel1;
        TextView seatLabel2;
        TextView seatLabel3;
        View seatLine;
        TextView seatDescription;
        CheckBox checkBox;
        View separator;

        TextView grabRate;  //抢票成功率
        RelativeLayout grabRateLayout;

    }

    public TrainQiangSelectTrainListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Holds the caller's list reference itself. Sorting in selectTrains and
     * setSelected/setCanOrder during binding therefore change the caller's list and beans.
     */
    private ArrayList<TrainListItem.TrainsBean> trains;
    private static final String logTag = TrainQiangSelectTrainListAdapter.class.getSimpleName();
    /**
     * Holds the popup from the latest tip click; each click replaces it.
     */
    private PopupWindow tipPopup;

    /**
     * Swaps the backing list and redraws; the list is not copied.
     */
    public void setTrains(ArrayList<TrainListItem.TrainsBean> trains) {
        this.trains = trains;
        notifyDataSetChanged();
    }

    /**
     * Throws if setTrains has not been called yet, because trains is still null.
     */
    @Override
    public int getCount() {
        return trains.size();
    }

    public TrainListItem.TrainsBean getTrain(int position) {
        return trains.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Runs on every bind, so a change in screen width is picked up on the next row drawn.
        updateNarrowScreen();

        ViewHolder viewHolder;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates and looks up views only for a fresh row; a recycled row reuses the ViewHolder
        // stored in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.train_grab_list_train_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.departTime = (TextView) convertView.findViewById(R.id.train_item_depart_time);
            viewHolder.departStation = (TextView) convertView.findViewById(R.id.train_item_depart_station);
            viewHolder.arriveTime = (TextView) convertView.findViewById(R.id.train_item_arrive_time);
            viewHolder.arriveTimeTag = (TextView) convertView.findViewById(R.id.train_item_arrive_time_tag);
            viewHolder.arriveStation = (TextView) convertView.findViewById(R.id.train_item_arrive_station);
            viewHolder.trainNumber = (TextView) convertView.findViewById(R.id.train_item_number);
            viewHolder.costTime = (TextView) convertView.findViewById(R.id.train_item_cost_time);
            viewHolder.idTipIcon = (ImageView) convertView.findViewById(R.id.trip_train_list_id_tip);
            viewHolder.startNodeIcon = (ImageView) convertView.findViewById(R.id.trip_train_list_iv_start);
            viewHolder.endNodeIcon = (ImageView) convertView.findViewById(R.id.trip_train_list_iv_end);

            viewHolder.seatLabel0 = (TextView) convertView.findViewById(R.id.train_item_seat_0);
            viewHolder.seatLabel1 = (TextView) convertView.findViewById(R.id.train_item_seat_1);
            viewHolder.seatLabel2 = (TextView) convertView.findViewById(R.id.train_item_seat_2);
            viewHolder.seatLabel3 = (TextView) convertView.findViewById(R.id.train_item_seat_3);
            viewHolder.seatDescription = (TextView) convertView.findViewById(R.id.train_item_seat_description);
            viewHolder.seatLine = (View) convertView.findViewById(R.id.train_item_seat_line);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.trip_train_list_checkbox);
            viewHolder.separator = (View) convertView.findViewById(R.id.train_grab_list_item_sep);

            viewHolder.grabRateLayout = (RelativeLayout) convertView.findViewById(R.id.rl_suc_rate);
            viewHolder.grabRate = (TextView) convertView.findViewById(R.id.tv_grabrate);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        TrainListItem.TrainsBean train = getTrain(position);
        // The first row has no separator above it; every other row shows one, and both cases are
        // set because rows are recycled.
        if (position == 0)
            viewHolder.separator.setVisibility(View.GONE);
        else
            viewHolder.separator.setVisibility(View.VISIBLE);
        // Every bound property is set in both branches below, so nothing from a recycled row's
        // previous train shows through.
        if (train != null) {
            viewHolder.checkBox.setChecked(train.isSelected());

            viewHolder.departTime.setText(train.getDepTime());
            viewHolder.departStation.setText(train.getDepartStation());
            viewHolder.arriveTime.setText(train.getArrTime());
            viewHolder.arriveTimeTag.setText(train.getArrDayTag());
            viewHolder.arriveStation.setText(train.getArriveStation());
            viewHolder.trainNumber.setText(train.getTrainNo());
            viewHolder.costTime.setText(train.getCostTime());

            bindSeatLabels(train, viewHolder);

            // A new listener per bind; each tap builds a new popup.
            viewHolder.idTipIcon.setOnClickListener(new SeatTipClickListener());

            // Only the value "1" gives the solid node icon; any other value, including null, gives
            // the hollow one.
            if (TextUtils.equals(train.getStartStation(), "1")) {
                viewHolder.startNodeIcon.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.train_item_node_solid));
            } else {
                viewHolder.startNodeIcon.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.train_item_node_hollow));
            }

            if (TextUtils.equals(train.getEndStation(), "1")) {
                viewHolder.endNodeIcon.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.train_item_node_solid));
            } else {
                viewHolder.endNodeIcon.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.train_item_node_hollow));
            }

            // The ID icon shows only when getShowIdIcon equals "1".
            viewHolder.idTipIcon.setVisibility(TextUtils.equals(train.getShowIdIcon(), "1") ? View.VISIBLE : View.GONE);

            // Besides coloring the row, this sets the bean's canOrder flag.
            updateGrabStyle(viewHolder,train);

            updateTimeVisibility(viewHolder, train);
        // Selected rows get a tinted background and the rest white, so a recycled row loses its
        // old tint.
        convertView.setBackgroundColor(train.isSelected() ? Color.parseColor("#FFFDF5") : Color.WHITE);
            //显示抢票成功率
            if(!TextUtils.isEmpty(train.getGrabRate())){
                viewHolder.grabRateLayout.setVisibility(View.VISIBLE);
                viewHolder.grabRate.setText(train.getGrabRate());
            }else{
                viewHolder.grabRateLayout.setVisibility(View.GONE);
            }
        }
        // A null train skips all binding and only resets the background to white.
        if (train == null) {
            convertView.setBackgroundColor(Color.parseColor("#ffffffff"));
        }
        return convertView;
    }


    public void setActionDefines(HashMap<String, ListActionDefinesBean> actionDefines) {
        this.actionDefines = actionDefines;
    }



    /**
     * Both times show only when both are non-empty; if either is empty, both are hidden so a lone
     * time never shows.
     */
    private void updateTimeVisibility(ViewHolder holder, TrainListItem.TrainsBean train) {
        if (holder == null || train == null) return;
        if (!TextUtils.isEmpty(train.getDepTime()) && !TextUtils.isEmpty(train.getArrTime())) {
            holder.departTime.setVisibility(View.VISIBLE);
            holder.arriveTime.setVisibility(View.VISIBLE);
        } else {
            holder.departTime.setVisibility(View.GONE);
            holder.arriveTime.setVisibility(View.GONE);
        }
    }

    /**
     * Exactly one label goes into the wide description view. Any other count fills the four fixed
     * slots by index. An index past the end, or a null list, throws and that slot is cleared.
     * Example: with two labels, slots 0 and 1 get text and slots 2 and 3 are cleared; with a null
     * list, all four are cleared.
     */
    private void bindSeatLabels(TrainListItem.TrainsBean train, ViewHolder holder) {
        if (train.getLabels() != null && train.getLabels().size() == 1) {
            holder.seatLabel0.setText(null);
            holder.seatLine.setVisibility(View.GONE);
            holder.seatDescription.setVisibility(View.VISIBLE);

            bindLabel(holder.seatDescription, train.getLabels().get(0));
        } else {
            holder.seatDescription.setVisibility(View.GONE);
            holder.seatLine.setVisibility(View.VISIBLE);

            try {
                bindLabel(holder.seatLabel0, train.getLabels().get(0));
            } catch (Exception e) {
                holder.seatLabel0.setText(null);
            }

            try {
                bindLabel(holder.seatLabel1, train.getLabels().get(1));
            } catch (Exception e) {
                holder.seatLabel1.setText(null);
            }

            try {
                bindLabel(holder.seatLabel2, train.getLabels().get(2));
            } catch (Exception e) {
                holder.seatLabel2.setText(null);
            }

            try {
                bindLabel(holder.seatLabel3, train.getLabels().get(3));
            } catch (Exception e) {
                holder.seatLabel3.setText(null);
            }
        }
    }

    /**
     * Every occurrence of the strong text inside the text is wrapped in an orange font tag, and
     * the result is parsed as HTML. Example: text "A(B)" with strong text "B" becomes "A(<font
     * color='#ff5000'>B</font>)". A null label renders empty text. The color changes only for the
     * styles "default" and "disabled", so any other style keeps the view's current color.
     */
    private void bindLabel(TextView labelView, TrainListItem.TrainsBean.LabelsBean label) {
        String labelText = "";
        if (label != null) {
            labelText = label.getText();
            if(!TextUtils.isEmpty(label.getStrongText()) && !TextUtils.isEmpty(label.getText())){
                labelText = label.getText().replace(label.getStrongText(),"<font color='#ff5000'>"+ label.getStrongText() + "</font>");
            }

            if (TextUtils.equals(label.getStyle(), "default")) {
                labelView.setTextColor(context.getResources().getColor(R.color.train_color_666666));
            } else if (TextUtils.equals(label.getStyle(), "disabled")) {
                labelView.setTextColor(context.getResources().getColor(R.color.train_color_CCCCCC));
            }
        }

        labelView.setText(Html.fromHtml(labelText));
    }


    /**
     * Reads the style of the define for the train's first action. If that lookup throws (no
     * actions, or an id missing from the map), style stays null and the row is drawn as enabled.
     * With no defines at all, it returns before touching colors or canOrder.
     */
    private void updateGrabStyle(ViewHolder holder, TrainListItem.TrainsBean train) {

        if (holder == null || train == null) return;
        String style = null;
        String actionMessage = null;

        if(actionDefines == null || actionDefines.isEmpty())
            return;

        try {
            style = actionDefines.get(train.getActions().get(0).getActionDefineId()).getStyle();
            actionMessage = actionDefines.get(train.getActions().get(0).getActionDefineId()).getName();

        } catch (Exception e) {
            Log.w("TrainListAdapter", e);
        }

        setRowColors(holder, !TextUtils.equals("disabled", style),train);


    }
    /**
     * Same lookup as updateGrabStyle. A train is orderable unless its define style is "disabled",
     * and it also counts as orderable when there are no defines or the lookup fails.
     */
    private boolean isOrderable(TrainListItem.TrainsBean train) {
        String style = null;
        if(train !=null && actionDefines !=null && !actionDefines.isEmpty()){

            try {
                style = actionDefines.get(train.getActions().get(0).getActionDefineId()).getStyle();

            } catch (Exception e) {
                Log.w("TrainListAdapter", e);
            }
            return !TextUtils.equals("disabled", style);
        }else{
            return  true;
        }
    }

    /**
     * Stricter than isOrderable: an out-of-range position, missing or empty defines, or a null
     * train all give false. Only a found train whose style is not "disabled" gives true.
     */
    private boolean isOrderableAt(int position) {
        if(position<0 || position>= getCount() ||  actionDefines ==null || actionDefines.isEmpty() ){
            return false;
        }
        TrainListItem.TrainsBean train =  getTrain(position);
        if(train !=null){
            String style = null;

            try {
                style = actionDefines.get(train.getActions().get(0).getActionDefineId()).getStyle();

            } catch (Exception e) {
                Log.w("TrainListAdapter", e);
            }
            return !TextUtils.equals("disabled", style);
        }
        return false;
    }


    /**
     * The enabled and disabled branches set the same set of views, so either state fully
     * overwrites a recycled row. Hiding the checkbox on disabled rows keeps them from being
     * ticked, and canOrder on the bean records the same state.
     */
    private void setRowColors(ViewHolder holder, boolean enable, TrainListItem.TrainsBean train) {
        if (holder == null) return;

        if (enable) {
            holder.departTime.setTextColor(context.getResources().getColor(R.color.train_color_3D3D3D));
            holder.departStation.setTextColor(context.getResources().getColor(R.color.train_color_3D3D3D));
            holder.departStation.setTextColor(context.getResources().getColor(R.color.train_color_3D3D3D));
            holder.trainNumber.setTextColor(context.getResources().getColor(R.color.train_color_3D3D3D));
            holder.costTime.setTextColor(context.getResources().getColor(R.color.train_color_3D3D3D));
            holder.arriveTime.setTextColor(context.getResources().getColor(R.color.train_color_3D3D3D));
            holder.arriveStation.setTextColor(context.getResources().getColor(R.color.train_color_3D3D3D));
            holder.arriveTimeTag.setTextColor(context.getResources().getColor(R.color.train_color_3D3D3D));
            holder.idTipIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.train_icon_id_card));

            holder.checkBox.setVisibility(View.VISIBLE);

            train.setCanOrder(true);
        } else {
            holder.departTime.setTextColor(context.getResources().getColor(R.color.train_color_CCCCCC));
            holder.departStation.setTextColor(context.getResources().getColor(R.color.train_color_CCCCCC));
            holder.departStation.setTextColor(context.getResources().getColor(R.color.train_color_CCCCCC));
            holder.trainNumber.setTextColor(context.getResources().getColor(R.color.train_color_CCCCCC));
            holder.costTime.setTextColor(context.getResources().getColor(R.color.train_color_CCCCCC));
            holder.arriveTime.setTextColor(context.getResources().getColor(R.color.train_color_CCCCCC));
            holder.arriveStation.setTextColor(context.getResources().getColor(R.color.train_color_CCCCCC));
            holder.arriveTimeTag.setTextColor(context.getResources().getColor(R.color.train_color_CCCCCC));
            holder.idTipIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.train_icon_id_card_grey));

            holder.checkBox.setVisibility(View.GONE);
            train.setCanOrder(false);

        }

    }

    /**
     * Public entry to isOrderableAt for callers outside the adapter.
     */
    public boolean isPositionOrderable(int position) {
       return isOrderableAt(position);
    }


    /**
     * Shows a small tip popup below the tapped ID icon and hides it after 2500 ms. The context is
     * cast to Activity, so the adapter must be built with an Activity.
     */
    private class SeatTipClickListener extends OnSingleClickListener {

        @Override
        public void onSingleClick(View view) {
            View popupView = LayoutInflater.from(context).inflate(R.layout.train_list_popup_tip, null, false);
            tipPopup = new PopupWindow(context);
            tipPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            tipPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            tipPopup.setContentView(popupView);
            tipPopup.setTouchable(true);
            tipPopup.setOutsideTouchable(true);
            tipPopup.setFocusable(true);
            tipPopup.update();

            // Transparent background set on the popup window.
            ColorDrawable dw = new ColorDrawable(0x00000000);
            tipPopup.setBackgroundDrawable(dw);
            final Activity activity = (Activity) context;
            if (activity != null) {
                try {
                    // A finishing activity gets no popup, which avoids showing a window on a dying
                    // activity. Exceptions from showing are only logged.
                    if (!activity.isFinishing()) {
                        tipPopup.showAsDropDown(view);
                    }
                } catch (Exception e) {
                    TLog.i(logTag, e.getLocalizedMessage());

                }
            }
            // The Handler binds to the clicking thread, which is the UI thread. The runnable reads
            // the tipPopup field when it fires, so it dismisses whichever popup is current at that
            // moment.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override

                public void run() {
                    if (tipPopup != null) {
                        if (activity != null && !activity.isFinishing()) {
                            tipPopup.dismiss();

                        }
                    }
                }
            }, 2500);
        }
    }


    private void updateNarrowScreen() {
        isNarrowScreen = (int) UIUtils.getScreenWidth(context) < 540;
    }


    /**
     * Does nothing when the given list is null or empty, or when trains is empty; trains itself
     * must be non-null. Example: given [G2, G1] with trains [G1, D3, G2], G1 and G2 are marked
     * selected, D3 is cleared, and the given list becomes [G1, G2] in adapter order.
     */
    public void selectTrains(ArrayList<TrainListItem.TrainsBean> orderedTrains) {
        if(orderedTrains == null || orderedTrains.size()<=0 || trains.size() <=0){
            return;
        }
        // Matching is by train number, not object identity, so duplicate numbers collapse into one
        // entry.
        HashSet<String> selectTrainSet = new HashSet<String>();
        ArrayList<TrainListItem.TrainsBean> tmpOrderedTrains = new ArrayList<>();
        for (TrainListItem.TrainsBean train : orderedTrains) {
            selectTrainSet.add(train.getTrainNo());
        }

        // This stays -1 when no non-orderable row is found. In that case the whole
        // list is sorted. For example, [A, B, X(disabled), D] gives 2, so only A and B are sorted.
        int firstUnorderable = -1;
        for (int i = 0; i < trains.size(); i++) {
            TrainListItem.TrainsBean train = trains.get(i);
            if (selectTrainSet.contains(train.getTrainNo())) {
                train.setSelected(true);
                tmpOrderedTrains.add(train);
            } else {
                train.setSelected(false);
            }
            if (firstUnorderable == -1 && !isOrderable(train)) {
                firstUnorderable = i;
            }
        }

        // The caller's list is rewritten in place. It keeps only trains found in the adapter's
        // list, in that list's order.
        orderedTrains.clear();
        orderedTrains.addAll(tmpOrderedTrains);

        if (firstUnorderable == -1) {
            firstUnorderable = trains.size();
        }
        // subList is a view of trains, so sorting it reorders the adapter's list directly. Rows
        // from the first non-orderable one onward keep their positions. The comparator orders
        // first by the selection flags, passed right-then-left, and then by the departure time
        // strings.
        List<TrainListItem.TrainsBean> orderedSubList = trains.subList(0, firstUnorderable);
        Collections.sort(orderedSubList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByDepart((TrainListItem.TrainsBean) o1, (TrainListItem.TrainsBean) o2);
            }

            public int compareByDepart(TrainListItem.TrainsBean left, TrainListItem.TrainsBean right) {
                return new CompareToBuilder().appendBoolean(right.isSelected(), left.isSelected())
                        .appendString(left.getDepTime(), right.getDepTime()).toComparison();
            }
        });
        // Redraws so the new order and checkbox states show.
        notifyDataSetChanged();
    }
}
