/*
 * Turns passengers into selector rows: position 0 is a header, then one row per certificate that
 * isCertShown accepts, then one row per passenger with no certificates. setPassengers stores the
 * passengers and each one's chosen card type, optionally puts selected ones first, rebuilds items
 * and refreshes. getView picks a layout by view type and binds certificate rows in
 * bindPassengerItem, which sets the name, badge, checkbox image and click handlers. Delete mode is
 * shared state: a long press records one row in the weak maps, resetDeleteMode clears them, and
 * each certificate-row bind reads them. With show12306Header set, the header also shows 12306 sync
 * controls.
 */
package com.taobao.trip.train.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.util.StringUtils;
import com.taobao.trip.train.model.MostUserBean;
import com.taobao.trip.train.model.Passenger4MTOP;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.Train12306Model;
import com.taobao.trip.train.spm.TrainSpmList;
import com.taobao.trip.train.ui.CommonPassengerListFragment;
import com.taobao.trip.train.ui.TrainBaseFragment;
import com.taobao.trip.train.viewcontrol.PsgStateViewController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public abstract class BusinessPassengerAdapter extends SelectorAdapter {


    public void setPassengerListener(CommonPassengerListFragment.PassengerListener passengerListener) {
        this.passengerListener = passengerListener;
    }

    public void setSync12306Listener(CommonPassengerListFragment.Sync12306PassengerListener sync12306Listener) {
        this.sync12306Listener = sync12306Listener;
    }

    protected CommonPassengerListFragment.PassengerListener passengerListener;
    protected CommonPassengerListFragment.Sync12306PassengerListener sync12306Listener;
    /**
     * One list row: mCert is the certificate shown, or null for a passenger with no certificates,
     * whose display name is then kept in mPassengerDispalyName; mPassengerId links the row back to
     * its MostUserBean.
     */
    public static class Item implements Serializable {
        private static final long serialVersionUID = -6470642611863143932L;
        public Passenger4MTOP.Cert mCert;
        public String mPassengerId;
        String mPassengerDispalyName = "";
    }
    /**
     * When true, rows of passengers without certificates get a tip asking the user to add one;
     * otherwise the layout's own text stays.
     */
    protected  boolean showCertTip = true;
    /**
     * Read only when the header is first inflated, so it must be set before the list first draws
     * the header.
     */
    protected boolean show12306Header = false;

    public void setShow12306Header(boolean show12306Header){
        this.show12306Header = show12306Header;
    }

    /**
     * Row 0 is always the header (type 0); other positions map to items[pos - 1], and a row whose
     * certificate is null uses the no-certificate layout (type 3), the rest type 1. For example
     * items [A-ID, B-none] give types 0, 1, 3.
     */
    @Override
    public int getItemViewType(int pos) {
        if (pos == 0) {
            return 0;
        }
        else if (items.get(pos - 1).mCert == null)
            return 3;
        return 1;
    }
    @Override
    public int getViewTypeCount() {

        // The list framework requires every view type to lie below this count, so 4 is needed for
        // type 3 to be valid even though type 2 is not produced here.
        return 4;
    }

    /**
     * Decides per certificate whether it gets a row; a passenger whose certificates are all
     * rejected gets no row at all, not even the no-certificate row.
     */
    protected abstract boolean isCertShown(Passenger4MTOP.Cert cert);



    /**
     * Copy of the last passengers given to setPassengers; rows look up their MostUserBean here by
     * passenger id.
     */
    List<MostUserBean> passengers = new ArrayList<>();
    /**
     * Maps passenger id to the card type currently chosen for that passenger; a certificate row
     * shows checked only when its type equals this entry.
     */
    Map<String, MostUserBean.CardType> passengerCardTypes = new HashMap<>();
    /**
     * Ids whose row should be selected on its next bind; binding clicks the checkbox for them and
     * removes the id.
     */
    Set<String> selectedPassengerIds = new HashSet<>();

    /**
     * Row data for list positions 1 to getCount() - 1, rebuilt by buildItems.
     */
    List<Item> items = new ArrayList<>();
    List<Item> placeholderItems = new ArrayList<>();

    /**
     * Certificate rows come in passenger order, and no-certificate rows are collected in
     * appendList and added after all of them. Example: A has ID and passport with only ID shown, B
     * has no certificates, C has one shown certificate; items become [A-ID, C-cert, B-none], at
     * list positions 1, 2 and 3.
     */
    private void buildItems() {

        items.clear();
        placeholderItems.clear();

        List<Item> appendList = new LinkedList<>();
        for(MostUserBean bean : passengers){
            int usedCard = -1;
            Item cardItem = null;
            String passengerId =  bean.getPassenger().getPassengerId();
            if(passengerCardTypes.containsKey(passengerId)) {
                cardItem = new Item();
                cardItem.mPassengerId = passengerId;
                usedCard = passengerCardTypes.get(passengerId).intValue();
            }

            if(bean.getPassenger().getCertList().size() > 0) {
                for (Passenger4MTOP.Cert cert : bean.getPassenger().getCertList()) {
                    if (!isCertShown(cert)) continue;
                    Item aItem = new Item();
                    aItem.mCert = cert;
                    aItem.mPassengerId = passengerId;
                    items.add(aItem);

                    if(cardItem == null) continue;

                    // Parses the certificate type string; a non-numeric value throws
                    // NumberFormatException here.
                    int certType = Integer.valueOf(cert.getCertType());

                    if(certType == usedCard) {
                        cardItem.mCert = cert;
                        cardItem = null;
                    }
                }
            } else {
                //用于显示 不满足条件的证件
                Item notAllowed = new Item();
                notAllowed.mCert = null;
                notAllowed.mPassengerId = passengerId;
                notAllowed.mPassengerDispalyName = bean.getPassenger().getDisplayName();
                appendList.add(notAllowed);
            }
        }
        items.addAll(appendList);
    }

    View.OnClickListener checkClickListener;
    private TripBaseFragment fragment;

    /**
     * listener is attached to the checkbox of every certificate row and does the actual selection;
     * fragment is used to show the invalid-passenger dialog and open the H5 page.
     */
    public BusinessPassengerAdapter(TripBaseFragment fragment, View.OnClickListener listener) {

        this.checkClickListener = listener;
        this.fragment = fragment;
    }
    
    /**
     * New views are inflated by type: the header through createHeaderView with no holder, item
     * rows with a fresh ViewHolder that is stored as the view tag.
     */
    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        int type = getItemViewType(pos);
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                switch (type) {
                    case 0:
                        convertView = createHeaderView(parent, inflater);
                        break;
                    case 1:
                        holder = new ViewHolder();
                        convertView = inflater.inflate(R.layout.train_passenger_selector_item, parent, false);
                        break;
                    case 3:
                        holder = new ViewHolder();
                        convertView = inflater.inflate(R.layout.train_passenger_selector_bqitem, parent, false);
                        break;
                    default:
                        holder = new ViewHolder();
                        convertView = inflater.inflate(R.layout.train_passenger_selector_item, parent, false);
                }
            } else {
                // Recycled views arrive per type, and item views already carry their holder tag (the
                // header has none: its layout's own tag is no holder). The lookups
                // and listeners below are redone on every bind because the position and data
                // change.
                holder = type == 0 ? null : (ViewHolder) convertView.getTag();
            }

            if(holder != null){
                // List positions include the header, so the item index is one less; the listeners
                // below capture this index.
                final int itemIndex = pos - 1;
            if (type == 3 ) {
                holder.nameView = (TextView) convertView.findViewById(R.id.trip_tv_name);
                holder.leftContainer = convertView.findViewById(R.id.trip_left_container);
                TextView tipView = (TextView) convertView.findViewById(R.id.trip_tv_tip);
                if (showCertTip){
                    tipView.setText("没有符合条件的证件信息, 点击添加");
                }
                // Finds the MostUserBean for this row by passenger id; the click handler below
                // uses it.
                Item cardItem = items.get(itemIndex);
                setAdjustedName(cardItem.mPassengerDispalyName, holder.nameView);
                for (MostUserBean bean : passengers) {
                    if (bean.getPassenger().getPassengerId().equals(cardItem.mPassengerId)){
                        holder.passenger = bean;
                        break;
                    }
                }
                convertView.setTag(holder);
                final MostUserBean passengerBean = holder.passenger;
                // Tapping the row starts editing with ID card as the chosen type and an empty
                // certificate, so the user can add one; nothing happens if no passenger matched.
                convertView.findViewById(R.id.trip_flight_card_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (passengerBean != null){
                            passengerBean.usedCard = MostUserBean.CardType.IDCARD;
                            passengerBean.selectedCert = new Passenger4MTOP.Cert();
                            if (passengerListener != null){
                                passengerListener.onEditPassenger(passengerBean);
                            }
                        }

                    }
                });
            } else {
                holder.nameView = (TextView) convertView.findViewById(R.id.trip_tv_name);
                holder.leftContainer = convertView.findViewById(R.id.trip_left_container);
                holder.cardView = (TextView) convertView.findViewById(R.id.trip_tv_card);
                holder.checkView = (ImageView)convertView.findViewById(R.id.trip_iv_check);
                holder.typeView = (TextView) convertView.findViewById(R.id.trip_tv_passengerType);
                holder.editView = (ImageView)convertView.findViewById(R.id.passenger_edit);
                holder.deleteButton = (Button) convertView.findViewById(R.id.image_passenger_item_delete);
                // Reports the Item at the index captured for this bind; each bind replaces the
                // listener, so a recycled view reports its current row.
                holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deletePassengerListener.onDeletePassenger(items.get(itemIndex));
                    }
                });
                holder.checkView.setOnClickListener(checkClickListener);
                holder.stateView = (TextView)convertView.findViewById(R.id.trip_tv_psg_state);
                convertView.setTag(holder);
                // The tag is set first because bindPassengerItem reads the holder back from the
                // view.
                bindPassengerItem(parent.getContext(), itemIndex, convertView);
            }
        } else {
                // Header row: its delete text first leaves delete mode if a row is in it, and only
                // otherwise reports passenger type 0 to the listener.
                TextView delView = (TextView) convertView.findViewById(R.id.trip_tv_del);
                delView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!resetDeleteMode() && passengerListener != null) {
                            passengerListener.onPassengerTypeSelected(0);
                        }
                    }
                });
                // The subclass decides how the header's delete text looks.
                setDeleteView(delView);
        }

        return convertView;
    }

    @NonNull
    private View createHeaderView(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.trip_most_users_list_1st, parent, false);
        // The 12306 views are cached in fields only for a header inflated with show12306Header
        // set; otherwise they stay null and refresh12306Header does nothing.
        if(show12306Header){
            addPassengerView = (TextView) view.findViewById(R.id.trip_tv_add_passenger);
            add12306Icon = (ImageView) view.findViewById(R.id.trp_tv_add_12306_ic);
            header12306View = view.findViewById(R.id.train_contact_header_for_12306);
            footerView = view.findViewById(R.id.trip_tv_sync_12306_user);
            refresh12306Header(parent.getContext());
        }
        return view;
    }

    /**
     * Updates the cached header views from the stored 12306 buyer data; it returns without effect
     * until a 12306 header has been created.
     */
    public void refresh12306Header(Context context) {

        if(addPassengerView != null){
            // No buyer data means logged out: logout text, no icon, and the sync footer instead of
            // the 12306 header block.
            if(Train12306Model.get12306BuyerData() == null){
                addPassengerView.setText(context.getResources().getString(R.string.train_passenger_sync_logout));
                add12306Icon.setVisibility(View.GONE);
                updateFooter(false);
            }else{

                addPassengerView.setText(context.getResources().getString(R.string.train_passenger_sync_login));
                add12306Icon.setVisibility(View.VISIBLE);
                updateFooter(true);
            }
            addPassengerView.setEnabled(true);
            addPassengerView.setVisibility(View.VISIBLE);
            addPassengerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TripUserTrack.getInstance().uploadClickProps(v, "PsglistSynchro", null,"181.7406759.1998410410.9525");
                    sync12306Listener.onSync12306Result(addPassengerView);
                }
            });
        }
    }

    /**
     * With no rows both the 12306 header block and the sync footer are hidden, whatever the login
     * state; otherwise exactly one of them shows.
     */
    private void updateFooter(boolean isLogin) {
        if(items == null || items.size() == 0){
            header12306View.setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);
            return;
        }
        if(isLogin){
            header12306View.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.GONE);
        }else{
            header12306View.setVisibility(View.GONE);
            footerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getCount() {
        // One extra position for the header row.
        return items.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        // Position 0 is the header and has no item; passing it gives index -1 and throws.
        return items.get(i - 1);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * position is an index into items, not a list position. Binding reads the holder from the view
     * tag, so the tag must be set before this is called.
     */
    private void bindPassengerItem(final Context context, final int position, final View convertView) {
        final Item item = items.get(position);
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        setAdjustedName(item.mCert.getName().trim(), holder.nameView);
        String cardType = item.mCert.getCertType();
        // A long press puts only this row in delete mode: the earlier row is cleared, this index
        // becomes deleteKey, and its delete button and checkbox go into the weak maps before the
        // list redraws.
        convertView.findViewById(R.id.layout_passenger_item).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                resetDeleteMode();
                deleteKey = position;
                deleteButtons.put(deleteKey, holder.deleteButton);
                checkBoxes.put(deleteKey, holder.checkView);
                notifyDataSetChanged();
                return true;
            }
        });
        convertView.findViewById(R.id.layout_passenger_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap while the delete button shows only leaves delete mode; a tap on a
                // certificate with getShowCheckBox() == 0 shows a dialog whose first button opens
                // the check notice page when the fragment is a TrainBaseFragment, and both buttons
                // are tracked. The tap never toggles selection; the checkbox listener does that.
                if (holder.deleteButton.getVisibility() == View.VISIBLE){
                    resetDeleteMode();
                } else if (item.mCert.getShowCheckBox() == 0){
                    fragment.showAlertDialog(null, context.getResources().getString(R.string.train_invalid_passenger_click_tips), context.getResources().getString(R.string.usercenter_edit_check_state_btn), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (fragment instanceof TrainBaseFragment){
                                Bundle bundle = new Bundle();
                                bundle.putString("url", "https://h5.example/markets/h5/train/checknotice");
                                bundle.putBoolean("title_bar_has_menu", true);
                                ((TrainBaseFragment)fragment).openH5Page(bundle);
                            }
                            //usertrack
                            TripUserTrack.getInstance().uploadClickProps(null, TrainSpmList.OrderFill_HYCheckNotice.getName(), null, TrainSpmList.OrderFill_HYCheckNotice.getSpm());
                        }
                    }, context.getResources().getString(R.string.trip_alert_i_know), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //usertrack
                            TripUserTrack.getInstance().uploadClickProps(null, TrainSpmList.OrderFill_HYKnown.getName(), null, TrainSpmList.OrderFill_HYKnown.getSpm());
                        }
                    });
                }

                // Redraws in every case so a delete-mode change shows.
                notifyDataSetChanged();
            }
        });

        String certNumber = item.mCert.getCertNumber();
        MostUserBean.CardType type = null;
        // Maps the numeric certificate type to a CardType; any code not listed, such as 2, 7, 8, 9
        // or 13 and up, leaves type null.
        switch (Integer.valueOf(cardType)) {
            case 0:
                type = MostUserBean.CardType.IDCARD;
                StringUtils.formatIdCard(certNumber);
                break;
            case 1:
                type = MostUserBean.CardType.PASSPORT;
                break;
            case 3:
                type = MostUserBean.CardType.GOHOMECARD;
                break;
            case 4:
                type = MostUserBean.CardType.HUIXIANG;
                break;
            case 5:
                type = MostUserBean.CardType.TAIBAOCARD;
                break;
            case 6:
                type = MostUserBean.CardType.HKMACAOCARD;
                break;
            case 10:
                type = MostUserBean.CardType.POLICECARD;
                break;
            case 11:
                type = MostUserBean.CardType.SOLDIERCARD;
                break;
            case 12:
                type = MostUserBean.CardType.TAIWANCARD;
                break;

        }

        holder.cardType = type;
        // The certificate state is applied before the null check, so it shows even for unmapped
        // types.
        new PsgStateViewController(context, holder).applyCertState(item.mCert);
        // For an unmapped type binding stops here: no passenger lookup, badge, edit handler,
        // delete-mode visibility or checkbox image is set.
        if (type == null) {
            return;
        }

        for (MostUserBean bean : passengers){
            if (bean.getPassenger().getPassengerId().equals(item.mPassengerId)){
                holder.passenger = bean;
                break;
            }
        }
        String passengerId;
        boolean isSelected;
        if (holder.passenger != null ){
            passengerId = holder.passenger.getPassenger().getPassengerId();
            // Checked only if this passenger's chosen card type is this row's type, so at most one
            // certificate row per passenger is checked. Example: P has ID and passport rows and
            // passengerCardTypes maps P to PASSPORT; the passport row is checked, the ID row is
            // not.
            isSelected = passengerCardTypes.containsKey(passengerId) && (type == passengerCardTypes.get(passengerId));
            // Student is tested first, so a passenger with both student and child flags gets the
            // student badge.
            if (holder.passenger.type == 3 || holder.passenger.isStudentToAdult){
                holder.typeView.setText("学生");
                holder.typeView.setVisibility(View.VISIBLE);
                holder.typeView.setTextColor(Color.parseColor("#FCA500"));
                holder.typeView.setBackgroundResource(R.drawable.train_create_order_student_child_bg);
            }else if (holder.passenger.type == 1 || holder.passenger.child2Adult){
                holder.typeView.setText("儿童");
                holder.typeView.setVisibility(View.VISIBLE);
                holder.typeView.setTextColor(Color.parseColor("#FCA500"));
                holder.typeView.setBackgroundResource(R.drawable.train_create_order_student_child_bg);
            }else {
                holder.typeView.setVisibility(View.GONE);
                holder.typeView.setText("");
                holder.typeView.setBackgroundResource(0);
            }
            holder.editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Editing first leaves delete mode and redraws, then hands the passenger to
                    // the listener.
                    if (holder.deleteButton.getVisibility() == View.VISIBLE){
                        resetDeleteMode();
                        notifyDataSetChanged();
                    }
                    if (passengerListener != null){
                        passengerListener.onEditPassenger(holder.passenger);
                    }
                }
            });
        } else {
            passengerId = "";
            isSelected = false;
        }
        // deleteKey keeps the stored key reachable and each long press clears the maps before
        // adding, so they hold at most one row; that row shows its delete button in place of the
        // checkbox, and the other rows hide theirs.
        if(deleteButtons.size() > 0){
            for (Integer integer : deleteButtons.keySet()){
                if (integer == position){
                    holder.deleteButton.setVisibility(View.VISIBLE);
                    holder.checkView.setVisibility(View.INVISIBLE);
                }else{
                    holder.deleteButton.setVisibility(View.GONE);
                }
            }
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }
        if (isSelected){
            holder.checkView.setImageResource(R.drawable.ic_passenger_element_checkbox_pressed);
        }else if (selectedPassengerIds.contains(passengerId)){
            holder.checkView.performClick();
            selectedPassengerIds.remove(passengerId);
        }else {
            holder.checkView.setImageResource(R.drawable.ic_passenger_element_checkbox_normal);
        }
    }


    @Override
    public void setPassengers(List<MostUserBean> passengers, Map<String, MostUserBean.CardType> cardTypes) {
        this.passengers.clear();
        List<MostUserBean> sel = new ArrayList<MostUserBean>();
        List<MostUserBean> unSel = new ArrayList<MostUserBean>();
        // When sorting, the caller's list itself is reordered and cardTypes must not be null.
        // Passengers with a card type move first, each group in its given order: [A, B, C] with C
        // in cardTypes becomes [C, A, B].
        if ( sortSelectedFirst && passengers != null){
            for(MostUserBean bean : passengers){
                if(cardTypes.containsKey(bean.getPassenger().getPassengerId()))
                    sel.add(bean);
                else
                    unSel.add(bean);
            }
            passengers.clear();
            passengers.addAll(sel);
            passengers.addAll(unSel);
        }

        if ( passengers != null ) this.passengers.addAll( passengers );
        this.passengerCardTypes.clear();
        if ( cardTypes != null ) this.passengerCardTypes.putAll(cardTypes);

        // Rows are rebuilt from the copies before the redraw, so getCount matches the new data.
        buildItems();

        notifyDataSetChanged();

    }

    /**
     * Keeps the caller's set itself, not a copy; binding may remove entries from it.
     */
    public void setSelectedPassengerIds(Set<String> passengerIds){
        this.selectedPassengerIds = passengerIds;
    }

    protected abstract void setDeleteView(TextView del);

    private WeakHashMap<Integer, Button> deleteButtons = new WeakHashMap<>();
    private WeakHashMap<Integer, ImageView> checkBoxes = new WeakHashMap<>();
    // Holds the boxed key of the row in delete mode, so its weak map entries stay present.
    private Integer deleteKey;
    private ImageView add12306Icon;
    private TextView addPassengerView;
    private View footerView;
    private View header12306View;
    /**
     * Receives the Item of a row whose delete button is pressed.
     */
    private onDeletePassengerListener deletePassengerListener;

    public void setDeletePassengerListener(onDeletePassengerListener deletePassengerListener) {
        this.deletePassengerListener = deletePassengerListener;
    }

    public interface onDeletePassengerListener{
        void onDeletePassenger(Item item);
    }

    /**
     * Only the rows are cleared, without a redraw; getCount drops to 1 until setPassengers
     * rebuilds them.
     */
    public void clearItems(){
        items.clear();
    }

    /**
     * Returns true only when a row was in delete mode; it does not redraw, so callers call
     * notifyDataSetChanged when needed.
     */
    public boolean resetDeleteMode(){
        boolean result = false;
        if(deleteButtons.size() > 0){
            deleteButtons.clear();
            checkBoxes.clear();
            result = true;
        }
        return result;
    }

    /**
     * Filtering is not supported here; the call has no effect.
     */
    @Override
    public void setFilter(String filter) {

    }
    private boolean sortSelectedFirst = false;
    /**
     * Takes effect on the next setPassengers call.
     */
    @Override
    public void setSortSelectedFirst(boolean sort) {

        sortSelectedFirst = sort;
    }
}
