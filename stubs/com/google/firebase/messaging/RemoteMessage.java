// Stand-in for Firebase Messaging's message type: only used as a parameter type here.
package com.google.firebase.messaging;

public class RemoteMessage {
}
