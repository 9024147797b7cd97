// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), written from
// this app's callers. No message ever arrives from a server; messages are built by the caller.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;
    private final Notification notification;

    /** notification is null for a data-only message. */
    public RemoteMessage(Map<String, String> data, Notification notification) {
        // Firebase builds this from a Bundle; this stub copies a given map instead.
        this.data = data == null ? Collections.emptyMap()
                : Collections.unmodifiableMap(new HashMap<>(data));
        this.notification = notification;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        @Override
        public String toString() {
            return "Notification(title=" + title + ", body=" + body + ")";
        }
    }
}
