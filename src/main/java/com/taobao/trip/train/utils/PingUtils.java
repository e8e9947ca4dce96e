/*
 * Measures network latency by running the device's ping binary and parsing the average round-trip
 * time from its summary line, and resolves a host name to its address strings. pingAverageRtt
 * builds the command and runs it through execCommand, which collects standard output. It then
 * slices the text after the min/avg/max/mdev marker.
 */
package com.taobao.trip.train.utils;

import com.taobao.trip.common.util.TLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;

public class PingUtils {

    private static final String logTag = PingUtils.class.getSimpleName();


    /**
     * Returns -1 when the command fails or parsing throws. For example, the summary "rtt
     * min/avg/max/mdev = 10.1/20.6/30.2/4.0 ms" gives the substring "10.1/20.6/...". Element 1 is
     * then "20.6", and rounding gives 21.
     */
    public static int pingAverageRtt(String serverUrl, int pingCount, int timeoutInSecond) {
        String pingCommand = buildPingCommand(pingCount, timeoutInSecond, serverUrl);
        String pingResult = execCommand(pingCommand);

        int rtt = -1;
        if (pingResult != null) {
            String minAvgMax = "min/avg/max/mdev";
            try {
                int startIndex = pingResult.indexOf(minAvgMax);
                // skip the marker and the " = " that follows it
                int avgIndex = startIndex + minAvgMax.length() + 3;
                String subString = pingResult.substring(avgIndex);
                String[] array = subString.split("/");
                Float n = Float.valueOf(array[1]).floatValue();
                rtt = Math.round(n);
            }catch (Exception e) {
                e.printStackTrace();

            }

        }

        return rtt;
    }


    /**
     * Returns null when resolution throws or yields no addresses; otherwise it gives one literal
     * address per resolved entry, in lookup order.
     */
    public static String[] resolveHostAddresses(String serverUrl) {
        String[] targets = null;
        try {
            InetAddress[] addrs = InetAddress.getAllByName(serverUrl);
            if (addrs != null && addrs.length > 0) {
                targets = new String[addrs.length];
                for (int i = 0; i < addrs.length; i++) {
                    targets[i] = addrs[i].getHostAddress();
                }
            }
        } catch (Exception e) {
            TLog.d(logTag, "parse host exception: " + e.getLocalizedMessage());
        }
        return targets;
    }

    /**
     * Runtime.exec splits the string on whitespace into arguments. Only standard output is read,
     * joined with newlines. An IOException gives null, and the process is destroyed in every case.
     */
    private static String execCommand(String cmd) {
        String result = null;
        Process p = null;
        try {
            p = Runtime.getRuntime().exec(cmd);

            InputStream pis = p.getInputStream();
            BufferedReader r = new BufferedReader(new InputStreamReader(pis));
            StringBuilder b = new StringBuilder();
            for (String s = null; (s = r.readLine()) != null; ) {
                b.append(s).append("\n");
            }

            r.close();
            pis.close();
            result = b.toString();

        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            if (p != null) {
                p.destroy();
            }
        }
        return result;
    }

    private static String buildPingCommand(int pingCount, int timeoutInSecond, String serverUrl) {
        StringBuilder b = new StringBuilder();
        b.append("/system/bin/ping -c ")
                .append(pingCount).append(" -w ").append(timeoutInSecond)
                .append(" ")
                .append(serverUrl);
        return b.toString();
    }
}
