/*
 * Starts and stops a repeating alarm that delivers an Intent to a Service. schedule and cancel
 * both build the Intent from the same component class and action and use request code 0, so cancel
 * rebuilds a matching PendingIntent and removes the alarm that schedule registered.
 */
package com.brimelor.community.broadcastserver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * 定时任务
 */
public class AlarmScheduler {

    public static void schedule(Context context, Class<?> cls, String action, long time) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, cls);
        intent.setAction(action);
        PendingIntent pIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The first firing is due at once, then every `time` milliseconds. ELAPSED_REALTIME does
        // not wake the device, so firings that fall due during sleep are delivered when it wakes.
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), time, pIntent);
    }

    public static void cancel(Context context, Class<?> cls, String action) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, cls);
        intent.setAction(action);
        PendingIntent pIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        manager.cancel(pIntent);
    }
}
