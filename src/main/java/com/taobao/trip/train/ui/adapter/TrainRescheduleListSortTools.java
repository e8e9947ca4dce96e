/*
 * Builds filters and sorters over arrays of train results for the reschedule list. Each factory
 * creates its KeyGenerator on first use, keeps it in a static field and returns that same object
 * afterwards. The type filters and sorters build a new TrainInfo array and leave the input
 * untouched. The seat and station factories push the caller's choices into their shared instance
 * through setters before returning it, so a reference obtained earlier sees the latest settings.
 * Nested generator classes also filter middle-station query data by seat.
 */
package com.taobao.trip.train.ui.adapter;

import com.taobao.trip.train.model.PriceInfo;
import com.taobao.trip.train.model.TrainInfo;
import com.taobao.trip.train.model.TrainMiddleQueryData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 火车票的改签列表排序和筛选的工具类
 */
public class TrainRescheduleListSortTools {

    /**
     * Each field caches the generator its factory builds on first use; later calls return the same
     * object, so the seat and station filters are reconfigured in place rather than recreated.
     */
    private static KeyGenerator typeOtherFilter = null;// 3、5及大于12类型的列车
    private static KeyGenerator typeGroup1249Filter = null;// 1,2,4,9列车
    private static KeyGenerator typeGroup10To12Filter = null;
    private static KeyGenerator typeGroup6To8Filter = null;
    private static KeyGenerator singleSeatFilter = null;// 只选一个座位，按这个座位筛选
    private static KeyGenerator otherSeatFilter = null;// 选多个座位，选择除了这几个以外的其它
    private static KeyGenerator multipleSeatFilter = null;// 多个作为筛选条件时，选择含有这几个座位的
    private static KeyGenerator stationFilter = null;// 按车站过滤
    private static KeyGenerator departTimeDescSorter = null;//按发车时间升序排序
    private static KeyGenerator departTimeAscSorter = null;//按发车时间降序排序
    private static KeyGenerator costTimeDescSorter = null;//按耗时升序排序
    private static KeyGenerator spareGeneratorL = null;
    private static KeyGenerator spareGeneratorM = null;
    private static KeyGenerator spareGeneratorN = null;
    private static KeyGenerator spareGeneratorO = null;
    private static KeyGenerator spareGeneratorP = null;

    /**
     * Keeps trains whose trainType lies in 6..8 inclusive, in input order; for example, types [7,
     * 9, 6] give the trains of type 7 and 6.
     */
    public static KeyGenerator filterTypes6To8() {
        if (typeGroup6To8Filter == null) {
            typeGroup6To8Filter = new KeyGenerator() {

                @Override
                public Object[] getFilteredDatas(Object[] sourceData) {
                    // The cast requires a TrainInfo[] at runtime; any other array type throws
                    // ClassCastException.
                    TrainInfo[] data = (TrainInfo[]) sourceData;
                    int size = data.length;
                    // Capacity is the input length because at most every train survives; toArray
                    // with an empty TrainInfo[0] makes the list allocate a correctly sized
                    // TrainInfo[].
                    List<TrainInfo> result = new ArrayList<TrainInfo>(size);
                    for (int i = 0; i < size; i++) {
                        TrainInfo train = data[i];
                        if ((train.trainType <= 8) && (train.trainType >= 6)) {// 筛选出6到8类型的车次
                            result.add(train);
                        }
                    }

                    return result.toArray(new TrainInfo[0]);
                }
            };
        }

        return typeGroup6To8Filter;
    }

    /**
     * Same pattern as filterTypes6To8, for the inclusive range 10..12.
     */
    public static KeyGenerator filterTypes10To12() {
        if (typeGroup10To12Filter == null) {
            typeGroup10To12Filter = new KeyGenerator() {

                @Override
                public Object[] getFilteredDatas(Object[] sourceData) {
                    TrainInfo[] data = (TrainInfo[]) sourceData;
                    int size = data.length;
                    List<TrainInfo> result = new ArrayList<TrainInfo>(size);
                    for (int i = 0; i < size; i++) {
                        TrainInfo train = data[i];
                        if ((train.trainType <= 12) && (train.trainType >= 10)) {// 筛选出10到12类型的车次
                            result.add(train);
                        }
                    }

                    return result.toArray(new TrainInfo[0]);
                }
            };
        }

        return typeGroup10To12Filter;
    }

