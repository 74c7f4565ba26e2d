/*
 * Bound service whose binder exposes no methods. Binding keeps the service running while
 * connected, but gives clients nothing to call.
 */
package mivabex.junkfileclean.fileclear.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class MainService extends Service {
    private static final String TAG = MainService.class.getSimpleName();
    private MainBinder binder = new MainBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class MainBinder extends Binder {
    }
}
