/*
 * Types for the mtop.trip.tms.queryResources call, version 1.0, which needs neither a session nor
 * ecode. The request lists the holders it wants in resourceHolderNames and describes the trip in
 * an ExtraParamsRequest. The response nests a TrainQueryTMSResourcesData, whose one holder field
 * lists Banner objects. Each Banner keeps its payload as a raw String. No parsing happens in these
 * classes: BannerData and its three subclasses only give a parser types to fill.
 */
package com.taobao.trip.train.netrequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * TMS resources (cross-sale banners) for the train list: the resource holders asked for and the route
 * and dates they are about. Each banner carries its own data as a JSON text, read as a flight, hotel
 * or bus banner by its id.
 */
public class TrainQueryTMSResourcesNet {

    public static class TrainQueryTMSResourcesRequest implements IMTOPDataObject {
        public String API_NAME = "mtop.trip.tms.queryResources";
        public String VERSION = "1.0";
        public boolean NEED_ECODE = false;
        public boolean NEED_SESSION = false;

        /**
         * Declared as ArrayList rather than List, so the setter accepts only that concrete type.
         */
        private ArrayList<String> resourceHolderNames;
        private ExtraParamsRequest extraParams;

        public ArrayList<String> getResourceHolderNames() {
            return resourceHolderNames;
        }

        public void setResourceHolderNames(ArrayList<String> resourceHolderNames) {
            this.resourceHolderNames = resourceHolderNames;
        }

        public ExtraParamsRequest getExtraParams() {
            return extraParams;
        }

        public void setExtraParams(ExtraParamsRequest extraParams) {
            this.extraParams = extraParams;
        }
    }

    /**
     * A plain Serializable holder for the trip. Every field is a String, including both dates, so
     * their format is whatever the caller writes.
     */
    public static class ExtraParamsRequest implements Serializable {
        private String fromCityName;
        private String fromCityCode;
        private String destCityName;
        private String destCityCode;
        private String depDate;
        private String arriveDate;
        /**
         * A link sent with the request, separate from the href that each BannerData carries back.
         */
        private String href;

        public String getFromCityName() {
            return fromCityName;
        }

        public void setFromCityName(String fromCityName) {
            this.fromCityName = fromCityName;
        }

        public String getFromCityCode() {
            return fromCityCode;
        }

        public void setFromCityCode(String fromCityCode) {
            this.fromCityCode = fromCityCode;
        }

        public String getDestCityName() {
            return destCityName;
        }

        public void setDestCityName(String destCityName) {
            this.destCityName = destCityName;
        }

        public String getDestCityCode() {
            return destCityCode;
        }

        public void setDestCityCode(String destCityCode) {
            this.destCityCode = destCityCode;
        }

        public String getDepDate() {
            return depDate;
        }

        public void setDepDate(String depDate) {
            this.depDate = depDate;
        }

        public String getArriveDate() {
            return arriveDate;
        }

        public void setArriveDate(String arriveDate) {
            this.arriveDate = arriveDate;
        }

        public String getHref() {
            return href;
        }

        public void setHref(String href) {
            this.href = href;
        }
    }

    public static class TrainQueryTMSResourcesResponse extends BaseOutDo implements IMTOPDataObject {
        private TrainQueryTMSResourcesData data;

        @Override
        public TrainQueryTMSResourcesData getData() {
            return data;
        }

        public void setData(TrainQueryTMSResourcesData data) {
            this.data = data;
        }
    }

    /**
     * The resources by holder; the list asks for the train_ticket_list holder.
     */
    public static class TrainQueryTMSResourcesData implements Serializable {
        /**
         * Only this one holder has a field, so data for any other requested holder name has no
         * place in this class.
         */
        private ResourceHolder train_ticket_list;

        public ResourceHolder getTrain_ticket_list() {
            return train_ticket_list;
        }

        public void setTrain_ticket_list(ResourceHolder train_ticket_list) {
            this.train_ticket_list = train_ticket_list;
        }
    }

    public static class ResourceHolder implements Serializable {
        /**
         * Nothing here gives it a default, so it stays null unless set.
         */
        private List<Banner> banner;

        public List<Banner> getBanner() {
            return banner;
        }

        public void setBanner(List<Banner> banner) {
            this.banner = banner;
        }
    }

    /**
     * A resource: its id ("flight_ticket_promotion", "hotel_coupon"...), its data as JSON text and
     * what it is tracked by.
     */
    public static class Banner implements Serializable {
        /**
         * Unlike id and data, these two are public fields with no getter or setter, so code reads
         * and writes them directly.
         */
        public String trackArgs;
        public String __resource_no;
        private String id;
        /**
         * Kept as an unparsed String; turning it into a BannerData subclass is left to the caller.
         */
        private String data;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }

    /**
     * A banner's data: its label and the page it opens.
     */
    public static class BannerData implements Serializable {
        /**
         * Holds the fields shared by the flight, hotel and bus kinds, so a parser can read label
         * and href without knowing which kind it has.
         */
        private String label;
        private String href;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getHref() {
            return href;
        }

        public void setHref(String href) {
            this.href = href;
        }
    }

    /**
     * A flight on the same route: its price and discount; the label is "from-to".
     */
    public static class BannerDataFlight extends BannerData {
        /**
         * Price and discount are Strings, so any number format comes from the payload unchanged.
         */
        private String price;
        private String discount;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }
    }

    /**
     * A hotel coupon at the arrival city: the label holds ${hotelCoupon} for the amount.
     */
    public static class BannerDataHotel extends BannerData {
        private String image;
        private String sublabel;
        /**
         * Nothing in this class substitutes this value into label; whoever renders the banner has
         * to replace the placeholder.
         */
        private String hotelCoupon;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getSublabel() {
            return sublabel;
        }

        public void setSublabel(String sublabel) {
            this.sublabel = sublabel;
        }

        public String getHotelCoupon() {
            return hotelCoupon;
        }

        public void setHotelCoupon(String hotelCoupon) {
            this.hotelCoupon = hotelCoupon;
        }
    }

    /**
     * A bus on the same route: its price; the label is "from-to".
     */
    public static class BannerDataBus extends BannerData {
        /**
         * Has the same price field as the flight banner but no discount; the two subclasses share
         * nothing beyond BannerData.
         */
        private String price;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