    /**
     * Keeps trainType 1, 2, 4 or 9 and drops every other value.
     */
    public static KeyGenerator filterTypes1249() {
        if (typeGroup1249Filter == null) {
            typeGroup1249Filter = new KeyGenerator() {

                @Override
                public Object[] getFilteredDatas(Object[] sourceData) {
                    TrainInfo[] data = (TrainInfo[]) sourceData;
                    int size = data.length;
                    List<TrainInfo> result = new ArrayList<TrainInfo>(size);
                    for (int i = 0; i < size; i++) {// 筛选出符合类型的车次
                        TrainInfo train = data[i];
                        if (train.trainType == 9 || train.trainType == 4 || train.trainType == 2 || train.trainType == 1) {
                            result.add(train);
                        }
                    }

                    return result.toArray(new TrainInfo[0]);
                }
            };
        }

        return typeGroup1249Filter;
    }

    /**
     * Keeps trainType 3, 5 or anything above 12. Together with the other three type groups this
     * covers every type from 1 upward; a type of 0 or below matches none of them.
     */
    public static KeyGenerator filterTypesOther() {
        if (typeOtherFilter == null) {
            typeOtherFilter = new KeyGenerator() {

                @Override
                public Object[] getFilteredDatas(Object[] sourceData) {
                    TrainInfo[] data = (TrainInfo[]) sourceData;
                    int size = data.length;
                    List<TrainInfo> result = new ArrayList<TrainInfo>(size);
                    for (int i = 0; i < size; i++) {// 筛选出符合类型的车次
                        TrainInfo train = data[i];
                        if (train.trainType == 3 || train.trainType == 5 || train.trainType > 12) {
                            result.add(train);
                        }
                    }

                    return result.toArray(new TrainInfo[0]);
                }
            };
        }
        return typeOtherFilter;
    }

    /**
     * Chooses one of three shared seat filters. No seats returns null. Exactly one seat uses the
     * single-seat filter whatever sortFilter says. Several seats use the "has one of these" filter
     * when sortFilter is true and the "has some other seat" filter when it is false. For example,
     * filterBySeat(false, 1, 3) returns the other-seat filter set to {1, 3}.
     */
    public static KeyGenerator filterBySeat(boolean sortFilter, int... sortSeat) {
        KeyGenerator ret = null;
        if (sortSeat == null || sortSeat.length == 0) {// 情况全部
            ret = null;
        } else {
            if (sortSeat.length == 1) {// 只选了一个坐席，则以此筛选
                if (singleSeatFilter == null) {
                    singleSeatFilter = new FilterSeatGenerator();
                }
                ((FilterSeatGenerator) singleSeatFilter).setSeatType(sortSeat[0]);
                ret = singleSeatFilter;
            } else if (sortFilter) {// 多个坐席，选择含有这几个坐席的
                if (multipleSeatFilter == null) {
                    multipleSeatFilter = new FilterMultipleSeatGenerator();
                }
                ret = multipleSeatFilter;
                ((FilterMultipleSeatGenerator) multipleSeatFilter).setSeatTypes(sortSeat);
            } else {// 选多个座位，选择除了这几个以外的其它
                if (otherSeatFilter == null) {
                    otherSeatFilter = new FilterOtherSeatGenerator();
                }
                ret = otherSeatFilter;
                ((FilterOtherSeatGenerator) otherSeatFilter).setSeatTypes(sortSeat);
            }
        }

        return ret;
    }

    public static KeyGenerator filterByStation(List<String> sortDepartSta, List<String> sortArriveSta) {
        if (stationFilter == null) {
            stationFilter = new FilterStationGenerator();
        }

        ((FilterStationGenerator) stationFilter).setDepartStations(sortDepartSta);
        ((FilterStationGenerator) stationFilter).setArriveStations(sortArriveSta);

        return stationFilter;
    }

    /**
     * Stable insertion sort into ascending departTime order: each train moves past every placed
     * train whose time is earlier or equal, so ties keep input order. A train with null departTime
     * goes to index 0, and a timed train steps past nulls, so nulls end up first. Example: 10:00,
     * 08:00, 09:00 gives [10:00], then [08:00, 10:00], then [08:00, 09:00, 10:00]. Cost grows with
     * the square of the length.
     */
    public static KeyGenerator sortByDepartTimeDesc() {
        if (departTimeDescSorter == null) {
            departTimeDescSorter = new KeyGenerator() {

                @Override
                public Object[] getFilteredDatas(Object[] sourceData) {
                    TrainInfo[] data = (TrainInfo[]) sourceData;
                    int size = data.length;
                    List<TrainInfo> result = new ArrayList<TrainInfo>(size);
                    for (int i = 0; i < size; i++) {// 根据发车时间排序
                        TrainInfo train = data[i];
                        // k is the insertion index; it restarts at 0 for every train, so each scan
                        // begins at the front of the sorted part.
                        int k = 0;
                        for (int j = k; j < result.size(); j++) {
                            if (train.departTime != null && (result.get(j).departTime == null || train.departTime.compareTo(result.get(j).departTime) >= 0)) {
                                k++;
                            } else {
                                break;
                            }
                        }
                        result.add(k, train);
                    }
                    return result.toArray(new TrainInfo[0]);
                }
            };
        }
        return departTimeDescSorter;
    }

