/*
 * Checks the database and sync work MyAppData does for the screens, with one app instance and a
 * real SQLite database under Robolectric. The first test runs each screen's query so that a
 * missing table or column shows up here, then pins the column positions the screens use to read
 * rows by index. The second stores two account rows and has UpGetNetwork rebuild the session from
 * the newest one. The third registers a new account on the server replacement and runs the site,
 * logo, account and push-record syncs, calling each twice to show that a repeat adds no duplicate
 * rows.
 */
package com.example.tuitui99.appaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.webservice.ServiceCheck;

import stubserver.AgencyServer;

@RunWith(RobolectricTestRunner.class)
public class MyAppDataTest {

	/** The app's start leaves every table the screens read, with the columns their queries name. */
	@Test
	public void startLeavesTheScreensDatabase() {
		SqlInterface db = new SqlInterface(MyAppData.getInstance());
		String[] screenQueries = {
				"select A.`ModName`,A.`name`,A.`free`,B.`userName`,B.`userKey`,B.`WID`,A.`WID` from ff_websites A left join ff_websites_account B ON A.WID=B.SID  where A.`city` = 1 and   houseTypes!='disabled' and (UID is null or UID=7) order by A.Weight+0 desc ",
				"select A.SID,A.WID,A.userName,A.userKey,B.free  from ff_websites_account A left join ff_websites  B ON A.SID=B.WID  where B.`city` = 1 and  houseTypes!='disabled' and A.UID = 7 order by Weight+0 desc ",
				"select info,receivedTime,name  from ff_port_assistant_logs A left join ff_websites B ON A.SID=B.WID  where UID=7 order by receivedTime desc",
				"select A.*,B.Streetname  from ff_personal_house A left join ff_street B ON A.street=B.fid  where A.UID = 7 and A.Type = 3 GROUP BY A._id order by Date desc ",
				"select A.*,B.Streetname,B.Zonename from ff_personal_house A left join ff_street B ON A.street=B.fid where A.UID =  7 and A._id='1' GROUP BY A._id order by Date desc",
				"select Zonename,Streetname from ff_street where City=1 and fup=2 order by Date asc limit 1",
				"select _id,ServiceID,Topic,Community,Address,Room,Total,Square,Floor,Updated,Pics,Thumbnail,Content,Date,Contact,ContactMobile from ff_rent where  UID = 7 order by Updated desc ",
				"select _id,ServiceID,Topic,Community,Address,Room,Total,Square,Floor,Updated,Pics,Thumbnail,Content,Type4Property from ff_second_sale where UID=7",
				"SELECT * FROM ff_feedlog WHERE datetime(Time, 'unixepoch') >= date('now','start of day') and UID = 7 and localID =  1 and Sort = 3",
				"select A.*,B.*  from  ff_feedlog  A left join ff_pushloginfo B where A.UID=7 and A.ServiceID=B.ServiceID and A.UID=B.UID and B.ServiceID = 5",
				"SELECT * from ff_community WHERE Zone=2 and City=1 AND (PinYin like 'a%' or Community like 'a%' or ShouZiMu like 'a%') limit 10",
				"select type,en,cn,content from ff_help_id where type=1",
				"select _id,content from ff_help_content where look=0 and content !=\"\" and type=1 and falt=1 ORDER BY RANDOM() limit 5",
				"select Memo,Time from ff_assistant_sms where UID=7",
				"select Email,QQ,Name,IDCard,Gender,Zone,Street,Company1,Company2,Company3  from ff_realtors where UID=7",
				"select * from ff_tmp_ext_shop  where LocaID='1' and Sort='6'" };
		// The results are thrown away; only running each query against the tables matters here.
		for (String sql : screenQueries) {
			db.selectListData(sql);
		}

		// Rows read by position get their columns where the screens look for them.
		db.insertData("ff_rent", new String[][] { { "UID", "7" }, { "ServiceID", "5" }, { "Topic", "t" },
				{ "Total", "3000" }, { "Square", "60" }, { "Room", "21100" }, { "Floor", "1805" } });
		// select * returns columns in table order, so these indexes are the positions the screens
		// read. Adding or moving a column in ff_rent shifts them.
		String[] rent = db.selectListData("select *  from ff_rent where UID=7 and ServiceID=5").get(0);
		// In ff_rent, Topic is at index 4, Total at 25, Square at 26, Room at 29 and Floor at 31.
		// The ff_second_sale check below has the same Topic index, but from Total on every index
		// is one lower.
		assertEquals("t 3000 60 21100 1805", rent[4] + " " + rent[25] + " " + rent[26] + " " + rent[29] + " " + rent[31]);
		db.insertData("ff_second_sale", new String[][] { { "UID", "7" }, { "ServiceID", "5" }, { "Topic", "s" },
				{ "Total", "150" }, { "Square", "90" }, { "Room", "32100" }, { "Floor", "2006" } });
		String[] sale = db.selectListData("select *  from ff_second_sale where UID=7 and ServiceID=5").get(0);
		assertEquals("s 150 90 32100 2006", sale[4] + " " + sale[24] + " " + sale[25] + " " + sale[28] + " " + sale[30]);

		// This street row gives the join its Streetname. Street in the insert and street in the
		// join are the same column, because SQLite column names ignore case.
		db.insertData("ff_street", new String[][] { { "fid", "9" }, { "Streetname", "西街" } });
		db.insertData("ff_personal_house", new String[][] { { "Type", "3" }, { "Topic", "p" }, { "Street", "9" },
				{ "Total", "2000" }, { "Square", "50" }, { "Room", "11000" }, { "Floor", "602" }, { "UID", "7" },
				{ "isNew", "1" }, { "Community", "花园" } });
		String[] own = db.selectListData("select A.*,B.Streetname  from ff_personal_house A left join ff_street B ON A.street=B.fid "
				+ " where A.UID = 7 GROUP BY A._id order by Date desc ").get(0);
		// A.* fills indexes 0 to 20, so ff_personal_house has 21 columns and the joined Streetname
		// lands at index 21.
		assertEquals("3 p 2000 50 11000 602 1 花园 西街", own[1] + " " + own[2] + " " + own[10] + " " + own[11] + " "
				+ own[12] + " " + own[13] + " " + own[19] + " " + own[20] + " " + own[21]);

		// Street and Community are stored as comma-ended id lists and HouseType as a
		// comma-separated list; all three are read back as the same text.
		db.insertData("ff_personal_house_area", new String[][] { { "UID", "7" }, { "Street", "9," }, { "Open", "1" },
				{ "StartTime", "06:00" }, { "EndTime", "23:00" }, { "HouseType", "3,6" }, { "Community", "4," },
				{ "ReminType", "1" } });
		String[] area = db.selectListData("select * from ff_personal_house_area where UID=7 limit 1").get(0);
		assertEquals("9, 1 06:00 23:00 3,6 4, 1", area[4] + " " + area[7] + " " + area[8] + " " + area[9] + " "
				+ area[10] + " " + area[11] + " " + area[12]);

		// A site with WID 3 and City 1 is what lets the feed row below, whose SID is 3, pass
		// B.city = 1. Without it the left join leaves city null and the row is filtered out.
		db.insertData("ff_websites", new String[][] { { "WID", "3" }, { "name", "站" }, { "free", "0" }, { "City", "1" } });
		db.insertData("ff_feedlog", new String[][] { { "UID", "7" }, { "ServiceID", "5" }, { "FeedID", "8" },
				{ "Status", "9" }, { "Sort", "3" }, { "RemoteHref", "h" }, { "RemoteID", "r" }, { "Time", "100" },
				{ "SID", "3" }, { "WID", "4" } });
		String[] feed = db.selectListData("select A.* ,B.name,B.free  from ff_feedlog A left join ff_websites B ON A.SID=B.WID"
				+ " where B.`city` = 1 and UID=7 and Status =9 and Sort=3 order by Time desc").get(0);
		// ff_feedlog has 13 columns (0 to 12), with Time at 10, SID at 11 and WID at 12. The
		// joined name and free follow at 13 and 14.
		assertEquals("5 8 9 3 h r 100 3 4 站 0", feed[2] + " " + feed[4] + " " + feed[5] + " " + feed[6] + " " + feed[7]
				+ " " + feed[8] + " " + feed[10] + " " + feed[11] + " " + feed[12] + " " + feed[13] + " " + feed[14]);

		db.insertData("ff_community", new String[][] { { "City", "1" }, { "Zone", "2" }, { "Community", "花园" },
				{ "PinYin", "huayuan" } });
		List<String[]> com = db.selectListData("SELECT * from ff_community WHERE Zone=2 and City=1 AND (PinYin like 'hua%')");
		// In ff_community rows, Community is at index 5.
		assertEquals("花园", com.get(0)[5]);
		db.close();
	}

