// Stand-in for RxPermissions (com.github.tbruyelle:rxpermissions, not served by any registry here):
// the headless fragment that receives the system's permission results.
package com.tbruyelle.rxpermissions2;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class RxPermissionsFragment extends Fragment {

    public interface ResultCallback {
        void onResults(List<Permission> results);
    }

    public final SparseArray<Object[]> pending = new SparseArray<>();
    public int nextRequestCode = 1;

    public void request(String[] permissions, ResultCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            deliver(permissions, callback);
            return;
        }
        // Each request here takes its own code, counting up from 1, so several can wait at once;
        // the library's fragment asks with one fixed request code.
        int requestCode = nextRequestCode++;
        pending.put(requestCode, new Object[]{permissions, callback});
        requestPermissions(missing.toArray(new String[0]), requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Object[] request = pending.get(requestCode);
        if (request == null) {
            return;
        }
        pending.remove(requestCode);
        String[] asked = (String[]) request[0];
        List<Permission> results = new ArrayList<>();
        for (String permission : asked) {
            boolean granted = getActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(permission)) {
                    granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                }
            }
            results.add(new Permission(permission, granted,
                    !granted && getActivity().shouldShowRequestPermissionRationale(permission)));
        }
        ((ResultCallback) request[1]).onResults(results);
    }

    public void deliver(String[] permissions, ResultCallback callback) {
        List<Permission> results = new ArrayList<>();
        for (String permission : permissions) {
            results.add(new Permission(permission, true, false));
        }
        callback.onResults(results);
    }
}
