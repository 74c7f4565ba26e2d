// Stand-in for Firebase's RemoteMessage: a message whose data are the extras it was delivered with
// (the app reads none of them).
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {
    private final Bundle data;

    public RemoteMessage(Bundle data) {
        this.data = data;
    }
}
