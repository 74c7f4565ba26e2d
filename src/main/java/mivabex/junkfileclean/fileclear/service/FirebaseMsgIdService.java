/*
 * On each token refresh, logs an analytics event, reads the current instance ID token and writes
 * it to the debug log. It then passes the token to saveToken, which records it as the value of a
 * second analytics event.
 */
package mivabex.junkfileclean.fileclear.service;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.lorvono.Analytics;

public class FirebaseMsgIdService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        Analytics.logEvent("FireMsgToken","");
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("MyFirebaseIIDService", "Refreshed token: " + refreshedToken);

        saveToken(refreshedToken);

    }

    private void saveToken(String refreshedToken) {
        Analytics.logEvent("FirebaseMsgReceiverToken",refreshedToken);
    }
}
