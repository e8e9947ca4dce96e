/*
 * Resolves host names to IP addresses, pings each one, and caches the reachable addresses per
 * host, ordered by round-trip time so that the first entry is the fastest. getIpByHostAsync
 * answers from that cache and, on a miss, may schedule updateIPCache on the shared executor, so a
 * host's IP is only available on a later call. setBestIP plants a chosen address ahead of measured
 * ones. Every read and write of hostIPMap happens while holding the singleton's monitor.
 */
package com.taobao.trip.train.bridge;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.taobao.trip.common.util.TLog;
import com.taobao.trip.common.util.executor.GlobalExecutorService;
import com.taobao.trip.train.utils.PingUtils;

import java.util.HashMap;
import java.util.TreeMap;

/**
 * host 解析及IP 预取
 */
public class TripDnsManager {

    private static final String TAG = TripDnsManager.class.getSimpleName();

    private static TripDnsManager dnsManager = null;

    private TripDnsManager() {

    }

    public static synchronized TripDnsManager getInstance() {
      if (dnsManager == null) {
          dnsManager = new TripDnsManager();
      }
      return dnsManager;
    }

    /**
     * Each host's own map: keys are ping times in ascending order, so firstEntry is the fastest IP.
     * IPs with equal times share a key, and the later one replaces the earlier.
     */
    private HashMap<String, TreeMap<Integer, String>> hostIPMap = new HashMap<>();

    /**
     * Runs on the executor thread and returns the resolved addresses, or null for an empty host or
     * a failed resolution. The lock is held only around map access, so slow resolve and ping calls
     * never block the synchronized getters.
     */
    private String[] updateIPCache(String host){
        TLog.d(TAG, "call updateIPCache: " + host);
        String[] adds = null;
        if (!TextUtils.isEmpty(host)) {
            // 解析host
            adds = PingUtils.resolveHostAddresses(host);
            if (adds != null) {
                TreeMap<Integer, String> ipMap;
                synchronized (this) {
                    // Reuses the host's existing map, so entries from earlier runs or from
                    // setBestIP are kept.
                    ipMap = hostIPMap.get(host) != null ? hostIPMap.get(host) : new TreeMap<Integer, String>();
                }
                String ip;
                for (int n = 0, len = adds.length; n < len; n += 1) {
                    ip = adds[n];
                    // ping 每个ip，未联通的ip 不考虑
                    int T = PingUtils.pingAverageRtt(ip, 1, 100);
                    // Only positive results are stored. For example, results a=30 and b=12 give
                    // {12=b, 30=a}, and firstEntry returns b.
                    if (T > 0) {
                        // 按耗时排序
                        synchronized (this) {
                            ipMap.put(T, ip);
                        }
                    }
                }
                synchronized (this) {
                    hostIPMap.put(host, ipMap);
                }
            }
        }
        return adds;
    }

    /**
     * One flag shared by all hosts and never cleared here, so at most one background resolve is
     * ever started, whichever host asks first.
     */
    private boolean dnsF = false;

    public synchronized String getIpByHostAsync(String host) {
        TLog.d(TAG, "call getIpByHostAsync: " + host);
        // Returns the host's fastest cached IP. An empty string means none is cached for the host:
        // only the first such call starts resolving its host, later ones just get "".
        TreeMap<Integer, String> ipMap = hostIPMap.get(host);
        if (ipMap != null && ipMap.size() != 0) {
            return ipMap.firstEntry().getValue();
        } else if (dnsF) {
            return "";
        }

        // Set under the lock before scheduling, so a concurrent caller cannot start a second
        // resolve.
        dnsF = true;
        GlobalExecutorService.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                updateIPCache(host);
            }
        });
        return "";
    }

    public synchronized void setBestIP(@Nullable String host, @Nullable String ip) {
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(ip)) {
            TreeMap<Integer, String> ipMap = hostIPMap.get(host) != null ? hostIPMap.get(host) : new TreeMap<Integer, String>();
            if (ipMap != null) {
                // Every stored ping time is at least 1, so key 1 is always the lowest and this IP
                // becomes firstEntry. A later ping that measures exactly 1 replaces it.
                ipMap.put(1, ip);
            }
            if (hostIPMap != null) {
                hostIPMap.put(host, ipMap);
            }
        }
    }

    /**
     * The same lookup as getIpByHostAsync, but it never starts a resolve. It returns an empty
     * string for an empty host or an empty cache.
     */
    synchronized String getCachedIPByHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return "";
        }
        if (hostIPMap == null || hostIPMap.get(host) == null) {
            return "";
        }
        TreeMap<Integer, String> ipTM = hostIPMap.get(host);
        if (ipTM.size() > 0) {
            return ipTM.firstEntry().getValue();
        }
        return "";
    }
}
