package com.taobao.trip.train.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The seats a grab task can watch, in two groups: high-speed (gaotie) and ordinary (putong) trains,
 * each with the group's name, and a remark.
 */
public class TrainQiangSeatBean implements Serializable {

    private String namegaotie;
    private String nameputong;
    private ArrayList<SeatBean> gaotie;
    private ArrayList<SeatBean> putong;
    private String mark;

    public String getNamegaotie() {
        return namegaotie;
    }

    public void setNamegaotie(String namegaotie) {
        this.namegaotie = namegaotie;
    }

    public String getNameputong() {
        return nameputong;
    }

    public void setNameputong(String nameputong) {
        this.nameputong = nameputong;
    }

    public ArrayList<SeatBean> getGaotie() {
        return gaotie;
    }

    public void setGaotie(ArrayList<SeatBean> gaotie) {
        this.gaotie = gaotie;
    }

    public ArrayList<SeatBean> getPutong() {
        return putong;
    }

    public void setPutong(ArrayList<SeatBean> putong) {
        this.putong = putong;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    /**
     * A seat type: its name, type code, price (in fen) and grab success rate. select is the choice
     * as sent; viewSelected is the choice on screen until it is confirmed.
     */
    public static class SeatBean implements Serializable {
        public boolean viewSelected;
        private String name;
        private String type;
        private String price;
        private String grabRate;
        private boolean select;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getGrabRate() {
            return grabRate;
        }

        public void setGrabRate(String grabRate) {
            this.grabRate = grabRate;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
