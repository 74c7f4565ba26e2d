// Stand-in for the push SDK's PushManager: initialize starts the app's core service locally and
// registerPushIntentService records the intent service; no push server is contacted.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

public final class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private volatile Class<? extends GTIntentService> pushIntentService;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<? extends Service> coreService) {
        context.startService(new Intent(context, coreService));
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        pushIntentService = service;
    }

    public Class<? extends GTIntentService> getPushIntentService() {
        return pushIntentService;
    }
}
