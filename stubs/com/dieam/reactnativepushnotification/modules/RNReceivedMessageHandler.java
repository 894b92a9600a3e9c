/*
 * Stand-in for the React Native push-notification module's message handler, which can't be had
 * here: it is built for the messaging service that owns it and keeps that service, and keeps the
 * messages handed to it in place of showing them.
 */
package com.dieam.reactnativepushnotification.modules;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;

public class RNReceivedMessageHandler {

    public static final List<RemoteMessage> handledMessages = new ArrayList<>();

    public final FirebaseMessagingService service;

    public RNReceivedMessageHandler(FirebaseMessagingService service) {
        this.service = service;
    }

    public void handleReceivedMessage(RemoteMessage message) {
        handledMessages.add(message);
    }
}
