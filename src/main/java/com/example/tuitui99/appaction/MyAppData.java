/*
 * Application object holding process-wide state: the current ServiceCheck session, the screen
 * density and the list of open activities. At start-up it builds the database schema from the
 * schema.sql asset. Each sync method asks the server through the session, parses the text reply
 * into key/value rows with config_oftenFunction.StringSwitchList, and writes those rows into local
 * tables. The session must be set by setServiceCheck or UpGetNetwork before any sync method runs.
 */
package com.example.tuitui99.appaction;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;

import com.example.tuitui99.configs.config_oftenFunction;
import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.webservice.ServiceCheck;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyAppData extends Application {
	/**
	 * Set in onCreate; getInstance returns null until the application has been created.
	 */
	private static MyAppData instance;
	/**
	 * Activities register here through addActivity so that delActivity can find and finish them by
	 * component.
	 */
	private List<Activity> activityList = new ArrayList<Activity>();
	private ServiceCheck network;
	/**
	 * Screen density, stored by the login and other screens and copied into every rebuilt session;
	 * it stays 1 until set.
	 */
	private float DisplayID = 1;

	// 网站列（UpWebsites 返回的每行按此顺序，行用 |.| 列用 |,| 分隔）
	private static final String websiteKeys = "WID,ModName,name,free,houseTypes,rent,sale,activemail,refresh,'delete',href,weblogo,Weight,City";
	// 网站帐号列（GetAccount 返回）
	private static final String accountKeys = "UID,SID,WID,userName,userKey,Hot";
	// 推送记录列（getRes 返回的每条记录，记录用 #*# 分隔，列用 |,| 分隔）：前 10 列存 ff_feedlog，
	// 房源的标题、面积、价格、户型、楼层存 ff_pushloginfo
	private static final String feedKeys = "ServiceID,FeedID,Status,Sort,RemoteHref,RemoteID,Error,Time,SID,WID,Topic,Square,Total,Room,Floor";

	public static MyAppData getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		SqlInterface dbHelper = new SqlInterface(this);
		try {
			String schema = new String(config_oftenFunction.readStream(getAssets().open("schema.sql")), "UTF-8");
			dbHelper.db = dbHelper.getWritableDatabase();
			// Whole-line -- comments are removed first and the text is then split at every ';', so
			// no statement may hold a ';' inside a literal; blank pieces between or after
			// statements are skipped.
			for (String sql : schema.replaceAll("(?m)^--.*$", "").split(";")) {
				if (sql.trim().length() > 0) {
					dbHelper.db.execSQL(sql);
				}
			}
		} catch (Exception e) {
			// Any failure to read or run the schema stops application start-up rather than leaving
			// a half-built database.
			throw new RuntimeException(e);
		}
		dbHelper.CheckTable();
		dbHelper.close();
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * 关闭并移除该组件的界面
	 */
	public void delActivity(ComponentName cname) {
		// Walks backwards so that removing index i does not shift entries still to be visited;
		// every activity of the matching component is finished, not just the first.
		for (int i = activityList.size() - 1; i >= 0; i--) {
			Activity activity = activityList.get(i);
			if (cname.equals(activity.getComponentName())) {
				activityList.remove(i);
				activity.finish();
			}
		}
	}

	public ServiceCheck getServiceCheck() {
		return network;
	}

	public void setServiceCheck(ServiceCheck network) {
		this.network = network;
	}

	public void SetDisplayID(float DisplayID) {
		this.DisplayID = DisplayID;
	}

	public float GetDisplayID() {
		return DisplayID;
	}

	/**
	 * 用本地保存的最近登录帐号重建会话
	 */
	public void UpGetNetwork(SqlInterface dbHelper) {
		// A helper passed in by the caller is used and left open; only a helper opened here is
		// closed.
		SqlInterface own = dbHelper == null ? new SqlInterface(this) : null;
		ServiceCheck sc = new ServiceCheck(this);
		List<HashMap<String, String>> list = (own != null ? own : dbHelper)
				.selectListMapData("select * from ff_realtors order by LogTime+0 desc limit 1");
		if (own != null) {
			own.close();
		}
		// With no saved account the session keeps ServiceCheck's defaults apart from DisplayID,
		// and it still replaces the current session.
		if (list.size() > 0) {
			HashMap<String, String> r = list.get(0);
			// A missing or non-numeric UID becomes 0 and Group becomes -1, because
			// Integer.parseInt throws NumberFormatException for null as well as for bad text.
			sc.UID = toInt(r.get("UID"), 0);
			sc.Group = toInt(r.get("Group"), -1);
			sc.Name = r.get("Name");
			sc.company1 = r.get("Company1");
			sc.company2 = r.get("Company2");
			sc.Company3 = r.get("Company3");
			sc.mobile = r.get("Mobile");
			sc.email = r.get("Email");
			sc.tel = r.get("Tel");
			sc.qq = r.get("QQ");
			sc.msn = r.get("MSN");
			sc.userName = r.get("UserName");
			sc.userKey = r.get("PassWord");
			sc.checkSum = r.get("checkSum");
			sc.city = r.get("City");
			sc.IDCard = r.get("IDCard");
			sc.Zone = r.get("Zone");
			sc.Street = r.get("Street");
			sc.Gender = r.get("Gender");
			sc.Manager = r.get("Manager");
			sc.TestTime = r.get("TestTime");
			sc.GroupName = r.get("GroupName");
			sc.Photo = r.get("Photo");
			sc.PhotoIDCard = r.get("PhotoIDCard");
			sc.PhotoBusinessCard = r.get("PhotoBusinessCard");
			sc.CompanyID = r.get("CompanyID");
			sc.MaxDateID = r.get("MaxDateID");
			sc.MaxPushNum = r.get("MaxPushNum");
			sc.WebdisabledID = r.get("WebdisabledID");
			sc.userId = r.get("PushID");
		}
		sc.DisplayID = DisplayID;
		network = sc;
	}

	private static int toInt(String s, int def) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/**
	 * 更新网站列表，1 成功
	 */
	public int UpWebsites(SqlInterface dbHelper, Context context) {
		// Any server result other than 1 is passed straight back and the local table is left
		// untouched.
		int res = network.UpWebsites("0");
		if (res != 1) {
			return res;
		}
		List<String[][]> list = new ArrayList<String[][]>();
		for (String[][] row : config_oftenFunction.StringSwitchList(websiteKeys, network.content)) {
			// row[0] is the WID pair; rows without a WID are dropped, and each kept site's old row
			// is deleted so the insert below replaces it instead of duplicating it.
			if (row[0][1].length() > 0) {
				dbHelper.delete("ff_websites", "WID=?", new String[] { row[0][1] });
				list.add(row);
			}
		}
		dbHelper.InsertMassData("ff_websites", list);
		return 1;
	}

	/**
	 * 同步网站帐号，有帐号时返回 true
	 */
	public boolean synAccount(SqlInterface dbHelper) {
		if (network.synAccount() != 1) {
			return false;
		}
		// Only the text after "success:" is parsed; a reply without that marker yields no rows.
		String[] tmp = network.content.split("success:");
		String content = tmp.length > 1 ? tmp[1] : "";
		String UID = String.valueOf(network.UID);
		// The user's existing accounts are deleted before parsing, so a reply with no usable rows
		// leaves the user with none.
		dbHelper.delete("ff_websites_account", "UID=?", new String[] { UID });
		int num = 0;
		for (String[][] row : config_oftenFunction.StringSwitchList(accountKeys, content)) {
			// A row needs both SID (row[1]) and WID (row[2]); the server's UID column is replaced
			// by the session UID, and the pairs go in the order UID, SID, userName, userKey, Hot,
			// WID.
			if (row[1][1].length() > 0 && row[2][1].length() > 0) {
				dbHelper.insertSiteAccData("ff_websites_account", new String[][] { { "UID", UID }, row[1],
						row[3], row[4], row[5], row[2] });
				num++;
			}
		}
		return num > 0;
	}

	/**
	 * 下载各网站的 logo 到 /mnt/sdcard/tuitui99/logopic/<SID>.jpg
	 */
	public void chacklogos(SqlInterface dbHelper, Context context) {
		String LocalUrl = "/mnt/sdcard/tuitui99/logopic/";
		List<String[]> list = dbHelper.selectListData("select WID,weblogo from ff_websites");
		for (String[] site : list) {
			// Each logo is saved under its site's WID as the file name; a site with no logo URL or
			// an existing file is skipped, so each logo is downloaded only once.
			File file = new File(LocalUrl + site[0] + ".jpg");
			if (site[1].length() == 0 || file.exists()) {
				continue;
			}
			// A null download skips the site, and a write failure is only logged, so one bad logo
			// does not stop the rest.
			byte[] pic = network.network.getBitmapFromServer(site[1]);
			if (pic != null) {
				try {
					config_oftenFunction.saveBitmapToFile(pic, file.getPath());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 获取推送记录存入 ff_feedlog，1 表示有数据需重新加载
	 */
	public int getFeedN(SqlInterface dbHelper, boolean isUp, String[][] pushdata) {
		String[] records = network.getRes(pushdata);
		// Returns 0 only when getRes returns null; any other reply returns 1, even if every record
		// is skipped.
		if (records == null) {
			return 0;
		}
		String UID = String.valueOf(network.UID);
		for (String record : records) {
			// Each record parses to a single row laid out as in feedKeys: all[1] is FeedID, all[9]
			// is WID and all[10] to all[14] are the house fields.
			String[][] all = config_oftenFunction.StringSwitchList(feedKeys, record).get(0);
			if (all[1][1].length() == 0) {
				continue;
			}
			// The first ten columns, ServiceID through WID, plus the session UID make up the
			// ff_feedlog row.
			String[][] row = new String[11][];
			System.arraycopy(all, 0, row, 0, 10);
			row[10] = new String[] { "UID", UID };
			String[] where = { UID, all[1][1], all[9][1] };
			// Tries an update first; only when no row matches UID, FeedID and WID is a new row
			// inserted, and that row also takes localID from the ff_feedback row with the same
			// FeedID, or "" if there is none.
			if (dbHelper.update("ff_feedlog", "UID=? and FeedID=? and WID=?", where, row) == 0) {
				Cursor local = dbHelper.getWritableDatabase().rawQuery(
						"select localID from ff_feedback where FeedID=?", new String[] { all[1][1] });
				String[][] data = new String[12][];
				System.arraycopy(row, 0, data, 0, 11);
				data[11] = new String[] { "localID", local.moveToFirst() ? local.getString(0) : "" };
				local.close();
				dbHelper.insertData("ff_feedlog", data);
			}
			// House details are keyed by UID and ServiceID, with the FeedID stored a second time
			// as PushID.
			String[][] info = { { "UID", UID }, all[0], { "PushID", all[1][1] }, all[10], all[11], all[12], all[13],
					all[14] };
			if (dbHelper.update("ff_pushloginfo", "UID=? and ServiceID=?", new String[] { UID, all[0][1] }, info) == 0) {
				dbHelper.insertData("ff_pushloginfo", info);
			}
		}
		return 1;
	}
}