	/** UpGetNetwork gives back the session of the newest account row that log-in saved. */
	@Test
	public void upGetNetworkRebuildsTheSavedSession() {
		MyAppData app = MyAppData.getInstance();
		SqlInterface db = new SqlInterface(app);
		// Group is quoted in the column name because GROUP is an SQL keyword.
		db.insertData("ff_realtors", new String[][] { { "UID", "6" }, { "'Group'", "8" }, { "LogTime", "100" },
				{ "UserName", "old" }, { "PassWord", "p0" }, { "City", "2" } });
		db.insertData("ff_realtors", new String[][] { { "UID", "7" }, { "'Group'", "8" }, { "LogTime", "99" },
				{ "UserName", "13800000000" }, { "PassWord", "p1" }, { "checkSum", "c" }, { "City", "1" } });
		// a later log-in of account 7 updates its row the way the screens do
		db.update("ff_realtors", "UID=?", new String[] { "7" }, new String[][] { { "'Group'", "9" }, { "LogTime", "200" },
				{ "Name", "王" }, { "MaxDateID", "0,3,4" } });

		app.UpGetNetwork(null);
		ServiceCheck s = app.getServiceCheck();
		assertEquals("7 9 13800000000 p1 c 1 王 0,3,4", s.UID + " " + s.Group + " " + s.userName + " " + s.userKey + " "
				+ s.checkSum + " " + s.city + " " + s.Name + " " + s.MaxDateID);
		db.close();
	}

