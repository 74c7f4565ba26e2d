/*
 * For every received push message, writes a debug line and logs an analytics event. The event
 * value joins the device manufacturer, model and Android release with "__", for example
 * "Maker__Model1__9".
 */
package mivabex.junkfileclean.fileclear.service;

import android.os.Build;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lorvono.Analytics;

public class FirebaseMsgService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        Log.d("FirebaseMsgService","onMessageReceived");
        Analytics.logEvent("FireMsgReceiver",Build.MANUFACTURER+"__"+Build.MODEL+"__"+ Build.VERSION.RELEASE);

    }
}
