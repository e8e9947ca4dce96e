/*
 * Holds a frequent passenger and the certificates sent with it, and gives both a copy step.
 * Passenger4MTOP keeps the passenger's contact fields and a list of Cert objects. Each Cert keeps
 * one document's data, the student details, several int flags and an optional Dialog whose Buttons
 * say what a tap does. Cloning a passenger copies the list but not the Cert objects in it, and
 * Cert.clone copies the fields but not the Dialog they point at.
 */
package com.taobao.trip.train.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A frequent passenger as the passenger service sends it: an id, the name shown, contact details and
 * the passenger's certificates (one per document, each with its own passenger type and check state).
 * Both this class and Cert are cloned when a MostUserBean is copied; the copy shares nothing mutable
 * but the certificate list, which is copied too.
 */
public class Passenger4MTOP implements Serializable, Cloneable {

    /**
     * The passenger's identifying id. displayName is the name shown, kept apart from each Cert's
     * own name.
     */
    private String passengerId;
    private String displayName;
    private String phoneNumber;
    private String email;
    /**
     * Public as well as behind a getter and setter, so code may replace or change the list
     * directly. clone copies whatever list is held at that moment.
     */
    public ArrayList<Cert> certList;
    /**
     * Kept as an int, not a boolean; it is 0 when not set.
     */
    private int hasInsure;

    public String getPassengerId() {
        return passengerId;
    }