    /**
     * Mirrors the sort above with <= instead of >=, which yields descending departTime order,
     * because each train passes every placed train that is later or equal. Example: 08:00, 10:00,
     * 09:00 gives [08:00], then [10:00, 08:00], then [10:00, 09:00, 08:00]. Null times still land
     * at the front, and ties keep input order.
     */
    public static KeyGenerator sortByDepartTimeAsc() {
        if (departTimeAscSorter == null) {
            departTimeAscSorter = new KeyGenerator() {

                @Override
                public Object[] getFilteredDatas(Object[] sourceData) {
                    TrainInfo[] data = (TrainInfo[]) sourceData;
                    int size = data.length;
                    List<TrainInfo> result = new ArrayList<TrainInfo>(size);
                    for (int i = 0; i < size; i++) {// 根据发车时间排序
                        TrainInfo train = data[i];
                        int k = 0;
                        for (int j = k; j < result.size(); j++) {
                            if (train.departTime != null && (result.get(j).departTime == null || train.departTime.compareTo(result.get(j).departTime) <= 0)) {
                                k++;
                            } else {
                                break;
                            }
                        }
                        result.add(k, train);
                    }
                    return result.toArray(new TrainInfo[0]);
                }
            };
        }
        return departTimeAscSorter;
    }

    /**
     * Stable insertion sort by costTime ascending, so the shortest journey comes first. Example:
     * costs 120a, 90, 120b give [120a], then [90, 120a], then [90, 120a, 120b], because 120b
     * passes the equal 120a.
     */
    public static KeyGenerator sortByCostTimeDesc() {
        if (costTimeDescSorter == null) {
            costTimeDescSorter = new KeyGenerator() {

                @Override
                public Object[] getFilteredDatas(Object[] sourceData) {
                    TrainInfo[] data = (TrainInfo[]) sourceData;
                    int size = data.length;
                    List<TrainInfo> result = new ArrayList<TrainInfo>(size);
                    for (int i = 0; i < size; i++) {// 根据耗时排序
                        TrainInfo train = data[i];
                        int k = 0;
                        for (int j = k; j < result.size(); j++) {//耗时短的排在前面
                            if (train.costTime >= result.get(j).costTime) {
                                k++;
                            } else {
                                break;
                            }
                        }
                        result.add(k, train);
                    }

                    return result.toArray(new TrainInfo[0]);
                }
            };
        }
        return costTimeDescSorter;
    }

    // 所有的筛选Generator
    /**
     * 按坐席类型过滤
     */
    public static class FilterSeatGenerator implements KeyGenerator {

        private int seatType = -1;// 要筛选的坐席类型

        public void setSeatType(int seatType) {
            this.seatType = seatType;
        }

        /**
         * Returns null for null input. Otherwise it keeps a train only when its priceStocks
         * include the chosen seat with a non-zero stockType. Trains with null priceStocks are
         * dropped, and unlike the multi-seat filters the train-level stockType is not checked
         * here.
         */
        @Override
        public Object[] getFilteredDatas(Object[] sourceData) {
            Object[] ret = null;
            if (sourceData == null) {
                return ret;
            }

            TrainInfo[] data = (TrainInfo[]) sourceData;
            int size = data.length;// 火车数量
            List<TrainInfo> result = new ArrayList<TrainInfo>(size);
            for (int i = 0; i < size; i++) {// 筛选出符合坐席类型的车次
                TrainInfo train = data[i];
                PriceInfo[] prices = train.priceStocks;
                if (prices != null) {
                    boolean exist = false;
                    for (int j = 0; j < prices.length; j++) {
                        PriceInfo price = prices[j];
                        if (price.seatType == this.seatType && price.stockType != 0) {// 坐席符合且有票
                            exist = true;
                            break;
                        }
                    }
                    if (exist) {
                        result.add(train);
                    }
                }
            }

            ret = result.toArray(new TrainInfo[result.size()]);
            return ret;
        }
    }

