/*
 * Serializable model of the post-ticket home content, made of plain getters and setters with no
 * checks. Each field stays null until it is set, including the banner, the type list and each
 * entry's description list.
 */
package com.taobao.trip.train.ui.post.model;

import java.io.Serializable;
import java.util.List;

/**
 * The post-ticket home's content: the yellow banner (its text and link) and a description of each
 * delivery type, in the order of the page's tabs.
 */
public class TrainEmilyHomeResponse implements Serializable {

    private Banner banner;
    private List<TrainEmilySeatTypes> emilyTypes;

    public Banner getBanner() {
        return banner;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    public List<TrainEmilySeatTypes> getEmilyTypes() {
        return emilyTypes;
    }

    public void setEmilyTypes(List<TrainEmilySeatTypes> emilyTypes) {
        this.emilyTypes = emilyTypes;
    }

    /**
     * The banner's text is what the page shows, and target is where a tap on the banner leads.
     */
    public static class Banner implements Serializable {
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

    /**
     * An entry has no field that names its delivery type. Its index in emilyTypes is the only
     * thing that links it to a tab.
     */
    public static class TrainEmilySeatTypes implements Serializable {
        private List<String> desc;

        public List<String> getDesc() {
            return desc;
        }

        public void setDesc(List<String> desc) {
            this.desc = desc;
        }
    }
}
