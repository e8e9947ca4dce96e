/*
 * Stand-in for the network SDK's SDKUtils: the server-corrected clock. With no server to correct
 * against, it is this machine's clock.
 */
package mtopsdk.mtop.global;

public class SDKUtils {

    public static long getCorrectionTimeMillis() {
        return System.currentTimeMillis();
    }

    /** In seconds. */
    public static long getCorrectionTime() {
        return getCorrectionTimeMillis() / 1000;
    }
}
