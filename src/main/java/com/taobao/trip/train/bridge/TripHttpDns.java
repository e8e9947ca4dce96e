/*
 * Acts as an OkHttp Dns resolver that prefers the IP address cached by TripDnsManager for the
 * requested host and falls back to the system resolver when no address is cached. A single lazily
 * created instance is shared through getInstance.
 */
package com.taobao.trip.train.bridge;

import android.text.TextUtils;

import com.taobao.trip.common.util.TLog;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

public class TripHttpDns implements Dns {
    private static final String TAG = TripHttpDns.class.getSimpleName();
    private static final Dns SYSTEM = Dns.SYSTEM;
    private  static TripHttpDns dns = null;

    private TripHttpDns() {}

    public static TripHttpDns getInstance() {
        if (dns == null) {
            dns = new TripHttpDns();
        }
        return dns;
    }

    @Override
    public List<InetAddress> lookup(String host) throws UnknownHostException {
        String ip = TripDnsManager.getInstance().getCachedIPByHost(host);
        List<InetAddress> finalIpList;
        if (!TextUtils.isEmpty(ip)) {
            // Given an IP literal, getAllByName returns that address without performing a network
            // lookup.
            InetAddress[] ips = InetAddress.getAllByName(ip);
            finalIpList = Arrays.asList(ips);
            TLog.d(TAG, "my dns: " + finalIpList);
        } else {
            // A null or empty cache entry falls through to Dns.SYSTEM, whose UnknownHostException
            // propagates to the caller.
            finalIpList = SYSTEM.lookup(host);
            TLog.d(TAG, "system dns: " + finalIpList);
        }
        return finalIpList;
    }
}
