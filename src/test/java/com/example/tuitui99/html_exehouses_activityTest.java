/*
 * Robolectric tests for html_exehouses_activity, the house grid whose table comes from the
 * housezushouTypeID extra (0 with ff_second_sale, 1 with ff_rent in these tests). Listings are
 * saved locally with addLocal and sent to the server with upload, which uses the app's own
 * CheckHouseData. Tests then delete local rows or server listings to act as another phone before
 * opening the screen. The helpers build the screen and read the community names from its adapter
 * rows. The tests cover the first fetch, the type filter, pull-to-refresh sync, per-community sync
 * and the rocket push with its one-to-five limit.
 */
package com.example.tuitui99;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.pulltorefresh.PullToRefreshGridView;
import com.example.tuitui99.rocket.Rocket;
import com.example.tuitui99.webservice.ServiceCheck;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

/** The sale / rent house list. */
@RunWith(RobolectricTestRunner.class)
public class html_exehouses_activityTest {

	/** A listing entered on this phone (as the report screen saves it); returns its local _id. */
	static String addLocal(SqlInterface db, ServiceCheck net, String table, String serviceID, String community,
			String type, String updated, String content) {
		// Every listing gets the same size and layout; the row text checked later shows Floor 1803
		// as "3/18层" and Room 32111 as "3室2厅". Community_ID is "10" plus the name's length, so
		// 望京花园 (4 characters) gets "104" and equal names share an id.
		return Long.toString(db.insertData(table, new String[][] { { "UID", Integer.toString(net.UID) },
				{ "ServiceID", serviceID }, { "Topic", community + "南北通透好房" }, { "Community", community },
				{ "Community_ID", "10" + community.length() }, { "City", net.city }, { "Type4Property", type },
				{ "Total", "300" }, { "Square", "100" }, { "Room", "32111" }, { "Floor", "1803" }, { "Towards", "3" },
				{ "Years", "2005" }, { "Date", "2024-01-01" }, { "Updated", updated }, { "Content", content },
				{ "Contact", "王先生" }, { "ContactMobile", "13800000000" } }));
	}

	/** Uploads the local row through the app's own sync (as a check in the list does); returns its ServiceID. */
	static String upload(SqlInterface db, ServiceCheck net, String table, String id) {
		// The row's columns become name/value pairs in the map's iteration order, which is the
		// form CheckHouseData takes.
		List<HashMap<String, String>> row = db.selectListMapData("select * from " + table + " where _id = " + id);
		String[][] data = new String[row.get(0).size()][];
		int i = 0;
		for (Map.Entry<String, String> e : row.get(0).entrySet()) {
			data[i++] = new String[] { e.getKey(), e.getValue() };
		}
		// A table name containing "rent" uploads as a rental, so ff_rent goes as "rent" and
		// ff_second_sale as "sale".
		int sid = net.CheckHouseData(data, table.contains("rent") ? "rent" : "sale", "", id, "", db);
		// The result is used as the server's listing id; anything below 10000 is treated as a
		// failed upload, with errInfo giving the reason.
		if (sid < 10000) {
			throw new AssertionError("upload: " + net.errInfo);
		}
		return Integer.toString(sid);
	}

	static html_exehouses_activity open(int housezushouTypeID) {
		return Robolectric.buildActivity(html_exehouses_activity.class,
				new Intent().putExtra("housezushouTypeID", housezushouTypeID)).setup().get();
	}

	static GridView grid(html_exehouses_activity a) {
		return ((PullToRefreshGridView) a.findViewById(R.id.ListView)).getRefreshableView();
	}

	static String communities(html_exehouses_activity a) {
		GridView g = grid(a);
		String s = "";
		for (int i = 0; i < g.getAdapter().getCount(); i++) {
			View v = g.getAdapter().getView(i, null, g);
			// The row text starts with the community name followed by spaces, so split keeps only
			// the name: "望京花园  3室2厅  " gives "望京花园". The names are joined with ";" in adapter
			// order.
			s += ((TextView) v.findViewById(R.id.CommunityAddress)).getText().toString().split(" ")[0] + ";";
		}
		return s;
	}

