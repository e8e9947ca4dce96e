/*
 * Turns a price counted in hundredths into display text: 1200 gives "12", 1250 gives "12.5", and
 * text that fails to parse gives "未知".
 */
package com.taobao.trip.train.utils;

public class PriceUtils {
	public static String formatPriceString(String priceWithoutDot) {
		String price = "未知";
		try {
			price = formatPrice(Integer.parseInt(priceWithoutDot));
		} catch (Exception e) {

		}

		return price;
	}

	public static String formatPrice(int price) {
		String priceString = "";
		if (price % 100 == 0)
			priceString = "" + (price / 100);
		else
			priceString = "" + (float) price / 100.0;

		return priceString;
	}

	public static String formatPrice(String price) {
		return formatPriceString(price);
	}
}
