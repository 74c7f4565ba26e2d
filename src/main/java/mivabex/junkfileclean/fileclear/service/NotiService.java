/*
 * Started service that acts on an int "notify" extra. 1 opens the phone boost screen and 2 opens
 * the junk clean screen. Before launching, each branch stores the current time, increments a show
 * counter in preferences and logs an analytics event. onBind returns null, so binding is not
 * supported.
 */
package mivabex.junkfileclean.fileclear.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import mivabex.junkfileclean.fileclear.APP;
import mivabex.junkfileclean.fileclear.activity.JunkCleanActivity;
import mivabex.junkfileclean.fileclear.activity.PhoneBoostActivity;

import com.lorvono.Analytics;
import com.lorvono.PrefUtil;

public class NotiService extends Service {
    private static final String TAG = NotiService.class.getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
            if(intent!=null){
                // A missing extra defaults to 1, the boost branch. Values other than 1 or 2, or a
                // null intent, start nothing.
                int type = intent.getIntExtra("notify",1);
                if(1 == type){
                    // The stored count is read first, then written back plus one; a stored 3
                    // becomes 4. "last_ram_show" records the time in milliseconds.
                    int ramTimes = PrefUtil.getInt(APP.getInstance(),
                            "ram_show_times",0);
                    PrefUtil.putLong(APP.getInstance(),"last_ram_show",
                            System.currentTimeMillis());
                    PrefUtil.putInt(APP.getInstance(),"ram_show_times",
                            ramTimes+1);
                    Analytics.logEvent("act_noti__click");
                    Intent boostIntent = new Intent(APP.getInstance(), PhoneBoostActivity.class);
                    // NEW_TASK is required to start an activity from a non-activity context.
                    // CLEAR_TASK with it clears any existing task for that activity, so the boost
                    // screen opens as the task root.
                    boostIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    boostIntent.putExtra("source_type",2);
                    Log.d(TAG, "onStartCommand: TYPE_BOOST =1");

                    APP.getInstance().startActivity(boostIntent);
                }else if(2==type){
                    int junkTimes = PrefUtil.getInt(APP.getInstance(),
                            "junk_show_times",0);
                    PrefUtil.putLong(APP.getInstance(),"last_junk_show",System.currentTimeMillis());
                    PrefUtil.putInt(APP.getInstance(),"junk_show_times",junkTimes+1);
                    Analytics.logEvent("act_noti_junk_click");
                    Intent junkIntent = new Intent(APP.getInstance(), JunkCleanActivity.class);
                    junkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // Same source_type value as the boost branch, passed to the junk screen.
                    junkIntent.putExtra("source_type",2);
                    Log.d(TAG, "onStartCommand: TYPE_JUNK =2");

                    APP.getInstance().startActivity(junkIntent);
                }
            }

        // Returns the platform's default start mode. The service is not stopped here after
        // handling the request.
        return super.onStartCommand(intent, flags, startId);
    }
}