	@Test
	public void listShowsSyncedListingsAndTypeFilterNarrowsIt() {
		ServiceCheck net = TestSession.login("13920000001");
		SqlInterface db = new SqlInterface(RuntimeEnvironment.getApplication());
		upload(db, net, "ff_second_sale", addLocal(db, net, "ff_second_sale", "", "望京花园", "1", "2024-01-01 10:00:00", ""));
		upload(db, net, "ff_second_sale", addLocal(db, net, "ff_second_sale", "", "香山别墅", "4", "2024-01-02 10:00:00", ""));
		// Both listings now exist only on the server, so the screen has to fetch them when it
		// opens.
		db.deleteAllData("ff_second_sale"); // a phone with nothing local fetches the list first

		final html_exehouses_activity a = open(0);
		// The adapter may not exist until the fetch finishes, so the condition checks for null
		// before counting.
		TestSession.waitUntil(() -> grid(a).getAdapter() != null && grid(a).getAdapter().getCount() == 2);
		// The listing updated on 01-02 comes before the one from 01-01: newest Updated first.
		assertEquals("香山别墅;望京花园;", communities(a));
		View row = grid(a).getAdapter().getView(1, null, grid(a));
		assertEquals("3/18层  100平", ((TextView) row.findViewById(R.id.RoomPriceSquare)).getText().toString());
		assertEquals("望京花园  3室2厅  ", ((TextView) row.findViewById(R.id.CommunityAddress)).getText().toString());

		a.findViewById(R.id.houseType).performClick();
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.popmenu_listview);
		// Item 2 of the type menu leaves only the listing stored with Type4Property 4.
		menu.performItemClick(null, 2, 0); // 别墅
		assertEquals("香山别墅;", communities(a));
		grid(a).performItemClick(null, 0, 0);
		Intent show = shadowOf(a).getNextStartedActivity();
		// The fetched listing now has a local row, and the detail Intent carries that row's _id,
		// not the server id.
		assertEquals(db.selectListData("select _id from ff_second_sale where Community = '香山别墅'").get(0)[0],
				show.getStringExtra("HouseID"));

		// a row's WeChat Moments share goes through the share stand-in
		grid(a).getAdapter().getView(0, null, grid(a)).findViewById(R.id.share_wx_img).performClick();
		// The share result's toast is posted to the main looper and appears only after it idles.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("\r\n 分享成功\r\n", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pullSyncsListingsAddedOnTheServerAndDropsDeletedOnes() {
		ServiceCheck net = TestSession.login("13920000002");
		SqlInterface db = new SqlInterface(RuntimeEnvironment.getApplication());
		upload(db, net, "ff_rent", addLocal(db, net, "ff_rent", "", "望京花园", "1", "2024-01-01 10:00:00", ""));
		String gone = upload(db, net, "ff_rent", addLocal(db, net, "ff_rent", "", "回龙观", "1", "2024-01-01 11:00:00", ""));
		// Uploaded and then deleted locally, so only the server has it; 回龙观 is then deleted on the
		// server but stays local.
		String other = addLocal(db, net, "ff_rent", "", "香山别墅", "4", "2024-02-01 10:00:00", "");
		upload(db, net, "ff_rent", other);
		db.delete("ff_rent", "_id = ?", new String[] { other }); // added from another phone
		net.DelHouse("rent", gone); // deleted from another phone

