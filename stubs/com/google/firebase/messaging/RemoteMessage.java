// Stand-in for Firebase's RemoteMessage: one delivered message (the app reads nothing from it).
package com.google.firebase.messaging;

public class RemoteMessage {
}
