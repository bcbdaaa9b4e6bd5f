/*
 * Process-wide registry of open activities. Screens add themselves when created and remove
 * themselves when destroyed, and finishOtherActivity finishes every registered screen except those
 * of one class.
 */
package com.alvovo.tools.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开着的 Activity，用于一次关闭多个界面
 */
public class ExitApplication {

    /**
     * Created on first use and kept for the life of the process.
     */
    private static ExitApplication instance;

    private final List<Activity> activityList = new ArrayList<>();

    private ExitApplication() {
    }

    /**
     * Synchronized so two threads cannot create two instances.
     */
    public static synchronized ExitApplication getInstance() {
        if (instance == null) {
            instance = new ExitApplication();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // Skips duplicates, so adding the same activity twice keeps one entry.
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 关闭除 cls 类型以外的所有 Activity
     */
    public void finishOtherActivity(Class<?> cls) {
        // 复制一份再遍历，finish 后的 onDestroy 会从列表中移除
        for (Activity activity : new ArrayList<>(activityList)) {
            // Compares exact classes, so a subclass of cls is still finished. Activities that are
            // already finishing are skipped.
            if (activity.getClass() != cls && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
