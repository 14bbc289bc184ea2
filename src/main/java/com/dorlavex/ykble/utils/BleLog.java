/*
 * Wraps android.util.Log in groups of static overloads: one group logs under the fixed tag in
 * defaultTag, others take an explicit tag, join several values into one message, attach a
 * Throwable's stack trace, or use an object's simple class name as the tag. Every overload taking
 * a single String or Object message skips logging and returns -1 when that message is null;
 * otherwise it returns whatever Log returns. The Object... group never checks and always calls
 * Log.
 */
package com.dorlavex.ykble.utils;

import android.util.Log;

public final class BleLog {
    private static String defaultTag = "YK_BLE";
    public static final boolean isPrint = true;

    public static int i(Object o) {
        if (o != null) {
            return Log.i(defaultTag, o.toString());
        }
        return -1;
    }
    /**
     * A String argument binds to this overload rather than i(Object), because String is the more
     * specific parameter type; both end in the same Log.i call.
     */
    public static int i(String message) {
        if (message != null) {
            return Log.i(defaultTag, message);
        }
        return -1;
    }
    public static int w(String message) {
        if (message != null) {
            return Log.w(defaultTag, message);
        }
        return -1;
    }
    public static int e(String message) {
        if (message != null) {
            return Log.e(defaultTag, message);
        }
        return -1;
    }

    /*输出详细日志*/
    public static int v(String tag,String message) {
        return (message != null) ? Log.v(tag, message) : -1;
    }

    /*输出调试信息*/
    public static int d(String tag,String message) {
        return (message != null) ? Log.d(tag, message) : -1;
    }

    /*输出一般信息*/
    public static int i(String tag,String message) {
        // A call such as i("Tag", "text") resolves here, not to i(Object, String) or i(String,
        // Object...), because two String parameters are the most specific fixed-arity match.
        return (message != null) ? Log.i(tag, message) : -1;
    }

    /*输出警告*/
    public static int w(String tag,String message) {
        return (message != null) ? Log.w(tag, message) : -1;
    }

    /*输出错误信息*/
    public static int e(String tag,String message) {
        return (message != null) ? Log.e(tag, message) : -1;
    }

    /*下面这组函数把不定个数的参数依次拼接后输出*/
    public static int v(String tag,Object... args) {
        return Log.v(tag,getLogMessage(args));
    }


    public static int d(String tag,Object... args) {
        return Log.d(tag,getLogMessage(args));
    }

    /**
     * Reached when the values after the tag are not a plain String message, e.g. i("Tag", 5) or
     * i("Tag", "x=", 5); unlike the String overloads there is no null check before Log.i.
     */
    public static int i(String tag,Object... args) {
        return Log.i(tag,getLogMessage(args));
    }
    public static int w(String tag,Object... args) {
        return Log.w(tag,getLogMessage(args));
    }
    public static int e(String tag,Object... args) {
        return Log.e(tag,getLogMessage(args));
    }
    /*获取输出信息*/
    private static String getLogMessage(Object... args) {
        // Appends each value's toString() with no separator, so ("x=", 5, "ms") becomes "x=5ms";
        // an empty or null array yields an empty message.
        if (args != null && args.length > 0) {
            StringBuilder builder = new StringBuilder();
            for (Object arg : args) {
                builder.append(arg.toString());
            }
            return builder.toString();
        } else {
            return "";
        }
    }
    /*下面这组函数将输出异常的详细堆栈追踪信息*/
    public static int v(String tag,String message, Throwable ex) {
        return (message != null) ? Log.v(tag, message, ex) : -1;
    }
    public static int d(String tag,String message, Throwable ex) {
        return (message != null) ? Log.d(tag, message, ex) : -1;
    }
    public static int i(String tag,String message, Throwable ex) {
        return (message != null) ? Log.i(tag, message, ex) : -1;
    }
    public static int w(String tag,String message, Throwable ex) {
        return (message != null) ? Log.w(tag, message, ex) : -1;
    }
    public static int e(String tag,String message, Throwable ex) {
        return (message != null) ? Log.e(tag, message, ex) : -1;
    }

    /*下面这组函数可以自动获取一个对象的类名做为输出tag*/
    public static int v(Object obj,String message) {
        // The tag is the runtime class's simple name, so v(this, msg) inside class Foo logs under
        // "Foo"; obj is only dereferenced when message is non-null.
        return (message != null) ? Log.v(obj.getClass().getSimpleName(), message) : -1;
    }
    public static int d(Object obj,String message) {
        return (message != null) ? Log.d(obj.getClass().getSimpleName(), message) : -1;
    }
    public static int i(Object obj,String message) {
        return (message != null) ? Log.i(obj.getClass().getSimpleName(), message) : -1;
    }
    public static int w(Object obj,String message) {
        return (message != null) ? Log.w(obj.getClass().getSimpleName(), message) : -1;
    }
    public static int e(Object obj,String message) {
        return (message != null) ? Log.e(obj.getClass().getSimpleName(), message) : -1;
    }
}
