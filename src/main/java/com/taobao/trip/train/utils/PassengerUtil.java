/*
 * Turns passenger, gender and certificate codes into Chinese display labels, caches the current
 * user's selected passengers and contact in encrypted storage, and classifies passenger lists.
 * Cache keys come from SignWorker.md5Signature over the logged-in user id plus a fixed suffix, so
 * entries are kept apart per user id. saveContact serializes a MostUserBean to JSON and stores it
 * through saveEncryptedValue. getCachedContact and getCachedEmail load and parse it back, and
 * getCachedPassengers does the same for a JSON array. The list checks touch no cache.
 */
package com.taobao.trip.train.utils;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.taobao.trip.common.util.EncryptionUtils;
import com.taobao.trip.common.util.SignWorker;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.train.model.MostUserBean;
import com.taobao.trip.train.model.Passenger4MTOP;
import com.taobao.trip.train.config.PassengerType;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.login.LoginManager;
import com.taobao.trip.train.actor.TrainCreateOrderActor;

import java.util.ArrayList;
import java.util.List;

public class PassengerUtil {


    /**
     * Codes outside 0 to 3, and null, give the empty string.
     */
    public static String getPassengerTypeName(String passengerType) {
        String result = "";
        if ("1".equals(passengerType)) {
            result = "儿童(2-12岁)";
        } else if ("2".equals(passengerType)) {
            result = "婴儿(0-2岁)";
        } else if ("3".equals(passengerType)) {
            result = "学生";
        } else if ("0".equals(passengerType)) {
            result = "成人";
        }
        return result;
    }


    public static String getGenderName(String gender) {
        String result = "";

        if ("F".equals(gender)) {
            result = "女";
        } else if ("M".equals(gender)) {
            result = "男";
        }
        return result;
    }


    /**
     * Starts from the first label, so null, "2" or any unlisted code shows the same label as code
     * "0".
     */
    public static String getCertTypeName(String certType) {
        String result = "身份证";

        if ("0".equals(certType)) {
            result = "身份证";
        } else if ("1".equals(certType)) {
            result = "护照";
        } else if ("3".equals(certType)) {
            result = "军官证";
        } else if ("4".equals(certType)) {
            result = "港澳往返内地通行证";
        } else if ("5".equals(certType)) {
            result = "台湾往返内地通行证";
        } else if ("6".equals(certType)) {
            result = "港澳通行证";
        } else if ("9".equals(certType)) {
            result = "其他证件";
        } else if ("10".equals(certType)) {
            result = "警官证";
        } else if ("11".equals(certType)) {
            result = "士兵证";
        } else if ("12".equals(certType)) {
            result = "台湾通行证";
        } else if ("13".equals(certType)) {
            result = "入台证";
        } else if ("14".equals(certType)) {
            result = "户口簿";
        } else if ("15".equals(certType)) {
            result = "出生证明";
        } else if ("7".equals(certType)) {
            result = "国际海员";
        } else if ("8".equals(certType)) {
            result = "外国人永久居留身份证";
        } else if ("16".equals(certType)) {
            result = "驾照";
        }
        return result;
    }


    public static String trimToEmpty(String string) {
        return (string == null) ? "" : string.trim();
    }


    /**
     * \p{Blank} matches only spaces and tabs, so line breaks survive; null gives the empty string.
     */
    public static String removeBlanks(String string) {
        return (string == null) ? "" : string.replaceAll("\\p{Blank}", "");
    }

    /**
     * Any failure, for example from the login lookup or signing, is swallowed and yields null.
     * saveEncryptedValue treats that null as no key and skips the write.
     */
    private static String getPassengerCacheKey() {
        String result = null;
        try {
            result = SignWorker.md5Signature(LoginManager.getInstance().getUserId() + "trip_train_key_select_passenger");
        } catch (Exception e) {
        }
        return result;
    }

