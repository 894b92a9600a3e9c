/*
 * Stand-in for the React Native push-notification module's message handler, which can't be had
 * here: it is built for the messaging service that owns it and keeps that service.
 */
package com.dieam.reactnativepushnotification.modules;

import com.google.firebase.messaging.FirebaseMessagingService;

public class RNReceivedMessageHandler {

    public final FirebaseMessagingService service;

    public RNReceivedMessageHandler(FirebaseMessagingService service) {
        this.service = service;
    }
}
