/*
 * Handles the app update in three calls. getVesions fetches the version page and keeps its first
 * field, isUpdate compares that with the installed versionCode, and checkUpdate downloads the
 * package on a worker thread and then opens the installer. isUpdate stays false until getVesions
 * has succeeded.
 */
package com.example.tuitui99.api;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.example.tuitui99.configs.config_oftenFunction;
import com.example.tuitui99.dialog.SafeProgressDialog;
import com.example.tuitui99.webservice.NetInterface;

import java.io.File;
import java.io.IOException;

/**
 * The app's update: the server's version from the update page ("versionCode;line1;line2"), and
 * the new package fetched and handed to the system installer.
 */
public class UpdateManager {
	private static final String VERSION_URL = "http://update.example/mobile/getVersion.php";
	private static final String APK_URL = "http://update.example/mobile/update.apk";
	private static final String SAVE_PATH = "/mnt/sdcard/tuitui99/update.apk";

	private Context mContext;
	/**
	 * -1 means no version has been read, so isUpdate returns false for any installed version.
	 */
	private int serviceCode = -1;
	private ProgressDialog m_pDialog;

	public UpdateManager(Context context) {
		mContext = context;
	}

	/** Reads the server's version (network: call off the UI thread); false when none came. */
	public boolean getVesions() {
		NetInterface network = new NetInterface(mContext);
		if (!network.methodGet(VERSION_URL)) {
			return false;
		}
		try {
			// For content "12;a;b" this stores 12; a first field that is not a number returns
			// false and leaves serviceCode unchanged.
			serviceCode = Integer.parseInt(network.Content.split(";")[0].trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** Whether the server's version is newer than this app's versionCode. */
	public boolean isUpdate() {
		try {
			int own = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
			return serviceCode > own;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Fetches the new package and opens the installer with it. */
	public void checkUpdate() {
		m_pDialog = new SafeProgressDialog(mContext);
		m_pDialog.setMessage("正在下载更新...");
		// The dialog cannot be cancelled, so it stays until the handler hears back from the
		// download thread.
		m_pDialog.setCancelable(false);
		m_pDialog.show();
		// The no-argument Handler binds to the calling thread's Looper, so checkUpdate must be
		// called on a thread that has one, such as the UI thread.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				m_pDialog.dismiss();
				if (msg.what == 1) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(new File(SAVE_PATH)), "application/vnd.android.package-archive");
					// NEW_TASK is needed because mContext may not be an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				} else {
					Toast.makeText(mContext, "下载失败...", Toast.LENGTH_SHORT).show();
				}
			}
		};
		new Thread(new Runnable() {
			public void run() {
				// ok stays 0 for a null or empty download or a failed save, and becomes 1 only
				// once the file is written; handleMessage branches on this value.
				int ok = 0;
				byte[] apk = new NetInterface(mContext).getBitmapFromServer(APK_URL);
				if (apk != null && apk.length > 0) {
					try {
						config_oftenFunction.saveBitmapToFile(apk, SAVE_PATH);
						ok = 1;
					} catch (IOException e) {
					}
				}
				handler.sendEmptyMessage(ok);
			}
		}).start();
	}
}
