/*
 * Stand-in for Firebase Cloud Messaging's client (Google's push service, which can't be reached
 * here): one instance that hands out one installation token made here and keeps the topics
 * subscribed to.
 */
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tasks.PendingTask;
import tasks.TaskSource;

public class FirebaseMessaging {
    public static FirebaseMessaging instance;

    /** The background executor. */
    public final ExecutorService f = Executors.newSingleThreadExecutor();
    /** Completes with this instance once topics can be subscribed. */
    public final PendingTask g;
    public final Set<String> topics = new LinkedHashSet<>();
    public String token;

    public FirebaseMessaging() {
        TaskSource topicsReady = new TaskSource();
        topicsReady.setResult(this);
        g = topicsReady.task;
    }

    public static synchronized FirebaseMessaging c() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public static FirebaseMessaging getInstance() {
        return c();
    }

    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }

    public synchronized void subscribeToTopic(String topic) {
        topics.add(topic);
    }
}
