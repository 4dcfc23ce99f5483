/*
 * Keeps one process-wide stack of activities that callers push onto; the code here only ever adds
 * to it.
 */
package com.melsatro.util;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity 栈，基类 Activity 创建时压入
 */
public class XActivityUtils {

    /**
     * Created lazily by getInstance, which is synchronized so that two threads cannot each create
     * their own stack.
     */
    private static XActivityUtils instance;

    private final Stack<Activity> activityStack = new Stack<>();

    private XActivityUtils() {
    }

    public static synchronized XActivityUtils getInstance() {
        if (instance == null) {
            instance = new XActivityUtils();
        }
        return instance;
    }

    /**
     * 压入栈顶
     */
    public void pushActivity(Activity activity) {
        // Stack extends the synchronized Vector, so pushes from several threads do not interleave
        // badly.
        activityStack.push(activity);
    }
}
