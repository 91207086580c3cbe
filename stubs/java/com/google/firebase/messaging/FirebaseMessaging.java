// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.FirebaseMessaging): the push token of this
// install; with no FCM backend it is the Firebase installation id (FirebaseInstanceId), made once per process.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        InstanceIdResult result = FirebaseInstanceId.getInstance().getInstanceId().getResult();
        return Task.forResult(result.getToken());
    }
}
