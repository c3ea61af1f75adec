// Stand-in for RxPermissions (com.github.tbruyelle:rxpermissions, not served by any registry here):
// asks for runtime permissions through a headless fragment of the given Activity and emits the
// grant results the system reports. Only the members this app calls.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.FragmentManager;

import io.reactivex.Observable;

public class RxPermissions {

    public static final String TAG = "RxPermissions";

    public final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** One result per permission, in the order asked; permissions already held are not asked again. */
    public Observable<Permission> requestEach(String... permissions) {
        return Observable.create(emitter -> getFragment().request(permissions, results -> {
            for (Permission permission : results) {
                emitter.onNext(permission);
            }
            emitter.onComplete();
        }));
    }

    /** true once if every permission is granted, else false. */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).all(permission -> permission.granted).toObservable();
    }

    public RxPermissionsFragment getFragment() {
        FragmentManager fragmentManager = activity.getFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }
}
