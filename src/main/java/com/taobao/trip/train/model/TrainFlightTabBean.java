/*
 * Serializable bean for the transport tabs of a route: a show flag, departure and arrival city
 * codes and names, separate departure and arrival names used for planes, and an array of TabVOBean
 * entries. Accessors store and return references directly. That includes the array, so editing a
 * returned array changes the bean's tabs.
 */
package com.taobao.trip.train.model;

import java.io.Serializable;

/**
 * The tabs of the train list page (train, flight, bus...) for a route and the cities the route maps
 * to for flights and buses. show is "true" when the tabs are shown.
 */
public class TrainFlightTabBean implements Serializable {

    /**
     * show is a String flag rather than a boolean. Nothing here parses it, so readers compare its
     * text themselves, and null means it was never set.
     */
    private String show;
    private String depCityCode;
    private String depCityName;
    private String arrCityCode;
    private String arrCityName;
    /**
     * The plane city names are separate from depCityName and arrCityName. They are not derived
     * from them and can differ.
     */
    private String planeDepCityName;
    private String planeArrCityName;
    /**
     * An array rather than a list. It is null until set, so callers iterate only after a null
     * check.
     */
    private TabVOBean[] tabVOList;

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getDepCityCode() {
        return depCityCode;
    }

    public void setDepCityCode(String depCityCode) {
        this.depCityCode = depCityCode;
    }

    public String getDepCityName() {
        return depCityName;
    }

    public void setDepCityName(String depCityName) {
        this.depCityName = depCityName;
    }

    public String getArrCityCode() {
        return arrCityCode;
    }

    public void setArrCityCode(String arrCityCode) {
        this.arrCityCode = arrCityCode;
    }

    public String getArrCityName() {
        return arrCityName;
    }

    public void setArrCityName(String arrCityName) {
        this.arrCityName = arrCityName;
    }

    public String getPlaneDepCityName() {
        return planeDepCityName;
    }

    public void setPlaneDepCityName(String planeDepCityName) {
        this.planeDepCityName = planeDepCityName;
    }

    public String getPlaneArrCityName() {
        return planeArrCityName;
    }

    public void setPlaneArrCityName(String planeArrCityName) {
        this.planeArrCityName = planeArrCityName;
    }

    public TabVOBean[] getTabVOList() {
        return tabVOList;
    }

    public void setTabVOList(TabVOBean[] tabVOList) {
        this.tabVOList = tabVOList;
    }

    /**
     * A tab: its key ("train", "flight", "bus"), title and subtitle; yellow is "true" for a
     * highlighted subtitle.
     */
    public static class TabVOBean implements Serializable {
        private String key;
        private String title;
        private String subTitle;
        /**
         * yellow is also a text flag, not a boolean. Its consumers read it as a string.
         */
        private String yellow;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getYellow() {
            return yellow;
        }

        public void setYellow(String yellow) {
            this.yellow = yellow;
        }
    }
}
