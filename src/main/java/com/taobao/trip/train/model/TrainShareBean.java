/*
 * Groups a title, content, an image URL, two URL strings and a page name as public fields, with no
 * behaviour or validation.
 */
package com.taobao.trip.train.model;

import java.io.Serializable;

public class TrainShareBean implements Serializable{
    public String title;
    public String content;
    public String imgUrl;
    public String h5Url;
    public String nativeUrl;
    public String pageName;
}
