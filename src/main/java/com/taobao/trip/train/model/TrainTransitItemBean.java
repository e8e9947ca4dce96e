/*
 * Serializable response bean for transit plans: a list of plan rows, a map from action define id
 * to Action, and the lists of filter options. A row's ActionsBean holds only an actionDefineId and
 * a params string. Turning a row into something clickable therefore means looking that id up in
 * actionDefines, and an id absent from the map gives null from Map.get. Filter choices come as
 * KVBean key/value pairs with a checked flag, while middle cities and stations are plain strings.
 * All accessors store and return references with no copying or checks.
 */
package com.taobao.trip.train.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The transit (two-train) plans between two stations, with the action each plan's row runs (keyed by
 * action define id) and the filter options: middle cities, stations, train classes and wait times.
 */
public class TrainTransitItemBean implements Serializable {

    /**
     * The rows keep the order they arrive in; nothing here sorts or filters them. An empty list
     * means there are no plans, and null means the field was never set.
     */
    private List<TransListItemsBean> transListItems;
    /**
     * Keyed by the same string that ActionsBean.actionDefineId holds. Several rows can share one
     * Action by naming the same id, so an edit to a shared Action affects all of them.
     */
    private Map<String, Action> actionDefines;
    /**
     * Middle cities and stations are bare strings, so a filter on them compares text. The KVBean
     * lists below carry a separate key and display value.
     */
    private List<String> allMiddleCity;
    private List<String> allStation;
    /**
     * Each option's checked flag marks it as chosen. Nothing here limits how many are checked at
     * once.
     */
    private List<KVBean> allTrainClass;
    private List<KVBean> allWaitTimeType;

    public List<TransListItemsBean> getTransListItems() {
        return transListItems;
    }

    public void setTransListItems(List<TransListItemsBean> transListItems) {
        this.transListItems = transListItems;
    }

    public Map<String, Action> getActionDefines() {
        return actionDefines;
    }

    public void setActionDefines(Map<String, Action> actionDefines) {
        this.actionDefines = actionDefines;
    }

    public List<String> getAllMiddleCity() {
        return allMiddleCity;
    }

    public void setAllMiddleCity(List<String> allMiddleCity) {
        this.allMiddleCity = allMiddleCity;
    }

    public List<String> getAllStation() {
        return allStation;
    }

    public void setAllStation(List<String> allStation) {
        this.allStation = allStation;
    }

    public List<KVBean> getAllTrainClass() {
        return allTrainClass;
    }

    public void setAllTrainClass(List<KVBean> allTrainClass) {
        this.allTrainClass = allTrainClass;
    }

    public List<KVBean> getAllWaitTimeType() {
        return allWaitTimeType;
    }

    public void setAllWaitTimeType(List<KVBean> allWaitTimeType) {
        this.allWaitTimeType = allWaitTimeType;
    }

    /**
     * A plan: both trains, the middle station(s) ("A" or "A-B"), the wait, the whole cost time and
     * price (in fen), its labels (one list a train) and its row actions.
     */
    public static class TransListItemsBean implements Serializable {
        private String depStation;
        private String depTime;
        private String arrStation;
        private String arrTime;
        private String arrDayTag;
        private String firstTrainCode;
        private String secondTrainCode;
        private String middleStation;
        private String waitTime;
        private String allCostTime;
        /**
         * allPrice is the only numeric field of a plan, an int. Every other field, times included,
         * is text shown as given, so sorting by time means parsing it first.
         */
        private int allPrice;
        /**
         * A list of lists: the outer list groups labels, and each inner list is one group of
         * LabelsBean. Either level may be null or empty when not set.
         */
        private List<List<LabelsBean>> labels;
        /**
         * Each entry names an Action by id instead of embedding it. Resolve it through the outer
         * bean's actionDefines map.
         */
        private List<ActionsBean> actions;
        /**
         * trackInfo and scm are opaque strings that this bean carries through untouched.
         */
        private String trackInfo;
        private String scm;
        /**
         * A primitive boolean that stays false until set, so a freshly built row is unselected.
         */
        private boolean selected;

        public String getDepStation() {
            return depStation;
        }

        public void setDepStation(String depStation) {
            this.depStation = depStation;
        }

        public String getDepTime() {
            return depTime;
        }

        public void setDepTime(String depTime) {
            this.depTime = depTime;
        }

        public String getArrStation() {
            return arrStation;
        }

        public void setArrStation(String arrStation) {
            this.arrStation = arrStation;
        }

        public String getArrTime() {
            return arrTime;
        }

        public void setArrTime(String arrTime) {
            this.arrTime = arrTime;
        }

        public String getArrDayTag() {
            return arrDayTag;
        }

        public void setArrDayTag(String arrDayTag) {
            this.arrDayTag = arrDayTag;
        }

        public String getFirstTrainCode() {
            return firstTrainCode;
        }

        public void setFirstTrainCode(String firstTrainCode) {
            this.firstTrainCode = firstTrainCode;
        }

        public String getSecondTrainCode() {
            return secondTrainCode;
        }

        public void setSecondTrainCode(String secondTrainCode) {
            this.secondTrainCode = secondTrainCode;
        }

        public String getMiddleStation() {
            return middleStation;
        }

        public void setMiddleStation(String middleStation) {
            this.middleStation = middleStation;
        }

        public String getWaitTime() {
            return waitTime;
        }

        public void setWaitTime(String waitTime) {
            this.waitTime = waitTime;
        }

        public String getAllCostTime() {
            return allCostTime;
        }

        public void setAllCostTime(String allCostTime) {
            this.allCostTime = allCostTime;
        }

        public int getAllPrice() {
            return allPrice;
        }

        public void setAllPrice(int allPrice) {
            this.allPrice = allPrice;
        }

        public List<List<LabelsBean>> getLabels() {
            return labels;
        }

        public void setLabels(List<List<LabelsBean>> labels) {
            this.labels = labels;
        }

        public List<ActionsBean> getActions() {
            return actions;
        }

        public void setActions(List<ActionsBean> actions) {
            this.actions = actions;
        }

        public String getTrackInfo() {
            return trackInfo;
        }

        public void setTrackInfo(String trackInfo) {
            this.trackInfo = trackInfo;
        }

        public String getScm() {
            return scm;
        }

        public void setScm(String scm) {
            this.scm = scm;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * A label is just text plus a style string. How a given style looks is decided by the
         * view, not here.
         */
        public static class LabelsBean implements Serializable {
            private String text;
            private String style;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getStyle() {
                return style;
            }

            public void setStyle(String style) {
                this.style = style;
            }
        }

        /**
         * params is a single String, not a map. Any structure inside it has to be parsed by
         * whoever runs the action.
         */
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

    /**
     * What a row's action does: the page it opens; style "disabled" makes the row not clickable.
     */
    public static class Action implements Serializable {
        /**
         * style and target are raw strings. Comparing style against a particular value is left to
         * callers.
         */
        private String style;
        private String target;

        public String getStyle() {
            return style;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public String getTarget() {
            return target;
        }

        public void setTarget(String target) {
            this.target = target;
        }
    }

    /**
     * A filter option: the key sent and the value shown, and whether it is checked.
     */
    public static class KVBean implements Serializable {
        private String key;
        private String value;
        /**
         * checked defaults to false, so every option starts unchecked until set.
         */
        private boolean checked;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
