/*
 * Serializable page of booking entries: the total and page counts, the entries themselves, and the
 * grabRaiders value, carried both as a plain string and as a nested object pairing a string with a
 * URL.
 */
package com.taobao.trip.train.model;

import java.io.Serializable;
import java.util.List;

public class BookList implements Serializable {

    private static final long serialVersionUID = -7172784349498871192L;

    public int total;

    public int pageTotal;

    public List<BookVO> bookl;

    public String grabRaiders;

    public GrabRaidersVO grabRaidersVO;

    public static class GrabRaidersVO implements Serializable{

        private static final long serialVersionUID = 2305994782335444284L;

        public String grabRaiders;

        public String grabRaidersUrl;
    }

}
