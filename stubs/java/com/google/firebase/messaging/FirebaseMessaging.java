/*
 * Stand-in for Firebase Cloud Messaging's client (Google's push service, which can't be reached
 * here): one instance that hands out one installation token made here, on its own thread, and
 * keeps the topics subscribed to.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseMessaging {
    public static FirebaseMessaging instance;

    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Set<String> topics = new LinkedHashSet<>();
    public String token;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /**
     * Makes a random UUID on the first call and returns that same one afterwards; the library gets
     * its token from Firebase's servers.
     */
    public Task<String> getToken() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        executor.execute(() -> {
            synchronized (this) {
                if (token == null) {
                    token = UUID.randomUUID().toString();
                }
                source.setResult(token);
            }
        });
        return source.getTask();
    }

    public synchronized Task<Void> subscribeToTopic(String topic) {
        topics.add(topic);
        return Tasks.forResult(null);
    }
}
