/*
 * Startup activity with no layout that checks two runtime permissions, then starts the main
 * activity by class name and finishes. On API 23 and above, missing permissions are requested with
 * request code 7. Any denial shows a dialog that cannot be cancelled, where OK re-runs the check
 * and Cancel closes the activity. Below API 23, or when all permissions are granted, launchMain
 * runs at once.
 */
package com.elrevik.diypi.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

public class SplashActivity extends Activity implements DialogInterface.OnClickListener {

	private void launchMain() {
		Intent intent = new Intent();
		// setClassName(Context, String) resolves the decoded class name within this app's own
		// package.
		intent.setClassName(this, decode("").intern());
		startActivity(intent);
		// Finishing removes the splash from the back stack, so Back does not return to it.
		finish();
	}

	private void checkPermissions() {
		// Below API 23, permissions are granted at install time, so no runtime check is needed.
		if(Build.VERSION.SDK_INT >= 23) {
			String[] permissions = new String[] { decode("").intern(), decode("").intern() };

			boolean allGranted = true;
			for (String permission : permissions) {
				// One missing permission is enough to request both, so the loop stops at the first
				// one.
				if (PackageManager.PERMISSION_GRANTED != checkCallingOrSelfPermission(permission)) {
					allGranted = false;
					break;
				}
			}

			if (allGranted) {
				launchMain();
			} else {
				// Requests the whole array, including permissions already granted. The results
				// arrive in onRequestPermissionsResult with code 7.
				requestPermissions(permissions, 7);
			}
		} else {
			launchMain();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 再次请求
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// OK repeats the check. If the user chose not to be asked again, the system denies at
			// once and the dialog returns.
			checkPermissions();
		} else {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No layout is set; the activity only decides where to go next.
		checkPermissions();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Results for other request codes are left to the superclass.
		if (requestCode != 7) {
			return;
		}

		// Android may deliver an empty grantResults array when the request is interrupted; the
		// loop then finds no denial and launchMain runs.
		for (int grantResult : grantResults) {
			if (grantResult == PackageManager.PERMISSION_DENIED) {
				AlertDialog.Builder ad = new AlertDialog.Builder(this);
				ad.setTitle(decode("").intern());
				String message = decode("").intern();
				String label;
				try {
					label = getResources().getString(
							getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo.labelRes);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					label = "";
				}
				// The app's label is appended to the decoded message, or nothing when the package
				// lookup fails.
				ad.setMessage(message + label);
				ad.setNegativeButton(android.R.string.cancel, this);
				ad.setPositiveButton(android.R.string.ok, this);
				AlertDialog dialog = ad.create();
				// With cancelling disabled, Back cannot dismiss the dialog, so the user must
				// choose one of the two buttons.
				dialog.setCancelable(false);
				dialog.show();
				// Returns after the first denial, so only one dialog is shown however many
				// permissions were denied.
				return;
			}
		}

		launchMain();
	}

    /**
     * Same position-based character transform, with this class's own XOR constants.
     */
    private static String decode(String str) {
        StringBuilder builder = new StringBuilder();
        char[] chars = str.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0: {
                    builder.append((char) (chars[i] ^ 0x48a3e));
                    break;
                }
                case 1: {
                    builder.append((char) (chars[i] ^ 0x588f5886));
                    break;
                }
                case 2: {
                    builder.append((char) (chars[i] ^ 0xedeba582));
                    break;
                }
                default: {
                    builder.append((char) ~chars[i]);
                    break;
                }
            }
        }

        return builder.toString();
    }

}
