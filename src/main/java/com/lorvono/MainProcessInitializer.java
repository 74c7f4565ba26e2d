/*
 * Binds MainService from the application with BIND_AUTO_CREATE. The system creates the service if
 * needed and keeps it running while the binding lasts; the connection only logs.
 */
package com.lorvono;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import mivabex.junkfileclean.fileclear.APP;
import mivabex.junkfileclean.fileclear.service.MainService;

/**
 * Main-process set-up: binds MainService, so the service lives as long as the app does.
 */
public class MainProcessInitializer {
    public static void init(APP app) {
        // The connection object is not stored, so no code here can later pass it to unbindService.
        app.bindService(new Intent(app, MainService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.d("MainProcessInitializer", "MainService bound");
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
    }
}
