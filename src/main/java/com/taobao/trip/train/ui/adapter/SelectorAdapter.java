/*
 * Base for passenger selector list adapters: it holds the row ViewHolder, a default layout of
 * header, rows and a last footer row, a helper that fits names into the name view, and the data
 * setters subclasses implement.
 */
package com.taobao.trip.train.ui.adapter;

import android.util.TypedValue;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.trip.train.model.MostUserBean;

import java.util.List;
import java.util.Map;

public abstract class SelectorAdapter extends BaseAdapter {

    /**
     * Caches a row's views plus the passenger and card type it was last bound to.
     */
    public static class ViewHolder {

        public TextView nameView, typeView;
        public View leftContainer;
        public TextView cardView;
        public ImageView checkView;
        public ImageView editView;
        public Button deleteButton;
        public MostUserBean passenger;
        public MostUserBean.CardType cardType;
        public TextView stateView;

    }

    /**
     * Position 0 is tested first, so in a one-row list that row is the header rather than the
     * footer.
     */
    @Override
    public int getItemViewType(int pos) {
        if (pos == 0)
            return 0;
        else if (pos == getCount() - 1)
            return 2;
        else
            return 1;
    }

    @Override
    public int getViewTypeCount() {

        return 3;
    }

    /**
     * Latin letters count half and other characters one; the size drops to 12dp once the count
     * passes 4, and past 6 the character that crossed it becomes "...". Seven Chinese characters
     * show six plus "..." at 12dp; "Anna Lee" counts 4.5 and shows whole at 12dp. An empty name
     * leaves the size unchanged.
     */
    protected void setAdjustedName(String name, TextView nameView) {

        char[] chars = name.toCharArray();
        float now = 0;
        String builder = "";
        for(int i=0; i < chars.length; i++) {
            // Latin letters count as half width
            if((chars[i]>='a'&&chars[i]<='z') || (chars[i]>='A'&&chars[i]<='Z'))
                now+=0.5;
            else
                now+=1;
            if(now > 4)
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            else
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            if(now > 6){
                builder = builder + "...";
                break;
            }else
                builder = builder + chars[i];
        }
        nameView.setText(builder);
    }

    public abstract void setFilter(String filter);

    public abstract void setPassengers(List<MostUserBean> passengers, Map<String, MostUserBean.CardType> cardTypes);

    public abstract void setSortSelectedFirst(boolean sort);

    /**
     * The passenger type a new passenger is added as, and whether the page opens for the first
     * time; lists that show neither ignore them.
     */
    public void setAddPassengerType(String addType) {
    }

    public void setisFirstOpen(boolean first) {
    }
}
