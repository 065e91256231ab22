/*
 * Stands in for RxPermissions (com.tbruyelle.rxpermissions3), which is not served: request(...)
 * gives an Observable that, once subscribed, emits whether all the permissions are granted and
 * completes. Permissions not yet granted are asked for through the activity (its
 * ActivityResultRegistry, which calls ActivityCompat.requestPermissions) and the answer is emitted
 * when the activity's onRequestPermissionsResult brings it back. Only the members the app calls.
 */
package com.tbruyelle.rxpermissions3;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.rxjava3.core.Observable;

public class RxPermissions {
    private static final AtomicInteger NEXT_REQUEST = new AtomicInteger();

    private final FragmentActivity activity;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Nothing is asked until the Observable is subscribed; each subscription asks again unless
     * everything is already granted.
     */
    @SuppressWarnings("unchecked")
    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(emitter -> {
            if (permissions.length == 0) {
                throw new IllegalArgumentException("RxPermissions.request requires at least one input permission");
            }
            if (isGranted(permissions)) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
            launcher[0] = activity.getActivityResultRegistry().register(
                    "RxPermissions#" + NEXT_REQUEST.incrementAndGet(),
                    new ActivityResultContracts.RequestMultiplePermissions(),
                    result -> {
                        launcher[0].unregister();
                        emitter.onNext(isGranted(permissions, result));
                        emitter.onComplete();
                    });
            emitter.setCancellable(() -> launcher[0].unregister());
            launcher[0].launch(permissions);
        });
    }

    private boolean isGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * An answer without a permission (the request was interrupted) counts as a denial.
     */
    private static boolean isGranted(String[] permissions, Map<String, Boolean> result) {
        for (String permission : permissions) {
            if (!Boolean.TRUE.equals(result.get(permission))) {
                return false;
            }
        }
        return true;
    }
}
