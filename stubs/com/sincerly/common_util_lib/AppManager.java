package com.sincerly.common_util_lib;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the com.sincerly.common_util_lib library, which no registry serves:
 * keeps the open activities so that all of them can be closed at once (on logout).
 */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();

    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /** Forgets the activity and finishes it unless it is finishing already. */
    public synchronized void finishActivity(Activity activity) {
        activities.remove(activity);
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public synchronized void finishAllActivity() {
        List<Activity> open = new ArrayList<>(activities);
        activities.clear();
        for (Activity activity : open) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
