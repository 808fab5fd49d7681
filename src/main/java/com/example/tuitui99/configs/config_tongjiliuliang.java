/*
 * Tracks the app's own network traffic against a monthly cap that is stored in the
 * ff_Gprs_Statistical table. tongji reads the cumulative bytes sent and received for the uid that
 * getAppUid finds. judgeGprsCC creates the single statistics row, or resets it when the month
 * changes, and reports whether the cap is reached. updatelldata adds a byte count to the stored
 * total. The table is read through SqlInterface, and only its first row is used.
 */
package com.example.tuitui99.configs;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.TrafficStats;
import android.text.TextUtils;
import android.util.Log;

import com.example.tuitui99.db.SqlInterface;

import java.util.Calendar;
import java.util.List;

public class config_tongjiliuliang {

	private Context context;
	/**
	 * Replaced by a new SqlInterface at the start of each database method, so no connection state
	 * is kept between calls.
	 */
	private SqlInterface dbHelper;

	public config_tongjiliuliang(Context context) {
		this.context = context;
	}

	public long tongji() {
		int appuid = getAppUid();
		// 它接收的参数是应用程序的uid

		long rx = TrafficStats.getUidRxBytes(appuid);
		long tx = TrafficStats.getUidTxBytes(appuid);
		Log.e("rx", "-----:" + rx);
		Log.e("tx", "-----:" + tx);
		// TrafficStats returns UNSUPPORTED (-1) for both counters on devices without per-uid
		// stats. Their sum of -2 is then clamped to 0 below.
		long all = rx + tx;
		Log.e("all", "-----:" + all);

		if (all < 0) {
			all = 0;
		}
		return all;
	}

	/**
	 * 返回网络连接类型
	 */
	public String getNetworkType() {
		config_networkTools cnt = new config_networkTools();
		return cnt.getNetworkType(context);
	}

	/**
	 * 本月流量已达上限返回0，否则返回1；跨月或无记录时重置统计
	 */
	public int judgeGprsCC() {
		// Stays 1 on the reset and insert paths, so a new month or a freshly created row always
		// reports "under the cap".
		int cc = 1;
		dbHelper = new SqlInterface(context);
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH is zero-based, and adding 1 gives the stored month. January becomes 1.
		int mMonth = c.get(Calendar.MONTH) + 1;
		Log.e("mMonth", "---->" + mMonth);
		List<String[]> datalist = dbHelper
				.selectListData("select * from ff_Gprs_Statistical");
		if (datalist.size() > 0) {

			// Columns are read by position: 0 is _id, 1 is the cap, 2 is the current total and 3
			// is the stored month. A non-numeric value in any of them throws when parsed.
			String maxgprs = datalist.get(0)[1].toString();
			String nowgprs = datalist.get(0)[2].toString();
			String dDate = datalist.get(0)[3].toString();
			Log.e("dDate", "---->" + dDate);
			if (mMonth == Integer.parseInt(dDate)) {

				// Reaching the cap counts as over. For example, a cap of 100 with a total of 100
				// gives 0.
				if (Long.parseLong(maxgprs) <= Long.parseLong(nowgprs)) {
					cc = 0;
				} else {
					cc = 1;
				}

			} else {
				// 更新数据
				String[] value = { datalist.get(0)[0].toString() };
				String[][] vlist = { { "NowGprs", "0" },
						{ "dData", String.valueOf(mMonth) } };
				dbHelper.update("ff_Gprs_Statistical", "_id = ?", value, vlist);
			}
		} else {
			// The first call inserts the row with a fixed cap, a zero total and the current month.
			// updatelldata changes nothing until this row exists.
			String[][] vlist = { { "MaxGprs", "5242880" },
					{ "NowGprs", "0" }, { "dData", String.valueOf(mMonth) },
					{ "loadImg", "0" } };
			dbHelper.insertData("ff_Gprs_Statistical", vlist);
		}

		return cc;
	}

	/**
	 * 更新流量统计，取出当前保存的，相加后更新
	 */
	public void updatelldata(long data) {
		// A negative delta is treated as 0, so the stored total never goes down.
		if (data < 0) {
			data = 0;
		}
		dbHelper = new SqlInterface(context);
		List<String[]> datalist = dbHelper
				.selectListData("select * from ff_Gprs_Statistical");
		if (datalist.size() > 0) {
			String nowgprs = datalist.get(0)[2].toString();

			// An empty stored total is read as 0 before the delta is added. With 300 stored and a
			// delta of 200, 500 is written back.
			if (TextUtils.isEmpty(nowgprs) || "".equals(nowgprs)) {
				nowgprs = "0";
			}

			long nowvalue = Long.parseLong(nowgprs);
			long all = data + nowvalue;
			String allS = String.valueOf(all);
			// 更新数据
			String[] value = { datalist.get(0)[0].toString() };
			String[][] vlist = { { "NowGprs", allS } };
			dbHelper.update("ff_Gprs_Statistical", "_id = ?", value, vlist);
		}
	}

	public int getAppUid() {

		// Returned as 0 when a Resources.NotFoundException is caught. Otherwise it holds the uid
		// of the fixed package name, which tongji passes to TrafficStats.
		int uids = 0;

		try {
			PackageManager pm = this.context.getPackageManager();
			ApplicationInfo ai = null;
			try {
				ai = pm.getApplicationInfo("com.example.tuitui99",
						PackageManager.GET_ACTIVITIES);

			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			uids = ai.uid;
			Log.i("!!", "!!" + ai.uid);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		return uids;

	}

}
