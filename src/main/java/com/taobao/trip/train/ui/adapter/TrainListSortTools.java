/*
 * Builds reusable KeyGenerator instances that take a TrainsBean array and return a filtered or
 * reordered TrainsBean array: by bookability, by train category via TrainType, by seat type, and
 * by departure and arrival station. Each getter creates one static instance on first use and
 * returns that same instance on later calls. The seat and station getters also write the caller's
 * criteria into that shared instance, so a generator obtained earlier sees the latest criteria.
 * Every getFilteredDatas casts its input to TrainsBean[], so callers must pass an array of that
 * runtime type. Results are built with toArray on a typed TrainsBean array, so they can be cast
 * back.
 */
package com.taobao.trip.train.ui.adapter;

import android.text.TextUtils;

import com.taobao.trip.crossbusiness.train.model.TrainListItem;
import com.taobao.trip.train.config.TrainType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 列车筛选按照类型过滤（普快、GDC等）
 */
public class TrainListSortTools {

    /**
     * Lazily created instances behind the getters below; they are static, so one instance of each
     * is shared by every caller in the process.
     */
    private static KeyGenerator otherTrainFilter = null;
    private static KeyGenerator puKuaiFilter = null;
    private static KeyGenerator teKuaiFilter = null;
    private static KeyGenerator gdcFilter = null;
    private static KeyGenerator seatFilter = null;
    private static KeyGenerator otherSeatFilter = null;
    private static KeyGenerator multipleSeatFilter = null;
    private static KeyGenerator stationFilter = null;
    private static KeyGenerator spareFilter = null;
    private static KeyGenerator bookableSortFilter = null;


    /**
     * 可预定以及不可预定进行排序
     */
    public static KeyGenerator getBookableSortFilter(){
        if(bookableSortFilter == null){
            bookableSortFilter = new KeyGenerator(){
                @Override
                public Object[] getFilteredDatas(Object[] resources) {
                    TrainListItem.TrainsBean[] src = (TrainListItem.TrainsBean[]) resources;
                    int length = src.length;
                    List<TrainListItem.TrainsBean> list = new ArrayList<TrainListItem.TrainsBean>(length);
                    for(int i=0;i<length;i++){
                        list.add(src[i]);
                    }
                    // Collections.sort is stable, so items whose getBookable() is "1" move ahead
                    // of all others and each group keeps its input order; any other value,
                    // including null, counts as not bookable. Example: [X not bookable, Y
                    // bookable, Z bookable] becomes [Y, Z, X].
                    Collections.sort(list,new Comparator(){
                        @Override
                        public int compare(Object o1, Object o2) {
                            return compareBookable((TrainListItem.TrainsBean) o1,(TrainListItem.TrainsBean) o2);
                        }
                        // A null first item compares as -1, and a non-null first item against a
                        // null second compares as 1, so null entries are ordered ahead of non-null
                        // ones.
                        public int compareBookable(TrainListItem.TrainsBean first, TrainListItem.TrainsBean second){
                            int compareVal = -1;
                            if(first != null){
                                if(second == null){
                                    compareVal = 1;
                                }else{
                                    if("1".equals(first.getBookable())){
                                        //可预定
                                        if("1".equals(second.getBookable())){
                                            compareVal = 0;
                                        }else{
                                            compareVal =  -1;
                                        }
                                    }else{
                                        if("1".equals(second.getBookable())){
                                            compareVal = 1;
                                        }else{
                                            compareVal = 0;
                                        }
                                    }

                                }
                            }
                            return compareVal;
                        }
                    });
                    // The caller's array is left in its original order; a new array in sorted
                    // order is returned.
                    return list.toArray(new TrainListItem.TrainsBean[0]);
                }
            };
        }
        return bookableSortFilter;
    }

    /**
     * 按照高铁动车筛选
     */
    public static KeyGenerator getGdcFilter() {
        if (gdcFilter == null) {
            gdcFilter = new KeyGenerator() {
                @Override
                public Object[] getFilteredDatas(Object[] resources) {
                    // Keeps, in input order, only the items that TrainType.isGDC accepts; an empty
                    // input or no match gives an empty array. resources must be a non-null
                    // TrainsBean[].
                    TrainListItem.TrainsBean[] src = (TrainListItem.TrainsBean[]) resources;
                    int length = src.length;
                    List<TrainListItem.TrainsBean> list = new ArrayList<TrainListItem.TrainsBean>(length);
                    for (TrainListItem.TrainsBean item :
                            src) {
                        if (TrainType.isGDC(item.getTrainType()))
                            list.add(item);
                    }
                    return list.toArray(new TrainListItem.TrainsBean[0]);
                }
            };
        }
        return gdcFilter;
    }

