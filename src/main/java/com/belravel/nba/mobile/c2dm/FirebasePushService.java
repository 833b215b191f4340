package com.belravel.nba.mobile.c2dm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/** The entry point of Firebase Cloud Messaging: hands tokens and pushes to BetterC2DMManager. */
public class FirebasePushService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        BetterC2DMManager.onMessageReceived(this, remoteMessage.getData());
    }

    @Override
    public void onNewToken(String token) {
        BetterC2DMManager.onNewToken(this, token);
    }
}
