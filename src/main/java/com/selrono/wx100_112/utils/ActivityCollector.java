package com.selrono.wx100_112.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Every open screen, so that sign-up's end and sign-out can close them all. */
public class ActivityCollector {
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void clearAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
