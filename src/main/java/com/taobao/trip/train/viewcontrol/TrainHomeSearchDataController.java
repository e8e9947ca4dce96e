/*
 * Keeps the train search history as one comma-joined string in Preferences. addSearchCity moves
 * the entry to the end, keeping the newest 8. getSearchHistory reads the string back newest first,
 * as maps keyed "train_search_city". clearSearchHistory writes an empty string.
 */
package com.taobao.trip.train.viewcontrol;

import android.app.Activity;
import android.text.TextUtils;

import com.taobao.trip.train.utils.Preferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrainHomeSearchDataController {

    Activity activity;

    public TrainHomeSearchDataController(Activity activity) {
        this.activity = activity;
    }

    /**
     * 获取查询数据
     */
    public List<Map<String, String>> getSearchHistory() {
        String searchCity = Preferences.getInstance(activity).getTrainSearchHistory();
        List<Map<String, String>> history = new ArrayList<Map<String, String>>();
        // An empty stored string gives an empty list. The trailing comma that joinCities writes is
        // dropped by split, so "A,B," yields maps for B then A.
        if (!"".equals(searchCity)) {
            String[] cities = searchCity.split(",");
            // One entry is added on its own. For that case the reverse loop would give the same
            // list.
            if (cities.length < 2) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("train_search_city", cities[0]);
                history.add(map);
            } else {
                for (int i = cities.length - 1; i > -1; i--) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("train_search_city", cities[i]);
                    history.add(map);
                }
            }
        }
        return history;
    }

    /**
     * Empty or null input is ignored. The value is stored through setTrainSearchDate, not in the
     * history string.
     */
    public void saveSearchCity(String date) {
        if (!TextUtils.isEmpty(date)) {
            Preferences.getInstance(activity).setTrainSearchDate(date);
        }
    }

    /**
     * 增加查询数据
     */
    public void addSearchCity(String Id) {
        if (Id == null || Id.equals("")) {
            return;
        }
        String searchCity = Preferences.getInstance(activity).getTrainSearchHistory();
        List<String> idList = new ArrayList<String>();
        if (!"".equals(searchCity)) {
            String[] cities = searchCity.split(",");
            // Any earlier copy of Id is skipped, so a repeated entry moves to the end: "A,B,C,"
            // plus B gives "A,C,B,".
            for (int i = 0; i < cities.length; i++) {
                if (Id.equals(cities[i])) {
                    continue;
                }
                idList.add(cities[i]);
            }
            // idTrimList is the same list as idList, so the size check and the trim count the Id
            // just added. For example, 8 stored plus a new entry gives 9, and trimCities removes
            // the oldest one.
            List<String> idTrimList = idList;
            idList.add(Id);
            int lenth = idTrimList.size();
            if (lenth > 8) {
                idTrimList = trimCities(idTrimList);
            }
            Preferences.getInstance(activity).setTrainSearchHistory(joinCities(idTrimList));
        } else {
            idList.add(Id);
            Preferences.getInstance(activity).setTrainSearchHistory(joinCities(idList));
        }
    }

    /**
     * 清除历史
     */
    public void clearSearchHistory() {
        Preferences.getInstance(activity).setTrainSearchHistory("");
    }

    private String joinCities(List<String> cities) {
        StringBuilder sb = new StringBuilder();
        for (String city : cities) {
            sb.append(city).append(",");
        }
        return sb.toString();
    }

    /**
     * Removes size − 8 entries from the front of the list in place; a size of 10 drops the two
     * oldest. Lists of 8 or fewer are left unchanged.
     */
    private List<String> trimCities(List<String> cities) {
        for (int i = cities.size() - 8; i > 0; i--) {
            cities.remove(0);
        }
        return cities;
    }

    /**
     * The flag is kept through the setTrainPostChanged and isTrainPostChanged preference methods.
     */
    public void setHistoryEnabled(boolean enabled) {
        Preferences.getInstance(activity).setTrainPostChanged(enabled);
    }

    public boolean isHistoryEnabled() {
        return Preferences.getInstance(activity).isTrainPostChanged();
    }
}