    /**
     * 按照特快筛选
     */
    public static KeyGenerator getTeKuaiFilter() {
        if (teKuaiFilter == null) {
            teKuaiFilter = new KeyGenerator() {
                @Override
                public Object[] getFilteredDatas(Object[] resources) {
                    // Same pattern as the GDC filter, with TrainType.isTeKuai as the test.
                    TrainListItem.TrainsBean[] src = (TrainListItem.TrainsBean[]) resources;
                    int length = src.length;
                    List<TrainListItem.TrainsBean> list = new ArrayList<TrainListItem.TrainsBean>(length);
                    for (TrainListItem.TrainsBean item :
                            src) {
                        if (TrainType.isTeKuai(item.getTrainType()))
                            list.add(item);
                    }
                    return list.toArray(new TrainListItem.TrainsBean[0]);
                }
            };
        }
        return teKuaiFilter;
    }

    /**
     * 按照普快筛选
     */
    public static KeyGenerator getPuKuaiFilter() {
        if (puKuaiFilter == null) {
            puKuaiFilter = new KeyGenerator() {
                @Override
                public Object[] getFilteredDatas(Object[] resources) {
                    // Same pattern as the GDC filter, with TrainType.isPuKuai as the test.
                    TrainListItem.TrainsBean[] src = (TrainListItem.TrainsBean[]) resources;
                    int length = src.length;
                    List<TrainListItem.TrainsBean> list = new ArrayList<TrainListItem.TrainsBean>(length);
                    for (TrainListItem.TrainsBean item :
                            src) {
                        if (TrainType.isPuKuai(item.getTrainType()))
                            list.add(item);
                    }
                    return list.toArray(new TrainListItem.TrainsBean[0]);
                }
            };
        }
        return puKuaiFilter;
    }

    /**
     * 按照其他类型筛选
     */
    public static KeyGenerator getOtherFilter() {
        if (otherTrainFilter == null) {
            otherTrainFilter = new KeyGenerator() {
                @Override
                public Object[] getFilteredDatas(Object[] resources) {
                    // Same pattern as the GDC filter, with TrainType.isOther as the test.
                    TrainListItem.TrainsBean[] src = (TrainListItem.TrainsBean[]) resources;
                    int length = src.length;
                    List<TrainListItem.TrainsBean> list = new ArrayList<TrainListItem.TrainsBean>(length);
                    for (TrainListItem.TrainsBean item :
                            src) {
                        if (TrainType.isOther(item.getTrainType()))
                            list.add(item);
                    }
                    return list.toArray(new TrainListItem.TrainsBean[0]);
                }
            };
        }
        return otherTrainFilter;
    }


    /**
     * 座位筛选
     * 单个座位类型时按该类型筛选；多个座位类型时按多选或其他座位筛选
     */
    public static KeyGenerator getSeatFilter(boolean isMultiple, int... seatTypes) {
        // A null or empty seatTypes gives null instead of a generator, so callers must check for
        // it.
        if (seatTypes == null || seatTypes.length == 0)
            return null;
        // One code uses FilterSeatGenerator. Two or more use FilterMultipleSeatGenerator when
        // isMultiple is true, which keeps trains offering any listed type, or
        // FilterOtherSeatGenerator otherwise, which keeps trains offering a type outside the list.
        // Example: getSeatFilter(false, 1, 3) returns the other-seat generator holding {1, 3}.
        if (seatTypes.length == 1) {
            if (seatFilter == null) {
                seatFilter = new FilterSeatGenerator();
            }
            ((FilterSeatGenerator) seatFilter).setSeatType(seatTypes[0]);
            return seatFilter;
        } else {
            if (isMultiple) {
                if (multipleSeatFilter == null) {
                    multipleSeatFilter = new FilterMultipleSeatGenerator();
                }
                ((FilterMultipleSeatGenerator) multipleSeatFilter).setSeatTypeCodes(seatTypes);
                return multipleSeatFilter;
            } else {
                if (otherSeatFilter == null) {
                    otherSeatFilter = new FilterOtherSeatGenerator();
                }
                ((FilterOtherSeatGenerator) otherSeatFilter).setSeatTypeCodes(seatTypes);
                return otherSeatFilter;
            }
        }


    }

