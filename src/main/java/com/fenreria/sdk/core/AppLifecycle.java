/*
 * Tracks activity lifecycle callbacks to tell whether the app is in the foreground, meaning at
 * least one activity is started. Listeners get onForeground when the started count goes from zero
 * to one, and onBackground when a stop leaves none; at that point lastInActiveTime is recorded. It
 * also holds a weak reference to the resumed activity and a list of created activities.
 */
package com.fenreria.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class AppLifecycle implements Application.ActivityLifecycleCallbacks {

    /**
     * Weak so the activity can be collected. It is cleared on pause, so getResumeActivity returns
     * null between a pause and the next resume.
     */
    public WeakReference<Activity> resumedActivity;
    /**
     * Zero until the app first goes to the background.
     */
    public long lastInActiveTime = 0;
    /**
     * Time of the most recent activity creation, not of app start.
     */
    public long createdTime;
    public final List<Activity> createdActivities;
    public final List<Activity> startedActivities;
    public final List<AppLifecycleListener> listeners;

    public AppLifecycle(Context ctx) {
        this.createdActivities = new LinkedList<>();
        this.startedActivities = new LinkedList<>();
        this.listeners = new LinkedList<>();
    }

    public void addAppLifecycleListener(AppLifecycleListener listener) {
        listeners.add(listener);
    }

    public void removeAppLifecycleListener(AppLifecycleListener listener) {
        listeners.remove(listener);
    }

    public boolean isAppInForground() {
        return this.startedActivities.size() > 0;
    }

    public Activity getResumeActivity() {
        return (resumedActivity != null ? resumedActivity.get() : null);
    }

    public long getLastInActiveTime() {
        return lastInActiveTime;
    }

    public List<Activity> getCreatedActivies() {
        return createdActivities;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        createdTime = System.currentTimeMillis();

        createdActivities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Comparing before and after makes only the zero-to-one change fire; starting a second
        // activity notifies no one.
        boolean inForgroundBefore = isAppInForground();
        startedActivities.add(activity);
        boolean inForgroundNow = isAppInForground();

        if (inForgroundNow && !inForgroundBefore) {
            // Listeners are copied first so one can remove itself during the loop.
            for (AppLifecycleListener listener : this.listeners.toArray(new AppLifecycleListener[0])) {
                listener.onForeground();
            }
        }
    }


    @Override
    public void onActivityResumed(Activity activity) {
        resumedActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {

        if (resumedActivity != null) {
            // Clears whatever activity the reference holds, without checking that it is the one
            // being paused.
            resumedActivity.clear();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities.remove(activity);
        boolean inForgroundNow = isAppInForground();

        // Unlike onActivityStarted, this does not compare with the earlier state; any stop that
        // leaves the list empty notifies listeners.
        if (!inForgroundNow) {
            lastInActiveTime = System.currentTimeMillis();

            for (AppLifecycleListener listener : this.listeners.toArray(new AppLifecycleListener[0])) {
                listener.onBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        createdActivities.remove(activity);
    }
}
