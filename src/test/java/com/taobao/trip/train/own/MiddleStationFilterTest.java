package com.taobao.trip.train.own;

import static org.junit.Assert.assertArrayEquals;

import com.taobao.trip.train.model.PriceInfo;
import com.taobao.trip.train.model.TrainDetailQueryData;
import com.taobao.trip.train.model.TrainMiddleQueryData;
import com.taobao.trip.train.ui.adapter.TrainRescheduleListSortTools.MiddleStationFilterSeatGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The middle-station page's filter, as its adapter applies it (getFilteredDatas). */
@RunWith(RobolectricTestRunner.class)
public class MiddleStationFilterTest {

    private static TrainMiddleQueryData station(int... seatTypeAndStock) {
        TrainMiddleQueryData station = new TrainMiddleQueryData();
        station.mDetailData = new TrainDetailQueryData();
        station.mDetailData.priceStocks = new PriceInfo[seatTypeAndStock.length / 2];
        for (int i = 0; i < seatTypeAndStock.length; i += 2) {
            PriceInfo price = new PriceInfo();
            price.seatType = seatTypeAndStock[i];
            price.stockType = seatTypeAndStock[i + 1];
            station.mDetailData.priceStocks[i / 2] = price;
        }
        return station;
    }

    @Test
    public void keepsStationsWithTicketsOfTheChosenSeatOnlyWhenAsked() {
        TrainMiddleQueryData noTickets = station(3, 0, 4, 0);
        TrainMiddleQueryData hardSeat = station(3, 1, 4, 0);
        TrainMiddleQueryData loading = new TrainMiddleQueryData();
        TrainMiddleQueryData[] all = {noTickets, hardSeat, loading};
        MiddleStationFilterSeatGenerator filter = new MiddleStationFilterSeatGenerator();

        assertArrayEquals(all, filter.getFilteredDatas(all));
        filter.a(true);
        assertArrayEquals(new Object[]{hardSeat, loading}, filter.getFilteredDatas(all));
        filter.a(4);
        assertArrayEquals(new Object[]{loading}, filter.getFilteredDatas(all));
    }
}