    /**
     * 出发城市，到达城市筛选
     */
    public static KeyGenerator getStationFilter(List<String> departs, List<String> arrives) {
        // Both lists are stored by reference in the single shared instance, so passing null for
        // one side clears any earlier list for that side.
        if (stationFilter == null) {
            stationFilter = new FilterStationGenerator();
        }
        ((FilterStationGenerator) stationFilter).setDepartStations(departs);
        ((FilterStationGenerator) stationFilter).setArriveStations(arrives);
        return stationFilter;
    }

    /**
     * 到达始发城市过滤
     */
    public static class FilterStationGenerator implements KeyGenerator {

        /**
         * Station names to accept; matching uses equalsIgnoreCase against getDepartStation and
         * getArriveStation.
         */
        List<String> departs;
        List<String> arrives;

        public void setDepartStations(List<String> departs) {
            this.departs = departs;
        }

        public void setArriveStations(List<String> arrives) {
            this.arrives = arrives;
        }


        @Override
        public Object[] getFilteredDatas(Object[] resources) {
            // Returns null rather than an array when neither list was set, so callers must handle
            // a null result.
            if (departs == null && arrives == null) {
                return null;
            }
            TrainListItem.TrainsBean[] src = (TrainListItem.TrainsBean[]) resources;
            int length = src.length;
            List<TrainListItem.TrainsBean> list = new ArrayList<TrainListItem.TrainsBean>(length);
            // A departure list holding only "不限" turns filtering off and returns the very array
            // that was passed in.
            if (departs.size() == 1 && departs.get(0).equalsIgnoreCase("不限")) return src;
            for (int i = 0; i < src.length; i++) {
                // At most one of the three checks below can add an item. With no departures only
                // the arrival list is tested, and with no arrivals only the departure list is
                // tested. When both lists are non-empty only the pair loop runs, and it adds
                // nothing when either list is empty. Example: departs [A] with arrives [] keeps
                // every train leaving A.
                TrainListItem.TrainsBean item = src[i];
                // 只选了到达站
                if (departs.size() == 0) {
                    for (String s : arrives) {
                        if (s.equalsIgnoreCase(item.getArriveStation())) {
                            list.add(item);
                        }
                    }
                }
                // 只选了出发站
                if (arrives.size() == 0) {
                    for (String s : departs) {
                        if (s.equalsIgnoreCase(item.getDepartStation())) {
                            list.add(item);
                        }
                    }
                }

                // 出发站与到达站都匹配
                for (String s1 : departs) {
                    for (String s2 : arrives) {
                        if (s1.equalsIgnoreCase(item.getDepartStation()) && s2.equalsIgnoreCase(item.getArriveStation()))
                            list.add(item);
                    }

                }
            }
            // When both lists are empty nothing is kept and an empty array is returned.
            return list.toArray(new TrainListItem.TrainsBean[0]);
        }
    }


    /**
     * 座位筛选
     */
    public static class FilterSeatGenerator implements KeyGenerator {
        /**
         * Stays -1 until setSeatType is called; getFilteredDatas compares its decimal text with
         * each seat's getSeatType().
         */
        private int seatType = -1;

        public int getSeatType2() {
            return seatType;
        }

        public void setSeatType(int seatType) {
            this.seatType = seatType;
        }

        @Override
        public Object[] getFilteredDatas(Object[] resources) {
            // A null input gives null, not an empty array.
            if (resources == null)
                return null;
            TrainListItem.TrainsBean[] src = (TrainListItem.TrainsBean[]) resources;
            int length = src.length;
            List<TrainListItem.TrainsBean> list = new ArrayList<TrainListItem.TrainsBean>(length);
            for (TrainListItem.TrainsBean item :
                    src) {
                List<TrainListItem.TrainsBean.SeatTypesBean> types = item.getSeatTypes();
                // Items whose getSeatTypes() is null are dropped.
                if (types != null) {
                    boolean state = false;
                    Iterator<TrainListItem.TrainsBean.SeatTypesBean> iterator = types.iterator();
                    while (iterator.hasNext()) {
                        // Example: seatType 3 matches a seat whose getSeatType() is "3"; the loop
                        // stops at the first match.
                        state = TextUtils.equals(iterator.next().getSeatType(), "" + seatType);
                        if (state)
                            break;
                    }
                    if (state)
                        list.add(item);
                }
            }
            return list.toArray(new TrainListItem.TrainsBean[list.size()]);
        }
    }


