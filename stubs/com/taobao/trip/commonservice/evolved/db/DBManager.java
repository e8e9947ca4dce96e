/*
 * Stand-in for the host's DBManager, the shared module's store: key/values, kept here in the app's
 * SharedPreferences "db_key_values"; stations, flight cities and the browse history go through the
 * "dbService" (DBService) on the bus.
 */
package com.taobao.trip.commonservice.evolved.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.util.StaticContext;

public class DBManager {

    private static final DBManager INSTANCE = new DBManager();

    public static DBManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences keyValues() {
        return StaticContext.context().getSharedPreferences("db_key_values", Context.MODE_PRIVATE);
    }

    public String getValueFromKey(String key) {
        return keyValues().getString(key, null);
    }

    public void setKeyValue(String key, String value) {
        keyValues().edit().putString(key, value).apply();
    }

    public void selectTrainStationByStationName(FusionMessage msg) {
        send(msg, "selectTrainStationByStationName");
    }

    public void selectFlightCityByCityName(FusionMessage msg) {
        send(msg, "selectFlightCityByCityName");
    }

    public void addOrUpdateBrowseHistoryBean(FusionMessage msg) {
        send(msg, "addOrUpdateBrowseHistoryBean");
    }

    private void send(FusionMessage msg, String actor) {
        msg.setService("dbService");
        msg.setActor(actor);
        FusionBus.getInstance(StaticContext.context()).sendMessage(msg);
    }
}