    /**
     * 按多个坐席类型过滤
     */
    public static class FilterMultipleSeatGenerator implements KeyGenerator {

        private int[] seatTypes = null;// 要筛选的坐席类型

        public void setSeatTypes(int[] seatTypes) {
            this.seatTypes = seatTypes;
        }

        /**
         * Returns null when the input is null or no seat array was set. Otherwise it keeps trains
         * whose own stockType is non-zero and that have a price for a listed seat with non-zero
         * stockType. Example: with seats {1, 3}, seat 1 sold out and seat 3 in stock, the train is
         * kept.
         */
        @Override
        public Object[] getFilteredDatas(Object[] sourceData) {
            Object[] ret = null;
            if (sourceData != null && seatTypes != null) {
                TrainInfo[] data = (TrainInfo[]) sourceData;
                int size = data.length;// 火车数量
                List<TrainInfo> result = new ArrayList<TrainInfo>(size);
                for (int i = 0; i < size; i++) {// 筛选出符合坐席类型的车次
                    TrainInfo train = data[i];
                    PriceInfo[] priceArray = train.priceStocks;
                    // 只要存在其中某个一种有票，则列入列表
                    if (priceArray != null && train.stockType != 0) {
                        boolean exist = false;
                        for (int j = 0; j < priceArray.length; j++) {
                            if (containsSeatType(priceArray[j].seatType) && (priceArray[j].stockType != 0)) {// 坐席符合且有票
                                exist = true;
                                break;
                            }
                        }
                        if (exist) {
                            result.add(train);
                        }
                    }
                }

                ret = result.toArray(new TrainInfo[0]);
            }

            return ret;
        }

        /**
         * Linear scan of the configured seats; the first match ends the loop, so duplicate entries
         * change nothing.
         */
        private boolean containsSeatType(int type) {
            boolean ret = false;
            for (int i = 0; i < seatTypes.length; i++) {
                if (type == seatTypes[i]) {
                    ret = true;
                    break;
                }
            }

            return ret;
        }
    }

    /**
     * 按其它坐席类型过滤
     */
    public static class FilterOtherSeatGenerator implements KeyGenerator {

        private int[] seatTypes = null;// 要排除的坐席类型

        public void setSeatTypes(int[] seatTypes) {
            this.seatTypes = seatTypes;
        }

        /**
         * Keeps a train that has stock on a seat outside the given list. Example: with seats {1,
         * 3}, a train whose only seats are 1 in stock and 4 sold out is dropped; add seat 5 in
         * stock and it is kept. Null input or no seat array returns null.
         */
        @Override
        public Object[] getFilteredDatas(Object[] sourceData) {
            Object[] ret = null;
            if (sourceData != null && seatTypes != null) {
                TrainInfo[] data = (TrainInfo[]) sourceData;
                int size = data.length;// 火车数量
                List<TrainInfo> result = new ArrayList<TrainInfo>(size);
                for (int i = 0; i < size; i++) {// 筛选出含有其它坐席类型的车次
                    TrainInfo train = data[i];
                    PriceInfo[] priceArray = train.priceStocks;
                    // 只要存在其中某个一种有票，则列入列表
                    if (priceArray != null && train.stockType != 0) {
                        boolean exist = false;
                        for (int j = 0; j < priceArray.length; j++) {
                            // Listed seats never count, even when they have tickets.
                            if (containsSeatType(priceArray[j].seatType)) {
                                continue;
                            } else {
                                if (priceArray[j].stockType != 0) {// 坐席不符合且有票
                                    exist = true;
                                    break;
                                }
                            }
                        }
                        if (exist) {
                            result.add(train);
                        }
                    }
                }

                ret = result.toArray(new TrainInfo[0]);
            }

            return ret;
        }

        private boolean containsSeatType(int type) {
            boolean ret = false;
            for (int i = 0; i < seatTypes.length; i++) {
                if (type == seatTypes[i]) {
                    ret = true;
                    break;
                }
            }

            return ret;
        }
    }

    /**
     * 站点过滤
     */
    public static class FilterStationGenerator implements KeyGenerator {

        List<String> departStations;
        List<String> arriveStations;

        public void setDepartStations(List<String> departStations) {
            this.departStations = departStations;
        }

        public void setArriveStations(List<String> arriveStations) {
            this.arriveStations = arriveStations;
        }