	/** Site list, site accounts, logos and push records come from the server into the tables the screens read. */
	@Test
	public void sitesAccountsLogosAndPushRecordsSync() {
		AgencyServer.start();
		MyAppData app = MyAppData.getInstance();
		// The shadow connectivity manager is set to report a connected Wi-Fi network for the syncs
		// below.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// The number is 139 followed by the last eight digits of nanoTime, zero-padded, so each
		// run registers an account the server has not seen. For example, a nanoTime ending in
		// 123456789 gives 13923456789.
		String mobile = "139" + String.format("%08d", System.nanoTime() % 100000000L);
		ServiceCheck network = new ServiceCheck(app, mobile, "pass123", "1");
		network.regAcc(new String[][] { { "Mobile", mobile }, { "PassWord", "pass123" }, { "City", "1" }, { "IMEI", "0" } });
		assertEquals(1, network.login(mobile));
		app.setServiceCheck(network);
		SqlInterface db = new SqlInterface(app);

		// Both calls return 1, and the check below expects 7 sites, so the second sync does not
		// duplicate site rows.
		assertEquals(1, app.UpWebsites(db, app));
		assertEquals(1, app.UpWebsites(db, app));
		List<String[]> sites = db.selectListData("select wid ,name  from ff_websites  order by Weight+0 desc");
		// The site with the highest Weight must be WID 119, the one the account below is added to
		// and whose logo file is checked.
		assertEquals("119 搜房帮 7", sites.get(0)[0] + " " + sites.get(0)[1] + " " + sites.size());
		app.chacklogos(db, app);
		assertTrue(new File("/mnt/sdcard/tuitui99/logopic/119.jpg").length() > 0);

		// The result is false while the user has no site account on the server and true once
		// AddAccount has created one. The returned wid is the new account's id and must show up in
		// column WID.
		assertFalse(app.synAccount(db));
		String wid = network.addAcc_changepass_del_SiteAcc("AddAccount", new String[][] { { "id", "119" },
				{ "modname", "soufang" }, { "team", "" }, { "userName", "u1" }, { "userKey", "k1" } });
		assertTrue(app.synAccount(db));
		String[] acc = db.selectListData("select A.SID,A.WID,A.userName,A.userKey,B.free  from ff_websites_account A left join ff_websites  B ON A.SID=B.WID  where B.`city` = 1 and  houseTypes!='disabled' and A.UID = "
				+ network.UID + " order by Weight+0 desc ").get(0);
		assertEquals("119 " + wid + " u1 k1 0", acc[0] + " " + acc[1] + " " + acc[2] + " " + acc[3] + " " + acc[4]);

		// upData stores the listing and returns its id. exeData posts it through site account wid,
		// and the text before the first & in its first result is used as the feed id.
		int sid = network.upData(new String[][] { { "Topic", "望京两居整租" }, { "Total", "3000" }, { "Square", "60" },
				{ "Room", "21100" }, { "Floor", "1805" } }, "rent", db);
		String feed = network.exeData(new String[] { String.valueOf(sid) }, new String[] { wid }, new String[] { "1" }, "rent", "post")[0].split("&")[0];
		// This feedback row links the feed id to localID 5 for the user. The record that getFeedN
		// stores below shows the listing id at index 2, this 5 at index 3 and the feed id at index
		// 4.
		db.insertData("ff_feedback", new String[][] { { "UID", String.valueOf(network.UID) }, { "FeedID", feed }, { "localID", "5" } });
		String[][] pull = { { "serverID", "" }, { "PushID", "-110-" }, { "Sort", "3" }, { "Type", "Up" }, { "Update", "" } };
		// The same pull is sent twice and both calls return 1. The rec.size() of 1 checked below
		// shows the second call added no row.
		assertEquals(1, app.getFeedN(db, true, pull));
		assertEquals(1, app.getFeedN(db, true, pull));
		List<String[]> rec = db.selectListData("select A.* ,B.name,B.free  from ff_feedlog A left join ff_websites B ON A.SID=B.WID where B.`city` = 1 and UID="
				+ network.UID + " and Status =9 and Sort=3 order by Time desc");
		assertEquals(sid + " 5 " + feed + " 9 3 119 " + wid + " 搜房帮 1", rec.get(0)[2] + " " + rec.get(0)[3] + " " + rec.get(0)[4]
				+ " " + rec.get(0)[5] + " " + rec.get(0)[6] + " " + rec.get(0)[11] + " " + rec.get(0)[12] + " " + rec.get(0)[13] + " " + rec.size());
		// ff_pushloginfo keeps the listing's Topic, Square and Total, looked up by ServiceID.
		String[] info = db.selectListData("select Topic,Square,Total from ff_pushloginfo where ServiceID=" + sid).get(0);
		assertEquals("望京两居整租 60 3000", info[0] + " " + info[1] + " " + info[2]);
		db.close();
	}
}
