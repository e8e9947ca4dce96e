/*
 * Lists a reschedule order's passenger sub-orders with a check box for each and tracks which ones
 * the user picks. The selection lives in the checkedStates map passed in by the caller and keyed
 * by sub-order id. Because of that, the caller sees changes directly and the state survives view
 * recycling; a missing key counts as unchecked. getView reads the map to set each box, the click
 * listener flips the map entry and the box together, and getCheckedOrders returns the checked
 * sub-orders in list order.
 */
package com.taobao.trip.train.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.SubOrder;
import com.taobao.trip.train.utils.OrderDetailDataExchanger;
import com.taobao.trip.train.utils.TextViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class TrainNewRescheduleAdapter extends BaseAdapter {

    private ArrayList<SubOrder> subOrders;

    private Context context;

    /**
     * Held by reference, not copied; this class writes entries only from the check box listener.
     */
    private HashMap<Long, Boolean> checkedStates;

    public TrainNewRescheduleAdapter(ArrayList<SubOrder> infos, Context context, HashMap<Long, Boolean> checkedStates) {
        this.subOrders = infos;
        this.context = context;
        this.checkedStates = checkedStates;
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty one.
        return subOrders == null ? 0 : subOrders.size();
    }

    @Override
    public Object getItem(int i) {
        return subOrders.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Child views are looked up only when a new row is inflated; recycled rows reuse the
        // holder stored in the tag.
        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.train_new_reschedule_item, viewGroup, false);
            holder = new ViewHolder();
            holder.chooseBox = (CheckBox) view.findViewById(R.id.cb_choose);
            holder.nameView = (TextView) view.findViewById(R.id.tv_name);
            holder.idView = (TextView) view.findViewById(R.id.tv_id);
            holder.lastLineView = view.findViewById(R.id.v_last_line);
            holder.typeView = (TextView) view.findViewById(R.id.tv_type);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }

        final SubOrder info = subOrders.get(i);
        // A null entry and false both leave the box unchecked. The state is set explicitly on
        // every bind because a recycled check box keeps its old state.
        if (checkedStates.get(Long.valueOf(info.getSubOrderId())) != null && checkedStates.get(Long.valueOf(info.getSubOrderId()))) holder.chooseBox.setChecked(true);
        else holder.chooseBox.setChecked(false);

        TextViewUtils.setText(holder.typeView, OrderDetailDataExchanger.parsePassengerTypeName(info.getPassengerType()));
        holder.nameView.setText(info.getPassengerName());
        // Passenger type "1" shows a fixed fare note in place of the certificate line.
        if ("1".equals(info.getPassengerType())) holder.idView.setText("暂按成人票价收取差价");
        else {
            holder.idView.setText(OrderDetailDataExchanger.buildIdInfo(info.getCertType(), info.getCertNum()));
        }

        // A new listener is attached on each bind, so a click toggles the sub-order now shown in
        // this row, not one from an earlier use of the view.
        holder.chooseBox.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (checkedStates.get(Long.valueOf(info.getSubOrderId())) != null && checkedStates.get(Long.valueOf(info.getSubOrderId()))) {
                    holder.chooseBox.setChecked(false);
                    checkedStates.put(Long.valueOf(info.getSubOrderId()), false);
                }else {
                    holder.chooseBox.setChecked(true);
                    checkedStates.put(Long.valueOf(info.getSubOrderId()), true);
                }
            }
        });

        // The separator line is hidden only under the last row.
        if (i == subOrders.size() - 1) holder.lastLineView.setVisibility(View.GONE);
        else holder.lastLineView.setVisibility(View.VISIBLE);

        return view;
    }

    /**
     * Example: with sub-orders 11, 12 and 13 and the map {11=true, 13=false}, only sub-order 11 is
     * returned.
     */
    public ArrayList<SubOrder> getCheckedOrders() {
        ArrayList<SubOrder> checked = new ArrayList<>();
        for (SubOrder info : subOrders) {
            if (checkedStates.get(Long.valueOf(info.getSubOrderId())) != null && checkedStates.get(Long.valueOf(info.getSubOrderId()))) {
                checked.add(info);
            }
        }
        return checked;
    }

    static class ViewHolder{
        private CheckBox chooseBox;
        private TextView nameView;
        private TextView idView;
        private View lastLineView;
        private TextView typeView;
    }
}