		final html_exehouses_activity a = open(1);
		// A table with local rows is shown from them, so before the pull the grid still has 回龙观
		// and lacks 香山别墅.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("回龙观;望京花园;", communities(a));
		PullToRefreshGridView view = (PullToRefreshGridView) a.findViewById(R.id.ListView);
		TestSession.pull(view, 20, 200 * a.getResources().getDisplayMetrics().density);
		// The header scrolls back to 0 once the refresh completes, which marks the end of the
		// sync.
		TestSession.waitUntil(() -> view.getScrollY() == 0);
		// The pull added the server-only listing and dropped the one deleted on the server.
		assertEquals("香山别墅;望京花园;", communities(a));
	}

	@Test
	public void communitySyncBringsTheCommunitysNewListings() {
		ServiceCheck net = TestSession.login("13920000004");
		SqlInterface db = new SqlInterface(RuntimeEnvironment.getApplication());
		html_exehouses_activity empty = open(0);
		// Waits for the opening progress dialog to close before pressing the title bar button.
		TestSession.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		// With no local listings there is nothing to compare, and the test expects no dialog to
		// remain open afterwards.
		empty.findViewById(R.id.titlebar_right_imagebtn).performClick(); // nothing local to compare
		TestSession.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		upload(db, net, "ff_second_sale", addLocal(db, net, "ff_second_sale", "", "望京花园", "1", "2024-01-01 10:00:00", ""));
		upload(db, net, "ff_second_sale", addLocal(db, net, "ff_second_sale", "", "望京花园", "1", "2024-01-01 11:00:00", ""));
		String other = addLocal(db, net, "ff_second_sale", "", "望京花园", "1", "2024-01-02 10:00:00", "");
		upload(db, net, "ff_second_sale", other);
		// The third 望京花园 listing now exists only on the server, so the screen opened next shows
		// two.
		db.delete("ff_second_sale", "_id = ?", new String[] { other });
		html_exehouses_activity a = open(0);
		syncFirstCommunity(a);
		assertEquals("\r\n房源同步成功\r\n", ShadowToast.getTextOfLatestToast());
		// The sync added the server-only listing, giving three.
		assertEquals("望京花园;望京花园;望京花园;", communities(a));
		// with the phone's copies gone, the next sync brings every listing of the community back
		db.deleteAllData("ff_second_sale");
		syncFirstCommunity(a);
		assertEquals(3, grid(a).getAdapter().getCount());
	}

	private static void syncFirstCommunity(html_exehouses_activity a) {
		a.findViewById(R.id.titlebar_right_imagebtn).performClick();
		TestSession.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView list = (ListView) popup.findViewById(R.id.listV);
		((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.cb_check)).setChecked(true);
		popup.findViewById(R.id.queding).performClick();
		TestSession.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void pushNeedsOneToFiveCheckedListings() {
		ServiceCheck net = TestSession.login("13920000003");
		SqlInterface db = new SqlInterface(RuntimeEnvironment.getApplication());
		for (int i = 1; i <= 6; i++) {
			upload(db, net, "ff_second_sale", addLocal(db, net, "ff_second_sale", "", "小区" + i, "1",
					"2024-01-0" + i + " 10:00:00", ""));
		}
		// The returned string is the new account's WID; the push-log row below names it for site
		// 119.
		String wid = net.addAcc_changepass_del_SiteAcc("AddAccount",
				new String[][] { { "id", "119" }, { "userName", "agent119" }, { "userKey", "pw" } });
		db.insertData("ff_pushsitelog", new String[][] { { "UID", Integer.toString(net.UID) }, { "SID", "119" },
				{ "WID", wid }, { "WID2", wid }, { "FlagStr", "Post" } });
		html_exehouses_activity a = open(0);
		View rocket = a.findViewById(R.id.rocket);

		a.findViewById(R.id.ExeButton).performClick();
		// Pushing with nothing ticked shows a prompt and does nothing else.
		assertEquals("\r\n请选择需要推送的房源\r\n", ShadowToast.getTextOfLatestToast());
		// a pick is dropped with its check mark when a filter reloads the list
		GridView g = grid(a);
		((CheckBox) g.getAdapter().getView(0, null, g).findViewById(R.id.HhouseCheckBox)).setChecked(true);
		// Picking a type reloads the grid, so the tick made above is dropped before the next push.
		a.findViewById(R.id.houseType).performClick();
		((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.popmenu_listview)).performItemClick(null, 0, 0);
		a.findViewById(R.id.ExeButton).performClick();
		assertEquals("\r\n请选择需要推送的房源\r\n", ShadowToast.getTextOfLatestToast());

		((CheckBox) g.getAdapter().getView(0, null, g).findViewById(R.id.HhouseCheckBox)).setChecked(true);
		// The rocket shows with one to five ticks; the sixth tick hides it.
		assertEquals(View.VISIBLE, rocket.getVisibility());
		for (int i = 1; i < 6; i++) {
			((CheckBox) g.getAdapter().getView(i, null, g).findViewById(R.id.HhouseCheckBox)).setChecked(true);
		}
		assertEquals(View.GONE, rocket.getVisibility());
		a.findViewById(R.id.ExeButton).performClick();
		assertEquals("\r\n一次推送房源不能超过5条\r\n", ShadowToast.getTextOfLatestToast());
		// Over the limit, only the toast comes and no screen is started.
		assertEquals(null, shadowOf(a).getNextStartedActivity());

		// one listing left checked: dragging the rocket onto the cloud and letting go pushes it
		for (int i = 1; i < 6; i++) {
			((CheckBox) g.getAdapter().getView(i, null, g).findViewById(R.id.HhouseCheckBox)).setChecked(false);
		}
		// Robolectric's MediaPlayer shadow needs media info registered for each data source it is
		// given; this registers the rocket sound the push plays.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(a, Uri.parse("android.resource://"
				+ a.getPackageName() + "/" + R.raw.rocket)), new ShadowMediaPlayer.MediaInfo());
		Rocket r = (Rocket) rocket;
		int w = a.getWindowManager().getDefaultDisplay().getWidth();
		int h = a.getWindowManager().getDefaultDisplay().getHeight();
		Bitmap tip = BitmapFactory.decodeResource(a.getResources(), R.drawable.desktop_bg_tips_1);
		Bitmap ship = BitmapFactory.decodeResource(a.getResources(), R.drawable.desktop_rocket_launch_1);
		Canvas canvas = new Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
		long t = SystemClock.uptimeMillis();
		r.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// The move ends with the rocket over the cloud near the bottom: x = w/2 + ship width/2 and
		// y = h − tip height − 100 + ship height. For example w 480 and a 60-pixel ship give x
		// 270.
		r.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, w / 2 + ship.getWidth() / 2,
				h - tip.getHeight() - 100 + ship.getHeight(), 0));
		// draw is called after each touch step, so the rocket updates its drawn state before the
		// next event.
		r.draw(canvas);
		r.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, w / 2, h / 2, 0));
		r.draw(canvas);
		// The push records a row in ff_feedback for this user, so the test waits for that row
		// before reading the toast.
		TestSession.waitUntil(() -> db.selectListData("select * from ff_feedback where UID = " + net.UID).size() > 0);
		assertEquals("推送指令已下发，稍后可查看推送记录", ShadowToast.getTextOfLatestToast().trim());
	}
}
