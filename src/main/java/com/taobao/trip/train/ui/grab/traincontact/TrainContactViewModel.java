/*
 * Holds the contact phone shown by a bound layout and keeps it in step with the event center.
 * prepare loads a contact, either from the passenger cache or through a FusionBus
 * "GetPassengersList" request, and publishes the formatted phone of that contact. Later changes
 * arrive through onFragmentResult, which handles edit, add or login results, or through the system
 * contact picker that modifyContact opens once the contacts permission is granted. Phone updates
 * go through setContactPhone, which sets the observable field and posts PHONE_CHANGE. setActivity
 * must be called before a tap reaches modifyContact.
 */
package com.taobao.trip.train.ui.grab.traincontact;

import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.app.PermissionsHelper;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.util.EncryptionUtils;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.train.model.MostUserBean;
import com.taobao.trip.train.utils.EventCenter.ZenvelixEventCenter;
import com.taobao.trip.train.ui.login.bean.OpenPageData;
import com.taobao.trip.train.ui.login.vm.BaseViewModel;
import com.taobao.trip.train.ui.grab.bean.SystemContact;
import com.taobao.trip.train.ui.grab.repository.SystemContactRepository;
import com.taobao.trip.train.ui.login.vm.BaseUiHelper;
import com.taobao.trip.train.utils.PassengerUtil;
import com.taobao.trip.train.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TrainContactViewModel extends BaseViewModel implements TripBaseFragment.OnFragmentResultListener , TrainContactCallback {

    private static final String TAG = TrainContactViewModel.class.getSimpleName();
    /**
     * Request codes routed by onFragmentResult; ADD_CONTACT_REQCODE is also the code used for the
     * system contact picker opened in contactPerson.
     */
    private final static int ADD_CONTACT_REQCODE = 0;
    private final static int MODIFY_CONTACT_REQCODE = 1;
    private final static int TRIP_TRAIN_REQUEST_LOGIN_CODE = 2;
    private static final String BIZ_TYPE_CONTACT = "contact";
    private Activity mActivity;
    /**
     * Pending passenger list request, kept so a newer request can cancel it; each callback clears
     * it.
     */
    private FusionMessage mContactMsg;
    /**
     * Contact whose phone is shown; replaced by list results, the cache, or returned edit and add
     * results.
     */
    private MostUserBean mSelectContact = null;
    private ArrayList<MostUserBean> mAllContacts = new ArrayList<>();
    /**
     * False until prepare has made its first load, which lets that first load use the cached
     * contact while later loads always hit the network.
     */
    private boolean mCouldWork;
    private EncryptionUtils mEncryptionUtils;
    /**
     * Set after every add-contact result, whether or not it carried data.
     */
    private boolean isContactData = false;
    public ObservableField<String> contactPhone = new ObservableField<>();
    public ObservableBoolean showChild = new ObservableBoolean();
    protected BaseUiHelper mBaseUiHelper = BaseUiHelper.getInstance();

    public TrainContactViewModel(LifecycleOwner lifecycle, ZenvelixEventCenter zenvelixEventCenter) {
        super(lifecycle, zenvelixEventCenter);
        mCouldWork = false;
    }

    public void setActivity(Activity activity){
        mActivity = activity;
    }

    /**
     * Order matters: requestContactLists runs while mCouldWork is still false, so a cached contact
     * is used if present; only afterwards do login results force a fresh request.
     */
    public void prepare(){
        requestContactLists();
        mCouldWork = true;
    }

    /**
     * Only clears the flag; a pending mContactMsg is not cancelled here.
     */
    public void release(){
        mCouldWork = false;
    }

    private void requestContactLists() {
        MostUserBean userBean = PassengerUtil.getCachedContact();
        // Requests the list after prepare has run or when nothing is cached; for example, the
        // first prepare with a cached contact takes the else branch and sends no request.
        if (mCouldWork || userBean == null) {
            // Cancels any request still in flight so only one callback updates the selection.
            if (mContactMsg != null) {
                FusionBus.getInstance(null).cancelMessage(mContactMsg);
            }
            mContactMsg = new FusionMessage("train_service", "GetPassengersList");
            mContactMsg.setParam("subType", BIZ_TYPE_CONTACT);
            mContactMsg.setFusionCallBack(new FusionCallBack() {
                @Override
                public void onFinish(FusionMessage fusionMessage) {
                    // A null or empty response leaves the current selection and phone unchanged.
                    LinkedList<MostUserBean> datas = (LinkedList<MostUserBean>) fusionMessage.getResponseData();
                    if (datas != null && datas.size() > 0) {
                        if (mAllContacts != null) {
                            mAllContacts.clear();
                            mAllContacts.addAll(datas);
                        }
                        // The first passenger in the response becomes the selected contact.
                        mSelectContact = datas.get(0);
                        setContact();
                    }
                    mContactMsg = null;
                }

                @Override
                public void onCancel() {
                    mContactMsg = null;
                }

                @Override
                public void onFailed(FusionMessage fusionMessage) {
                    mContactMsg = null;
                }

                @Override
                public void onStart() {
                    mContactMsg = null;
                }
            });
            FusionBus.getInstance(null).sendMessage(mContactMsg);
        } else {
            mSelectContact = userBean;
            setContact();
        }
    }

    /**
     * Expects mSelectContact to be non-null; if the passenger or its phone is missing, the
     * previous phone and showChild stay as they were.
     */
    private void setContact() {
        if (mSelectContact.getPassenger() != null && !TextUtils.isEmpty(mSelectContact.getPassenger().getPhoneNumber())) {
            setContactPhone(Utils.formatPhoneNumber((CharSequence) mSelectContact.getPassenger().getPhoneNumber()));
            // showChild is only ever set to true in this class.
            showChild.set(true);
        }
    }

    public void setContactPhone(String phone) {
        contactPhone.set(phone);
        // Lets other observers of the event center see each new phone.
        getEventCenter().putString(TrainContactConstants.CommonEvent.PHONE_CHANGE,phone);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        // Any other request code is ignored.
        switch (requestCode) {
            case MODIFY_CONTACT_REQCODE:
                modifyContact(resultCode,data);
                break;

            case ADD_CONTACT_REQCODE:
                addContactResult(resultCode, data);
                break;
            case TRIP_TRAIN_REQUEST_LOGIN_CODE:
                // After login, reloads the list; if prepare has run, mCouldWork is true, so the
                // request goes out even when a contact is cached.
                requestContactLists();
                break;
        }
    }

    public void contactPerson(Activity activity) {
        // The picker opens only after READ_CONTACTS is granted; the string is the rationale shown
        // to the user.
        PermissionsHelper.requestPermissions(activity, "当您添加联系人时，需要用到通讯录权限", new PermissionsHelper.PermissionCallbacks() {
            @Override
            public void onPermissionsGranted(int requestCode, List<String> perms) {
                OpenPageData openPageData = new OpenPageData();
                openPageData.action = 4;
                openPageData.intentUri = ContactsContract.Contacts.CONTENT_URI;
                openPageData.intentAction =  Intent.ACTION_PICK;
                openPageData.requestCode = ADD_CONTACT_REQCODE;
                // Opens the system contact picker for a result through the event center and
                // observes the returned page data with this view model's lifecycle owner.
                getEventCenter().openPageForResult(openPageData).observe(getLifecycle(),new Observer<OpenPageData>() {
                    @Override
                    public void onChanged(@Nullable OpenPageData openPageData) {
                        // A cancelled pick, which returns no intent, does nothing.
                        if (openPageData != null && openPageData.intent != null) {
                            SystemContactRepository systemContactRepository = new SystemContactRepository(getLifecycle().getLifecycle());
                            // Resolves the picked contact's URI into a SystemContact carrying
                            // either a phone or an error message.
                            SystemContact systemContact = systemContactRepository.dealWithContacts(openPageData.intent.getData());
                            dealWithContacts(systemContact);
                        }
                    }
                });
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<String> perms) {
                // Denial only shows a toast pointing the user to the app's contacts permission
                // setting.
                mBaseUiHelper.toast("亲~请到手机设置>应用>飞猪>权限>通讯录，设置为\"开通\"后再试试。");
            }
        }, new String[]{Manifest.permission.READ_CONTACTS});
    }
    

    private void dealWithContacts(SystemContact systemContact) {
        if (systemContact != null) {
            //请求出现问题
            if (!TextUtils.isEmpty(systemContact.errorMsg)) {
                // On error, shows the message and asks the event center to go back.
                BaseUiHelper.getInstance().toast(systemContact.errorMsg);
                getEventCenter().goback();
            } else {
                // Unlike setContact, this path does not set showChild.
                setContactPhone(Utils.formatPhoneNumber((CharSequence) systemContact.phoneNumber));
            }
        }
    }

    private void addContactResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            try {
                // This first read only checks that the extra is present before casting it.
                Serializable serializable = data.getSerializableExtra("contact");
                if (serializable != null) {
                    mSelectContact = (MostUserBean) data.getSerializableExtra("contact");
                    if (mSelectContact != null && mAllContacts != null) {
                        setContact();
                    }
                }
                // Runs after the contact branch, so a returned contact_phone_number overrides the
                // phone taken from the contact.
                String contactNumber = data.getStringExtra("contact_phone_number");
                if (contactNumber != null) {
                    setContactPhone(contactNumber);
                }
            } catch (Exception e) {
                // Any exception, such as a failed cast, is logged and the result is dropped.
                TLog.w(TAG, "can't get contact number");
            }
        }
        // Set even when the result was cancelled or empty.
        isContactData = true;
    }


    private void modifyContact(int resultCode,Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            try {
                // A missing extra sets mSelectContact to null, which skips setContact and leaves
                // the shown phone unchanged.
                mSelectContact = (MostUserBean) data.getSerializableExtra("contact");
                if (mSelectContact != null && mAllContacts != null) {
                    setContact();
                }
            } catch (Exception e) {
                TLog.w(TAG, "can't modify contact number");
            }
        }
    }


    public void cleanListener() {
        // Posts CLEAR_LISTENER with a null value for the observing view.
        getEventCenter().putString(TrainContactConstants.ViewModelEvent.CLEAR_LISTENER,null);
    }

    @Override
    public void modifyContact() {
        // Relies on setActivity having been called; it starts the picker flow, so its result
        // returns through the picker observer rather than MODIFY_CONTACT_REQCODE.
        contactPerson(mActivity);
    }

}
