/*
 * Static helpers for the train screens: hiding the soft keyboard, building calendar label lists,
 * checking phone numbers and names on ID papers, expanding 15-digit ID numbers to 18, formatting
 * prices, dates and phone numbers, and sending order-status broadcasts. The two calendar builders
 * read sale settings from static CommonDefine fields and return lists of one-entry maps from a
 * yyyy-MM-dd day to a "label:color" string. getHolidayCalendarList also briefly adds to and
 * re-sorts the shared CommonDefine.sellDateRuleKeys list, so it expects that list to be usable
 * when called. The feature-switch checks each pass isNetworkFast before reading their CommonDefine
 * flag or link.
 */
package com.taobao.trip.train.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ArrowKeyMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.trip.common.util.DateUtil;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.train.model.MostUserBean;
import com.taobao.trip.train.TrainApplication;
import com.taobao.trip.train.config.CommonDefine;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class Utils {
	private final static String TAG = Utils.class.getSimpleName();
    /**
     * Seventeen weights that weightedSum multiplies with the first 17 digits of an ID, position by
     * position; weightedSum only uses them when the digit array has exactly this length.
     */
    public static final int ID_WEIGHTS[] = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    static Pattern EMAIL_PATTERN = Pattern.compile("^([a-z0-9A-Z]+[-|_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
    
    public static void hideSoftInput(Activity activity) {
        try {
            // The keyboard is closed through the focused view's window token, so with no focused
            // view nothing happens; any exception is only logged.
            View currentFocus = activity.getWindow().getCurrentFocus();
            if (currentFocus != null) {
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        } catch (Exception e) {
            TLog.w(TAG, e);
        }
    }
    
    /**
     * Lists the days from today + presellDay for tipsDay - presellDay days, each marked "预约:#ff5000".
     * Returns null when that count is zero or negative.
     */
    public static List<HashMap<String,String>> buildDateList() {
        int holidayCount = CommonDefine.tipsDay-CommonDefine.presellDay;
        if(holidayCount<=0) return null;
        List<HashMap<String,String>> dateList = new ArrayList<HashMap<String,String>>(holidayCount);
        // A positive corrected time from TrainApplication sets the start at that day's midnight;
        // otherwise the device clock is used with its time of day kept.
        long correctedTimeMillis = TrainApplication.getCorrectionTimeMillis();
        
        final SimpleDateFormat spm = new SimpleDateFormat("yyyy-MM-dd");
		final Calendar calendar = Calendar.getInstance();
		if(correctedTimeMillis > 0) {
			calendar.setTimeInMillis(correctedTimeMillis);
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
		}
		// With presellDay 2 and tipsDay 5, the list has 3 entries for today+2, today+3 and
		// today+4.
		calendar.add(Calendar.DATE, CommonDefine.presellDay);
		for(int i = 0; i < holidayCount; i++) {
			final HashMap<String, String> dataMap = new HashMap<String, String>();
			dataMap.put(spm.format(calendar.getTime()), "预约:#ff5000");
			dateList.add(dataMap);
			calendar.add(Calendar.DATE, 1);
		}
        
        return dateList;
    }
    
    //yyyy-MM-dd
    public static List<HashMap<String,String>> getHolidayCalendarList() {
        // Returns buildDateList's list when customShowType is "0", null when customShowConfig or
        // sellDateRules is missing, and otherwise one map per listed day from today up to tipsDay
        // days. Each map's value is formatSaleLabel's result or null, and some values are
        // recolored afterwards; any failure makes the whole result null.
        List<HashMap<String,String>> dataList = null;
        if("0".equals(CommonDefine.customShowType)) {
            return buildDateList();
        }else if(CommonDefine.customShowConfig == null || CommonDefine.sellDateRules == null) {
            return null;
        }
        try {
        	JSONObject holidayalertJson = JSON.parseObject(CommonDefine.customShowConfig);
    		
            // The holidayalert mindate and maxdate bound which days get an entry; a missing object
            // or an unparsable date throws and yields null.
            String saleStartDate = ((JSONObject) holidayalertJson.get("holidayalert")).getString("mindate");
            String saleEndDate = ((JSONObject) holidayalertJson.get("holidayalert")).getString("maxdate");
    		long correctedTimeMillis = TrainApplication.getCorrectionTimeMillis();
    		
    		final SimpleDateFormat spm = new SimpleDateFormat("yyyy-MM-dd");
    		final Calendar calendar = Calendar.getInstance();
    		final Calendar calendarTemp = Calendar.getInstance();
    		final Calendar startDateCalendar = Calendar.getInstance();
    		startDateCalendar.setTime(spm.parse(saleStartDate));
    		final Calendar endDateCalendar = Calendar.getInstance();
    		endDateCalendar.setTime(spm.parse(saleEndDate));
    		// calendar is the day being listed and calendarTemp is its sale day; only calendar is
    		// set to midnight, so its compareTo against the parsed bounds works on whole days.
    		if(correctedTimeMillis > 0) {
    			calendar.setTimeInMillis(correctedTimeMillis);
    			calendar.set(Calendar.HOUR_OF_DAY, 0);
    			calendar.set(Calendar.MINUTE, 0);
    			calendar.set(Calendar.SECOND, 0);
    			calendar.set(Calendar.MILLISECOND, 0);
    			calendarTemp.setTimeInMillis(correctedTimeMillis);
    		}
    		// Without a rule the sale day runs one day ahead of the listed day.
    		calendarTemp.add(Calendar.DATE, 1);
    		
    		//假期表
    		dataList = new ArrayList<HashMap<String,String>>();
    		String valueOfName = null;//售卖时间
    		boolean firstFlag = true;
    		
    		// Days before mindate are skipped, but both calendars still move on by one so the
    		// one-day offset between them is kept.
    		for (int i = 0; i < CommonDefine.tipsDay; i++) {
    			if(calendar.compareTo(endDateCalendar) > 0) {
    				break;
    			}
    			final String dateString = spm.format(calendar.getTime());
    			final String dateStringTemp = spm.format(calendarTemp.getTime());
    			
    			if(calendar.before(startDateCalendar)) {
    				calendar.add(Calendar.DATE, 1);
    				calendarTemp.add(Calendar.DATE, 1);
    				continue;
    			}
    			
				HashMap<String, String> dateListMap = new HashMap<String, String>();
				// A value starting with "=" gives a fixed sale date after the sign; any other
				// value has its first character dropped and the rest read as a count n, giving a
				// sale day of the listed day minus n plus 1, so a count of 20 puts it 19 days
				// earlier.
				if (CommonDefine.sellDateRules.containsKey(dateString)) {
					valueOfName = CommonDefine.sellDateRules.get(dateString);
					if (valueOfName.startsWith("=")) {
						calendarTemp.setTime(spm.parse(valueOfName.substring(1)));
						dateListMap.put(dateString, formatSaleLabel(valueOfName.substring(1)));
						dataList.add(dateListMap);
						calendar.add(Calendar.DATE, 1);
					} else {
						calendarTemp.setTime(calendar.getTime());
						// A non-numeric count throws NumberFormatException and the whole list
						// becomes null.
						int tmepInt = Integer.parseInt(valueOfName.substring(1));
						calendarTemp.add(Calendar.DATE, -tmepInt + 1);
						dateListMap.put(dateString, formatSaleLabel(spm.format(calendarTemp.getTime())));
						dataList.add(dateListMap);
						calendar.add(Calendar.DATE, 1);
					}
				} else {
					// Runs once, for the first in-range day with no map entry. It takes the rule
					// of the holiday date just before it in the sorted list, so the preceding
					// holiday's rule carries over. This adds the day to the shared
					// CommonDefine.sellDateRuleKeys for the lookup and removes it again.
					if (firstFlag) {
						CommonDefine.sellDateRuleKeys.add(dateString);
						Collections.sort(CommonDefine.sellDateRuleKeys);
						for (int j = 0; j < CommonDefine.sellDateRuleKeys.size(); j++) {
							if (CommonDefine.sellDateRuleKeys.get(j).equalsIgnoreCase(dateString)) {
								// If the unmapped day sorts before every rule key, j is 0, no rule
								// is taken and valueOfName stays null.
								if (j > 0) {
									valueOfName = CommonDefine.sellDateRules.get(CommonDefine.sellDateRuleKeys.get(j - 1));
									firstFlag = false;
									break;
								}
							}
						}
						// The day is removed again, but the list stays in its new sorted order.
						CommonDefine.sellDateRuleKeys.remove(dateString);
						firstFlag = false;
					}

					// valueOfName keeps the last rule seen, so once any rule has applied, every
					// later unmapped day reuses it; only while it is null does the label follow
					// calendarTemp's running day.
					if (valueOfName == null) {
						dateListMap.put(dateString, formatSaleLabel(dateStringTemp));
						calendarTemp.add(Calendar.DATE, 1);
						calendar.add(Calendar.DATE, 1);
						dataList.add(dateListMap);
					} else {
						if (valueOfName.startsWith("=")) {
							calendarTemp.setTime(spm.parse(valueOfName.substring(1)));
							dateListMap.put(dateString, formatSaleLabel(valueOfName.substring(1)));
							dataList.add(dateListMap);
							calendar.add(Calendar.DATE, 1);
						} else {
							calendarTemp.setTime(calendar.getTime());
							int tmepInt = Integer.parseInt(valueOfName.substring(1));
							calendarTemp.add(Calendar.DATE, -tmepInt + 1);
							dateListMap.put(dateString, formatSaleLabel(spm.format(calendarTemp.getTime())));
							dataList.add(dateListMap);
							calendar.add(Calendar.DATE, 1);
						}
					}
				}
			}

			// 设置颜色
			String mindateValue = ((JSONObject) holidayalertJson.get("holidaycolor")).getString("mindate");
			// The holidaycolor object gives a second date range and the color used to recolor
			// labels inside it.
			String maxdateValue = ((JSONObject) holidayalertJson.get("holidaycolor")).getString("maxdate");
			String datecolorValue = ((JSONObject) holidayalertJson.get("holidaycolor")).getString("datecolor");
			// Moves the last two characters of the color to just after "#", so "#11223344" becomes
			// "#44112233"; a color shorter than two characters throws.
			String datecolorValue18 = "#" + datecolorValue.substring(datecolorValue.length() - 2)
					+ datecolorValue.substring(1, datecolorValue.length() - 2);
			String saleTicketValue = null;
			boolean colorFlag = false;
			String dateString = null;
			// Each map holds one key, so the inner loop just picks up that day. Recoloring starts
			// at the first day within the holidaycolor range whose label is not null, and the flag
			// drops at the entry keyed maxdate. Each recolored value keeps its text before the
			// first colon, followed by "#FFFFFF:" and the rotated color.
			for (HashMap<String, String> map : dataList) {
				Iterator it = map.keySet().iterator();
				while (it.hasNext()) {
					dateString = (String) it.next();
				}
                
				if (colorFlag) {
					String oldStr = (String) map.get(dateString);
					String shortStr = oldStr.split(":")[0];
					map.put(dateString, shortStr + ":" + "#FFFFFF:"
							+ datecolorValue18);
					saleTicketValue = (String) map.get(maxdateValue);
				} else if (dateString.compareTo(mindateValue) >= 0 && dateString.compareTo(maxdateValue) <= 0) {
					saleTicketValue = (String) map.get(dateString);
				}
                
				if (saleTicketValue != null && colorFlag == false) {
					colorFlag = true;
					String oldStr = (String) map.get(dateString);
					String shortStr = oldStr.split(":")[0];
					map.put(dateString, shortStr + ":" + "#FFFFFF:"+ datecolorValue18);
				} else if (saleTicketValue != null && colorFlag == true) {
					colorFlag = false;
					String oldStr = (String) map.get(dateString);
					String shortStr = oldStr.split(":")[0];
					map.put(dateString, shortStr + ":" + "#FFFFFF:" + datecolorValue18);
				}
			}
		} catch (Exception e) {
			// A bad JSON shape, an unparsable date or a null label reached during recoloring all
			// end here.
			dataList = null;
		}
        return dataList;
    }
	

	/**
	 * Returns "M.d售:#CBCBCB" only when the date lies after the current moment, with leading zeros
	 * dropped by parseInt, so month 09 day 08 gives "9.8售:#CBCBCB"; it returns null for empty
	 * input, for input not split into three parts by "-", and for dates not in the future.
	 */
	private static String formatSaleLabel(String date) {
		String temp = null;

		if (date == null || TextUtils.isEmpty(date)) {
			return null;
		}
		
		String[] split = date.split("-");
		if (split.length != 3) {
			return null;
		}

		final SimpleDateFormat spm = new SimpleDateFormat("yyyy-MM-dd");

		final Calendar calendar = Calendar.getInstance();
		final Calendar calendarTemp = Calendar.getInstance();

		try {
			calendarTemp.setTime(spm.parse(date));
		} catch (Exception e) {
			// an unparsable date keeps the current time
		}

		if (calendar.before(calendarTemp)) {
			temp = "" + Integer.parseInt(split[1]) + "." + Integer.parseInt(split[2]) + "售:#CBCBCB";
		}
		return temp;
	}
    
    public static float getScreenWidth(Context context) {
         return context.getResources().getDisplayMetrics().widthPixels;
    }
    
    /**
     * Returns the "enter a number" message for empty input, the "wrong number" message unless the
     * input is 11 ASCII digits starting with "1", and an empty string, not null, when the number
     * passes.
     */
    public static String getPhoneNumberError(String checkString) {
        String errorMessage = null;
        if(TextUtils.isEmpty(checkString)) {
            errorMessage = "亲，请输入手机号码";
        }
        return (null == errorMessage) ? (!TextUtils.isEmpty(checkString) && ((checkString.length() != 11 || !checkString.matches("\\d*") || !"1".equals(checkString.subSequence(0, 1)))) ? "亲，请输入正确的手机号码" : "") : errorMessage;
    }
     
    /**
     * Only ASCII '0' to '9' count; null and empty input give false.
     */
    public static boolean isAllDigits(CharSequence chars) {
        boolean result = false;
        if (chars != null && chars.length() != 0) {
            for (int k = 0; k < chars.length(); k++) {
                if (chars.charAt(k) >= '0' && chars.charAt(k) <= '9') {
                    result = true;
                } else {
                    return false;
                }
            }
            return result;
        }
        return false;
    }
    
    /**
     * 发送订单取消广播
     * @param orderId
     */
    public static void sendOrderCanceledBroadcast(String orderId){
        sendOrderBroadcast(orderId, "REFRESH_ORDER_STATUE_CANCED");
    }
    
    /**
     * 发送订单已买广播
     * @param orderId
     */
    public static void sendOrderBoughtBroadcast(String orderId){
        sendOrderBroadcast(orderId, "REFRESH_ORDER_STATUE_BUYED");
    }
    
    /**
     * 发送订单物流完成状态广播
     * @param orderId
     */
    public static void sendOrderLogisticsConfirmBroadcast(String orderId){
        sendOrderBroadcast(orderId, "REFRESH_ORDER_STATUS_LOGISTICS_CONFIRM");
    }
    
    /**
     * The intent goes through TrainApplication's LocalBroadcastManager, so only receivers
     * registered there with this action and the default category get it; the order id travels
     * under the "OrderId" extra.
     */
    public static void sendOrderBroadcast(String orderId,String action){
        Intent cancledIntent = new Intent();
        cancledIntent.setAction(action);
        cancledIntent.addCategory(Intent.CATEGORY_DEFAULT);
        cancledIntent.putExtra("OrderId",orderId);
        TrainApplication.getLocalBroadcastManager().sendBroadcast(cancledIntent);
    }
    
    public static String centsToYuan(String centPrice) {
        try {
            int i = Integer.parseInt(centPrice);
            // Whole yuan print without decimals ("1200" gives "12"), others as a decimal ("5"
            // gives "0.05"); null or non-integer text gives null.
            return (i % 100 == 0) ? new String("" + (i / 100)) : new String("" + (float) i / 100.0);
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * Reads positions 6 to 13 as yyyyMMdd and returns yyyy-MM-dd. Inputs shorter than 15 give
     * null, 15-digit ones are expanded first, and any other length of 15 or more is read as it
     * stands.
     */
    public static String getBirthdayFromIdCard(String idCard) {
        Integer idcardSize = Integer.valueOf(idCard.length());
        if (idcardSize.intValue() < 15)
            return null;
        String certIdCard = idCard;
        if (idcardSize.intValue() == 15)
            certIdCard = convertIdCardTo18Digits(idCard);
        if (certIdCard == null)
            return null;
        String birthdayString = certIdCard.substring(6, 14);
        return (new StringBuilder()).append(birthdayString.substring(0, 4)).append("-").append(birthdayString.substring(4, 6)).append("-").append(birthdayString.substring(6, 8)).toString();
    }

    public static String convertIdCardTo18Digits(String id15) {
        if (id15.length() == 15 && isAllDigits(id15)) {
            Date birthDate = null;
            // Positions 6 to 11 of a 15-digit number hold the birthday as yyMMdd; SimpleDateFormat
            // picks the century for the two-digit year.
            String id15BirthString = id15.substring(6, 12);
            SimpleDateFormat fs = new SimpleDateFormat("yyMMdd");
            try {
                birthDate = fs.parse(id15BirthString);
            } catch (ParseException e1) {
                Log.w("StackTrace", e1);
            }
            Calendar birthCalendar = Calendar.getInstance();
            // If the birthday does not parse, the current year is used instead.
            if (birthDate != null)
                birthCalendar.setTime(birthDate);
            String year = String.valueOf(birthCalendar.get(1));
            // The 17 characters are the first six digits, the four-digit year and the rest from
            // position 8 on, which skips the two-digit year; the check character is appended after
            // them.
            String certIdString = (new StringBuilder()).append(id15.substring(0, 6)).append(year).append(id15.substring(8)).toString();
            char idCharArray[] = certIdString.toCharArray();
            if (idCharArray != null) {
                int idCardDigitArray[] = toDigitArray(idCharArray);
                int idCardWiSum = weightedSum(idCardDigitArray);
                String idCardMod = getCheckDigit(idCardWiSum);
                return idCardMod.length() <= 0 ? null : (new StringBuilder()).append(certIdString).append(idCardMod).toString();
            }
        }
        return null;
    }
    
    public static int[] toDigitArray(char idCharArray[]) {
        int digitArrayCount = idCharArray.length;
        int idCardDigitArray[] = new int[digitArrayCount];
        try {
             // A non-digit stops the conversion, and that slot and every later one stay 0.
             for (int i = 0; i < digitArrayCount; i++)
                 idCardDigitArray[i] = Integer.parseInt(String.valueOf(idCharArray[i]));
        } catch (NumberFormatException e) {
                Log.w("StackTrace", e);
        }
        return idCardDigitArray;
    }

    public static int weightedSum(int idCard17Digits[]) {
        int wiSum = 0;
        // Any length other than 17 gives a sum of 0; the inner loop only adds when i equals j, so
        // the result is the sum of digit[i] times ID_WEIGHTS[i].
        if (ID_WEIGHTS.length == idCard17Digits.length) {
            for (int i = 0; i < idCard17Digits.length; i++) {
                for (int j = 0; j < ID_WEIGHTS.length; j++)
                    if (i == j)
                        wiSum = wiSum + idCard17Digits[i] * ID_WEIGHTS[j];
            }

        }
        return wiSum;
    }
    
    public static String getCheckDigit(int weightedSum) {
        String mode = "";
        // The remainder from 0 to 10 picks the check character, with lowercase "x" for 2; a sum of
        // 200 leaves remainder 2 and gives "x". A negative sum leaves a negative remainder, which
        // falls to default and returns "".
        switch (weightedSum % 11) {
	        default:
	            break;
	        case 0:
	            mode = "1";
	            break;
	        case 1:
	            mode = "0";
	            break;
	        case 2:
	            mode = "x";
	            break;
	        case 3:
	            mode = "9";
	            break;
	        case 4:
	            mode = "8";
	            break;
	        case 5:
	            mode = "7";
	            break;
	        case 6:
	            mode = "6";
	            break;
	        case 7:
	            mode = "5";
	            break;
	        case 8:
	            mode = "4";
	            break;
	        case 9:
	            mode = "3";
	            break;
	        case 10:
	            mode = "2";
	            break;
        }
        return mode;
    }
    
    /**
     * 证件姓名中除字母、数字、空格外的字符多于4个且不含“·”时返回true。
     * 
     * @param userBean
     * @return
     */
    public static boolean isValidCertName(MostUserBean userBean) {
        boolean isValidName = false;
        if (userBean == null || userBean.selectedCert == null) { return isValidName; }
        String name = userBean.selectedCert.getName();
        if (name != null) {
            char[] tmp = name.toCharArray();
            int count = 0;
            for (int i = 0; i < tmp.length; i++) {
                // A===Z;a===z
                if ((tmp[i] >= 0x41 && tmp[i] <= 0x5a) || (tmp[i] >= 0x61 && tmp[i] <= 0x7a)) {
                    count++;
                } else if (tmp[i] >= 0x30 && tmp[i] <= 0x39) { // 0===9
                    count++;
                } else if (tmp[i] == 0x20) { // 何不判断连续空格
                    count++;
                }
            }
            // Letters, digits and spaces are counted, and everything else makes up the difference;
            // a name of five non-ASCII characters without "·" gives 5 - 0 > 4 and so true.
            if ((name.length() - count > 4) && !name.contains("·")) {
                isValidName = true;
            }
        }
        return isValidName;
    }
    
    @SuppressLint("NewApi")
    public static void makeTextSelectable(TextView textView) {
        // Below API 11 setTextIsSelectable is not available, so selection is emulated through
        // focus, long click, arrow-key movement and a spannable text buffer that can hold
        // selection spans.
        if (Build.VERSION.SDK_INT < 11) {
            textView.setFocusableInTouchMode(true);
            textView.setFocusable(true);
            textView.setClickable(true);
            textView.setLongClickable(true);
            textView.setMovementMethod(ArrowKeyMovementMethod.getInstance());
            textView.setText(textView.getText(), TextView.BufferType.SPANNABLE);
        } else {
            textView.setTextIsSelectable(true);
        }
    }
    
    /**
     * Compares dot-separated parts numerically and returns true as soon as a current part is
     * larger, false as soon as it is smaller. If every shared part matches, the result is true
     * only when current has more parts, so "1.2.1" against "1.2" is true while equal versions give
     * false; "1.3" against "1.10" is false because 3 < 10. An unparsable part is skipped.
     */
    public static boolean isVersionAtLeast(String currentVersion, String targetVersion) {
        boolean isGreater = false;
        String[] versionArray = targetVersion.split("\\.");
        String[] versionArray1 = currentVersion.split("\\.");
        int length = Math.min(versionArray.length, versionArray1.length);
        for (int i = 0; i < length; i++) {
            try {
                int target = Integer.parseInt(versionArray[i].trim());
                int current = Integer.parseInt(versionArray1[i].trim());
                if (target == current) {
                    if (i == length - 1) {
                        isGreater = versionArray1.length > versionArray.length;
                    }
                } else {
                    return target < current;
                }
            } catch (Exception e) {
                // unparsable parts are skipped
                e.printStackTrace();
            }
        }
        return isGreater;
    }
    
    public static boolean isListAtTop(AbsListView absListView) {
        // True for a null list, an empty list, or a first child whose top is not above the list's
        // top edge.
        return (absListView == null) || (absListView.getChildCount() <= 0) || (absListView.getChildAt(0).getTop() >= 0);
    }
    
    public static String formatPhoneNumber(CharSequence phoneNumber)
    {
      String phone = phoneNumber.toString();
      // A leading "86" is checked before "+86". After non-digits are removed, at most 11 digits
      // are kept, with a space after the 3rd and 7th digit only when more digits follow, so "+86
      // 13812345678" becomes "138 1234 5678".
      if (phone.startsWith("86")) {
        phone = phone.substring(2);
      }
      String digits = phone;
      if (phone.startsWith("+86")) {
        digits = phone.substring(3);
      }
      digits = digits.replaceAll("\\D+", "");
      String result = "";
      for (int i = 0; i < digits.length();i++)
      {
        if (i >= 11) {
          break;
        }
        String appended = result + digits.charAt(i);
        phone = appended;
        if (((i == 2) && (digits.length() > 3)) || ((i == 6) && (digits.length() > 7))) {
          phone = appended + " ";
        }
        result = phone;
      }
      return result;
    }
    
    public static boolean containsAllKeywords(String text, String keywords) {
        if ((!TextUtils.isEmpty(text)) && (!TextUtils.isEmpty(keywords))) {
            // Every comma-separated piece must occur somewhere in text; empty text or keywords
            // give false.
            String[] arrayOfKeys = keywords.split(",");
            for (String key:arrayOfKeys) {
                if (!text.contains(key))
                    return false;
            }
            return true;
        }
        return false;
    }
    
    public static boolean isLoginJsEnabled(Context context) {
        // Each JS switch first needs isNetworkFast, then a non-empty link in CommonDefine; the
        // order and plain JS checks also need their boolean switch on.
        boolean networkOk = isNetworkFast(context);
        boolean enabled = false;
        if (networkOk) {
            if (TextUtils.isEmpty(CommonDefine.linkLoginJs))
                TLog.d(TAG, "link_login_js is empty.");
            else {
                TLog.d(TAG, "link_login_js on.");
                enabled = true;
            }
        }
        return enabled;
    }
    
    public static boolean isCompleteJsEnabled(Context context) {
        boolean networkOk = isNetworkFast(context);
        boolean enabled = false;
        if (networkOk) {
            if (TextUtils.isEmpty(CommonDefine.linkCompleteJs))
                TLog.d(TAG, "link_complete_js is empty.");
            else {
                TLog.d(TAG, "link_complete_js on.");
                enabled = true;
            }
        }
        return enabled;
    }
    
    public static boolean isOrderJsEnabled(Context context) {
        boolean enabled = false;
        boolean networkOk = isNetworkFast(context);
        if (networkOk) {
            if (!CommonDefine.linkOrderJsSwitch) {
                TLog.d(TAG, "link_js switch off");
            } else {
                if (TextUtils.isEmpty(CommonDefine.TRAIN_ORDER_JS)) {
                    TLog.d(TAG, "link_order_js is empty.");
                } else {
                    TLog.d(TAG, "link_js on.");
                    enabled = true;
                }
            }
        }
        return enabled;
    }
    
    public static boolean isJsEnabled(Context context) {
        boolean enabled = false;
        boolean networkOk = isNetworkFast(context);
        if (networkOk) {
            if (!CommonDefine.linkJsSwitch) {
                TLog.d(TAG, "link_js switch off");
            } else {
                if (TextUtils.isEmpty(CommonDefine.linkJs)) {
                    TLog.d(TAG, "link_js is empty.");
                } else {
                    TLog.d(TAG, "link_js on.");
                    enabled = true;
                }
            }
        }
        return enabled;
    }
    
    public static boolean isNetworkFast(Context context) {
        String network = com.taobao.trip.common.util.Utils.getWifiOr2gOr3G(context);
        // Only the "WF" and "4G" codes from the common network helper count as fast; any other
        // code gives false.
        if (!"WF".equals(network) && !"4G".equals(network)) {
            TLog.d(TAG, "only wifi/4G support.");
            return false;
        }
        return true;
    }
    
    public static boolean isWifiSwitchEnabled(Context context) {
        boolean enabled;
        // Needs both a Wi-Fi connection and CommonDefine.wifiSwitch.
        if (com.taobao.trip.common.util.Utils.isWifi(context) && CommonDefine.wifiSwitch) {
            TLog.d(TAG, "wifi on and switch on.");
            enabled = true;
        } else
            enabled = false;
        return enabled;
    }
    
    public static boolean hasUrlConfig() {
        return !TextUtils.isEmpty(CommonDefine.PC_HOST_12306);
    }
    
    public static String formatPrice(long fee) {
        // Prefixes the yuan text with "￥", so 1250 fen gives "￥12.5".
        return String.format("￥%s", new Object[] { Utils.centsToYuan(String.valueOf(fee)) });
    }
    
    public static String spaceToNewline(String text) {
        String str;
        if (TextUtils.isEmpty(text)) {
            str = "";
        } else {
            // Every single space becomes its own line break; null or empty text gives "".
            str = text.replace(' ', '\n');
        }
        return str;
    }
    
    public static String formatDateWithWeekday(String str) {
        String[] arrDay;
        String strDate;
        if (TextUtils.isEmpty(str)) {
            strDate = "";
        } else {
            arrDay = str.split("-");
            if (arrDay.length < 3) {
                strDate = "";
            } else {
                // Keeps the leading zeros, so "yyyy-09-08" gives "09月08日 " plus DateUtil's weekday
                // text; fewer than three dash-separated parts give "".
                strDate = arrDay[1] + "月" + arrDay[2] + "日 "
                        + DateUtil.getDayOfweek(str);
            }
        }
        return strDate;
    }

    /*
     * The names the callers use for the helpers above, each handing on to the helper that does
     * that work. Prices in fen are shown in yuan without the sign ("1250" gives "12.5").
     */

    public static String formatPrice(String fee) {
        return centsToYuan(fee);
    }

    public static void hideKeyboard(Activity activity) {
        hideSoftInput(activity);
    }
}