        /**
         * Both lists null returns null, and a depart list holding only "不限" returns the input
         * array itself. Otherwise an empty depart list matches on arrival station, an empty
         * arrival list matches on departure station, and two non-empty lists match on every
         * depart/arrive pair. A train is appended once per matching entry or pair, so a repeated
         * station name adds it again. Two empty lists give an empty array.
         */
        @Override
        public Object[] getFilteredDatas(Object[] sourceData) {
            Object[] ret = null;
            if (departStations == null && arriveStations == null) {
                return ret;
            }
            TrainInfo[] data = (TrainInfo[]) sourceData;
            ret = data;
            int size = data.length;// 火车数量
            List<TrainInfo> result = new ArrayList<TrainInfo>(size);
            if (departStations.size() == 1 && departStations.get(0).equalsIgnoreCase("不限")) {// 出发站不限，返回原数据
                return ret;
            }

            for (int i = 0; i < size; i++) {
                TrainInfo train = data[i];
                // When either list is empty the pair loop below adds nothing, so a train can be
                // added by only one of the three branches.
                if (departStations.size() == 0) {// 按到达站筛选
                    Iterator<String> departIt = arriveStations.iterator();
                    while (departIt.hasNext()) {
                        if (departIt.next().equalsIgnoreCase(train.arriveStation)) {
                            result.add(train);
                        }
                    }
                }
                if (arriveStations.size() == 0) {// 按离开站筛选
                    Iterator<String> departIt = departStations.iterator();
                    while (departIt.hasNext()) {
                        if (departIt.next().equalsIgnoreCase(train.departStation)) {
                            result.add(train);
                        }
                    }
                }

                Iterator<String> departIt = departStations.iterator();
                while (departIt.hasNext()) {
                    String depart = departIt.next();
                    Iterator<String> arriveIt = arriveStations.iterator();
                    while (arriveIt.hasNext()) {
                        String arrive = arriveIt.next();
                        if (depart.equalsIgnoreCase(train.departStation) && arrive.equalsIgnoreCase(train.arriveStation)) {
                            result.add(train);
                        }
                    }
                }
            }

            ret = result.toArray(new TrainInfo[0]);
            return ret;
        }
    }

    /**
     * 中途站按坐席过滤：setSeatType 选坐席（-1 为全部），setOnlyWithTickets 只看有票。
     * A station whose seats have not loaded yet always stays. With a seat chosen, a station stays
     * when it sells that seat (with tickets, when only tickets are wanted); with all seats, it stays
     * unless only tickets are wanted and no seat has any.
     */
    public static class MiddleStationFilterSeatGenerator implements KeyGenerator {

        private int seatType = -1;
        private boolean onlyWithTickets;

        public int getSeatType() {
            return seatType;
        }

        public void setSeatType(int seatType) {
            this.seatType = seatType;
        }

        public void setOnlyWithTickets(boolean onlyWithTickets) {
            this.onlyWithTickets = onlyWithTickets;
        }

        /**
         * Null input returns null. Otherwise accepted stations are copied in input order into a
         * new array, and each element must be a TrainMiddleQueryData or the cast throws.
         */
        @Override
        public Object[] getFilteredDatas(Object[] sourceData) {
            if (sourceData == null) {
                return null;
            }
            List<TrainMiddleQueryData> result = new ArrayList<TrainMiddleQueryData>(sourceData.length);
            for (Object item : sourceData) {
                TrainMiddleQueryData data = (TrainMiddleQueryData) item;
                if (accepts(data)) {
                    result.add(data);
                }
            }
            return result.toArray(new TrainMiddleQueryData[result.size()]);
        }

        private boolean accepts(TrainMiddleQueryData data) {
            // A missing detail object is treated like missing prices, so the station is kept.
            PriceInfo[] prices = data.mDetailData == null ? null : data.mDetailData.priceStocks;
            // All seats without the ticket requirement accepts every station, so the price scan is
            // skipped.
            if (prices == null || (seatType == -1 && !onlyWithTickets)) {
                return true;
            }
            for (PriceInfo price : prices) {
                // Example: seatType 3 with onlyWithTickets true needs a seat-3 price with non-zero
                // stockType, while seatType -1 with onlyWithTickets true needs any price in stock.
                // An empty prices array reaches the final false.
                if ((seatType == -1 || price.seatType == seatType) && (!onlyWithTickets || price.stockType != 0)) {
                    return true;
                }
            }
            return false;
        }
    }
}
