/*
 * Runs a JavaScript snippet in a TripDuktape engine and calls one of its functions through a Java
 * interface. The script in "js" is evaluated first. The implementation registered under "js_key"
 * is then fetched as type "js_class", and the method named "js_method" is invoked by reflection,
 * with "js_parameter" as its argument when it takes one. If a "json_object" class is given, the
 * string result is parsed into it with fastjson; otherwise the raw string becomes the response.
 * The engine is obtained on each call and released in finally, and every path returns false.
 */
package com.taobao.trip.train.actor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.trip.common.api.FusionActor;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.train.bridge.TripDuktape;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import mtopsdk.mtop.domain.BaseOutDo;

public class TrainJsActor extends FusionActor {

    /**
     * Used as both the error message and the description, with error code 7, when the JS function
     * returns null or an empty string.
     */
    public static final String JS_NO_RESULT = "js_no_result";

    private static final String TAG = TrainJsActor.class.getSimpleName();

    @Override
    public boolean processFusionMessage(FusionMessage fusionMessage) {
        TripDuktape duktape = null;
        String js = (String) fusionMessage.getParam("js");
        String jsKey = (String) fusionMessage.getParam("js_key");
        Class jsClass = (Class) fusionMessage.getParam("js_class");
        String jsMethod = (String) fusionMessage.getParam("js_method");
        String jsParameter = (String) fusionMessage.getParam("js_parameter");
        // Optional target class. When it is null, the raw JSON string is returned instead of a
        // parsed object.
        Class clazz = null;
        if(fusionMessage.containParam("json_object")) {
            clazz = (Class) fusionMessage.getParam("json_object");
        }
        // jsParameter is not checked here, so a method that takes an argument may receive null.
        if(TextUtils.isEmpty(js)
                || TextUtils.isEmpty(jsKey)
                || TextUtils.isEmpty(jsMethod)
                || jsClass == null) {
            return false;
        }
        try {
            // Assigned before evaluate so the finally block can release the engine even if
            // evaluation throws.
            duktape = TripDuktape.getInstance(context).register();
            duktape.evaluate(js);
            // getDeclaredMethods has no guaranteed order, so with overloads the first match found
            // is the one used. If no name matches, the loop ends with neither a response nor an
            // error set.
            Method[] methods = jsClass.getDeclaredMethods();
            for(Method method : methods) {
                if(method.getName().equals(jsMethod)) {
                    Object instance = duktape.getJSImpl(jsKey, jsClass);
                    if(instance == null) {
                        fusionMessage.setResponseData("failed: js method is null");
                        return false;
                    }
                    // Zero-argument methods are invoked without jsParameter. Every other method
                    // gets exactly one String argument, so a method with a different signature
                    // throws IllegalArgumentException, which is handled below.
                    if(method.getParameterTypes().length == 0) {
                        // A non-String return raises ClassCastException, which falls to the
                        // Throwable handler as internal-error.
                        String result = (String) method.invoke(instance);
                        if(TextUtils.isEmpty(result)) {
                            fusionMessage.setError(7, JS_NO_RESULT, JS_NO_RESULT);
                        } else {
                            TLog.w(TAG, "result: " + result);
                            fusionMessage.setResponseData(result);
                        }
                        break;
                    }
                    // 需要传递参数
                    TLog.d(TAG, "method parameter");
                    if(clazz != null){
                        String result = (String) method.invoke(instance,jsParameter);
                        TLog.w(TAG, "result: " + result);
                        if(TextUtils.isEmpty(result)){
                            fusionMessage.setError(7, JS_NO_RESULT, JS_NO_RESULT);
                        }else{
                            // With clazz set to a BaseOutDo subclass, the parsed object is that
                            // subclass. A clazz that is not a BaseOutDo fails the cast below and
                            // is reported as internal-error.
                            Object  responseData = JSON.parseObject(result,clazz);
                            fusionMessage.setResponseData((BaseOutDo) responseData);
                        }
                    }else{
                        String result = (String) method.invoke(instance,jsParameter);
                        if(TextUtils.isEmpty(result)) {
                            fusionMessage.setError(7, JS_NO_RESULT, JS_NO_RESULT);
                        } else {
                            fusionMessage.setResponseData(result);
                        }
                        TLog.w(TAG, "response: " + fusionMessage.getResponseData());
                    }
                    break;
                }
            }
        } catch (InvocationTargetException e) {
            TLog.w(TAG, e.toString());
            // Reports the message of the exception thrown inside the JS-backed method rather than
            // that of the reflection wrapper.
            String errorMsg = e.getTargetException().getLocalizedMessage();
            fusionMessage.setError(7, errorMsg, errorMsg);
        } catch (IllegalAccessException e) {
            TLog.w(TAG, e.toString());
            String errorMsg = e.getLocalizedMessage();
            fusionMessage.setError(7, errorMsg, errorMsg);
        } catch (IllegalArgumentException e) {
            TLog.w(TAG, e.toString());
            String errorMsg = e.getLocalizedMessage();
            fusionMessage.setError(7, errorMsg, errorMsg);
        } catch (Throwable e) {
            TLog.w(TAG, e.toString());
            String errorMsg = "internal-error";
            fusionMessage.setError(7, errorMsg, errorMsg);
        } finally {
            if(duktape != null) {
                duktape.release();
            }
        }
        return false;
    }
}
