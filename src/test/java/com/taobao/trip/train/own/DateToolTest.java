package com.taobao.trip.train.own;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taobao.trip.train.config.CommonDefine;
import com.taobao.trip.train.utils.DateTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The date rules the detail and grab pages rest on. */
@RunWith(RobolectricTestRunner.class)
public class DateToolTest {

    @Test
    public void anOpenSaleTimeMeansNotOnSaleYet() {
        // The detail lists mark seats "未开售" while the train has an open-sale time.
        assertEquals("周三", DateTool.h("2030-05-01 08:30"));
        assertEquals("周三", DateTool.getOpenSaleText("2030-05-01 08:30"));
        assertNull(DateTool.h(""));
        assertNull(DateTool.h("soon"));
    }

    @Test
    public void studentTicketsNeedEveryDayInTheStudentRanges() {
        CommonDefine.TRAIN_DATE_RANGES = "[\"0101-0301\",\"0601-0930\"]";

        assertTrue(DateTool.isStudentTime("2030-02-10,2030-07-05"));
        assertFalse(DateTool.isStudentTime("2030-02-10,2030-05-05"));
        assertTrue(DateTool.isStudentTicketPeriod("2030-07-05 08:00:00"));
    }
}