    /**
     * 多个座位类型筛选：含有任一指定座位类型的车次
     */
    public static class FilterMultipleSeatGenerator implements KeyGenerator {
        /**
         * Codes set by getSeatFilter; while still null, getFilteredDatas returns null.
         */
        private int[] seatTypeCodes = null;

        public void setSeatTypeCodes(int[] seatTypeCodes) {
            this.seatTypeCodes = seatTypeCodes;
        }


        @Override
        public Object[] getFilteredDatas(Object[] resources) {
            if (resources == null || seatTypeCodes == null)
                return null;
            TrainListItem.TrainsBean[] src = (TrainListItem.TrainsBean[]) resources;
            int length = src.length;
            List<TrainListItem.TrainsBean> list = new ArrayList<TrainListItem.TrainsBean>(length);
            for (TrainListItem.TrainsBean item :
                    src) {
                List<TrainListItem.TrainsBean.SeatTypesBean> types = item.getSeatTypes();
                // A train is kept when any of its seats matches any code. Example: seats ["1",
                // "4"] with codes {3, 4} are kept at seat "4"; a train with null seat types is
                // dropped.
                boolean state = false;
                if (types != null)
                    for (TrainListItem.TrainsBean.SeatTypesBean seatType : types) {
                        state = matchesSeatType(seatType.getSeatType());
                        if (state)
                            break;
                    }
                if(state){
                    list.add(item);
                }
            }
            return list.toArray(new TrainListItem.TrainsBean[0]);
        }

        /**
         * Compares the seat string with each code's decimal text and stops at the first equal one;
         * a null seat string or an empty code array gives false.
         */
        private boolean matchesSeatType(String seatType) {
            boolean val = false;
            for (int code :
                    seatTypeCodes) {
                val = val || TextUtils.equals(seatType, code + "");
                if (val) {
                    break;
                }
            }
            return val;
        }


    }

    /**
     * 其他座位筛选：含有不在指定座位类型中的座位的车次
     */
    public static class FilterOtherSeatGenerator implements KeyGenerator {
        private int[] seatTypeCodes = null;

        public void setSeatTypeCodes(int[] seatTypeCodes) {
            this.seatTypeCodes = seatTypeCodes;
        }

        @Override
        public Object[] getFilteredDatas(Object[] resources) {
            if (resources == null || seatTypeCodes == null)
                return null;
            TrainListItem.TrainsBean[] src = (TrainListItem.TrainsBean[]) resources;
            int length = src.length;
            List<TrainListItem.TrainsBean> list = new ArrayList<TrainListItem.TrainsBean>(length);
            for (TrainListItem.TrainsBean item :
                    src) {
                if (item.getSeatTypes() != null) {
                    boolean state = false;
                    for (TrainListItem.TrainsBean.SeatTypesBean seatType : item.getSeatTypes()) {
                        // A train is kept as soon as one of its seats falls outside the codes.
                        // Example: codes {1, 3} keep a train with seats ["1", "4"] but drop one
                        // with ["1", "3"]; trains with an empty or null seat list are dropped.
                        if (!matchesSeatType(seatType.getSeatType())) {
                            state = true;
                            break;
                        }
                    }
                    if(state){
                        list.add(item);
                    }
                }
            }
            return list.toArray(new TrainListItem.TrainsBean[0]);
        }

        /**
         * Same test as in FilterMultipleSeatGenerator; here a false result is what keeps the
         * train.
         */
        private boolean matchesSeatType(String seatType) {
            boolean val = false;
            for (int code :
                    seatTypeCodes) {
                val = val || TextUtils.equals(seatType, code + "");
                if (val) {
                    break;
                }
            }
            return val;
        }


    }

}
