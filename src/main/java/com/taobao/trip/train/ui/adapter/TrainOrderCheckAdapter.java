/*
 * Binds passenger certificate-check results to list rows: each row shows the passenger's name,
 * then either the certificate number or a child-ticket label, and a pass or fail icon. getView
 * reuses recycled row views through a CertItemHolder kept in the view tag, so each call must reset
 * every field it sets. Rows whose status is not 1 are also recorded in invalidPositions, keyed by
 * their row view.
 */
package com.taobao.trip.train.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.trip.train.R;
import com.taobao.trip.train.netrequest.TrainCertVerificateDataNet;

import java.util.List;
import java.util.WeakHashMap;

public class TrainOrderCheckAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<TrainCertVerificateDataNet.Passengers> passengers;
    /**
     * Keyed weakly by row view, so an entry is dropped once its view is garbage collected. A
     * recycled view is re-keyed to its new position, or removed, on each bind.
     */
    private WeakHashMap<View, Integer> invalidPositions = new WeakHashMap<>();

    public TrainOrderCheckAdapter(Context context, List<TrainCertVerificateDataNet.Passengers> passengers) {
        this.inflater = LayoutInflater.from(context);
        this.passengers = passengers;
    }

    @Override
    public int getCount() {
        return passengers.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CertItemHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.train_create_order_check_cert_dialog_listview_item, null);
            holder = new CertItemHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.text_train_create_order_check_cert_dialog_listview_item_name);
            holder.numberView = (TextView) convertView.findViewById(R.id.text_train_create_order_check_cert_dialog_listview_item_number);
            holder.tagImage = (ImageView) convertView.findViewById(R.id.image_train_create_order_check_cert_dialog_listview_item_tag);
            holder.tagText = (TextView) convertView.findViewById(R.id.text_train_create_order_check_cert_dialog_listview_item_tag);
            convertView.setTag(holder);
        } else {
            holder = (CertItemHolder) convertView.getTag();
        }
        holder.nameView.setText(passengers.get(position).getName());
        // Passenger type 1 shows the fixed child-ticket label instead of a number; any other type
        // shows getCertNumber().
        if (passengers.get(position).getPassengerType() == 1) {
            // 儿童票
            holder.numberView.setText("儿童票");
        } else {
            holder.numberView.setText(passengers.get(position).getCertNumber());
        }
        // The tag text is hidden on every bind, including binds of recycled rows.
        holder.tagText.setVisibility(View.GONE);
        // Only status 1 counts as verified. Any other value, such as 0 or 2, shows the failed icon
        // and stores this view with its position, overwriting the position it held from an earlier
        // bind.
        if (passengers.get(position).getStatus() == 1) {
            holder.tagImage.setImageResource(R.drawable.ic_train_idcheck_true);
            invalidPositions.remove(convertView);
        } else {
            invalidPositions.put(convertView, position);
            holder.tagImage.setImageResource(R.drawable.ic_train_idcheck_false);
        }
        return convertView;
    }

    /**
     * Caches the four child views, which are looked up once per inflated row.
     */
    class CertItemHolder {
        TextView nameView;
        TextView numberView;
        TextView tagText;
        ImageView tagImage;
    }

}
