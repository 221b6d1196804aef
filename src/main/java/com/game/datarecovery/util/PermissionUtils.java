package com.game.datarecovery.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

/**
 * Requests storage access at run time; the callback fires only when every listed permission is
 * already granted.
 */
public class PermissionUtils {
	private final int REQUEST_EXTERNAL_STORAGE = 0xf7c2;
	private String[] PERMISSIONS_STORAGE = {
			Manifest.permission.INTERNET,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};

	/**
	 * Checks if the app has the required permissions (including storage access).
	 * If any permission is missing, the user will be prompted to grant permissions;
	 * otherwise the callback is invoked directly.
	 * @param activity
	 */
	public void verifyStoragePermissions(Activity activity, PermissionCallBack call) {
		// Check if we have each permission
		for (int i = 0; i < PERMISSIONS_STORAGE.length; i++) {
			int permission = ActivityCompat.checkSelfPermission(activity, PERMISSIONS_STORAGE[i]);
			
			// One missing permission is enough to ask for the whole list again.
			if (permission != PackageManager.PERMISSION_GRANTED) {
				// We don't have permission so prompt the user
				ActivityCompat.requestPermissions(
						activity,
						PERMISSIONS_STORAGE,
						REQUEST_EXTERNAL_STORAGE
				);
				// Stops at the first missing permission and never calls the callback here; the
				// outcome arrives through the activity's permission result for this request code.
				return;
			}
		}
		if (null != call){
			call.success();
		}
	}
	
	public interface PermissionCallBack {
		void success();
	}
}
