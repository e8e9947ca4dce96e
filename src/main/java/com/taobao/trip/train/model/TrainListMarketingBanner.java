/*
 * Holds the link, two labels and title of a list banner as public strings.
 */
package com.taobao.trip.train.model;

import java.io.Serializable;

public class TrainListMarketingBanner implements Serializable {

	public String href;
	public String label1;
	public String label2;
	public String title;
}
