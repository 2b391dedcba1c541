// Stand-in for Firebase Cloud Messaging (not served here; no FCM server issues tokens): the token is made here, once per process.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class FirebaseMessaging {
  private static final FirebaseMessaging instance = new FirebaseMessaging();
  private final String token = UUID.randomUUID().toString();

  public static FirebaseMessaging getInstance() {
    return instance;
  }

  public Task<String> getToken() {
    // Already complete, unlike the library's task, which finishes asynchronously.
    return Tasks.forResult(token);
  }
}