    private static String getContactCacheKey() {
        String result = null;
        try {
            result = SignWorker.md5Signature(LoginManager.getInstance().getUserId() + "trip_train_key_select_contact");
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Does nothing for an empty phone. An empty email is replaced by the cached one, which is read
     * before the new record overwrites it, so a previously saved email is kept.
     */
    public static void saveContact(String phone, String email) {
        if (TextUtils.isEmpty(phone))
            return;

        MostUserBean user = new MostUserBean();
        Passenger4MTOP passenger4MTOP = new Passenger4MTOP();
        passenger4MTOP.setPhoneNumber(phone);
        if (!TextUtils.isEmpty(email))
            passenger4MTOP.setEmail(email);
        else
            passenger4MTOP.setEmail(getCachedEmail());

        user.setPassenger(passenger4MTOP);
        String value = JSON.toJSONString(user);
        saveEncryptedValue(getContactCacheKey(), value);
    }

    /**
     * Returns null when there is no key, nothing is stored, or the stored text fails to parse.
     */
    public static MostUserBean getCachedContact() {
        if (TextUtils.isEmpty(getContactCacheKey()))
            return null;

        String contactString = loadEncryptedValue(getContactCacheKey());
        MostUserBean contact = null;
        if (!TextUtils.isEmpty(contactString)) {
            try {
                contact = JSON.parseObject(contactString, MostUserBean.class);
            } catch (Exception e) {

            }
        }
        return contact;
    }


    /**
     * Encryption and storage go through EncryptionUtils with the application context. Any failure
     * is only logged, so the caller never learns the value was not saved.
     */
    private static void saveEncryptedValue(String key, String valueToBeCached) {
        if (!TextUtils.isEmpty(key)) {
            try {
                byte[] keyvalue = new byte[16];
                EncryptionUtils eu = new EncryptionUtils(keyvalue);
                eu.setEncryptionValue(StaticContext.context(), key, valueToBeCached);
            } catch (Exception e) {
                Log.w("PassengerUtil", e);
            }

        }

    }

    public static void saveCachedPassengers(String passengersString) {
        saveEncryptedValue(getPassengerCacheKey(), passengersString);
    }

    /**
     * Any exception becomes null, which callers treat the same as nothing stored.
     */
    private static String loadEncryptedValue(String key) {
        try {
            byte[] keyvalue = new byte[16];
            EncryptionUtils eu = new EncryptionUtils(keyvalue);
            return eu.getEncryptionValue(StaticContext.context(), key);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Falls back to the empty string when there is no cached contact or it has no passenger; a
     * stored null email is returned as is.
     */
    public static String getCachedEmail() {
        MostUserBean contact = getCachedContact();
        if (contact != null) {
            Passenger4MTOP passenger = contact.getPassenger();
            if (passenger != null) {

                return passenger.getEmail();

            }
        }

        return "";
    }


    /**
     * Returns null when nothing is cached. A JSONException is logged and also leaves null, while
     * other exceptions propagate.
     */
    public static ArrayList<MostUserBean> getCachedPassengers() {
        String contactList = loadEncryptedValue(getPassengerCacheKey());
        ArrayList<MostUserBean> passengers = null;

        if (!TextUtils.isEmpty(contactList)) {
            try {
                passengers = new ArrayList<MostUserBean>(JSON.parseArray(contactList, MostUserBean.class));
            } catch (JSONException e) {
                TLog.w("PassengerUtil", "exception is " + e);

            }
        }
        return passengers;
    }

    /**
     * Stops with false at the first adult; otherwise true once any child passes isReadChild, and
     * other types are ignored. For example [child, student] gives true, [child, adult] gives
     * false, and a list with no qualifying child gives false.
     */
    public static boolean isChildOnlyGroup(ArrayList<MostUserBean> passengers) {
        boolean isChildOnly = false;
        if (passengers != null) {
            boolean hasChild = false;
            for (MostUserBean passenger : passengers) {
                if (passenger.getPassengerType().equals(PassengerType.TYPE_ADULT)) {
                    hasChild = false;
                    break;
                } else if (passenger.getPassengerType().equals(PassengerType.TYPE_CHILD) && passenger.isReadChild()) {
                    hasChild = true;
                }
            }
            if (hasChild) {
                // isChildOnly is still false here, so this sets it to true.
                isChildOnly = !isChildOnly;
            }
        }
        return isChildOnly;
    }

    // true only when every passenger has type 2 (also for an empty list)
    public static boolean noStudentPassenger(ArrayList<TrainCreateOrderActor.PassengersForCreateOrder> passengers) {
        // A null list gives false, unlike the empty list.
        if (passengers != null) {
            for (TrainCreateOrderActor.PassengersForCreateOrder passenger : passengers) {
                if (passenger.passengerType != 2) {
                    return false;
                }
            }
            return true;
        }
        return false;

    }

    /**
     * Same rule as isChildOnlyGroup on numeric types: type 0 ends with false, type 1 marks a
     * child, and other types are skipped. For example types [1, 3] give true and [1, 0] give
     * false.
     */
    public static boolean isChildOnlyOrder(ArrayList<TrainCreateOrderActor.PassengersForCreateOrder> passengers) {
        boolean isChildOnly = false;
        if (passengers != null) {
            boolean hasChild = false;
            for (TrainCreateOrderActor.PassengersForCreateOrder passenger : passengers) {
                if ((passenger.passengerType + "").equals("0")) {
                    hasChild = false;
                    break;
                } else if ((passenger.passengerType + "").equals("1")) {
                    hasChild = true;
                }
            }
            if (hasChild) {
                isChildOnly = !isChildOnly;
            }
        }
        return isChildOnly;
    }


    /**
     * Compares each passenger's type with PassengerType.TYPE_STUDENT using ==; a null or empty
     * list gives false.
     */
    public static boolean hasStudentPassenger(ArrayList<MostUserBean> passengers) {
        if (CollectionUtils.isNotEmpty(passengers)) {
            for (MostUserBean passenger : passengers) {
                if (passenger.getPassengerType() == PassengerType.TYPE_STUDENT)
                    return true;
            }
        }
        return false;
    }

    /*
     * The names the callers use for the helpers above, each handing on to the one that does that
     * work.
     */

    public static boolean isChildrenOnly(List<MostUserBean> passengers) {
        // Copies into an ArrayList because the helpers take that type; null gives false.
        return passengers != null && isChildOnlyGroup(new ArrayList<MostUserBean>(passengers));
    }

    public static boolean hasStudent(List<MostUserBean> passengers) {
        return passengers != null && hasStudentPassenger(new ArrayList<MostUserBean>(passengers));
    }
}
