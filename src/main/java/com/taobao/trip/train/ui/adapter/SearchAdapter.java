/*
 * Shows recent train searches as list rows, each with a departure and an arrival city taken from
 * the map's "train_search_city" value. getView records each row's delete button by list position
 * in a weak map. bindDelButton shows the button for a position and attaches click tracking.
 * updateDelButton hides at most one visible button, and getVisibleDelButton reports the buttons
 * still visible among those that updateDelButton has scanned. getView must run for a position
 * before bindDelButton can find that position's button.
 */
package com.taobao.trip.train.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.train.R;
import com.taobao.trip.train.spm.TrainSpmHome;
import com.taobao.trip.train.ui.main.TrainMainFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class SearchAdapter extends BaseAdapter {

    public List<Map<String, String>> data;
    /**
     * Holds each list position and the delete button that getView last bound to it; the keys are
     * held weakly.
     */
    private WeakHashMap<Integer, Button> mDownloadTaskMap = new WeakHashMap();
    /**
     * Holds each button and its position, filled as updateDelButton scans; the buttons are weak
     * keys.
     */
    private WeakHashMap<Button, Integer> mVisibleDelkMap = new WeakHashMap();
    TrainMainFragment fragment;

    public SearchAdapter(TrainMainFragment fragment, final List<Map<String, String>> data) {
        this.data = data;
        this.fragment = fragment;
    }

    /**
     * Walks the recorded buttons in the map's iteration order and hides the first visible one,
     * then stops. It returns true only if it hid a button, so with two visible buttons one call
     * hides one and returns true.
     */
    public boolean updateDelButton(){
        boolean isVisable=false;
        if(mDownloadTaskMap !=null){
            Iterator localIterator;
            for(localIterator=mDownloadTaskMap.keySet().iterator();localIterator.hasNext();){
                Integer localInteger = (Integer)localIterator.next();
                Button localButton = mDownloadTaskMap.get(localInteger);
                // This runs before the visibility check, so every button scanned up to the break
                // is remembered, including the one being hidden.
                mVisibleDelkMap.put(localButton,localInteger);
                if(localButton.getVisibility()==View.VISIBLE){
                    localButton.setVisibility(View.GONE);
                    isVisable=true;
                    break ;
                }
            }
        }
        return isVisable;
    }
    /**
     * A button must already be recorded for pos by getView.
     */
    public void bindDelButton(final int pos){
        final Button deleteButton=mDownloadTaskMap.get(pos);
        deleteButton.setVisibility(View.VISIBLE);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only sends the delete-history tracking event.
                TripUserTrack.getInstance().uploadClickProps(deleteButton, TrainSpmHome.DELETEHISTORY.getName(), null, TrainSpmHome.DELETEHISTORY.getSpm());

            }
        });
    }

    /**
     * Only buttons that updateDelButton has already scanned can appear here.
     */
    public List<Button> getVisibleDelButton(){
        List set = new ArrayList();
        Iterator localIterator = mVisibleDelkMap.keySet().iterator();
        while(localIterator.hasNext()){

            Button localbutton = (Button)localIterator.next();
            if(localbutton.getVisibility()==View.VISIBLE){
                set.add(localbutton);
            }
        }
        return set;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Map<String, String> getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder=null;
        LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
        if(convertView == null){
            holder=new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.train_home_lately_search_list_item, null);
            holder.deleteButton= (Button) convertView.findViewById(R.id.bt_train_main_search_del);

            holder.departureCity=(TextView) convertView.findViewById(R.id.train_home_page_search_city_dep);
            holder.arrivalCity=(TextView) convertView.findViewById(R.id.train_home_page_search_city_arr);
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }

        // A recycled row may still show a delete button opened for another position, so it is
        // hidden before reuse.
        if(holder.deleteButton.getVisibility()==View.VISIBLE){
            holder.deleteButton.setVisibility(View.GONE);
        }
        // Replaces any earlier button for this position; a recycled button may also stay recorded
        // under its old position.
        mDownloadTaskMap.put(position, holder.deleteButton);


        String stationsStr = data.get(position).get("train_search_city");

        if (stationsStr != null) {
            // For "A---B", A becomes the departure and B the arrival. With no separator the array
            // has one element, and the row keeps whatever text it had before.
            String[] stations = stationsStr.split("---");
            if (stations.length > 1) {
                holder.departureCity.setText(stations[0]);
                holder.arrivalCity.setText(stations[1]);
                
            }
        }

        return convertView;
    }
    /**
     * Attached to each row as its tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        Button deleteButton;
        TextView arrivalCity;
        TextView departureCity;
    }
}
