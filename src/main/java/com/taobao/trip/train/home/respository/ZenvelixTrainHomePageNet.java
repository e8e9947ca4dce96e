/*
 * Holds the request and answer types of the home page MTOP call. Request names the API and its
 * version, and Response carries the answer's data as a HomePageBean. The nested types under it
 * mirror the body's objects and lists. They are plain holders with a getter and setter per field
 * and do no checks, so whatever the body leaves out stays null, or false for the flags.
 */
package com.taobao.trip.train.home.respository;

import java.io.Serializable;
import java.util.ArrayList;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The newer home page's content: backgrounds and brand image, the tips under the search card, the
 * sliding tips and banners, the scene tabs, the login banner switch, the navigation bars, the student
 * calendar switch and the train settings (a JSON text the page stores in CommonDefine).
 */
public class ZenvelixTrainHomePageNet {

    public static class Request implements IMTOPDataObject {
        /**
         * API_NAME and VERSION together identify the call; changing either one reaches a different
         * API or version.
         */
        public String API_NAME = "mtop.trip.train.homepage";
        public String VERSION = "1.0";
        /**
         * Both are false, so the call asks for neither an ecode nor a login session.
         */
        public boolean NEED_ECODE = false;
        public boolean NEED_SESSION = false;
    }

    /**
     * Extends BaseOutDo, which holds the answer's common fields; this subclass only adds the typed
     * data field.
     */
    public static class Response extends BaseOutDo implements IMTOPDataObject {
        private HomePageBean data;

        /**
         * Overrides BaseOutDo's getData with the concrete type, so callers get a HomePageBean
         * without a cast. It is null until setData is called.
         */
        @Override
        public HomePageBean getData() {
            return data;
        }

        public void setData(HomePageBean data) {
            this.data = data;
        }
    }

    /**
     * Holds the tips, images and switches as separate fields and the repeating parts as lists of
     * the nested types below.
     */
    public static class HomePageBean implements Serializable {
        private String bgImgUrl;
        private String bigBgImgUrl;
        private String brandImgUrl;
        /**
         * Primitive flags: when the answer omits one, it reads as false and cannot be told apart
         * from an explicit false.
         */
        private boolean showRed;
        private boolean showLoginBanner;
        private String busTips;
        private String airplaneTips;
        private boolean calendarSwitch;
        private String calendarText;
        /**
         * Not parsed here; it arrives and leaves as a plain string.
         */
        private String trainSetting;
        /**
         * Lists and objects are null, not empty, when absent, so readers must check before
         * iterating.
         */
        private ArrayList<SlideText> slideTexts;
        /**
         * Wraps the banner list together with its auto-scroll flag, unlike slideTexts, which is a
         * bare list.
         */
        private SlideImageInfo slideImage;
        private ArrayList<ScenesTab> scenesTabs;
        private ArrayList<NavigationBar> navigationBars;

        public String getBgImgUrl() {
            return bgImgUrl;
        }

        public void setBgImgUrl(String bgImgUrl) {
            this.bgImgUrl = bgImgUrl;
        }

        public String getBigBgImgUrl() {
            return bigBgImgUrl;
        }

        public void setBigBgImgUrl(String bigBgImgUrl) {
            this.bigBgImgUrl = bigBgImgUrl;
        }

        public String getBrandImgUrl() {
            return brandImgUrl;
        }

        public void setBrandImgUrl(String brandImgUrl) {
            this.brandImgUrl = brandImgUrl;
        }

        public boolean isShowRed() {
            return showRed;
        }

        public void setShowRed(boolean showRed) {
            this.showRed = showRed;
        }

        public boolean isShowLoginBanner() {
            return showLoginBanner;
        }

        public void setShowLoginBanner(boolean showLoginBanner) {
            this.showLoginBanner = showLoginBanner;
        }

        public String getBusTips() {
            return busTips;
        }

        public void setBusTips(String busTips) {
            this.busTips = busTips;
        }

        public String getAirplaneTips() {
            return airplaneTips;
        }

        public void setAirplaneTips(String airplaneTips) {
            this.airplaneTips = airplaneTips;
        }

        public boolean isCalendarSwitch() {
            return calendarSwitch;
        }

        public void setCalendarSwitch(boolean calendarSwitch) {
            this.calendarSwitch = calendarSwitch;
        }

        public String getCalendarText() {
            return calendarText;
        }

        public void setCalendarText(String calendarText) {
            this.calendarText = calendarText;
        }

