// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2): the headless fragment that asks the system for
// permissions and passes each answer to the subject waiting for it.
package com.tbruyelle.rxpermissions2;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.subjects.ReplaySubject;

public class RxPermissionsFragment extends Fragment {
    static final String TAG = "RxPermissions";
    private static final int REQUEST_CODE = 42;

    private final Map<String, ReplaySubject<Boolean>> subjects = new HashMap<>();

    public RxPermissionsFragment() {
        setRetainInstance(true);
    }

    synchronized ReplaySubject<Boolean> subjectFor(String permission) {
        ReplaySubject<Boolean> subject = subjects.get(permission);
        if (subject == null) {
            // This stub uses a ReplaySubject where RxPermissions uses a PublishSubject, so an
            // answer given before anyone subscribes still reaches a later subscriber.
            subject = ReplaySubject.create();
            subjects.put(permission, subject);
        }
        return subject;
    }

    @SuppressWarnings("deprecation")
    void request(String[] permissions) {
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) return;
        for (int i = 0; i < permissions.length; i++) {
            ReplaySubject<Boolean> subject;
            synchronized (this) {
                subject = subjects.remove(permissions[i]);
            }
            if (subject == null) continue;
            subject.onNext(grantResults.length > i && grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED);
            subject.onComplete();
        }
    }
}
