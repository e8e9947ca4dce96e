package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.model.PassengerBean;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Edits a frequent passenger (a student, with the student fields); forceInsert "true" when the
 * certificate type changed. The answer is the passenger as saved.
 */
public class MostPassengerModifyNet {

    public static class ModifyPassengerRequest implements IMTOPDataObject {
        public String API_NAME = "mtop.trip.common.modifyPassenger";
        public String VERSION = "1.0";
        public boolean NEED_ECODE = true;
        public boolean NEED_SESSION = true;

        private String sid;
        private String bizType;
        private String passengerId;
        private String forceInsert;
        private String name;
        private String pinyin;
        private String certType;
        private String certNumber;
        private String passengerType;
        private String sex;
        private String birthday;
        private String nationality;
        private String validUntil;
        private String certIssueCountry;
        private String collegeProvince;
        private String collegeName;
        private String schoolNum;
        private String schoolYearLimit;
        private String entranceYear;
        private String trainCardNum;
        private String startStation;
        private String endStation;

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getBizType() {
            return bizType;
        }

        public void setBizType(String bizType) {
            this.bizType = bizType;
        }

        public String getPassengerId() {
            return passengerId;
        }

        public void setPassengerId(String passengerId) {
            this.passengerId = passengerId;
        }

        public String getForceInsert() {
            return forceInsert;
        }

        public void setForceInsert(String forceInsert) {
            this.forceInsert = forceInsert;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPinyin() {
            return pinyin;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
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

        public String getPassengerType() {
            return passengerType;
        }

        public void setPassengerType(String passengerType) {
            this.passengerType = passengerType;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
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

        public String getCollegeProvince() {
            return collegeProvince;
        }

        public void setCollegeProvince(String collegeProvince) {
            this.collegeProvince = collegeProvince;
        }

        public String getCollegeName() {
            return collegeName;
        }

        public void setCollegeName(String collegeName) {
            this.collegeName = collegeName;
        }

        public String getSchoolNum() {
            return schoolNum;
        }

        public void setSchoolNum(String schoolNum) {
            this.schoolNum = schoolNum;
        }

        public String getSchoolYearLimit() {
            return schoolYearLimit;
        }

        public void setSchoolYearLimit(String schoolYearLimit) {
            this.schoolYearLimit = schoolYearLimit;
        }

        public String getEntranceYear() {
            return entranceYear;
        }

        public void setEntranceYear(String entranceYear) {
            this.entranceYear = entranceYear;
        }

        public String getTrainCardNum() {
            return trainCardNum;
        }

        public void setTrainCardNum(String trainCardNum) {
            this.trainCardNum = trainCardNum;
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
    }

    public static class ModifyPassengerResponse extends BaseOutDo implements IMTOPDataObject {
        private PassengerBean data;

        @Override
        public PassengerBean getData() {
            return data;
        }

        public void setData(PassengerBean data) {
            this.data = data;
        }
    }
}
