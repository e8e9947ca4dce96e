/*
 * Stand-in for the data binding runtime's DynamicUtil (not served): unboxes a value read from a
 * binding expression, a null giving the type's default.
 */
package android.databinding;

public class DynamicUtil {
    public static boolean safeUnbox(Boolean boxed) {
        return boxed != null && boxed;
    }
}
