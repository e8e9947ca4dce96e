/*
 * Models one frequent passenger for train booking: it wraps a Passenger4MTOP, indexes its
 * certificates by CardType, and tracks the certificate in use plus a ticket-type code and
 * conversion flags. translateToUserBean builds beans from a server passenger list and fromJArray
 * from JSON, both filling cardList through an updateCard overload and then falling back to the
 * first CardType that has a number when no card was chosen. copy duplicates a bean with a cloned
 * passenger and certificate. Parcel and Serializable support let beans cross screens, and
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.taobao.trip.train.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.trip.common.util.TLog;
import com.taobao.trip.train.config.PassengerType;
import com.taobao.trip.train.model.Passenger4MTOP.Cert;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MostUserBean implements Parcelable, Serializable {
    public static final String TAG = MostUserBean.class.getSimpleName();

    private static final long serialVersionUID = 1413742435258702296L;

    public static final String DEFAULT_PASSENGER_KEY = "passenger";
    public static final String DEFAULT_CONTACT_KEY = "contact";
    public static final String DEFAULT_TYPE_KEY = "type";
    /**
     * These match the codes getPassengerType handles for 0, 1 and 3; 5 has no case there and maps
     * to adult.
     */
    public static final int TRAIN_ADULT = 0;//成人票
    public static final int TRAIN_CHILD = 1;//儿童票
    public static final int TRAIN_STUDENT = 3;//学生票
    public static final int TRAIN_COMPANY = 5;

    /**
     * usedCard and selectedCert are set together by the Cert-list updateCard, but the JSON path
     * sets only usedCard.
     */
    public CardType usedCard;
    public HashMap<Integer, Integer> insure4Passener = new HashMap<Integer, Integer>();
    /**
     * Insertion order follows the certificate list; a repeated CardType keeps its first position
     * but takes the later number.
     */
    public LinkedHashMap<CardType, String> cardList = new LinkedHashMap<CardType, String>();
    public boolean isStudentToAdult;
    public boolean student2Adult;
    public boolean studentToAdultByDate;
    public boolean child2Adult;
    public boolean is12306OverMaxNumber;
    /**
     * Ticket-type code parsed from the selected certificate's passengerType; getPassengerType maps
     * it to a PassengerType.
     */
    public int type;
    /**
     * The no-arg constructor sets this to an empty object, but setPassenger and the Parcel
     * constructor can leave it null.
     */
    private Passenger4MTOP passenger;
    public Passenger4MTOP.Cert selectedCert;

    public static final Parcelable.Creator<MostUserBean> CREATOR = new Parcelable.Creator<MostUserBean>() {
        @Override
        public MostUserBean createFromParcel(Parcel source) {
            return new MostUserBean(source);
        }

        @Override
        public MostUserBean[] newArray(int size) {
            return new MostUserBean[size];
        }
    };

    /**
     * Written to and read from parcels but not carried over by copy, so a copied bean starts at 0.
     */
    public int hasChildCount = 0;

    public String getBirthday() {
        // Stays empty when there is no selected certificate or when neither the stored birthday
        // nor the ID number yields a date.
        String birthday = "";
        if (selectedCert != null) {
            if (!TextUtils.isEmpty(selectedCert.getBirthday())) {
                birthday = selectedCert.getBirthday();
            } else {
                try {
                    // an 18-digit ID card number holds the birth date (yyyyMMdd) at positions 6..14
                    if (selectedCert.getCertType() != null && selectedCert.getCertType().equalsIgnoreCase("0")
                            && selectedCert.getCertNumber() != null && selectedCert.getCertNumber().length() == 18) {
                        // For example, if those characters are 19900101, the result is 1990-01-01;
                        // a parse failure is swallowed and leaves the result empty.
                        String birthStr = selectedCert.getCertNumber().substring(6, 14);
                        Date date = new SimpleDateFormat("yyyyMMdd").parse(birthStr);
                        birthday = new SimpleDateFormat("yyyy-MM-dd").format(date);
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return birthday;
    }

    public PassengerType getPassengerType() {
        // Codes 1 and 4 both give the child type, and any code without a case, such as 5, gives
        // adult, so the result is never null.
        PassengerType type = null;
        switch (this.type) {
            case 0:
                type = PassengerType.TYPE_ADULT;
                break;
            case 1:
                type = PassengerType.TYPE_CHILD;
                break;
            case 3:
                type = PassengerType.TYPE_STUDENT;
                break;
            case 4:
                type = PassengerType.TYPE_CHILD;
                break;
            default:
                type = PassengerType.TYPE_ADULT;
        }
        return type;
    }

    public boolean isReadChild() {
        boolean isChild = false;
        // True only when the passenger has exactly one certificate whose passengerType is "1"; a
        // passenger with several certificates always gives false.
        if (passenger != null && passenger.getCertList() != null && passenger.getCertList().size() == 1) {
            Cert cert = passenger.getCertList().get(0);
            if (cert != null) {
                String type = cert.getPassengerType();
                isChild = "1".equals(type);
            }
        }
        return isChild;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // passenger is dereferenced directly, so a bean whose passenger is null throws
        // NullPointerException here.
        if (!TextUtils.isEmpty(passenger.getPassengerId())) {
            sb.append(passenger.getPassengerId()).append(";");
        }
        sb.append(passenger.getDisplayName()).append(";");

        for (CardType cardType : cardList.keySet()) {
            String cardId = cardList.get(cardType);
            if (!TextUtils.isEmpty(cardId)) {
                // Cards are joined with no separator between them, and only cards with a non-empty
                // number appear.
                sb.append(cardType.cardName()).append("type:").append(cardType.mIdx).append(" -> ").append(cardId);
            }
        }
        sb.append(getBirthday()).append(";");
        sb.append(personType);
        return sb.toString();
    }

    /**
     * Carried through parcels and copy; the PersonType constants give the values 0 to 2.
     */
    public int personType;

    public Passenger4MTOP getPassenger() {
        return passenger;
    }

    public void setPassenger(Passenger4MTOP passenger) {
        this.passenger = passenger;
    }

    protected MostUserBean(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them, and changing one side
        // without the other shifts every later value.
        this.isStudentToAdult = in.readByte() != 0;
        this.student2Adult = in.readByte() != 0;
        this.studentToAdultByDate = in.readByte() != 0;
        this.child2Adult = in.readByte() != 0;
        this.type = in.readInt();
        this.insure4Passener = (HashMap<Integer, Integer>) in.readSerializable();
        int usedCardTmpInt = in.readInt();
        // -1 means no card, and any other value is an ordinal, so reordering the CardType
        // constants changes what an already written parcel decodes to.
        this.usedCard = usedCardTmpInt == -1 ? null : CardType.values()[usedCardTmpInt];
        this.cardList = (LinkedHashMap<CardType, String>) in.readSerializable();
        this.selectedCert = (Passenger4MTOP.Cert) in.readSerializable();
        this.personType = in.readInt();
        // This constructor skips the no-arg default, so a parcelled null passenger stays null.
        this.passenger = (Passenger4MTOP) in.readSerializable();
        this.hasChildCount = in.readInt();
    }


    public MostUserBean() {
        // Gives each new bean an empty Passenger4MTOP so that getters and toString can dereference
        // it.
        if (this.passenger == null) {
            this.passenger = new Passenger4MTOP();
        }
    }

    public static LinkedList<MostUserBean> translateToUserBean(PassengersListBean bean) {
        // The single-passenger overload never returns null, so the list holds one bean per input
        // passenger in order, and a null passenger list throws NullPointerException.
        LinkedList<MostUserBean> lst = new LinkedList<MostUserBean>();
        MostUserBean mostUserBean = null;
        for (Passenger4MTOP passenger4mtop : bean.getPassengers()) {
            mostUserBean = translateToUserBean(passenger4mtop);
            if (mostUserBean != null) {
                lst.add(mostUserBean);
            }
        }
        return lst;
    }

    public static MostUserBean translateToUserBean(Passenger4MTOP passenger) {
        MostUserBean mostUserBean = new MostUserBean();
        mostUserBean.setPassenger(passenger);

        // Fills cardList, usedCard, selectedCert and type from the certificates; a null
        // certificate list throws NullPointerException.
        updateCard(mostUserBean, passenger.getCertList());
        // Reached when the first certificate was skipped and none was marked default: for a list
        // with an unknown type 2 followed by a passport, usedCard becomes PASSPORT here while
        // selectedCert stays null.
        if (mostUserBean.usedCard == null && !mostUserBean.cardList.isEmpty()) {

            for (CardType type : CardType.values()) {
                String number = mostUserBean.cardList.get(type);
                if (number != null) {
                    mostUserBean.usedCard = type;
                    break;
                }
            }
        }
        return mostUserBean;
    }

    public static MostUserBean copy(MostUserBean src) {
        if (src == null) return null;

        MostUserBean mostUserBean = new MostUserBean();
        mostUserBean.usedCard = src.usedCard;
        mostUserBean.type = src.type;
        mostUserBean.personType = src.personType;
        mostUserBean.isStudentToAdult = src.isStudentToAdult;
        mostUserBean.student2Adult = src.student2Adult;
        mostUserBean.child2Adult = src.child2Adult;
        mostUserBean.studentToAdultByDate = src.studentToAdultByDate;
        try {
            if (src.passenger != null)
                mostUserBean.passenger = (Passenger4MTOP) src.passenger.clone();
            if (src.selectedCert != null)
                mostUserBean.selectedCert = (Passenger4MTOP.Cert) src.selectedCert.clone();
        } catch (CloneNotSupportedException e) {
            // A refused clone is only logged: the copy keeps its empty Passenger4MTOP, and if the
            // passenger clone throws, the certificate clone is skipped too.
            Log.w("StackTrace", e);
        }
        // Entries are copied into the copy's own maps, so later puts or removals on one bean do
        // not affect the other.
        for (CardType cardType : src.cardList.keySet()) {
            mostUserBean.cardList.put(cardType, src.cardList.get(cardType));
        }
        for (int passenger : src.insure4Passener.keySet()) {
            mostUserBean.insure4Passener.put(passenger, src.insure4Passener.get(passenger));
        }
        return mostUserBean;
    }

    public static void updateCard(MostUserBean mostUserBean, ArrayList<Cert> cerList) {
        // usedCard and selectedCert are always overwritten below, either by a default certificate
        // or by the first entry's values, which may be null.
        mostUserBean.cardList.clear();
        Cert firstCard = null;
        CardType firstCardType = null;
        boolean getDefaultCard = false;
        for (int i = 0; i < cerList.size(); i++) {
            Cert cert = cerList.get(i);
            // A null or non-numeric type string throws NumberFormatException out of this method,
            // so the remaining certificates are not processed.
            int certType = Integer.parseInt(cert.getCertType());
            if (certType >= 0) {
                CardType cardType = null;
                // Searches by code instead of using CardType.valueOf(int), so an unknown code such
                // as 2 is skipped rather than turned into IDCARD.
                for (CardType cd : CardType.values()) {
                    if (cd.intValue() == certType) {
                        cardType = cd;
                        break;
                    }
                }
                if (cardType == null) {
                    TLog.d(MostUserBean.class.getSimpleName(), "No such card: " + certType);
                    continue;
                }

                String certNumber = cert.getCertNumber();
                if (certNumber == null) {
                    continue;
                }

                // Boolean.parseBoolean is true only for "true" in any case; if several
                // certificates carry it, the last one wins.
                boolean defaultCard = Boolean.parseBoolean(cert.getDefaultTag());
                if (defaultCard) {
                    mostUserBean.usedCard = cardType;
                    mostUserBean.selectedCert = cert;
                    getDefaultCard = true;
                }
                // Only index 0 can become the fallback, and only if it passed the checks above.
                if (i == 0) {
                    firstCardType = cardType;
                    firstCard = cert;
                }
                // If two certificates share a type, the later number replaces the earlier one.
                mostUserBean.cardList.put(cardType, certNumber);
            } else {
                TLog.d("zzw", "bad card type: " + certType);
            }
        }
        if (!getDefaultCard) {
            mostUserBean.usedCard = firstCardType;
            mostUserBean.selectedCert = firstCard;
        }
        // For example, a selected certificate with passengerType "3" sets type to 3; a non-numeric
        // value is logged and type keeps its earlier value.
        if (mostUserBean.selectedCert != null) {
            String pType = mostUserBean.selectedCert.passengerType;
            if (pType != null) {
                try {
                    mostUserBean.type = Integer.parseInt(pType);
                } catch (Exception e) {
                    Log.w(TAG, e);
                }
            }
        }
    }

    /**
     * Each element must be an object, and a non-object entry throws JSONException so that no list
     * is returned.
     */
    public static List<MostUserBean> fromJArray(JSONArray array) throws JSONException {
        List<MostUserBean> ret = new LinkedList<MostUserBean>();
        for (int i = 0; i < array.length(); i++) {
            ret.add(fromJSON(array.getJSONObject(i)));
        }
        return ret;
    }

    private static MostUserBean fromJSON(JSONObject json) throws JSONException {
        MostUserBean mostUserBean = new MostUserBean();

        // Without certList the bean keeps an empty cardList and a null usedCard.
        if (json.has("certList")) {
            updateCard(mostUserBean, json.getJSONArray("certList"));
            if (mostUserBean.usedCard == null && !mostUserBean.cardList.isEmpty()) {
                for (CardType type : CardType.values()) {
                    String number = mostUserBean.cardList.get(type);
                    if (number != null) {
                        mostUserBean.usedCard = type;
                        break;
                    }
                }
            }
        }
        return mostUserBean;
    }

    /**
     * Unlike the Cert-list overload, this one never sets selectedCert or type and has no
     * first-card fallback; fromJSON applies the CardType-order fallback instead.
     */
    private static void updateCard(MostUserBean mostUserBean, JSONArray certList) throws JSONException {
        mostUserBean.cardList.clear();
        for (int i = 0; i < certList.length(); i++) {
            JSONObject certInfo = certList.getJSONObject(i);

            // optInt gives -1 when certType is missing or cannot be read as a number, so that
            // entry is skipped instead of throwing.
            int certType = certInfo.optInt("certType", -1);
            if (certType >= 0) {
                CardType cardType = null;
                for (CardType cd : CardType.values()) {
                    if (cd.intValue() == certType) {
                        cardType = cd;
                        break;
                    }
                }
                if (cardType == null) {
                    TLog.d(MostUserBean.class.getSimpleName(), "No such card: " + certType);
                    continue;
                }

                // Entries without a certNumber key are skipped and do not enter cardList.
                String certNumber = certInfo.optString("certNumber", null);
                if (certNumber == null) {
                    continue;
                }

                if (certInfo.optBoolean("defaultTag", false)) {
                    mostUserBean.usedCard = cardType;
                }
                mostUserBean.cardList.put(cardType, certNumber);
            }
        }
    }

    public enum CardType {
        /**
         * The codes are not contiguous, since 2, 7, 8 and 9 are unused; intValue returns the code,
         * while parcels store the ordinal.
         */
        IDCARD(0, "身份证"), PASSPORT(1, "护照"), GOHOMECARD(3, "军官证"), HUIXIANG(4, "港澳往返内地通行证"), TAIBAOCARD(5, "台湾往返内地通行证"),
        HKMACAOCARD(6, "港澳通行证"), POLICECARD(10, "警官证"), SOLDIERCARD(11, "士兵证"), TAIWANCARD(12, "台湾通行证");

        private int mIdx;
        private String mName;

        private CardType(int value, String name) {
            this.mIdx = value;
            this.mName = name;
        }

        public int intValue() {
            return mIdx;
        }

        public String cardName() {
            return mName;
        }

        /**
         * Unknown codes fall back to IDCARD, unlike the lookups in updateCard, which skip them.
         */
        public static CardType valueOf(int value) {
            switch (value) {
                case 0:
                    return IDCARD;
                case 1:
                    return PASSPORT;
                case 3:
                    return GOHOMECARD;
                case 4:
                    return HUIXIANG;
                case 5:
                    return TAIBAOCARD;
                case 6:
                    return HKMACAOCARD;
                case 10:
                    return POLICECARD;
                case 11:
                    return SOLDIERCARD;
                case 12:
                    return TAIWANCARD;
                default:
                    return IDCARD;
            }
        }

        /**
         * Matches the constant name, such as "PASSPORT", not the display label, and returns null
         * when nothing matches.
         */
        public static CardType fromString(String name) {
            for (CardType t : CardType.values()) {
                if (t.name().equals(name)) {
                    return t;
                }
            }
            return null;
        }
    }

    /**
     * Codes stored in personType; the nested annotation has no members and is kept only in source.
     */
    public interface PersonType {
        int MAN = 0;
        int CHILDREN = 1;
        int BABY = 2;

        @Retention(RetentionPolicy.SOURCE)
        @interface PersonTypeDef {
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean goes out as one byte, 1 for true, and is read back with != 0.
        dest.writeByte(this.isStudentToAdult ? (byte) 1 : (byte) 0);
        dest.writeByte(this.student2Adult ? (byte) 1 : (byte) 0);
        dest.writeByte(this.studentToAdultByDate ? (byte) 1 : (byte) 0);
        dest.writeByte(this.child2Adult ? (byte) 1 : (byte) 0);
        dest.writeInt(this.type);
        // Maps, certificate and passenger travel through Java serialization, so every value
        // written here must be serializable at run time or writing fails.
        dest.writeSerializable(this.insure4Passener);
        // Writes the ordinal, not intValue, so TAIWANCARD, with code 12, is written as 8.
        dest.writeInt(this.usedCard == null ? -1 : this.usedCard.ordinal());
        dest.writeSerializable(this.cardList);
        dest.writeSerializable(this.selectedCert);
        dest.writeInt(this.personType);
        dest.writeSerializable(this.passenger);
        dest.writeInt(this.hasChildCount);
    }

    public boolean isStudentToAdultByDate() {
        return studentToAdultByDate;
    }

    public void setStudentToAdultByDate(boolean studentToAdultByDate) {
        this.studentToAdultByDate = studentToAdultByDate;
    }
}