    public void setPassengerId(String passengerId) {
        this.passengerId = passengerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public ArrayList<Cert> getCertList() {
        return certList;
    }

    /**
     * Stores the given list itself, not a copy, so later changes by the caller show here.
     */
    public void setCertList(ArrayList<Cert> certList) {
        this.certList = certList;
    }

    public int getHasInsure() {
        return hasInsure;
    }

    public void setHasInsure(int hasInsure) {
        this.hasInsure = hasInsure;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies every field as is, which is enough for the Strings and the int.
        // Implementing Cloneable keeps it from throwing.
        Passenger4MTOP copy = (Passenger4MTOP) super.clone();
        // A null list stays null in the copy, so a passenger with no certificates clones without
        // error.
        if (certList != null) {
            // The copy gets a new list holding the same Cert objects. Adding or removing
            // certificates on one passenger leaves the other alone, but editing a Cert changes it
            // in both.
            copy.certList = new ArrayList<Cert>(certList);
        }
        return copy;
    }

    /**
     * One certificate of the passenger. The student fields (college, school number, stations,
     * discount card) are filled for student passengers only. showCheckBox is 1 when the certificate
     * can be chosen for an order.
     */
    public static class Cert implements Serializable, Cloneable {

        /**
         * Each certificate carries its own name, which may differ from the passenger's
         * displayName.
         */
        private String name;
        private String certType;
        private String certNumber;
        private String defaultTag;
        private String birthday;
        private String sex;
        private String pinyin;
        private String nationality;
        /**
         * validUntil and birthday are kept as text in whatever form the answer uses; nothing here
         * parses them.
         */
        private String validUntil;
        private String certIssueCountry;
        /**
         * checkStatus, validationStatus and failReason are kept as the server sends them; no
         * values are fixed here.
         */
        private String checkStatus;
        private String validationStatus;
        private String description;
        private String failReason;
        /**
         * is12306Passenger, showCheckBox and needAdd12306 are int flags that read as 0 when the
         * answer omits them.
         */
        private int is12306Passenger;
        /**
         * The student fields are plain strings. entranceYear and schoolYearLimit hold numbers as
         * text and are not checked here.
         */
        private String collegeName;
        private String collegeProvince;
        private String schoolNum;
        private String entranceYear;
        private String schoolYearLimit;
        private String startStation;
        private String endStation;
        private String trainCardNum;
        /**
         * Public like certList, so it can be set without setPassengerType. Each certificate has
         * its own passenger type, apart from the passenger's other certificates.
         */
        public String passengerType;
        private int showCheckBox;
        /**
         * Null when the server attaches no message to this certificate.
         */
        private Dialog dialog;
        private int needAdd12306;
        private String checkDefaultPassenger;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCertType() {
            return certType;
        }

        public void setCertType(String certType) {
            this.certType = certType;
        }

        public String getCertNumber() {
            return certNumber;
        }

        public void setCertNumber(String certNumber) {
            this.certNumber = certNumber;
        }

        public String getDefaultTag() {
            return defaultTag;
        }

        public void setDefaultTag(String defaultTag) {
            this.defaultTag = defaultTag;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getPinyin() {
            return pinyin;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }

        public String getNationality() {
            return nationality;
        }

        public void setNationality(String nationality) {
            this.nationality = nationality;
        }

        public String getValidUntil() {
            return validUntil;
        }

        public void setValidUntil(String validUntil) {
            this.validUntil = validUntil;
        }

        public String getCertIssueCountry() {
            return certIssueCountry;
        }

        public void setCertIssueCountry(String certIssueCountry) {
            this.certIssueCountry = certIssueCountry;
        }

        public String getCheckStatus() {
            return checkStatus;
        }

        public void setCheckStatus(String checkStatus) {
            this.checkStatus = checkStatus;
        }

        public String getValidationStatus() {
            return validationStatus;
        }

        public void setValidationStatus(String validationStatus) {
            this.validationStatus = validationStatus;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getFailReason() {
            return failReason;
        }

        public void setFailReason(String failReason) {
            this.failReason = failReason;
        }

        public int getIs12306Passenger() {
            return is12306Passenger;
        }

        public void setIs12306Passenger(int is12306Passenger) {
            this.is12306Passenger = is12306Passenger;
        }

        public String getCollegeName() {
            return collegeName;
        }

        public void setCollegeName(String collegeName) {
            this.collegeName = collegeName;
        }

        public String getCollegeProvince() {
            return collegeProvince;
        }

        public void setCollegeProvince(String collegeProvince) {
            this.collegeProvince = collegeProvince;
        }

        public String getSchoolNum() {
            return schoolNum;
        }

        public void setSchoolNum(String schoolNum) {
            this.schoolNum = schoolNum;
        }

        public String getEntranceYear() {
            return entranceYear;
        }

        public void setEntranceYear(String entranceYear) {
            this.entranceYear = entranceYear;
        }

        public String getSchoolYearLimit() {
            return schoolYearLimit;
        }

        public void setSchoolYearLimit(String schoolYearLimit) {
            this.schoolYearLimit = schoolYearLimit;
        }

        public String getStartStation() {
            return startStation;
        }

        public void setStartStation(String startStation) {
            this.startStation = startStation;
        }

        public String getEndStation() {
            return endStation;
        }

        public void setEndStation(String endStation) {
            this.endStation = endStation;
        }

        public String getTrainCardNum() {
            return trainCardNum;
        }

        public void setTrainCardNum(String trainCardNum) {
            this.trainCardNum = trainCardNum;
        }

        public String getPassengerType() {
            return passengerType;
        }

        public void setPassengerType(String passengerType) {
            this.passengerType = passengerType;
        }

        public int getShowCheckBox() {
            return showCheckBox;
        }

        public void setShowCheckBox(int showCheckBox) {
            this.showCheckBox = showCheckBox;
        }

        public Dialog getDialog() {
            return dialog;
        }

        public void setDialog(Dialog dialog) {
            this.dialog = dialog;
        }

        public int getNeedAdd12306() {
            return needAdd12306;
        }

        public void setNeedAdd12306(int needAdd12306) {
            this.needAdd12306 = needAdd12306;
        }

        public String getCheckDefaultPassenger() {
            return checkDefaultPassenger;
        }

        public void setCheckDefaultPassenger(String checkDefaultPassenger) {
            this.checkDefaultPassenger = checkDefaultPassenger;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            // Copies every field as is: the Strings cannot change and the ints are copied, but
            // dialog still points at the same Dialog object. Overriding makes clone public, since
            // Object's version is protected, and Cloneable lets super.clone succeed.
            return super.clone();
        }
    }

    /**
     * A message the server attaches to a certificate that can't be used as it is; each button
     * either closes it ("close") or leads to the passenger's edit page.
     */
    public static class Dialog implements Serializable {

        /**
         * Public, so it is read and set directly; content and buttons go through getters and
         * setters.
         */
        public String title;

        private String content;

        /**
         * Stored and returned as given, not copied, so changes made through either side show in
         * the Dialog.
         */
        private List<Button> buttons;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<Button> getButtons() {
            return buttons;
        }

        public void setButtons(List<Button> buttons) {
            this.buttons = buttons;
        }
    }

    /**
     * Button and Dialog are not Cloneable, so a cloned Cert shares them with the original.
     */
    public static class Button implements Serializable {

        /**
         * Public and unchecked: any string the answer sends is kept as it is.
         */
        public String action;

        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
