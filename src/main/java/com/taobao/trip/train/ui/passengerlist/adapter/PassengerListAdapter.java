/*
 * Feeds a ListView of frequent train passengers, where position 0 is the header view and each
 * later position is one passenger who has at least one accepted certificate. setData copies the
 * passenger and card-type inputs and can first move passengers already present in the card-type
 * map to the front. It then rebuilds the item models and notifies the list. getView inflates or
 * reuses a binding per view type and keeps a view holder in the view's tag. On each bind it works
 * out the holder's passenger, card type, check state, certificate state view and passenger-type
 * label, and the header layout depends on whether 12306 buyer data exists and whether any
 * passenger rows exist.
 */
package com.taobao.trip.train.ui.passengerlist.adapter;

import android.databinding.AtlasDataBindingUtil;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.taobao.trip.common.util.StringUtils;
import com.taobao.trip.train.model.MostUserBean;
import com.taobao.trip.train.model.Passenger4MTOP;
import com.taobao.trip.train.R;
import com.taobao.trip.train.databinding.TrainPassengerSelectorItemBinding;
import com.taobao.trip.train.databinding.TripMostUsersList1stBinding;
import com.taobao.trip.train.model.Train12306Model;
import com.taobao.trip.train.ui.passengerlist.callback.PassengerCallback;
import com.taobao.trip.train.ui.passengerlist.model.TrainPassengerItemModel;
import com.taobao.trip.train.viewcontrol.PsgStateViewController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class PassengerListAdapter extends BaseAdapter {

    /**
     * Display models built from mostUsers by rebuildPassengerItems; index i here appears at list
     * position i + 1 because of the header.
     */
    private ArrayList<TrainPassengerItemModel> passengerItems = new ArrayList<>();
    /**
     * Copy of the passenger list last given to setData; getView searches it by passenger id to
     * attach the full bean to a row's holder.
     */
    List<MostUserBean> mostUsers = new ArrayList<MostUserBean>();
    /**
     * Passenger id to the card type stored for that passenger; bindCheckState shows a row as
     * selected only when the row's card type equals the entry here.
     */
    Map<String, MostUserBean.CardType> cardTypes = new HashMap<String, MostUserBean.CardType>();

    public ArrayList<TrainPassengerItemModel> getPassengerItems() {
        return passengerItems;
    }

    public TripMostUsersList1stBinding getHeaderBinding() {
        return headerBinding;
    }

    private PassengerCallback callback;
    /**
     * Reassigned each time a header view is inflated, so it refers to the most recently created
     * header.
     */
    private TripMostUsersList1stBinding headerBinding;
    /**
     * Working slot for the item binding being bound in getView; it is overwritten on every item
     * bind and holds no lasting per-row state.
     */
    private TrainPassengerSelectorItemBinding itemBinding;
    /**
     * Keyed by item position; bindCheckState compares each key with the row's position to decide
     * whether the delete button shows.
     */
    private WeakHashMap<Integer, Button> deleteButtons = new WeakHashMap<Integer, Button>();
    private WeakHashMap<Integer, ImageView> itemImages = new WeakHashMap<Integer, ImageView>();

    //为 true 时，已在证件类型表中的乘客排在前面
    boolean sortByCert = false;

    /**
     * Only read by setData, so existing rows keep their order until the next setData call.
     */
    public void setSortByCert(boolean isCompact) {
        this.sortByCert = isCompact;
    }


    public void setCallback(PassengerCallback callback) {
        this.callback = callback;
    }

    /**
     * 更新listview数据
     */
    public void setData(List<MostUserBean> mostUsersList, Map<String, MostUserBean.CardType> psgIdAndCardTypeMap) {
        mostUsers.clear();
        List<MostUserBean> bindedCertList = new ArrayList<>();
        List<MostUserBean> noCertList = new ArrayList<>();

        // Stable split, e.g. [A, B, C] with only C's id in the map becomes [C, A, B]; the caller's
        // list is rewritten in place with that order.
        if (sortByCert && mostUsersList != null) {
            for (MostUserBean it : mostUsersList) {
                if (psgIdAndCardTypeMap.containsKey(it.getPassenger().getPassengerId())) {
                    bindedCertList.add(it);
                } else {
                    noCertList.add(it);
                }
            }
            mostUsersList.clear();
            mostUsersList.addAll(bindedCertList);
            mostUsersList.addAll(noCertList);
        }

        if (mostUsersList != null) {
            mostUsers.addAll(mostUsersList);
        }

        cardTypes.clear();
        if (psgIdAndCardTypeMap != null) {
            cardTypes.putAll(psgIdAndCardTypeMap);
        }
        // The models must be rebuilt before notifyDataSetChanged, because getCount and getView
        // read passengerItems.
        rebuildPassengerItems();
        notifyDataSetChanged();

    }

    /**
     * Builds one model per passenger in mostUsers order and keeps the last certificate in the list
     * that isValidCert accepts; a passenger with no accepted certificate gets no row at all.
     */
    private void rebuildPassengerItems() {
        passengerItems.clear();
        for (MostUserBean it : mostUsers) {
            TrainPassengerItemModel item = new TrainPassengerItemModel();
            item.mPassengers.set(it);
            item.mPassengerName.set(it.getPassenger().getDisplayName());
            Passenger4MTOP psg = it.getPassenger();
            if (psg.getCertList().size() > 0) {
                for (Passenger4MTOP.Cert cardItem : psg.getCertList()) {
                    if (isValidCert(cardItem)) {
                        item.mCert.set(cardItem);
                    }
                }
            }
            if (item.mCert.get() != null) {
                passengerItems.add(item);
            }
        }
    }

    /**
     * Accepts four card types; a cert type that is not an integer string is compared as 0.
     */
    private boolean isValidCert(Passenger4MTOP.Cert item) {
        boolean valid = false;
        int certType = 0;
        try {
            certType = Integer.valueOf(item.getCertType());
        } catch (NumberFormatException ignored) {
        }
        if (certType == MostUserBean.CardType.IDCARD.intValue() ||
                certType == MostUserBean.CardType.PASSPORT.intValue() ||
                certType == MostUserBean.CardType.HUIXIANG.intValue() ||
                certType == MostUserBean.CardType.TAIBAOCARD.intValue()) {
            valid = true;
        }
        return valid;
    }

    @Override
    public int getCount() {
        // One extra slot for the header, so with no passenger rows the list still shows the header
        // alone.
        return (passengerItems != null && passengerItems.size() > 0) ? passengerItems.size() + 1 : 1;
    }

    @Override
    public Object getItem(int position) {
        // Shifted by one because position 0 is the header.
        return passengerItems.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        PassengerListItemViewHolder itemViewHolder = null;
        PassengerListItemHeaderViewHolder headerViewHolder = null;
        int viewType = getItemViewType(position);
        // A null convertView means a new binding is inflated for this view type; otherwise the
        // holder stored under the type's own tag id is read back, which works because
        // getItemViewType keeps headers and items in separate recycle pools.
        if (view == null) {
            if (viewType == 0) {//header

                headerBinding = AtlasDataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.trip_most_users_list_1st, null, false);
                headerBinding.setCallback(callback);
                view = headerBinding.getRoot();
                headerViewHolder = new PassengerListItemHeaderViewHolder();
                headerViewHolder.setBinding(headerBinding);
                view.setTag(R.id.passenger_list_header, headerViewHolder);

            } else {//items

                itemBinding = AtlasDataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.train_passenger_selector_item, null, false);
                itemViewHolder = new PassengerListItemViewHolder();
                itemViewHolder.setItemBinding(itemBinding);
                view = itemBinding.getRoot();
                view.setTag(R.id.passenger_list_item, itemViewHolder);

            }

        } else {

            if (viewType == 0) {//header
                headerViewHolder = (PassengerListItemHeaderViewHolder) view.getTag(R.id.passenger_list_header);
            } else {//items
                itemViewHolder = (PassengerListItemViewHolder) view.getTag(R.id.passenger_list_item);
                // Restores the shared itemBinding field from the recycled holder so the binding
                // code below acts on this row's views.
                itemBinding = itemViewHolder.itemBinding;
            }

        }
        if (itemViewHolder != null) {//item
            // List position minus one is the model index; the holder keeps that index for
            // bindCheckState.
            final TrainPassengerItemModel currentItem = passengerItems.get(position - 1);
            itemBinding.setModel(currentItem);
            itemBinding.setPassengerCallback(callback);
            itemViewHolder.setPosition(position - 1);
            // Stores the holder on the check view so code that receives that view can read the
            // row's passenger, card type and position.
            itemBinding.ivCheck.setTag(itemViewHolder);

            ellipsizeName(currentItem, itemViewHolder);

            // Rows were built from mostUsers, so a passenger with the same id is found while both
            // come from the same setData; the first match wins.
            for (MostUserBean it : mostUsers) {
                if (it.getPassenger().getPassengerId().equals(currentItem.mPassengers.get().getPassenger().getPassengerId())) {
                    itemViewHolder.mostUserBean = it;
                    break;
                }
            }
            String certType = currentItem.mCert.get().getCertType();
            String certNumber = currentItem.mCert.get().getCertNumber();

            MostUserBean.CardType cardType = null;
            // mCert only holds certs accepted by isValidCert; like there, a type that does not
            // parse is taken as 0. An unlisted value leaves cardType null.
            int certTypeValue = 0;
            try {
                certTypeValue = Integer.valueOf(certType);
            } catch (NumberFormatException ignored) {
            }
            // Maps the numeric cert type to a card type, e.g. "5" gives TAIBAOCARD and "2" gives
            // null.
            switch (certTypeValue) {
                case 0:
                    cardType = MostUserBean.CardType.IDCARD;
                    StringUtils.formatIdCard(certNumber);
                    break;
                case 1:
                    cardType = MostUserBean.CardType.PASSPORT;
                    break;
                case 3:
                    cardType = MostUserBean.CardType.GOHOMECARD;
                    break;
                case 4:
                    cardType = MostUserBean.CardType.HUIXIANG;
                    break;
                case 5:
                    cardType = MostUserBean.CardType.TAIBAOCARD;
                    break;
                case 6:
                    cardType = MostUserBean.CardType.HKMACAOCARD;
                    break;
                case 10:
                    cardType = MostUserBean.CardType.POLICECARD;
                    break;
                case 11:
                    cardType = MostUserBean.CardType.SOLDIERCARD;
                    break;
                case 12:
                    cardType = MostUserBean.CardType.TAIWANCARD;
                    break;
                default:
            }
            itemViewHolder.cardType = cardType;

            // The holder's card type must be set before bindCheckState, which compares it with the
            // card type stored for this passenger.
            bindCheckState(itemViewHolder);
            bindStateView(itemViewHolder);
            bindPassengerType(itemViewHolder);
        }
        if (headerViewHolder != null) {//header
            bindHeader(headerViewHolder);
        }
        return view;
    }


    /**
     * The divider visibility set here is then overwritten by updateHeaderView, so
     * updateHeaderVisibility decides the final state.
     */
    private void bindHeader(PassengerListItemHeaderViewHolder headerViewHolder) {
        if (passengerItems == null || passengerItems.size() == 0) {//没乘机人
            headerViewHolder.binding.dividerView.setVisibility(View.GONE);
        } else {
            headerViewHolder.binding.dividerView.setVisibility(View.VISIBLE);
        }
        updateHeaderView(headerViewHolder.binding);
    }

    private void bindPassengerType(PassengerListItemViewHolder itemViewHolder) {
        // The student test runs first, so a passenger who is type 3 and also child2Adult is
        // labelled 学生; any passenger matching neither test is 成人.
        if (itemViewHolder.mostUserBean.type == 3 || itemViewHolder.mostUserBean.isStudentToAdult) {//包括是学生降级未成年变成的成人
            itemViewHolder.itemBinding.getModel().mPassengerType.set("学生");
        } else if (itemViewHolder.mostUserBean.type == 1 || itemViewHolder.mostUserBean.child2Adult) {//儿童，包括是未成年升级变成的成人
            itemViewHolder.itemBinding.getModel().mPassengerType.set("儿童");
        } else {
            itemViewHolder.itemBinding.getModel().mPassengerType.set("成人");
        }
    }

    private void bindStateView(PassengerListItemViewHolder itemViewHolder) {
        // A new controller is made on every bind with the row's holder and derives the certificate
        // state view from the model's current cert.
        PsgStateViewController controller = new PsgStateViewController(itemViewHolder.getItemBinding().getRoot().getContext(), itemViewHolder);
        controller.applyCertState(itemViewHolder.itemBinding.getModel().mCert.get());
    }

    private void bindCheckState(PassengerListItemViewHolder itemViewHolder) {
        // Each key is compared with this row's position: a match shows the delete button and hides
        // the checkbox, a miss sets the button GONE; with the map empty the button is hidden.
        if (deleteButtons.size() > 0) {
            Iterator<Integer> iterator = deleteButtons.keySet().iterator();
            while (iterator.hasNext()) {
                Integer position = iterator.next();
                if (position == itemViewHolder.getPosition()) {
                    itemViewHolder.itemBinding.btnDelete.setVisibility(View.VISIBLE);
                    itemViewHolder.itemBinding.ivCheck.setVisibility(View.INVISIBLE);
                } else {
                    itemViewHolder.itemBinding.btnDelete.setVisibility(View.GONE);
                }
            }
        } else {
            itemViewHolder.itemBinding.btnDelete.setVisibility(View.GONE);
        }

        String id = itemViewHolder.itemBinding.getModel().mPassengers.get().getPassenger().getPassengerId();
        // Selected only when a card type is stored for this passenger and it equals the type
        // derived for this row, e.g. a row showing a passport stays unchecked if IDCARD is stored.
        if (cardTypes.containsKey(id)) {
            if (itemViewHolder.cardType == cardTypes.get(id)) {
                itemViewHolder.itemBinding.ivCheck.setBackgroundResource(R.drawable.passenger_item_checkbox_selected);
            } else {
                itemViewHolder.itemBinding.ivCheck.setBackgroundResource(R.drawable.passenger_item_checkbox_normal);
            }
        } else {
            itemViewHolder.itemBinding.ivCheck.setBackgroundResource(R.drawable.passenger_item_checkbox_normal);
        }
    }

    /**
     * ASCII letters weigh half a unit and every other character one; past 4 units the name drops
     * to 12dip, and the character that pushes the total past 6 is replaced by "..." before the
     * loop ends. E.g. seven Chinese characters reach 5 at the fifth (12dip) and 7 at the seventh,
     * giving six characters plus "..."; ten Latin letters total 5 and stay whole at 12dip. The
     * shortened text is written back into the model.
     */
    private void ellipsizeName(TrainPassengerItemModel currentItem, PassengerListItemViewHolder itemViewHolder) {
        String text = currentItem.mPassengerName.get();
        char[] chars = text.toCharArray();
        float length = 0;
        String half = "";
        for (int i = 0; i < chars.length; i++) {
            if ((chars[i] >= 'a' && chars[i] <= 'z') || (chars[i] >= 'A' && chars[i] <= 'Z')) {
                length += 0.5;
            } else {
                length += 1;
            }
            // The size is set again on every character, so the last character examined decides it;
            // an empty name leaves the size the recycled view already had.
            if (length > 4) {
                itemViewHolder.itemBinding.tvPassengerName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            } else {
                itemViewHolder.itemBinding.tvPassengerName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }
            if (length > 6) {
                half += "...";
                break;
            } else {
                half += chars[i];
            }
        }
        currentItem.mPassengerName.set(half);
    }


    public static class PassengerListItemHeaderViewHolder {
        TripMostUsersList1stBinding binding;

        public void setBinding(TripMostUsersList1stBinding binding) {
            this.binding = binding;
        }
    }

    /**
     * Per-row state filled in getView: the matched passenger bean, the card type derived from its
     * cert and the index into passengerItems.
     */
    public static class PassengerListItemViewHolder {
        public MostUserBean getMostUserBean() {
            return mostUserBean;
        }

        public MostUserBean.CardType getCardType() {
            return cardType;
        }

        MostUserBean mostUserBean;
        MostUserBean.CardType cardType;
        public TrainPassengerSelectorItemBinding getItemBinding() {
            return itemBinding;
        }

        public void setItemBinding(TrainPassengerSelectorItemBinding itemBinding) {
            this.itemBinding = itemBinding;
        }

        TrainPassengerSelectorItemBinding itemBinding;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        /**
         * Index into passengerItems, that is the list position minus one.
         */
        int position;
    }

    @Override
    public int getViewTypeCount() {
        // Matches getItemViewType, which returns 0 for the header and 1 for every other position.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Empties only passengerItems and does not notify the list; mostUsers and cardTypes stay, and
     * the next setData rebuilds the rows.
     */
    public void clearItems() {
        passengerItems.clear();
    }

    /**
     * Without 12306 buyer data the footer layout shows and the header layout hides, otherwise the
     * reverse; the sync text is enabled and shown in both cases.
     */
    public void updateHeaderView(TripMostUsersList1stBinding footerNoLoginBinding) {
        if (Train12306Model.get12306BuyerData() == null) {
            footerNoLoginBinding.footerLayout.setVisibility(View.VISIBLE);
            footerNoLoginBinding.headerLayout.setVisibility(View.GONE);
            updateHeaderVisibility(false, footerNoLoginBinding);
        } else {
            footerNoLoginBinding.footerLayout.setVisibility(View.GONE);
            footerNoLoginBinding.headerLayout.setVisibility(View.VISIBLE);
            updateHeaderVisibility(true, footerNoLoginBinding);
        }

        footerNoLoginBinding.sync12306UserText.setEnabled(true);
        footerNoLoginBinding.sync12306UserText.setVisibility(View.VISIBLE);
    }

    /**
     * With no passenger rows both the 12306 header and the divider hide; with rows, synced data
     * shows the 12306 header and hides the divider, and unsynced data does the opposite.
     */
    private void updateHeaderVisibility(boolean show12306, TripMostUsersList1stBinding binding) {
        if (passengerItems == null || passengerItems.size() == 0) {//没乘机人
            binding.header12306Layout.setVisibility(View.GONE);
            binding.dividerView.setVisibility(View.GONE);
        } else {//有乘机人
            if (show12306) {//已同步
                binding.header12306Layout.setVisibility(View.VISIBLE);
                binding.dividerView.setVisibility(View.GONE);
            } else {//未同步
                binding.header12306Layout.setVisibility(View.GONE);
                binding.dividerView.setVisibility(View.VISIBLE);
            }
        }
    }
}
