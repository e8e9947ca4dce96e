/*
 * Serializable container for a list of 12306 passenger entries and an int maxItemNum, with the
 * entry type Passenger12306Item nested inside. Each entry holds identity, contact, student and
 * travel fields as strings. It also holds local state: showDelBtn, isChecked, and an int
 * passCheckStatus that is exposed only as a boolean. Entries can be shallow-copied with clone, and
 * both types have a field-by-field toString.
 */
package com.taobao.trip.train.model;

import java.io.Serializable;
import java.util.List;

public class Train12306PassengersData implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized forms readable across compatible field changes;
     * changing the number makes earlier serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = 6110764337013212619L;

    /**
     * Null until set; the setter stores the given list reference as is, so later changes to that
     * list show through the getter.
     */
    private List<Passenger12306Item> passenger12306ItemList;
    /**
     * Defaults to 0; this class only stores and returns it and checks it against nothing,
     * including the list size.
     */
    private int maxItemNum;

    public List<Passenger12306Item> getPassenger12306ItemList() {
        return passenger12306ItemList;
    }

    public void setPassenger12306ItemList(List<Passenger12306Item> passenger12306ItemList) {
        this.passenger12306ItemList = passenger12306ItemList;
    }

    public int getMaxItemNum() {
        return maxItemNum;
    }

    public void setMaxItemNum(int maxItemNum) {
        this.maxItemNum = maxItemNum;
    }

    /**
     * The list's own toString is used, which in turn calls Passenger12306Item.toString for each
     * entry.
     */
    @Override
    public String toString() {
        return "Train12306PassengersData{" +
                "passenger12306ItemList=" + passenger12306ItemList +
                ", maxItemNum=" + maxItemNum +
                '}';
    }

    /**
     * Implementing Cloneable lets super.clone in clone() copy the object; without it Object.clone
     * would throw CloneNotSupportedException.
     */
    public static class Passenger12306Item implements Serializable, Cloneable {
        /**
         * Separate from the outer class's serialVersionUID, since each serializable class checks
         * its own.
         */
        private static final long serialVersionUID = 3958840854319734229L;

        /**
         * All the text fields below are plain Strings, including values such as bornDate,
         * recordCount and totalTimes; nothing here parses, trims or validates them.
         */
        private String address;

        private String bornDate;

        private String countryCode;

        private String department;

        private String email;

        private String enterYear;

        private String firstLetter;

        private String fromCity;

        private String indexId;

        private String mobileNO;

        private String passengerFlag;

        private String passengerIdNO;

        private String passengerIdTypeCode;

        private String passengerIdTypeName;

        private String passengerName;

        private String passengerType;

        private String passengerTypeName;

        private String phoneNO;

        private String postalcode;

        private String preferenceCardNo;

        private String recordCount;

        private String schoolClass;

        private String schoolName;

        private String schoolProvince;

        private String schoolSystem;

        private String sexCode;

        private String sexName;

        private String studentNo;

        private String toCity;

        private String totalTimes;

        private String totalTimesColor;

        private String totalTimesStr;

        /**
         * Defaults to false; kept only as a flag with a getter and setter, and not part of
         * toString.
         */
        private boolean showDelBtn;

        /**
         * Defaults to false; the accessors are isChecked and setChecked, without the Is prefix in
         * the setter name.
         */
        private boolean isChecked;

        /**
         * Raw int with no int getter; isPassCheckStatus reduces it to a yes or no.
         */
        private int passCheckStatus;//核验状态

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getBornDate() {
            return bornDate;
        }

        public void setBornDate(String bornDate) {
            this.bornDate = bornDate;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public String getDepartment() {
            return department;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getEnterYear() {
            return enterYear;
        }

        public void setEnterYear(String enterYear) {
            this.enterYear = enterYear;
        }

        public String getFirstLetter() {
            return firstLetter;
        }

        public void setFirstLetter(String firstLetter) {
            this.firstLetter = firstLetter;
        }

        public String getFromCity() {
            return fromCity;
        }

        public void setFromCity(String fromCity) {
            this.fromCity = fromCity;
        }

        public String getIndexId() {
            return indexId;
        }

        public void setIndexId(String indexId) {
            this.indexId = indexId;
        }

        public String getMobileNO() {
            return mobileNO;
        }

        public void setMobileNO(String mobileNO) {
            this.mobileNO = mobileNO;
        }

        public String getPassengerFlag() {
            return passengerFlag;
        }

        public void setPassengerFlag(String passengerFlag) {
            this.passengerFlag = passengerFlag;
        }

        public String getPassengerIdNO() {
            return passengerIdNO;
        }

        public void setPassengerIdNO(String passengerIdNO) {
            this.passengerIdNO = passengerIdNO;
        }

        public String getPassengerIdTypeCode() {
            return passengerIdTypeCode;
        }

        public void setPassengerIdTypeCode(String passengerIdTypeCode) {
            this.passengerIdTypeCode = passengerIdTypeCode;
        }

        public String getPassengerIdTypeName() {
            return passengerIdTypeName;
        }

        public void setPassengerIdTypeName(String passengerIdTypeName) {
            this.passengerIdTypeName = passengerIdTypeName;
        }

        public String getPassengerName() {
            return passengerName;
        }

        public void setPassengerName(String passengerName) {
            this.passengerName = passengerName;
        }

        public String getPassengerType() {
            return passengerType;
        }

        public void setPassengerType(String passengerType) {
            this.passengerType = passengerType;
        }

        public String getPassengerTypeName() {
            return passengerTypeName;
        }

        public void setPassengerTypeName(String passengerTypeName) {
            this.passengerTypeName = passengerTypeName;
        }

        public String getPhoneNO() {
            return phoneNO;
        }

        public void setPhoneNO(String phoneNO) {
            this.phoneNO = phoneNO;
        }

        public String getPostalcode() {
            return postalcode;
        }

        public void setPostalcode(String postalcode) {
            this.postalcode = postalcode;
        }

        public String getPreferenceCardNo() {
            return preferenceCardNo;
        }

        public void setPreferenceCardNo(String preferenceCardNo) {
            this.preferenceCardNo = preferenceCardNo;
        }

        public String getRecordCount() {
            return recordCount;
        }

        public void setRecordCount(String recordCount) {
            this.recordCount = recordCount;
        }

        public String getSchoolClass() {
            return schoolClass;
        }

        public void setSchoolClass(String schoolClass) {
            this.schoolClass = schoolClass;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public String getSchoolProvince() {
            return schoolProvince;
        }

        public void setSchoolProvince(String schoolProvince) {
            this.schoolProvince = schoolProvince;
        }

        public String getSchoolSystem() {
            return schoolSystem;
        }

        public void setSchoolSystem(String schoolSystem) {
            this.schoolSystem = schoolSystem;
        }

        public String getSexCode() {
            return sexCode;
        }

        public void setSexCode(String sexCode) {
            this.sexCode = sexCode;
        }

        public String getSexName() {
            return sexName;
        }

        public void setSexName(String sexName) {
            this.sexName = sexName;
        }

        public String getStudentNo() {
            return studentNo;
        }

        public void setStudentNo(String studentNo) {
            this.studentNo = studentNo;
        }

        public String getToCity() {
            return toCity;
        }

        public void setToCity(String toCity) {
            this.toCity = toCity;
        }

        public String getTotalTimes() {
            return totalTimes;
        }

        public void setTotalTimes(String totalTimes) {
            this.totalTimes = totalTimes;
        }

        public String getTotalTimesStr() {
            return totalTimesStr;
        }

        public void setTotalTimesStr(String totalTimesStr) {
            this.totalTimesStr = totalTimesStr;
        }

        public String getTotalTimesColor() {
            return totalTimesColor;
        }

        public void setTotalTimesColor(String totalTimesColor) {
            this.totalTimesColor = totalTimesColor;
        }

        public boolean isShowDelBtn() {
            return showDelBtn;
        }

        public void setShowDelBtn(boolean showDelBtn) {
            this.showDelBtn = showDelBtn;
        }

        /**
         * Only the exact value 1 counts as true; 0, 2 or -1 all return false, and so does the
         * default 0 of an entry that was never set.
         */
        public boolean isPassCheckStatus() {
            return passCheckStatus == 1;
        }

        /**
         * Stores any int unchanged; no range is enforced, and only 1 later reads as passed.
         */
        public void setPassCheckStatus(int passCheckStatus) {
            this.passCheckStatus = passCheckStatus;
        }

        /**
         * Shallow copy: the clone shares the same String references, and a setter on the copy
         * replaces its own field without touching the original. The covariant return type spares
         * callers a cast, and the checked exception is still declared, so callers must catch or
         * declare it.
         */
        @Override
        public Passenger12306Item clone() throws CloneNotSupportedException {
            return (Passenger12306Item) super.clone();
        }

        /**
         * Lists every String field plus isChecked, but leaves out showDelBtn and passCheckStatus.
         */
        @Override
        public String toString() {
            return "Passenger12306Item{" +
                    "address='" + address + '\'' +
                    ", bornDate='" + bornDate + '\'' +
                    ", countryCode='" + countryCode + '\'' +
                    ", department='" + department + '\'' +
                    ", email='" + email + '\'' +
                    ", enterYear='" + enterYear + '\'' +
                    ", firstLetter='" + firstLetter + '\'' +
                    ", fromCity='" + fromCity + '\'' +
                    ", indexId='" + indexId + '\'' +
                    ", mobileNO='" + mobileNO + '\'' +
                    ", passengerFlag='" + passengerFlag + '\'' +
                    ", passengerIdNO='" + passengerIdNO + '\'' +
                    ", passengerIdTypeCode='" + passengerIdTypeCode + '\'' +
                    ", passengerIdTypeName='" + passengerIdTypeName + '\'' +
                    ", passengerName='" + passengerName + '\'' +
                    ", passengerType='" + passengerType + '\'' +
                    ", passengerTypeName='" + passengerTypeName + '\'' +
                    ", phoneNO='" + phoneNO + '\'' +
                    ", postalcode='" + postalcode + '\'' +
                    ", preferenceCardNo='" + preferenceCardNo + '\'' +
                    ", recordCount='" + recordCount + '\'' +
                    ", schoolClass='" + schoolClass + '\'' +
                    ", schoolName='" + schoolName + '\'' +
                    ", schoolProvince='" + schoolProvince + '\'' +
                    ", schoolSystem='" + schoolSystem + '\'' +
                    ", sexCode='" + sexCode + '\'' +
                    ", sexName='" + sexName + '\'' +
                    ", studentNo='" + studentNo + '\'' +
                    ", toCity='" + toCity + '\'' +
                    ", totalTimes='" + totalTimes + '\'' +
                    ", totalTimesStr='" + totalTimesStr + '\'' +
                    ", totalTimesColor='" + totalTimesColor + '\'' +
                    ", isChecked=" + isChecked +
                    '}';
        }
    }
}
