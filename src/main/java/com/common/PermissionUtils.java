package com.common;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

/**
 * Asks for one runtime permission, chosen by the request code (its index in PERMISSIONS), and
 * reports a grant to the caller's PermissionGrant.
 */
public class PermissionUtils {

	private static final String[] PERMISSIONS = {
			Manifest.permission.RECORD_AUDIO,
			Manifest.permission.GET_ACCOUNTS,
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.CALL_PHONE,
			Manifest.permission.CAMERA,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};

	public interface PermissionGrant {
		void onPermissionGranted(int requestCode);
	}

	/** A permission already granted is reported at once; otherwise the system asks the user. */
	public static void requestPermission(Activity activity, int requestCode, PermissionGrant grant) {
		if (activity == null || requestCode < 0 || requestCode >= PERMISSIONS.length) {
			return;
		}
		String permission = PERMISSIONS[requestCode];
		if (ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
			grant.onPermissionGranted(requestCode);
		} else {
			ActivityCompat.requestPermissions(activity, new String[] { permission }, requestCode);
		}
	}

	/** Passes the user's answer on; only a grant reaches the caller. */
	public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions,
			int[] grantResults, PermissionGrant grant) {
		if (requestCode < 0 || requestCode >= PERMISSIONS.length) {
			return;
		}
		if (grantResults != null && grantResults.length == 1
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			grant.onPermissionGranted(requestCode);
		}
	}
}
