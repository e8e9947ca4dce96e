/*
 * Stand-in for the data binding runtime's DataBindingUtil (not served): inflates a layout, or sets it as
 * an activity's content, and builds its binding (with no DataBindingComponent) through the module's
 * DataBinderMapper. The module's mapper is found as the class DataBinderMapper in the package of the app's
 * context (as the host finds a bundle's), by reflection since it is the module's own code.
 */
package android.databinding;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Method;

public class DataBindingUtil {
    private static Object sMapper;
    private static Method sGetDataBinder;
    private static Method sGetDataBinderForViews;

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent) {
        boolean useChildren = parent != null && attachToParent;
        int startChildren = useChildren ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (useChildren) {
            return bindToAddedViews(parent, startChildren, layoutId);
        }
        return bind(view, layoutId);
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return bindToAddedViews(contentView, 0, layoutId);
    }

    /** Binds the views that inflating the layout added to parent: one root, or (a merge layout) several. */
    private static <T extends ViewDataBinding> T bindToAddedViews(ViewGroup parent, int startChildren, int layoutId) {
        int endChildren = parent.getChildCount();
        if (endChildren - startChildren == 1) {
            return bind(parent.getChildAt(endChildren - 1), layoutId);
        }
        View[] children = new View[endChildren - startChildren];
        for (int i = 0; i < children.length; i++) {
            children[i] = parent.getChildAt(startChildren + i);
        }
        return call(parent.getContext(), true, children, layoutId);
    }

    private static <T extends ViewDataBinding> T bind(View root, int layoutId) {
        return call(root.getContext(), false, root, layoutId);
    }

    @SuppressWarnings("unchecked")
    private static synchronized <T extends ViewDataBinding> T call(Context context, boolean views, Object root, int layoutId) {
        try {
            if (sMapper == null) {
                Class<?> mapper = Class.forName(context.getApplicationContext().getPackageName() + ".DataBinderMapper");
                sGetDataBinder = mapper.getMethod("getDataBinder", DataBindingComponent.class, View.class, int.class);
                sGetDataBinderForViews = mapper.getDeclaredMethod("getDataBinder", DataBindingComponent.class, View[].class, int.class);
                sGetDataBinderForViews.setAccessible(true);
                sMapper = mapper.getDeclaredConstructor().newInstance();
            }
            return (T) (views ? sGetDataBinderForViews : sGetDataBinder).invoke(sMapper, null, root, layoutId);
        } catch (java.lang.reflect.InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no DataBinderMapper for " + context.getPackageName(), e);
        }
    }
}
