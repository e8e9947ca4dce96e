/*
 * Stand-in for the cross-business module's TrainListItem: the server's train list answer (trains with
 * their seats, labels and actions, the action definitions, a banner and a marketing booth) as the
 * train pages read it. Plain data.
 */
package com.taobao.trip.crossbusiness.train.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.trip.crossbusiness.main.model.ListActionDefinesBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class TrainListItem implements Serializable {
    private String depDate;
    private String count;
    private String bookable;
    private String enableGrab;
    private String grabUrl;
    private String transHint;
    private String transable;
    private List<TrainsBean> trains;
    private HashMap<String, ListActionDefinesBean> actionDefines;
    private BannerBean banner;
    private BoothDataBean boothData;

    public String getDepDate() {
        return depDate;
    }

    public void setDepDate(String depDate) {
        this.depDate = depDate;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getBookable() {
        return bookable;
    }

    public void setBookable(String bookable) {
        this.bookable = bookable;
    }

    public String getEnableGrab() {
        return enableGrab;
    }

    public void setEnableGrab(String enableGrab) {
        this.enableGrab = enableGrab;
    }

    public String getGrabUrl() {
        return grabUrl;
    }

    public void setGrabUrl(String grabUrl) {
        this.grabUrl = grabUrl;
    }

    public String getTransHint() {
        return transHint;
    }

    public void setTransHint(String transHint) {
        this.transHint = transHint;
    }

    public String getTransable() {
        return transable;
    }

    public void setTransable(String transable) {
        this.transable = transable;
    }

    public List<TrainsBean> getTrains() {
        return trains;
    }

    public void setTrains(List<TrainsBean> trains) {
        this.trains = trains;
    }

    public HashMap<String, ListActionDefinesBean> getActionDefines() {
        return actionDefines;
    }

    public void setActionDefines(HashMap<String, ListActionDefinesBean> actionDefines) {
        this.actionDefines = actionDefines;
    }

    public BannerBean getBanner() {
        return banner;
    }

    public void setBanner(BannerBean banner) {
        this.banner = banner;
    }

    public BoothDataBean getBoothData() {
        return boothData;
    }

    public void setBoothData(BoothDataBean boothData) {
        this.boothData = boothData;
    }

    /** Parcels as its JSON text. */
    public static class TrainsBean implements Serializable, Parcelable {

        public static final Creator<TrainsBean> CREATOR = new Creator<TrainsBean>() {
            @Override
            public TrainsBean createFromParcel(Parcel in) {
                return JSON.parseObject(in.readString(), TrainsBean.class);
            }

            @Override
            public TrainsBean[] newArray(int size) {
                return new TrainsBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(JSON.toJSONString(this));
        }

        private String trainNo;
        private String trainType;
        private String startStation;
        private String endStation;
        private String departStation;
        private String arriveStation;
        private String depTime;
        private String depTimeFull;
        private String arrTime;
        private String arrTimeFull;
        private String arrDayTag;
        private String costTime;
        private int costTimeInt;
        private String bookable;
        private String preSellDateStr;
        private String grabRate;
        private String showIdIcon;
        private String trackInfo;
        private boolean canOrder;
        private boolean selected;
        private List<SeatTypesBean> seatTypes;
        private List<LabelsBean> labels;
        private List<ActionsBean> actions;

        public String getTrainNo() {
            return trainNo;
        }

        public void setTrainNo(String trainNo) {
            this.trainNo = trainNo;
        }

        public String getTrainType() {
            return trainType;
        }

        public void setTrainType(String trainType) {
            this.trainType = trainType;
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

        public String getDepartStation() {
            return departStation;
        }

        public void setDepartStation(String departStation) {
            this.departStation = departStation;
        }

        public String getArriveStation() {
            return arriveStation;
        }

        public void setArriveStation(String arriveStation) {
            this.arriveStation = arriveStation;
        }

        public String getDepTime() {
            return depTime;
        }

        public void setDepTime(String depTime) {
            this.depTime = depTime;
        }

        public String getDepTimeFull() {
            return depTimeFull;
        }

        public void setDepTimeFull(String depTimeFull) {
            this.depTimeFull = depTimeFull;
        }

        public String getArrTime() {
            return arrTime;
        }

        public void setArrTime(String arrTime) {
            this.arrTime = arrTime;
        }

        public String getArrTimeFull() {
            return arrTimeFull;
        }

        public void setArrTimeFull(String arrTimeFull) {
            this.arrTimeFull = arrTimeFull;
        }

        public String getArrDayTag() {
            return arrDayTag;
        }

        public void setArrDayTag(String arrDayTag) {
            this.arrDayTag = arrDayTag;
        }

        public String getCostTime() {
            return costTime;
        }

        public void setCostTime(String costTime) {
            this.costTime = costTime;
        }

        public int getCostTimeInt() {
            return costTimeInt;
        }

        public void setCostTimeInt(int costTimeInt) {
            this.costTimeInt = costTimeInt;
        }

        public String getBookable() {
            return bookable;
        }

        public void setBookable(String bookable) {
            this.bookable = bookable;
        }

        public String getPreSellDateStr() {
            return preSellDateStr;
        }

        public void setPreSellDateStr(String preSellDateStr) {
            this.preSellDateStr = preSellDateStr;
        }

        public String getGrabRate() {
            return grabRate;
        }

        public void setGrabRate(String grabRate) {
            this.grabRate = grabRate;
        }

        public String getShowIdIcon() {
            return showIdIcon;
        }

        public void setShowIdIcon(String showIdIcon) {
            this.showIdIcon = showIdIcon;
        }

        public String getTrackInfo() {
            return trackInfo;
        }

        public void setTrackInfo(String trackInfo) {
            this.trackInfo = trackInfo;
        }

        public boolean isCanOrder() {
            return canOrder;
        }

        public void setCanOrder(boolean canOrder) {
            this.canOrder = canOrder;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public List<SeatTypesBean> getSeatTypes() {
            return seatTypes;
        }

        public void setSeatTypes(List<SeatTypesBean> seatTypes) {
            this.seatTypes = seatTypes;
        }

        public List<LabelsBean> getLabels() {
            return labels;
        }

        public void setLabels(List<LabelsBean> labels) {
            this.labels = labels;
        }

        public List<ActionsBean> getActions() {
            return actions;
        }

        public void setActions(List<ActionsBean> actions) {
            this.actions = actions;
        }

        public static class SeatTypesBean implements Serializable {
            private String seatType;
            private String seatName;

            public String getSeatType() {
                return seatType;
            }

            public void setSeatType(String seatType) {
                this.seatType = seatType;
            }

            public String getSeatName() {
                return seatName;
            }

            public void setSeatName(String seatName) {
                this.seatName = seatName;
            }
        }

        public static class LabelsBean implements Serializable {
            private String text;
            private String strongText;
            private String style;
            private String stock;
            private int stockEnough;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getStrongText() {
                return strongText;
            }

            public void setStrongText(String strongText) {
                this.strongText = strongText;
            }

            public String getStyle() {
                return style;
            }

            public void setStyle(String style) {
                this.style = style;
            }

            public String getStock() {
                return stock;
            }

            public void setStock(String stock) {
                this.stock = stock;
            }

            public int getStockEnough() {
                return stockEnough;
            }

            public void setStockEnough(int stockEnough) {
                this.stockEnough = stockEnough;
            }
        }

        public static class ActionsBean implements Serializable {
            private String actionDefineId;
            private String params;

            public String getActionDefineId() {
                return actionDefineId;
            }

            public void setActionDefineId(String actionDefineId) {
                this.actionDefineId = actionDefineId;
            }

            public String getParams() {
                return params;
            }

            public void setParams(String params) {
                this.params = params;
            }
        }
    }

    public static class BannerBean implements Serializable {
        private String text;
        private String target;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTarget() {
            return target;
        }

        public void setTarget(String target) {
            this.target = target;
        }
    }

    public static class ResourceSpaceInfo implements Serializable {
        private int displayPosition;

        public int getDisplayPosition() {
            return displayPosition;
        }

        public void setDisplayPosition(int displayPosition) {
            this.displayPosition = displayPosition;
        }
    }

    public static class BoothDataBean implements Serializable {
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class DataBean implements Serializable {
            private ResourceSpaceInfo resourceSpaceInfo;
            private List<JSONObject> resourceList;

            public ResourceSpaceInfo getResourceSpaceInfo() {
                return resourceSpaceInfo;
            }

            public void setResourceSpaceInfo(ResourceSpaceInfo resourceSpaceInfo) {
                this.resourceSpaceInfo = resourceSpaceInfo;
            }

            public List<JSONObject> getResourceList() {
                return resourceList;
            }

            public void setResourceList(List<JSONObject> resourceList) {
                this.resourceList = resourceList;
            }
        }
    }
}
