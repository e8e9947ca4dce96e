/*
 * Serializable home banner entry: type, name, an int enable value, link, image and background
 * image, title font size and tracking arguments.
 */
package com.taobao.trip.train.model;

import java.io.Serializable;

public class HomeBannerBean implements Serializable {

    public String __resource_no;

    public String type;

    public String name;

    public int enable;

    public String href;

    public String image;

    public String title_font_size;

    public String bgimage;

    public String trackArgs;
}
