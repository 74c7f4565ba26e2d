// Stand-in for the push SDK's GTIntentService: the intent service that would receive push
// messages; here it handles nothing.
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Intent;

public abstract class GTIntentService extends IntentService {
    public GTIntentService() {
        super("GTIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
