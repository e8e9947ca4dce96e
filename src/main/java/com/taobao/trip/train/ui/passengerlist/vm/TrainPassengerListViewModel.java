/*
 * Runs the train passenger-picker screen: it loads the account's passengers, tracks which ones the
 * user ticks and with which card type, and checks the picks before the page closes. Options for
 * the order arrive in a Bundle through parseParam, which must run before requestPassengerList
 * because it sets the ticket type and the starting selection. The full list is kept in the
 * OrderSelectPassengerManager singleton, and the ticked ids are kept in mSelectedUsers; each
 * change pushes both of them to PassengerListAdapter through setData. A tap on a row goes through
 * handCheckPassenger and dealhackPassenger, which may first show a server dialog, a student or
 * child dialog, a group-ticket offer or an add-to-12306 request. On exit, doCheckPassenger and
 * checkPassenger validate the picks, and getSelectedUsers builds the result in tap order.
 */
package com.taobao.trip.train.ui.passengerlist.vm;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.taobao.statistic.CT;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.router.RunningPageStack;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.train.model.MostUserBean;
import com.taobao.trip.train.model.Passenger4MTOP;
import com.taobao.trip.train.config.PassengerType;
import com.taobao.trip.train.model.OrderSelectPassengerManager;
import com.taobao.trip.train.netrequest.TripGetMergePassengersListNet;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.eventcenter.AlertDialogData;
import com.taobao.trip.train.utils.EventCenter.ZenvelixEventCenter;
import com.taobao.trip.train.ui.login.bean.OpenPageData;
import com.taobao.trip.train.ui.login.vm.BaseViewModel;
import com.taobao.trip.login.LoginManager;
import com.taobao.trip.train.MetaInfo;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.Train12306Model;
import com.taobao.trip.train.netrequest.Train12306SyncPassengerNet;
import com.taobao.trip.train.spm.TrainSpmList;
import com.taobao.trip.train.ui.adapter.BusinessPassengerAdapter;
import com.taobao.trip.train.ui.login.repository.BaseResultObserver;
import com.taobao.trip.train.ui.login.repository.Resource;
import com.taobao.trip.train.ui.login.vm.BaseUiHelper;
import com.taobao.trip.train.ui.passengerlist.adapter.PassengerListAdapter;
import com.taobao.trip.train.ui.passengerlist.callback.PassengerCallback;
import com.taobao.trip.train.ui.passengerlist.model.TrainPassengerItemModel;
import com.taobao.trip.train.ui.passengerlist.repository.GetMergedPassengerdListRepository;
import com.taobao.trip.train.ui.passengerlist.repository.MostPassengerOpWithUpcNetRepository;
import com.taobao.trip.train.utils.DateTool;
import com.taobao.trip.train.utils.PassengerUtil;
import com.taobao.trip.train.utils.Preferences;
import com.taobao.trip.train.utils.TextViewUtils;
import com.taobao.trip.train.utils.Utils;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TrainPassengerListViewModel extends BaseViewModel implements PassengerCallback {


    /**
     * Bundle keys. SELECT_LSIT holds the parcelable beans that were already picked. TICKEY_TYPE
     * holds the ticket type that is passed through to every passenger-list request.
     */
    public static final String SELECT_LSIT = "passenger_select_list";
    public static final String PASSENGER_LIST = "passenger_list";
    public static final String TICKEY_TYPE = "ticket_type";
    /**
     * Created in the constructor against the owner's lifecycle. Each network load observes its
     * result LiveData.
     */
    private GetMergedPassengerdListRepository mGetMergedPassengerdListRepository;//获取列表请求
    /**
     * Fed the whole passenger list plus mSelectedUsers on every refresh, so the ticked state of
     * each row comes only from that map.
     */
    private PassengerListAdapter mPassengerListAdapter;//更新列表
    private String mTicketType;
    /**
     * Created lazily on the first delete and reused after that. addTo12306 replaces it with a new
     * instance on every call.
     */
    private MostPassengerOpWithUpcNetRepository mMostPassengerOpWithUpcNetRepository;
    /**
     * Passengers deleted on another page. When a list load succeeds, their ids are dropped from
     * mSelectedBeans so the load does not put them back into the selection.
     */
    private ArrayList<BusinessPassengerAdapter.Item> deletePassengerItems;
    /**
     * Id of a passenger who was just added or edited. After the next successful list load,
     * selectEditOrAddPassenger ticks that passenger and resets this field to null.
     */
    private String mOpPassengerID;
    public String getOpPassengerID() {
        return mOpPassengerID;
    }

    public void setOpPassengerID(String opPassengerID) {
        this.mOpPassengerID = opPassengerID;
    }
    /**
     * The selection state: passenger id mapped to the card type chosen for that passenger.
     * Insertion order is kept, so getSelectedUsers returns passengers in the order they were
     * ticked. Changing a passenger's card moves that id to the end.
     */
    private LinkedHashMap<String, MostUserBean.CardType> mSelectedUsers = new LinkedHashMap<>();
    // 姓名确认提示是否已展示
    private boolean mShowedTips = false;
    /**
     * Beans handed in through SELECT_LSIT. getSelectedUsers takes hasChildCount and
     * isStudentToAdult from them, and a list refresh keeps their ids selected even when the new
     * list lacks them.
     */
    private ArrayList<MostUserBean> mSelectedBeans = new ArrayList<>();
    /**
     * Passenger id mapped to the number of children that passenger carries, taken from
     * hasChildCount in setSelected. getSelectedCount adds these numbers to the head count. Entries
     * are only ever added here, never cleared.
     */
    private Map<String, Integer> mOriginChildren = new HashMap<>();
    /**
     * Compared as text against "true" and "false". A missing value (null) matches neither, so no
     * student branch fires on it.
     */
    private String isStudentTime;  // 学生票是否可售
    /**
     * checkPassenger only reacts when this is the string "false", compared without regard to case.
     */
    private String supportStudentTicket;// 是否支持学生票

    /**
     * Set by each "buy adult ticket" button in checkPassenger, before the page-hide event is
     * fired.
     */
    private boolean isToAdult;// 是否是转成人票下单

    public boolean isToAdult() {
        return isToAdult;
    }

    public void setToAdult(boolean toAdult) {
        isToAdult = toAdult;
    }

    /**
     * Outside the AoChuang mode, a value of 1 or more alone makes isSplitOrder and
     * isCanChangeToPostTicket return true.
     */
    public int mEmilyType = -1;
    /**
     * Cap on passengers when split ordering applies. With the default 0, every new tick on that
     * path is refused, because the count is always at least 0.
     */
    public int mMaxGroupTicketCount = 0;
    /**
     * Turned on when the user accepts the group-ticket offer. After that, isSplitOrder is true and
     * later ticks are capped by mMaxGroupTicketCount.
     */
    public boolean isToGroup = false;
    public boolean isPostOn = false;
    public boolean deliverySwitch = false; // 快递邮寄开关

    public boolean isEmily = false;
    public boolean canEmily = false;
    public boolean isAoChuang = false;

    public int getSupportTransferAgent() {
        return supportTransferAgent;
    }

    /**
     * Only the value 1 changes behaviour. On the over-limit failure in addTo12306, the passenger
     * is then selected anyway instead of a dialog being shown.
     */
    private int supportTransferAgent = 0; // 是否支持代购

    public boolean isNeedToDaiGou() {
        return isNeedToDaiGou;
    }

    public void setNeedToDaiGou(boolean needToDaiGou) {
        isNeedToDaiGou = needToDaiGou;
    }

    /**
     * Set to true only in the over-limit path of addTo12306 when supportTransferAgent is 1.
     */
    private boolean isNeedToDaiGou = false;
    /**
     * Ids that 12306 rejected for exceeding its passenger limit but that stay selected.
     * getSelectedUsers flags them with is12306OverMaxNumber. An id is removed when its passenger
     * is unticked.
     */
    private Set<String> overMaxNumberSet = new HashSet<>();  // 超过最大乘车人数的乘车人

    /**
     * Prefix for the spm strings built by trackExp and trackClick.
     */
    private String spmAB = "";

    public TrainPassengerListViewModel(LifecycleOwner lifecycle, ZenvelixEventCenter eventCenter) {
        super(lifecycle, eventCenter);
        mGetMergedPassengerdListRepository = new GetMergedPassengerdListRepository(lifecycle.getLifecycle());
        mPassengerListAdapter = new PassengerListAdapter();
    }

    public ArrayList<BusinessPassengerAdapter.Item> getDeletePassengerItems() {
        return deletePassengerItems;
    }

    public void setDeletePassengerItems(ArrayList<BusinessPassengerAdapter.Item> deletePassengerItems) {
        this.deletePassengerItems = deletePassengerItems;
    }

    public PassengerListAdapter getPassengerListAdapter() {
        return mPassengerListAdapter;
    }

    public void setPassengerListAdapter(PassengerListAdapter passengerListAdapter) {
        this.mPassengerListAdapter = passengerListAdapter;
    }

    /**
     * Duplicates are found with contains, so they are judged by Item.equals. The list is created
     * on the first call.
     */
    public void setDeletePassenger(BusinessPassengerAdapter.Item passenger) {
        if (deletePassengerItems == null) {
            deletePassengerItems = new ArrayList<>();
        }
        if (!deletePassengerItems.contains(passenger)) {
            deletePassengerItems.add(passenger);
        }
    }

    /**
     * Returns true only when the selection can be submitted. It toasts the first rule that fails:
     * nothing picked, only children picked, or too many heads. The cap is 5 unless
     * isCanChangeToPostTicket holds, in which case it is mMaxGroupTicketCount. Carried children
     * count toward the cap. For example, 4 passengers where one carries 2 children give 6, which
     * is over 5, so a toast is shown.
     */
    public boolean doCheckPassenger() {
        boolean bExit = false;
        // The count is taken first. getSelectedUsers, which it calls, removes selected ids whose
        // first cert has showCheckBox 0, so the empty check below sees the pruned map.
        int count = getSelectedCount();
        if (mSelectedUsers.size() == 0) {
            getEventCenter().showToast("亲，您还没有选择乘车人哦！");
        } else if (PassengerUtil.isChildrenOnly(getSelectedUsers())) {
            getEventCenter().showToast("儿童不能单独乘车, 请选择同行成人");
        } else {
            if (!isCanChangeToPostTicket()) {
                if (count > 5) {
                    getEventCenter().showToast("亲，同一订单最多添加5位乘客哦！");
                } else {
                    bExit = true;
                }
            } else {
                if (count > mMaxGroupTicketCount) {
                    getEventCenter().showToast("最多可购买"+ mMaxGroupTicketCount +"人\n超过"+mMaxGroupTicketCount+"人请分批下单");
                } else {
                    bExit = true;
                }
            }
        }
        return bExit;
    }

    /**
     * True in AoChuang mode only when isEmily and canEmily are both set. Otherwise it is true when
     * mEmilyType is at least 1, when a group ticket was accepted, or when delivery is switched on
     * and post is on. For int values this is the same condition as isCanChangeToPostTicket.
     */
    public boolean isSplitOrder() {
        boolean bFlag = true;
        if (isAoChuang) {
            if (isEmily && canEmily) {
                bFlag = true;
            } else {
                bFlag = false;
            }
        }else {
            if (mEmilyType >= 1) {
                return bFlag;
            } else if (isToGroup) {
                bFlag = true;
            } else if (deliverySwitch && isPostOn) {
                bFlag = true;
            } else {
                bFlag = false;
            }
        }

        return bFlag;
    }

    /**
     * 符合条件 ① 选择同行人达到5人 ② 团体票开关开
     */
    private boolean isToGroup() {
        // Decides whether to offer the group ticket before ticking a new passenger. Outside
        // AoChuang it needs mEmilyType below 1, at least 5 heads already picked, no group ticket
        // yet, the delivery switch on and post off. In AoChuang it needs canEmily without isEmily
        // and at least 5 heads. The count is taken before the new passenger is added, so the offer
        // first appears on the sixth tap: 5 picked gives 5 >= 5.
        boolean bFlag = true;
        if (!isAoChuang) {

            if (mEmilyType >= 1) {
                bFlag = false;
            } else if (getSelectedCount() < 5) {
                bFlag = false;
            } else if (isToGroup) {
                bFlag = false;
            } else if (deliverySwitch && !isPostOn) {
                bFlag = true;
            } else {
                bFlag = false;
            }
        }else {
            if (!isEmily && canEmily) {
                if (getSelectedCount() >= 5) {
                    bFlag = true;
                }else {
                    bFlag = false;
                }
            }else {
                bFlag = false;
            }

        }

        return bFlag;
    }

    /**
     * 检查所选学生乘车人，必要时提示转为成人票
     */
    public void checkPassenger() {

        // Three student cases, checked in order. The first is a student picked, student tickets
        // unsupported ("false") and the sale period open ("true"); it offers adult tickets or a
        // change of train. The second is the sale period closed; it offers only adult tickets. The
        // third is split or post mode; it offers "think again" or adult tickets. If none applies,
        // the page is hidden at once. Each adult choice sets isToAdult before hiding the page, so
        // the caller can read that flag afterwards.
        final boolean hasStudent = PassengerUtil.hasStudent(getSelectedUsers());
        if (hasStudent && "false".equalsIgnoreCase(supportStudentTicket) && "true".equals(isStudentTime)) {
            AlertDialogData data = new AlertDialogData();
            data.setTitle("");
            data.setMsg("学生票仅支持购买二等座、硬座、硬卧、无座,将为您转为购买成人票");
            data.setPositive("购买成人票");
            data.setPositiveListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isToAdult = true;
                    dialog.dismiss();
                    getEventCenter().getEvent("hide_passenger_list_page").setValue(true);
                }
            });
            data.setNegative("更换车次");
            data.setNegativeListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Sends the user back to the train detail page. The picks are left as they are
                    // and isToAdult is not set.
                    getEventCenter().getEvent("back_to_train_detail").setValue(null);
                }
            });
            getEventCenter().getShowAlertDialog().setValue(data);
        }else if ("false".equals(isStudentTime) && hasStudent) {
            AlertDialogData data = new AlertDialogData();
            data.setTitle("当前不可购买学生票");
            data.setMsg("学生票可购买时段为6月1日-9月30日、12月1日-3月31日，将转为购买成人票");
            data.setPositive("购买成人票");
            data.setPositiveListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isToAdult = true;
                    dialog.dismiss();
                    getEventCenter().getEvent("hide_passenger_list_page").setValue(true);
                }
            });
            getEventCenter().getShowAlertDialog().setValue(data);
        }else if (hasStudent && isCanChangeToPostTicket()) {
            AlertDialogData data = new AlertDialogData();
            data.setTitle("");
            data.setMsg("在线选座为线下出票，暂不支持学生票，如需选座请购买成人票");
            data.setPositive("再想想");
            data.setPositiveListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only closes the dialog. The page stays open so the user can change the
                    // picks.
                    dialog.dismiss();
                }
            });
            data.setNegative("购成人票");
            data.setNegativeListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    isToAdult = true;
                    getEventCenter().getEvent("hide_passenger_list_page").setValue(true);
                }
            });
            getEventCenter().getShowAlertDialog().setValue(data);
        } else {
            getEventCenter().getEvent("hide_passenger_list_page").setValue(true);
        }


    }

    /**
     * Number of selected beans plus the children each one carries, from mOriginChildren. For
     * example, two selected passengers where one has 1 recorded child give 2 + 1 = 3. It returns 0
     * when the manager holds no list.
     */
    private int getSelectedCount() {
        int size = 0;
        ArrayList<MostUserBean> passengerList = getSelectedUsers();
        if (passengerList != null) {
            Integer childNum = 0;
            for (MostUserBean b : passengerList) {
                if (b == null) {
                    continue;
                }

                // Assumes every selected bean has a passenger, because getPassenger is
                // dereferenced without a null check.
                String passengerId = b.getPassenger().getPassengerId();
                if (mOriginChildren.containsKey(passengerId)) {
                    childNum += mOriginChildren.get(passengerId);
                }
            }
            size = passengerList.size() + childNum;
        }
        return size;
    }

    /**
     * Builds the result from MostUserBean.copy of each entry in the full list whose id is
     * selected. It fills in usedCard, selectedCert and the adult or child flags, then reorders the
     * result to match mSelectedUsers. It returns null when the manager has no list.
     */
    public ArrayList<MostUserBean> getSelectedUsers() {
        if (OrderSelectPassengerManager.getInstance().getAllPassengers() == null) {
            return null;
        }

        ArrayList<MostUserBean> users = new ArrayList<MostUserBean>();
        int count = mSelectedUsers.size();
        // The scan stops once every selected id has been matched, which is when count reaches 0.
        for (int i = 0; i < OrderSelectPassengerManager.getInstance().getAllPassengers().size() && count > 0; i++) {
            MostUserBean userBean = MostUserBean.copy(OrderSelectPassengerManager.getInstance().getAllPassengers().get(i));
            String id = userBean.getPassenger().getPassengerId();
            if (mSelectedUsers.containsKey(id)) {
                // Side effect: a selected passenger whose first cert has showCheckBox 0 is removed
                // from mSelectedUsers here. Such a passenger silently drops out of the selection,
                // and count is not reduced for them.
                if (userBean.getPassenger().certList != null && userBean.getPassenger().certList.size() > 0 && userBean.getPassenger().certList.get(0).getShowCheckBox() == 0) {
                    mSelectedUsers.remove(id);
                    continue;
                }
                MostUserBean.CardType type = mSelectedUsers.get(id);
                // A passenger is skipped when they have no number for the chosen card type, which
                // is looked up in cardList by CardType.
                if (TextUtils.isEmpty(userBean.cardList.get(type))) {
                    continue;
                }
                userBean.usedCard = type;
                // Matches a cert by comparing the card type's intValue, as a string, with
                // certType. For example, intValue 1 matches a cert whose type is "1".
                String typeStr = "" + type.intValue();
                for (Passenger4MTOP.Cert cb : userBean.getPassenger().getCertList()) {
                    if (typeStr.equalsIgnoreCase(cb.getCertType())) {
                        userBean.selectedCert = cb;
                        break;
                    }
                }
                // Takes flags from the beans that were handed in. hasChildCount is copied only
                // when personType is 0, and isStudentToAdult forces type 0.
                for (MostUserBean mb : mSelectedBeans) {
                    if (mb.getPassenger().getPassengerId().equals(id)) {
                        if (mb.personType == 0) {
                            userBean.hasChildCount = mb.hasChildCount;
                        }
                        if (mb.isStudentToAdult) {
                            userBean.isStudentToAdult = true;
                            userBean.type = 0;
                        }
                    }
                }
                // Sets type 0 for passengers switched to adult through the student or child
                // dialogs.
                if (userBean.student2Adult || userBean.child2Adult) {
                    userBean.type = 0;
                }
                users.add(userBean);
                count--;
            }
        }
        // A leftover count means a selected id was not found in the full list, for example one
        // kept from mSelectedBeans after a refresh. It is only logged, and that id is not
        // returned.
        if (count > 0) {
            TLog.d("BaseSelector", "one id doesn't mapped to any user");
        }

        //按照mSelectedUsers的顺序排序
        ArrayList<MostUserBean> _users = new ArrayList<MostUserBean>();
        // Rebuilds the list in the map's insertion order. For example, a map order of B then A
        // over a list order of A then B gives B, A. Ids in overMaxNumberSet are flagged on the
        // way.
        for (Map.Entry<String, MostUserBean.CardType> entry : mSelectedUsers.entrySet()) {
            String id = entry.getKey();
            for (int i = 0; i < users.size(); i++) {
                if (id.equals(users.get(i).getPassenger().getPassengerId())) {
                    if (overMaxNumberSet != null && !overMaxNumberSet.isEmpty() && overMaxNumberSet.contains(users.get(i).getPassenger().getPassengerId())) {
                        users.get(i).is12306OverMaxNumber = true;
                    }
                    _users.add(users.get(i));
                    users.remove(i);
                }
            }
        }
        users = _users;
        return users;
    }

    /**
     * True in AoChuang mode only when canEmily and isEmily are both set. Otherwise it is true when
     * mEmilyType is above 0, when delivery and post are both on, or when a group ticket was
     * accepted. doCheckPassenger, checkPassenger and dealhackPassenger use it to choose caps and
     * student handling.
     */
    protected boolean isCanChangeToPostTicket() {
        if (isAoChuang) {
            if (canEmily && isEmily) {
                return true;
            }else {
                return false;
            }
        }else {
            if ((mEmilyType > 0) || (deliverySwitch && isPostOn) || isToGroup) {
                return true;
            }else {
                return false;
            }
        }

    }

    /**
     * 学生票转成人票
     */
    public void changeStudentToAdult(ArrayList<MostUserBean> passengers) {
        // Changes the given beans in place: type 3 becomes type 0 and is flagged isStudentToAdult.
        // Other types are left untouched.
        for (MostUserBean bean : passengers) {
            if (bean.type == 3) {
                bean.type = 0;
                bean.isStudentToAdult = true;
            }
        }
    }

    /**
     * Resets mSelectedUsers from the given beans, keyed by passenger id with each bean's usedCard.
     * It records carried children in mOriginChildren. The left list is only used to install an
     * empty list in the manager when it is null.
     */
    public void setSelected(List<MostUserBean> left, ArrayList<MostUserBean> selected) {
        if (left == null) {
            OrderSelectPassengerManager.getInstance().setAllPassengers(new ArrayList<MostUserBean>());
        }
        if (selected == null) {
            selected = new ArrayList<MostUserBean>();
        }
        if (mSelectedUsers != null) {
            mSelectedUsers.clear();
        } else {
            mSelectedUsers = new LinkedHashMap<String, MostUserBean.CardType>();
        }
        // Null beans are skipped. A null selected list has already become an empty one, so the map
        // simply stays empty.
        if (!selected.isEmpty()) {
            for (MostUserBean bean : selected) {
                if (bean != null) {
                    mSelectedUsers.put(bean.getPassenger().getPassengerId(), bean.usedCard);
                    String id = bean.getPassenger().getPassengerId();
                    if (bean.hasChildCount > 0) {
                        mOriginChildren.put(id, bean.hasChildCount);
                    }
                }
            }
            if (mSelectedUsers.keySet().size() == 0 && selected.size() == 1) {
                if (selected.get(0) != null && selected.get(0).getPassenger() != null) {
                    mSelectedUsers.put(selected.get(0).getPassenger().getPassengerId(), null);
                } else {
                    mSelectedUsers = null;
                }
            }
        }
        if (mPassengerListAdapter == null) {
            mPassengerListAdapter = new PassengerListAdapter();
        }
        // Sorting by cert is turned on only here. Every selection change below turns it off before
        // calling setData.
        mPassengerListAdapter.setSortByCert(true);
    }

    /**
     * Shows the cached list when there is one, and requests it with origin 0 otherwise.
     */
    public void requestPassengerListForMemory(boolean forceRefresh) {
        requestPassengerList(forceRefresh, 0);
    }

    /**
     * With forceRefresh the manager's cached list is cleared, which forces a network load.
     * Otherwise a cached list is shown at once with the current picks. The from value is passed to
     * the repository unchanged. This class passes 1 after a 12306 login, sync or add, and 0
     * otherwise.
     */
    public void requestPassengerList(boolean forceRefresh, int from) {
        if (forceRefresh) {
            OrderSelectPassengerManager.getInstance().clearAllPassenger();
        }
        // Hides any delete button a row is showing before the list is reloaded.
        clearAllDelBtns();
        if (OrderSelectPassengerManager.getInstance().hasAllPassengers()) {
            mPassengerListAdapter.setData(OrderSelectPassengerManager.getInstance().getAllPassengers(), mSelectedUsers);
        } else {
            getEventCenter().getEvent("hide_keyboard").setValue(null);
            mGetMergedPassengerdListRepository.requestPassengerList(mTicketType, from);
            // Each network load adds a new PassengerListObserver to the repository's result
            // LiveData.
            mGetMergedPassengerdListRepository.getResultLiveData().observe(getLifecycle(), new PassengerListObserver());
        }
    }


    @Override
    public void onAddPassenger() {
        getEventCenter().getEvent("to_add_passenger").setValue(null);
    }

    @Override
    public void onEditPassenger(MostUserBean passenger) {
        getEventCenter().getEvent("to_edit_passenger").setValue(passenger);
    }

    @Override
    public void onSync12306() {
        // Acts only when no 12306 buyer data is held. It opens the 12306 login page for a result,
        // and that result is handled by PassengerPageRequestResultObserver.
        if (Train12306Model.get12306BuyerData() == null) {
            OpenPageData openPageData = new OpenPageData();
            openPageData.action = 3;
            openPageData.pageName = "train_12306_login_new";
            openPageData.requestCode = 3;
            getEventCenter().openPageForResult(openPageData).observe(getLifecycle(), new PassengerPageRequestResultObserver());
        }
    }

    private class PassengerPageRequestResultObserver implements Observer<OpenPageData> {

        @Override
        public void onChanged(@Nullable OpenPageData data) {
            onPassengerPageResult(data);
        }

        /**
         * Only RESULT_OK refreshes the header and forces a reload with origin 1. Any other result
         * is ignored.
         */
        public void onPassengerPageResult(@Nullable OpenPageData data) {
            if (data.resultCode == Activity.RESULT_OK) {
                getPassengerListAdapter().updateHeaderView(getPassengerListAdapter().getHeaderBinding());
                requestPassengerList(true, 1);
            }
        }
    }

    @Override
    public void onRefreshPassenger() {//同步按钮
        // Asks the server to sync 12306 passengers for the logged-in user and sid. Loading is
        // shown until the call ends.
        TripUserTrack.getInstance().uploadClickProps(null, TrainSpmList.OrderFill_RefreshPsglist.getName(), null, TrainSpmList.OrderFill_RefreshPsglist.getSpm());
        BaseUiHelper.getInstance().showLoading(true);
        Train12306SyncPassengerNet.Request request = new Train12306SyncPassengerNet.Request();
        request.setUserId(LoginManager.getInstance().getUserId());
        request.setSid(LoginManager.getInstance().getSid());
        MTopNetTaskMessage message = new MTopNetTaskMessage(request, Train12306SyncPassengerNet.Response.class);
        message.setFusionCallBack(new FusionCallBack() {
            @Override
            public void onFinish(FusionMessage message) {
                super.onFinish(message);
                BaseUiHelper.getInstance().showLoading(false);
                updateSyncTime();
                requestPassengerList(true, 1);
                getEventCenter().showToast("同步成功");
            }

            @Override
            public void onFailed(FusionMessage message) {
                super.onFailed(message);
                BaseUiHelper.getInstance().showLoading(false);
                // On failure only the server's error description is shown. The list is not
                // reloaded.
                getEventCenter().showToast(message.getErrorDesp());
            }
        });
        FusionBus.getInstance(StaticContext.context()).sendMessage(message);
    }

    /**
     * Saves the current time, formatted by DateTool, as the last 12306 sync time in preferences.
     */
    private void updateSyncTime() {
        long time = System.currentTimeMillis();
        String times = DateTool.formatDateTime(time);
        Preferences.getInstance(StaticContext.context()).setSync12306Time(times);
    }

    @Override
    public void onDeletPassenger(final String passengerId, final int index) {
        AlertDialogData data = new AlertDialogData();
        data.setMsg("确定删除该乘车人吗？");
        data.setNegative("确定");
        data.setNegativeListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (mMostPassengerOpWithUpcNetRepository == null) {
                    mMostPassengerOpWithUpcNetRepository = new MostPassengerOpWithUpcNetRepository(getLifecycle().getLifecycle());
                }
                // Deletes through the shared repository. On success, loading is hidden and the
                // list is force-reloaded with origin 0, so the removed row disappears.
                mMostPassengerOpWithUpcNetRepository.deletePassenger(passengerId, index);
                mMostPassengerOpWithUpcNetRepository.getResultLiveData().observe(getLifecycle(), new BaseResultObserver<FusionMessage>() {
                    @Override
                    protected void onFinish(Resource<FusionMessage> resource) {
                        BaseUiHelper.getInstance().showLoading(false);
                        requestPassengerList(true, 0);
                    }

                    @Override
                    protected void onStart() {
                        BaseUiHelper.getInstance().showLoading(true);
                    }

                    @Override
                    protected void onFailed(Resource<FusionMessage> resource) {
                        BaseUiHelper.getInstance().showLoading(false);
                        getEventCenter().showToast(resource.data.getErrorDesp());
                    }
                });
            }
        });
        data.setPositive("取消");
        data.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        getEventCenter().getShowAlertDialog().setValue(data);
    }

    @Override
    public void onCheckPassenger(MostUserBean passenger, MostUserBean.CardType cardType) {
        // Row taps arrive here from the adapter, and the selection rules live in
        // handCheckPassenger.
        handCheckPassenger(passenger, cardType);
    }

    @Override
    public void clearAllDelBtns() {
        if (getPassengerListAdapter().getPassengerItems().size() > 0) {
            for (int i = 0; i < getPassengerListAdapter().getPassengerItems().size(); i++) {
                ((TrainPassengerItemModel) getPassengerListAdapter().getPassengerItems().get(i)).mIsShowDelBtn.set(false);
            }
        }
    }

    /**
     * Shows the notice for a passenger who fails the identity check. The positive button tracks a
     * click and opens the check-notice web page, and the negative button only tracks a click and
     * closes.
     */
    public void checkUser() {
        AlertDialogData data = new AlertDialogData();
        data.setMsg(StaticContext.context().getResources().getString(R.string.train_invalid_passenger_click_tips));
        data.setPositive(StaticContext.context().getResources().getString(R.string.usercenter_edit_check_state_btn));
        data.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                TripUserTrack.getInstance().uploadClickProps(null, TrainSpmList.OrderFill_HYCheckNotice.getName(), null, TrainSpmList.OrderFill_HYCheckNotice.getSpm());
                // 跳至checknotice
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://market.example/markets/h5/train/checknotice");
                bundle.putBoolean("title_bar_has_menu", true);
                OpenPageData openPageData = new OpenPageData();
                openPageData.pageName = "act_webview";
                openPageData.bundle = bundle;
                openPageData.action = 3;
                getEventCenter().openPage(openPageData);
            }
        });
        data.setNegative(StaticContext.context().getResources().getString(R.string.trip_alert_i_know));
        data.setNegativeListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TripUserTrack.getInstance().uploadClickProps(null, TrainSpmList.OrderFill_HYKnown.getName(), null, TrainSpmList.OrderFill_HYKnown.getSpm());
                dialog.dismiss();
            }
        });
        getEventCenter().getShowAlertDialog().setValue(data);
    }

    /**
     * Reads the page options. The picked list comes first and setSelected runs before the mode
     * flags are read. Keys that are absent leave the defaults, and a null Bundle changes nothing.
     * mSelectedBeans is replaced only when the Bundle carries a list.
     */
    public void parseParam(Bundle param) {
        if (param != null) {
            ArrayList<MostUserBean> selected = param.getParcelableArrayList(SELECT_LSIT);
            mTicketType = param.getString(TICKEY_TYPE);
            isStudentTime = param.getString("is_student_time");
            supportStudentTicket = param.getString("supportStudentTicket");// 学生票可售 true ，不可售 false
            if (selected != null) {
                mSelectedBeans = selected;
            }
            setSelected(OrderSelectPassengerManager.getInstance().getAllPassengers(), mSelectedBeans);
            if (param.containsKey("emilyType")) {
                mEmilyType = param.getInt("emilyType");
            }
            if (param.containsKey("maxGroupTicketCount")) {
                mMaxGroupTicketCount = param.getInt("maxGroupTicketCount");
            }
            if (param.containsKey("is_post_on")) {
                isPostOn = param.getBoolean("is_post_on", false);
            }
            if (param.containsKey("delivery_switch")) {
                deliverySwitch = param.getBoolean("delivery_switch", false);
            }
            if (param.containsKey("supportTransferAgent")) {
                supportTransferAgent = param.getInt("supportTransferAgent", 0);
            }
            if (param.containsKey("canEmily")) {
                canEmily = param.getBoolean("canEmily");
            }
            if (param.containsKey("isEmily")) {
                isEmily = param.getBoolean("isEmily");
            }
            if (param.containsKey("isAoChuang")) {
                isAoChuang = param.getBoolean("isAoChuang");
            }
            if (param.containsKey("spmAB")) {
                spmAB = param.getString("spmAB");
            }
        }
    }

    /**
     * Ticks the first passenger in the freshly loaded list whose id equals mOpPassengerID, using
     * the card type of that passenger's first cert. The id is cleared whether or not a match was
     * found, so only one attempt is made.
     */
    private void selectEditOrAddPassenger(LinkedList<MostUserBean> list) {
        if (mOpPassengerID != null) {
            if (!CollectionUtils.isEmpty(list)) {
                for (MostUserBean b : list) {
                    Passenger4MTOP p = b.getPassenger();
                    if (p != null) {
                        if (p.getPassengerId() != null && mOpPassengerID.equals(p.getPassengerId())) {
                            handCheckPassenger(b, switchCardType(b.getPassenger().getCertList().get(0).getCertType()));
                            break;
                        }
                    }
                }
            }
            mOpPassengerID = null;
        }
    }

    /**
     * Maps a numeric cert type string to a CardType. For example, "6" gives HKMACAOCARD. Unmapped
     * numbers such as "2" give null, and a non-numeric string makes Integer.valueOf throw
     * NumberFormatException.
     */
    private MostUserBean.CardType switchCardType(String type) {
        MostUserBean.CardType ret = null;
        switch (Integer.valueOf(type)) {
            case 0:
                ret = MostUserBean.CardType.IDCARD;
                break;
            case 1:
                ret = MostUserBean.CardType.PASSPORT;
                break;
            case 3:
                ret = MostUserBean.CardType.GOHOMECARD;
                break;
            case 6:
                ret = MostUserBean.CardType.HKMACAOCARD;
                break;
            case 10:
                ret = MostUserBean.CardType.POLICECARD;
                break;
            case 11:
                ret = MostUserBean.CardType.SOLDIERCARD;
                break;
            case 4:
                ret = MostUserBean.CardType.HUIXIANG;
                break;
            case 12:
                ret = MostUserBean.CardType.TAIWANCARD;
                break;
            case 5:
                ret = MostUserBean.CardType.TAIBAOCARD;
        }
        return ret;
    }

    /**
     * Handles a tap on a row. If the passenger's selected cert carries a server dialog with
     * buttons, that dialog is shown and nothing is toggled. Otherwise a tap on a selected
     * passenger unticks them or changes their card type, and a tap on a new passenger passes
     * through the split-order cap or the group-ticket offer before dealhackPassenger.
     */
    public void handCheckPassenger(final MostUserBean bean, final MostUserBean.CardType cardType) {
        TripUserTrack.getInstance().uploadClickProps(null, TrainSpmList.ChoosePassenger_click_cell_Psg.getName(), null, TrainSpmList.ChoosePassenger_click_cell_Psg.getSpm());
        if (bean.selectedCert != null &&
                bean.selectedCert.getDialog() != null &&
                bean.selectedCert.getDialog().getButtons() != null &&
                bean.selectedCert.getDialog().getButtons().size() > 0) {
            AlertDialogData data = new AlertDialogData();
            data.setTitle(bean.selectedCert.getDialog().title);
            data.setMsg(bean.selectedCert.getDialog().getContent());
            // The first server button becomes the negative button. If its action is "close" it
            // only dismisses; any other action opens the edit page for this passenger.
            data.setNegative(bean.selectedCert.getDialog().getButtons().get(0).getText());
            if ("close".equals(bean.selectedCert.getDialog().getButtons().get(0).action)) {
                data.setNegativeListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        alertHasShow = false;
                    }
                });
            } else {
                data.setNegativeListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        alertHasShow = false;
                        getEventCenter().getEvent("to_edit_passenger").setValue(bean);
                    }
                });
            }
            // A second server button, if present, becomes the positive button and follows the same
            // "close" rule.
            if (bean.selectedCert.getDialog().getButtons().size() > 1) {
                data.setPositive(bean.selectedCert.getDialog().getButtons().get(1).getText());
                if ("close".equals(bean.selectedCert.getDialog().getButtons().get(1).action)) {
                    data.setPositiveListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            alertHasShow = false;
                        }
                    });
                } else {
                    data.setPositiveListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            alertHasShow = false;
                            getEventCenter().getEvent("to_edit_passenger").setValue(bean);
                        }
                    });
                }
            }
            // alertHasShow lets only one server dialog be posted until one of its buttons clears
            // the flag, so repeated taps do not stack dialogs.
            if (!alertHasShow) {
                getEventCenter().getShowAlertDialog().setValue(data);
                alertHasShow = true;
            }

        } else {
            final String id = bean.getPassenger().getPassengerId();
            if (mSelectedUsers.containsKey(id)) {
                // Tapping with the card already chosen unticks the passenger and drops their
                // over-limit mark. A different card replaces the old one, and the remove then put
                // moves the id to the end of the selection order.
                if (mSelectedUsers.get(id).equals(cardType)) {
                    mSelectedUsers.remove(id);
                    overMaxNumberSet.remove(id);

                    mPassengerListAdapter.setSortByCert(false);
                    mPassengerListAdapter.setData(OrderSelectPassengerManager.getInstance().getAllPassengers(), mSelectedUsers);
                } else {
                    mSelectedUsers.remove(id);
                    mSelectedUsers.put(id, cardType);

                    mPassengerListAdapter.setSortByCert(false);
                    mPassengerListAdapter.setData(OrderSelectPassengerManager.getInstance().getAllPassengers(), mSelectedUsers);
                }
            } else {
                //选择拆分订单
                if (isSplitOrder()) {
                    // The count is taken before the new passenger is added. With a cap of 9, a tap
                    // with 8 picked is let through, and a tap with 9 picked shows the toast.
                    if (getSelectedCount() >= mMaxGroupTicketCount) {
                        getEventCenter().showToast("最多可购买" + mMaxGroupTicketCount + "人\n超过" + mMaxGroupTicketCount + "人请分批下单");
                    } else {
                        dealhackPassenger(bean, cardType, id);
                    }
                }
                //是否需要团体票.
                else if (isToGroup()) {

                    // Only reached when split ordering is off. "Split orders" declines and leaves
                    // the selection unchanged. "Buy group ticket" sets isToGroup and isEmily and
                    // then ticks the passenger, so later taps are capped by mMaxGroupTicketCount.
                    trackExp(null, "groupTicket_show", null, null, "groupTicket", "show");
                    String passengerStr = TextViewUtils.colorText(RunningPageStack.getTopActivity().getString(R.string.group_ticket_info), "FCA500");
                    AlertDialogData data = new AlertDialogData();
                    data.setTitle("");
                    data.setMsg(passengerStr);
                    data.setNegative("分批下单");
                    data.setNegativeListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            trackClick(null, "groupTicket_no", "groupTicket", "no");
                        }
                    });
                    data.setPositive("买团体票");
                    data.setPositiveListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            isToGroup = true;
                            isEmily = true;
                            dealhackPassenger(bean, cardType, id);
                            trackClick(null, "groupTicket_clicked", "groupTicket", "clicked");
                        }
                    });
                    getEventCenter().getShowAlertDialog().setValue(data);
                }
                else {
                    dealhackPassenger(bean, cardType, id);
                }
            }
        }

    }

    /**
     * 处理乘车人勾选逻辑
     */
    private void dealhackPassenger(final MostUserBean bean, final MostUserBean.CardType cardType, final String id) {
        // Decides how a new pick is added. First, selected keys containing "--" are purged, since
        // split yields more than one part for them. Then one of these applies: a one-time
        // name-check tip, a student dialog, 12306 registration or a child dialog, 12306
        // registration, or a direct tick. When the tip is shown, that tap skips the other
        // branches, and the passenger is ticked only when the tip is confirmed.
        Iterator<Map.Entry<String, MostUserBean.CardType>> iterator = mSelectedUsers.entrySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next().getKey();
            if (key.split("--").length > 1) {
                iterator.remove();
            }
        }

        // 姓名需确认时弹框提示，只提示一次
        if (!mShowedTips && Utils.isValidCertName(bean)) {
            AlertDialogData data = new AlertDialogData();
            data.setTitle("");
            data.setMsg("亲，请确认乘客姓名与身份证是否一致，不要遗漏“.”或“·”");
            data.setPositive("确认");
            data.setPositiveListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mSelectedUsers.put(id, cardType);
                    mPassengerListAdapter.setSortByCert(false);
                    mPassengerListAdapter.setData(OrderSelectPassengerManager.getInstance().getAllPassengers(), mSelectedUsers);
                }
            });
            data.setNegative("修改");
            data.setNegativeListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getEventCenter().getEvent("to_edit_passenger").setValue(bean);
                }
            });

            getEventCenter().getShowAlertDialog().setValue(data);
            // Set as soon as the tip is posted, not when a button is pressed, so the tip appears
            // once per view model.
            mShowedTips = true;
        } else if ("true".equals(isStudentTime) && bean.getPassengerType() == PassengerType.TYPE_STUDENT && !isCanChangeToPostTicket()) {
            if (bean.getPassenger().certList.get(0).getShowCheckBox() == 1) {
                showStudentDialog(bean, cardType);
            }
        } else if (bean.getPassengerType() == PassengerType.TYPE_CHILD) {
            if (bean.getPassenger().certList.get(0).getShowCheckBox() == 1) {
                // A child who must be added to 12306 while a 12306 login exists is registered
                // directly without the child dialog. Other children get the dialog.
                if (bean.getPassenger().getCertList().get(0).getNeedAdd12306() == 1 && Train12306Model.get12306BuyerData() != null) {
                    addTo12306(bean, cardType);
                } else {
                    showChildDialog(bean, cardType);
                }
            }
        } else if (bean.getPassenger().getCertList().get(0).getNeedAdd12306() == 1 && Train12306Model.get12306BuyerData() != null) {
            // Adds the passenger to 12306 first. The tick is applied in addTo12306 once the call
            // succeeds, or on the over-limit path when supportTransferAgent is 1.
            addTo12306(bean, cardType);
        } else if (bean.getPassenger().certList.get(0).getShowCheckBox() == 1) {
            // 归属与非法证件无法选中
            mSelectedUsers.put(id, cardType);
            mPassengerListAdapter.setSortByCert(false);
            mPassengerListAdapter.setData(OrderSelectPassengerManager.getInstance().getAllPassengers(), mSelectedUsers);
        }
    }

    /**
     * With no top activity, only an error is logged; no dialog appears and the passenger stays
     * unticked. The "student ticket" button clears student2Adult on the matching beans in the
     * manager list, and the "adult ticket" button sets it. Both then tick the passenger with the
     * tapped card type.
     */
    private void showStudentDialog(final MostUserBean passenger, final MostUserBean.CardType cardType) {
        trackExp(null, "changeStudent_show", null, null, "changeStudent", "show");

        AlertDialogData data = new AlertDialogData();
        if (RunningPageStack.getTopActivity() == null) {
            Log.e("TrainPassengerListView", "RunningPageStack.getTopActivity()为null");
        } else {
            data.setTitle(StaticContext.context().getResources().getString(R.string.train_student_check_title));
            data.setMsg(StaticContext.context().getResources().getString(R.string.train_student_check_body));
            data.setPositive("学生票");
            data.setPositiveListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    trackClick(null, "changeStudent_student", "changeStudent", "student");
                    TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "StudentTicket");
                    String id = passenger.getPassenger().getPassengerId();
                    // 学生票对应状态恢复
                    MostUserBean.CardType currentType = cardType;
                    for (MostUserBean bean : OrderSelectPassengerManager.getInstance().getAllPassengers()) {
                        if (bean.getPassenger().getPassengerId().equals(id)) {
                            bean.student2Adult = false;
                        }
                    }
                    mSelectedUsers.put(id, currentType);
                    mPassengerListAdapter.setSortByCert(false);
                    mPassengerListAdapter.setData(OrderSelectPassengerManager.getInstance().getAllPassengers(), mSelectedUsers);
                }
            });
            data.setNegative("成人票");
            data.setNegativeListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    trackClick(null, "changeStudent_adult", "changeStudent", "adult");
                    TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "AdultTicket");
                    String id = passenger.getPassenger().getPassengerId();
                    // 学生转成人票
                    MostUserBean.CardType currentType = cardType;
                    for (MostUserBean bean : OrderSelectPassengerManager.getInstance().getAllPassengers()) {
                        if (bean.getPassenger().getPassengerId().equals(id)) {
                            // getSelectedUsers later reads student2Adult and turns this
                            // passenger's type into 0.
                            bean.student2Adult = true;
                        }
                    }

                    mSelectedUsers.put(id, currentType);
                    mPassengerListAdapter.setSortByCert(false);
                    mPassengerListAdapter.setData(OrderSelectPassengerManager.getInstance().getAllPassengers(), mSelectedUsers);
                }
            });
            getEventCenter().getShowAlertDialog().setValue(data);
        }
    }

    public String getPageName() {
        // Page name used in the control-click tracking of the student dialog.
        return "Psgslist";
    }

    /**
     * Set while a server-defined cert dialog from handCheckPassenger is pending, and cleared by
     * any of its buttons.
     */
    private boolean alertHasShow = false;

    /**
     * Handles the passenger-list request. On start it shows loading; on cancel it hides loading
     * and posts the event that shows the list view.
     */
    private class PassengerListObserver extends BaseResultObserver<FusionMessage> {
        @Override
        protected void onStart() {
            super.onStart();
            BaseUiHelper.getInstance().showLoading(true);
        }

        @Override
        protected void onFailed(Resource<FusionMessage> data) {
            // An error code of 9 starts a login and returns at once. Other failures empty the
            // adapter.
            if (data != null && data.data != null && 9 == data.data.getErrorCode()) {
                LoginManager.getInstance().login(true);
                return;
            }
            mPassengerListAdapter.setData(null, null);
            BaseUiHelper.getInstance().showLoading(false);
        }

        @Override
        protected void onCancel() {
            BaseUiHelper.getInstance().showLoading(false);
            getEventCenter().getEvent("shwo_passenger_listview").setValue(true);
        }

        @Override
        protected void onFinish(Resource<FusionMessage> resource) {
            BaseUiHelper.getInstance().showLoading(false);
            getEventCenter().getEvent("shwo_passenger_listview").setValue(true);
            TripGetMergePassengersListNet.GetPassengersListResponse response = (TripGetMergePassengersListNet.GetPassengersListResponse) resource.data.getResponseData();
            LinkedList<MostUserBean> list = MostUserBean.translateToUserBean(response.getData());
            if (list != null && !list.isEmpty()) {
                if (OrderSelectPassengerManager.getInstance().getAllPassengers() != null) {
                    // The same list object is cleared and refilled, so code holding a reference to
                    // it sees the new contents.
                    OrderSelectPassengerManager.getInstance().getAllPassengers().clear();
                    OrderSelectPassengerManager.getInstance().getAllPassengers().addAll(list);
                    // 已删除的乘车人从mSelectedBeans中移除
                    if (deletePassengerItems != null && !deletePassengerItems.isEmpty()) {
                        for (BusinessPassengerAdapter.Item item : deletePassengerItems) {
                            Iterator<MostUserBean> it = mSelectedBeans.iterator();
                            while (it.hasNext()) {
                                MostUserBean mb = it.next();
                                // Only the first bean matching each deleted item is removed.
                                if (mb.getPassenger().getPassengerId().equals(item.mPassengerId)) {
                                    it.remove();
                                    break;
                                }
                            }
                        }
                    }

                    // 检查勾选的乘车人是否在最新列表中
                    if (mSelectedBeans != null && !mSelectedBeans.isEmpty()) {
                        for (MostUserBean bean : mSelectedBeans) {
                            boolean found = false;
                            if (bean != null) {
                                for (MostUserBean userBean : OrderSelectPassengerManager.getInstance().getAllPassengers()) {
                                    Passenger4MTOP p1 = bean.getPassenger();
                                    Passenger4MTOP p2 = userBean.getPassenger();
                                    if (p1 == null || p2 == null || p1.getPassengerId() == null || p2.getPassengerId() == null) {
                                        continue;
                                    }

                                    if (p1.getPassengerId().equals(p2.getPassengerId())) {
                                        found = true;
                                        break;
                                    }
                                }
                            }
                            // 刷新的数据中没有该乘车人，按照规则没有找到保留到新列表
                            if (!found && bean != null && bean.getPassenger() != null && bean.getPassenger().getPassengerId() != null) {
                                mSelectedUsers.put(bean.getPassenger().getPassengerId(), bean.usedCard);
                            }
                        }
                    }
                    // 如果处于添加或者编辑乘车人状态，选择新增的乘车人
                    selectEditOrAddPassenger(list);
                    mPassengerListAdapter.setSortByCert(false);
                    mPassengerListAdapter.setData(OrderSelectPassengerManager.getInstance().getAllPassengers(), mSelectedUsers);
                }
            } else {
                mPassengerListAdapter.clearItems();
                mPassengerListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Registers the passenger with 12306 using the data on their first cert. On success the
     * passenger is ticked before the forced reload with origin 1, so the reloaded list shows them
     * checked.
     */
    private void addTo12306(MostUserBean item, final MostUserBean.CardType cardType) {
        final MostUserBean bean = item;
        Passenger4MTOP.Cert cert = bean.getPassenger().getCertList().get(0);
        final String passengerId = bean.getPassenger().getPassengerId();
        String cardNo = cert.getCertNumber();
        String cardType12306 = cert.getCertType();
        String name = cert.getName();
        String cardname = cert.getPassengerType();
        int is12306passenger = cert.getIs12306Passenger();
        mMostPassengerOpWithUpcNetRepository = new MostPassengerOpWithUpcNetRepository(getLifecycle().getLifecycle());
        mMostPassengerOpWithUpcNetRepository.addPassenger(name, cardType12306, cardname, cardNo, is12306passenger, passengerId);
        mMostPassengerOpWithUpcNetRepository.getResultLiveData().observe(getLifecycle(), new BaseResultObserver<FusionMessage>() {
            @Override
            protected void onFinish(Resource<FusionMessage> data) {
                getEventCenter().showLoading(false);
                mSelectedUsers.put(passengerId, cardType);
                requestPassengerList(true, 1);
            }

            @Override
            protected void onStart() {
                getEventCenter().showLoading(true);
            }

            @Override
            protected void onFailed(Resource<FusionMessage> data) {
                getEventCenter().showLoading(false);
                // An error code of 2 shows the network-unavailable text. A failure without a
                // description shows a generic busy toast. Otherwise two server message codes get
                // their own dialogs, and any other message becomes a toast.
                switch (data.data.getErrorCode()) {
                    case 2:
                        getEventCenter().showToast(StaticContext.context().getResources().getString(R.string.trip_network_not_available));
                        break;
                    default:
                        String errorResp = data.data.getErrorMsg();
                        String errorDesp = data.data.getErrorDesp();
                        if (TextUtils.isEmpty(errorDesp)) {
                            getEventCenter().showToast("抱歉，当前系统繁忙，请稍后再试。");
                            break;
                        }
                        // The inline comment ties 13003 to the 12306 passenger limit. With
                        // supportTransferAgent 1, the passenger is ticked anyway and marked as
                        // over the limit. Without it, a dialog offers to open the 12306 passenger
                        // list so the user can delete entries there.
                        if (!TextUtils.isEmpty(errorResp) && errorResp.contains("FAIL_BIZ_TRAIN_13003")) {
                            if (supportTransferAgent == 1) {// 如果支持代购 已上传超过12306中限制的乘车人，则支持添加乘车人按钮
                                isNeedToDaiGou = true;
                                overMaxNumberSet.add(passengerId);//超过最大数量的乘车人需要占常旅客位置，但不在12306常旅客列表中
                                mSelectedUsers.put(passengerId, cardType);
                                mPassengerListAdapter.setSortByCert(false);
                                mPassengerListAdapter.setData(OrderSelectPassengerManager.getInstance().getAllPassengers(), mSelectedUsers);
                            } else {// 不支持代购 弹框提示
                                AlertDialogData data1 = new AlertDialogData();
                                data1.setTitle("");
                                data1.setMsg(errorDesp);
                                data1.setPositive("删除常旅客");
                                data1.setPositiveListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        OpenPageData openPageData = new OpenPageData();
                                        openPageData.pageName = MetaInfo.Page.PAGE_TRAIN_12306_GET_PASSENGER_LIST.openPageName;
                                        openPageData.action = 3;
                                        openPageData.bundle = null;
                                        getEventCenter().openPage(openPageData);
                                        TripUserTrack.getInstance().uploadClickProps(null, TrainSpmList.OrderFill_DelPsg.getName(), null, TrainSpmList.OrderFill_DelPsg.getSpm());
                                    }
                                });
                                data1.setNegative("我知道了");
                                data1.setNegativeListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        TripUserTrack.getInstance().uploadClickProps(null, TrainSpmList.OrderFill_LMKnown.getName(), null, TrainSpmList.OrderFill_LMKnown.getSpm());
                                    }
                                });
                                getEventCenter().getShowAlertDialog().setValue(data1);
                            }
                        } else if (!TextUtils.isEmpty(errorResp) && errorResp.contains("FAIL_BIZ_TRAIN_13002")) {
                            AlertDialogData data1 = new AlertDialogData();
                            data1.setTitle("");
                            data1.setMsg(errorDesp);
                            data1.setPositive("核验须知");
                            data1.setPositiveListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    openCheckH5Page();
                                    TripUserTrack.getInstance().uploadClickProps(null, TrainSpmList.OrderFill_MYCheckNotice.getName(), null, TrainSpmList.OrderFill_MYCheckNotice.getSpm());
                                }
                            });
                            data1.setNegative("我知道了");
                            data1.setNegativeListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    TripUserTrack.getInstance().uploadClickProps(null, TrainSpmList.OrderFill_MYKnown.getName(), null, TrainSpmList.OrderFill_MYKnown.getSpm());
                                }
                            });
                            getEventCenter().getShowAlertDialog().setValue(data1);

                        } else {
                            getEventCenter().getShowToast().setValue(errorDesp);
                        }
                }
            }

            @Override
            protected void onCancel() {
                getEventCenter().showLoading(false);
            }
        });

    }

    /**
     * Opens the check-notice page in the web view with a menu in the title bar. Unlike checkUser,
     * it sets no action on OpenPageData.
     */
    private void openCheckH5Page() {
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://market.example/markets/h5/train/checknotice");
        bundle.putBoolean("title_bar_has_menu", true);
        OpenPageData openPageData = new OpenPageData();
        openPageData.bundle = bundle;
        openPageData.pageName = "act_webview";
        getEventCenter().openPage(openPageData);
    }

    /**
     * Works like showStudentDialog but for children, using child2Adult. It has no top-activity
     * check and records no tracking events.
     */
    private void showChildDialog(final MostUserBean passenger, final MostUserBean.CardType cardType) {
        AlertDialogData data = new AlertDialogData();
        data.setTitle(StaticContext.context().getResources().getString(R.string.train_child_check_title));
        data.setMsg(StaticContext.context().getResources().getString(R.string.train_child_check_body));
        data.setPositive("儿童票");
        data.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String id = passenger.getPassenger().getPassengerId();
                MostUserBean.CardType currentType = cardType;
                // 儿童票对应状态恢复
                for (MostUserBean bean : OrderSelectPassengerManager.getInstance().getAllPassengers()) {
                    if (bean.getPassenger().getPassengerId().equals(id)) {
                        bean.child2Adult = false;
                    }
                }
                mSelectedUsers.put(id, currentType);
                mPassengerListAdapter.setSortByCert(false);
                mPassengerListAdapter.setData(OrderSelectPassengerManager.getInstance().getAllPassengers(), mSelectedUsers);
            }
        });
        data.setNegative("成人票");
        data.setNegativeListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String id = passenger.getPassenger().getPassengerId();
                MostUserBean.CardType currentType = cardType;
                // 儿童转成人票
                for (MostUserBean bean : OrderSelectPassengerManager.getInstance().getAllPassengers()) {
                    if (bean.getPassenger().getPassengerId().equals(id)) {
                        bean.child2Adult = true;
                    }
                }
                mSelectedUsers.put(id, currentType);
                mPassengerListAdapter.setSortByCert(false);
                mPassengerListAdapter.setData(OrderSelectPassengerManager.getInstance().getAllPassengers(), mSelectedUsers);
            }
        });
        getEventCenter().getShowAlertDialog().setValue(data);
    }

    /**
     * 埋点用曝光
     */
    public void trackExp(View view, String pageName, String tag, Map<String, String> args, String pos1, String pos2) {
        if (isAoChuang) {
            if (args == null) {
                args = new HashMap<>();
            }
            args.put("spm", spmAB + "." + pos1 + "." + pos2);
            String finalTag = !TextUtils.isEmpty(tag) ? tag : pageName + "_" + spmAB + "_" + pos1 + "_" + pos2;
            UTAnalytics.getInstance().getDefaultTracker().setExposureTag(view, pageName, finalTag, args);
        }
    }

    /**
     * 埋点用点击
     */
    public void trackClick(View view, String pageName, String pos1, String pos2) {
        if (isAoChuang) {
            String category = spmAB + "." + pos1 + "." + pos2;
            TripUserTrack.getInstance().uploadClickProps(view, pageName, null, category);
        }
    }

}
