/*
 * Stand-in for Square's Duktape, a native JavaScript engine that does not load on the JVM. It hands on
 * to Mozilla Rhino: one global scope an engine; set binds a Java interface's methods to an object as a
 * script global, get gives a script global as that Java interface, evaluate runs a script and gives its
 * value (a String, Double, Boolean or null), close ends the engine.
 */
package com.squareup.duktape;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.Wrapper;

import java.io.Closeable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class Duktape implements Closeable {

    private final ScriptableObject scope;
    private boolean closed;

    public static Duktape create() {
        return new Duktape();
    }

    private Duktape() {
        Context cx = enter();
        try {
            scope = cx.initStandardObjects();
        } finally {
            Context.exit();
        }
    }

    private static Context enter() {
        Context cx = Context.enter();
        cx.setOptimizationLevel(-1);
        cx.setLanguageVersion(Context.VERSION_ES6);
        return cx;
    }

    public synchronized Object evaluate(String script) {
        checkOpen();
        Context cx = enter();
        try {
            // A script that fails to parse or throws surfaces here as a Rhino RhinoException
            // subclass, such as EvaluatorException, EcmaError or JavaScriptException, unlike
            // Duktape, which throws DuktapeException.
            return toJava(cx.evaluateString(scope, script, "?", 1, null), Object.class);
        } finally {
            Context.exit();
        }
    }

    public synchronized <T> void set(String name, Class<T> type, final T object) {
        checkOpen();
        if (!type.isInterface()) {
            throw new UnsupportedOperationException("Only interfaces can be bound. Received: " + type);
        }
        Context cx = enter();
        try {
            Scriptable target = cx.newObject(scope);
            for (final Method method : type.getMethods()) {
                target.put(method.getName(), target, new BaseFunction() {
                    @Override
                    public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                        Class<?>[] types = method.getParameterTypes();
                        Object[] javaArgs = new Object[types.length];
                        for (int i = 0; i < types.length; i++) {
                            javaArgs[i] = toJava(i < args.length ? args[i] : null, types[i]);
                        }
                        try {
                            return Context.javaToJS(method.invoke(object, javaArgs), scope);
                        } catch (InvocationTargetException e) {
                            throw Context.throwAsScriptRuntimeEx(e.getTargetException());
                        } catch (IllegalAccessException e) {
                            throw Context.throwAsScriptRuntimeEx(e);
                        }
                    }
                });
            }
            ScriptableObject.putProperty(scope, name, target);
        } finally {
            Context.exit();
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T get(String name, Class<T> type) {
        checkOpen();
        if (!type.isInterface()) {
            throw new UnsupportedOperationException("Only interfaces can be proxied. Received: " + type);
        }
        Object value = ScriptableObject.getProperty(scope, name);
        if (!(value instanceof Scriptable)) {
            throw new IllegalArgumentException("A global JavaScript object called " + name + " was not found");
        }
        final Scriptable target = (Scriptable) value;
        for (Method method : type.getMethods()) {
            if (!(ScriptableObject.getProperty(target, method.getName()) instanceof Function)) {
                throw new IllegalArgumentException("JavaScript global " + name + " has no method called " + method.getName());
            }
        }
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                synchronized (Duktape.this) {
                    checkOpen();
                    Context cx = enter();
                    try {
                        Object[] jsArgs = new Object[args == null ? 0 : args.length];
                        for (int i = 0; i < jsArgs.length; i++) {
                            jsArgs[i] = Context.javaToJS(args[i], scope);
                        }
                        Function function = (Function) ScriptableObject.getProperty(target, method.getName());
                        return toJava(function.call(cx, scope, target, jsArgs), method.getReturnType());
                    } finally {
                        Context.exit();
                    }
                }
            }
        });
    }

    /**
     * Only sets the flag, so later calls fail in checkOpen while the Rhino scope and its globals
     * stay in memory, whereas Duktape frees its native context on close.
     */
    public synchronized void close() {
        closed = true;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("Duktape instance is closed");
        }
    }

    /** A script value as the Java type asked for; undefined and null are null. */
    private static Object toJava(Object value, Class<?> type) {
        if (value instanceof Wrapper) {
            value = ((Wrapper) value).unwrap();
        }
        if (value == null || value instanceof Undefined || type == void.class) {
            return null;
        }
        if (type == String.class) {
            return Context.toString(value);
        } else if (type == boolean.class || type == Boolean.class) {
            return Context.toBoolean(value);
        } else if (type == int.class || type == Integer.class) {
            return (int) Context.toNumber(value);
        } else if (type == double.class || type == Double.class) {
            return Context.toNumber(value);
        } else if (value instanceof CharSequence || value instanceof Scriptable) {
            return Context.toString(value);
        } else if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return value;
    }
}
