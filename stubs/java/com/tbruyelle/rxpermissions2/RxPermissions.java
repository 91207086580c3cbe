// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2.RxPermissions): asks for runtime permissions through
// a headless fragment and answers with an Observable: true when every asked permission is granted.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class RxPermissions {
    private final FragmentManager fragmentManager;
    private final FragmentActivity activity;
    private RxPermissionsFragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    public RxPermissions(Fragment fragment) {
        this.activity = fragment.requireActivity();
        this.fragmentManager = fragment.getChildFragmentManager();
    }

    private RxPermissionsFragment fragment() {
        if (fragment != null) return fragment;
        RxPermissionsFragment found = (RxPermissionsFragment) fragmentManager.findFragmentByTag(RxPermissionsFragment.TAG);
        if (found == null) {
            found = new RxPermissionsFragment();
            fragmentManager.beginTransaction().add(found, RxPermissionsFragment.TAG).commitNow();
        }
        fragment = found;
        return found;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            List<Observable<Boolean>> answers = new ArrayList<>();
            List<String> asked = new ArrayList<>();
            RxPermissionsFragment target = fragment();
            for (String permission : permissions) {
                // In this stub, a permission that is not granted is always asked for, while
                // RxPermissions first answers false, without asking, for a permission that is
                // revoked by policy.
                if (isGranted(permission)) {
                    answers.add(Observable.just(true));
                } else {
                    answers.add(target.subjectFor(permission));
                    asked.add(permission);
                }
            }
            if (!asked.isEmpty()) target.request(asked.toArray(new String[0]));
            return Observable.merge(answers).toList().toObservable().map(results -> {
                for (Boolean granted : results) {
                    if (!granted) return false;
                }
                return true;
            });
        });
    }

    public Observable<Boolean> shouldShowRequestPermissionRationale(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (!isGranted(permission) && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return Observable.just(false);
            }
        }
        return Observable.just(true);
    }
}