        public String getTrainSetting() {
            return trainSetting;
        }

        public void setTrainSetting(String trainSetting) {
            this.trainSetting = trainSetting;
        }

        /**
         * Returns the held list itself, so changes made through it show in the bean.
         */
        public ArrayList<SlideText> getSlideTexts() {
            return slideTexts;
        }

        public void setSlideTexts(ArrayList<SlideText> slideTexts) {
            this.slideTexts = slideTexts;
        }

        public SlideImageInfo getSlideImage() {
            return slideImage;
        }

        public void setSlideImage(SlideImageInfo slideImage) {
            this.slideImage = slideImage;
        }

        public ArrayList<ScenesTab> getScenesTabs() {
            return scenesTabs;
        }

        public void setScenesTabs(ArrayList<ScenesTab> scenesTabs) {
            this.scenesTabs = scenesTabs;
        }

        public ArrayList<NavigationBar> getNavigationBars() {
            return navigationBars;
        }

        public void setNavigationBars(ArrayList<NavigationBar> navigationBars) {
            this.navigationBars = navigationBars;
        }
    }

    /**
     * A sliding tip: its text, colour and the page it opens.
     */
    public static class SlideText implements Serializable {
        private String text;
        /**
         * The colour is kept as text and is not parsed or checked here.
         */
        private String color;
        private String target;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getTarget() {
            return target;
        }

        public void setTarget(String target) {
            this.target = target;
        }
    }

    public static class SlideImageInfo implements Serializable {
        /**
         * A missing value reads as false.
         */
        private boolean autoScroll;
        /**
         * Each SlideImage pairs a picture with the target that a tap on it opens.
         */
        private ArrayList<SlideImage> imageInfos;

        public boolean isAutoScroll() {
            return autoScroll;
        }

        public void setAutoScroll(boolean autoScroll) {
            this.autoScroll = autoScroll;
        }

        public ArrayList<SlideImage> getImageInfos() {
            return imageInfos;
        }

        public void setImageInfos(ArrayList<SlideImage> imageInfos) {
            this.imageInfos = imageInfos;
        }
    }

    /**
     * One banner: its image URL and the target a tap opens.
     */
    public static class SlideImage implements Serializable {
        private String imgUrl;
        private String target;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getTarget() {
            return target;
        }

        public void setTarget(String target) {
            this.target = target;
        }
    }

    /**
     * A scene tab: a picture, a title and a line of text, and what a tap opens (target, by type).
     */
    public static class ScenesTab implements Serializable {
        private String illustrationUrl;
        /**
         * Title and content are TextBlocks, not plain strings, so each carries its own colour and
         * optional style.
         */
        private TextBlock title;
        private TextBlock content;
        private String target;
        /**
         * No values of type are fixed in this class; it keeps whatever string the answer holds.
         */
        private String type;

        public String getIllustrationUrl() {
            return illustrationUrl;
        }

        public void setIllustrationUrl(String illustrationUrl) {
            this.illustrationUrl = illustrationUrl;
        }

        public TextBlock getTitle() {
            return title;
        }

        public void setTitle(TextBlock title) {
            this.title = title;
        }

        public TextBlock getContent() {
            return content;
        }

        public void setContent(TextBlock content) {
            this.content = content;
        }

        public String getTarget() {
            return target;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * A text with its colour and, optionally, a rounded background (radius in px).
     */
    public static class TextBlock implements Serializable {
        private String text;
        private String color;
        /**
         * Null when the block has no background, so callers must check it before reading bgColor
         * or radius.
         */
        private Style style;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public Style getStyle() {
            return style;
        }

        public void setStyle(Style style) {
            this.style = style;
        }

        /**
         * Nested inside TextBlock, so other code refers to it as TextBlock.Style.
         */
        public static class Style implements Serializable {
            private String bgColor;
            /**
             * A number held as text. It must be parsed before use, and that code has to handle a
             * null or non-numeric value.
             */
            private String radius;

            public String getBgColor() {
                return bgColor;
            }

            public void setBgColor(String bgColor) {
                this.bgColor = bgColor;
            }

            public String getRadius() {
                return radius;
            }

            public void setRadius(String radius) {
                this.radius = radius;
            }
        }
    }

    /**
     * Only a tips text per bar; navigationBars in HomePageBean is a list of these.
     */
    public static class NavigationBar implements Serializable {
        private String tips;

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }
}
