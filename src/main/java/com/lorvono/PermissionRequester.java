/*
 * requestEach stores the permissions, and subscribe then checks each one. Held permissions are
 * reported at once. The rest are asked for in a single request through a headless RequestFragment,
 * which reports each answer to the same callback and then removes itself.
 */
package com.lorvono;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for run-time permissions through a fragment without a view, so the answer reaches the
 * requester and not the activity. One result per permission: at once where it is already held,
 * else after the user's answer.
 */
public class PermissionRequester {
    private static final String TAG = "PermissionRequester";
    private final FragmentActivity activity;
    /**
     * Must be set by requestEach before subscribe, which iterates it.
     */
    private String[] permissions;

    public PermissionRequester(FragmentActivity activity) {
        this.activity = activity;
    }

    public PermissionRequester requestEach(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    public void subscribe(ResultCallback<PermissionResult> callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                // A permission already held is reported without asking, with shouldShowRationale
                // false.
                callback.onResult(new PermissionResult(permission, true, false));
            } else {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            RequestFragment fragment = new RequestFragment();
            fragment.callback = callback;
            // commitNow attaches the fragment synchronously, so the requestPermissions call on the
            // next line finds it added; a fragment not yet attached throws there.
            activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
            // The fragment serves this one request only, so the result handler does not check
            // request code 1.
            fragment.requestPermissions(missing.toArray(new String[0]), 1);
        }
    }

    public static class RequestFragment extends Fragment {
        ResultCallback<PermissionResult> callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            for (int i = 0; i < permissions.length; i++) {
                boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                // Rationale is asked for only on denial: it is false after a denial with
                // don't-ask-again and true when asking again is allowed.
                callback.onResult(new PermissionResult(permissions[i], granted,
                        !granted && shouldShowRequestPermissionRationale(permissions[i])));
            }
            // The result can arrive after the activity saved its state, and a plain commit would
            // throw then.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
