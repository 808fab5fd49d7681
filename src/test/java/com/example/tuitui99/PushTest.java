/*
 * Exercises pushing sale listings to site accounts, refreshing them and reading the push records,
 * end to end through ServiceCheck. session() logs in, registers one account per site id on the
 * server, then copies sites and accounts into the local database. listing() saves a house locally
 * and uploads it, giving the ids that choose() packs into the comma lists the site-choice screen
 * reads. push() confirms every account and waits for that screen to finish. Tests then read the
 * local tables ff_feedback, ff_feedlog, ff_pastpushhouse and ff_pushsitelog, and the server's
 * records through getRes.
 */
package com.example.tuitui99;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.tuitui99.appaction.MyAppData;
import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.dialog.html_wheelview_dialog;
import com.example.tuitui99.pulltorefresh.PullToRefreshGridView;
import com.example.tuitui99.pulltorefresh.PullToRefreshListView;
import com.example.tuitui99.webservice.ServiceCheck;
import com.example.tuitui99.wheelview.WheelView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Pushing listings to site accounts, the results per house, the push records. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	/**
	 * The three fields are set by session() and must be set before listing(), push() or any table
	 * check runs.
	 */
	private MyAppData app;
	private SqlInterface db;
	private ServiceCheck net;

	/** Logs user in, adds an account on each site on the server and syncs sites and accounts. */
	private void session(String user, String... sids) {
		// login returns the ServiceCheck bound to the logged-in user; listing() reads its UID and
		// city.
		net = TestSession.login(user);
		app = (MyAppData) RuntimeEnvironment.getApplication();
		db = new SqlInterface(app);
		for (String sid : sids) {
			// Each account is named after its site id, e.g. site 119 gets "agent119", so accounts
			// never repeat within a session.
			assertNotNull(net.addAcc_changepass_del_SiteAcc("AddAccount",
					new String[][] { { "id", sid }, { "userName", "agent" + sid }, { "userKey", "pw" } }));
		}
		// Sites are loaded before accounts are synced, the order every session keeps; 1 is the
		// value UpWebsites gives on success here.
		assertEquals(1, app.UpWebsites(db, app));
		assertTrue(app.synAccount(db));
	}

	/** A sale listing saved here and uploaded as the house list does; gives {ServiceID, local _id}. */
	private String[] listing(String topic) {
		String[][] row = { { "UID", String.valueOf(net.UID) }, { "City", net.city }, { "Topic", topic },
				{ "Total", "320" }, { "Square", "89" }, { "Room", "21111" }, { "Floor", "1806" } };
		// The row is inserted locally first, so its _id can go to CheckHouseData, which ties the
		// uploaded house to the local row.
		String id = String.valueOf(db.insertData("ff_second_sale", row));
		// Gives {ServiceID, local _id}; e.g. server id 57 for local row 3 gives {"57", "3"}.
		return new String[] { String.valueOf(net.CheckHouseData(row, "sale", "", id, "", db)), id };
	}

	/** The site choice for the listings, opened as the house list opens it. */
	private html_exeaction_activity choose(String buttonType, String[]... houses) {
		// Both lists start with the type and then hold one entry per house in the same order, e.g.
		// two houses give "sale,57,58" and "sale,3,4", so the entries pair up by position.
		String ids = "sale", locals = "sale";
		for (String[] h : houses) {
			ids += "," + h[0];
			locals += "," + h[1];
		}
		return Robolectric.buildActivity(html_exeaction_activity.class, new Intent().putExtra("ButtonType", buttonType)
				.putExtra("type", "sale").putExtra("extra", ids).putExtra("extra2", locals)).setup().get();
	}

	/** Chooses every listed account and pushes. */
	private html_exeaction_activity push(String[]... houses) {
		html_exeaction_activity act = choose("Post", houses);
		// As the tests use them, unSelectAll checks every account and selectAll sends; selectAll
		// alone with nothing checked is refused, as refusalsAndServerErrors shows.
		act.findViewById(R.id.unSelectAll).performClick();
		act.findViewById(R.id.selectAll).performClick();
		// The screen finishes only after the command has gone out, so waiting on isFinishing is
		// what makes the local tables ready to read.
		TestSession.waitUntil(act::isFinishing);
		return act;
	}

	private static View row(Activity act, int listId, int i) {
		View v = act.findViewById(listId);
		// Record lists wrap their rows in a PullToRefreshGridView, while the site-choice list is a
		// plain ListView; both reduce to an AbsListView here.
		AbsListView list = v instanceof PullToRefreshGridView ? ((PullToRefreshGridView) v).getRefreshableView() : (AbsListView) v;
		// getChildAt only reaches laid-out children, so i must be a visible row or the result is
		// null.
		return list.getChildAt(i);
	}

	private static int count(Activity act, int listId) {
		// Only for PullToRefreshGridView ids; a plain ListView id fails the cast.
		return ((PullToRefreshGridView) act.findViewById(listId)).getRefreshableView().getAdapter().getCount();
	}

	private static void pullDown(View view) {
		long t = SystemClock.uptimeMillis();
		// 200 dp in pixels, e.g. 400 px at density 2, so the drag is the same physical length on
		// any density.
		float d = 200 * view.getResources().getDisplayMetrics().density;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Five equal steps down; at density 2 the moves reach y 90, 170, 250, 330 and 410, and the
		// release lands at 410.
		for (int i = 1; i <= 5; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 10 + d * i / 5, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10 + d, 0));
	}

	/** The records screen for sale listings, with the server's records pulled in. */
	private html_push_record_activity records() {
		html_push_record_activity act = Robolectric.buildActivity(html_push_record_activity.class,
				new Intent().putExtra("housezushouTypeID", 0)).setup().get();
		// The list only loads the server's records on a pull-down, so the gesture comes first and
		// the wait for rows after it.
		pullDown(act.findViewById(R.id.html_pusth_record_activity_list));
		TestSession.waitUntil(() -> count(act, R.id.html_pusth_record_activity_list) > 0);
		return act;
	}

	@Test
	public void pushingTwoListingsToTwoAccountsRecordsThePush() {
		session("13800013001", "119", "220");
		String[] a = listing("望京花园两居"), b = listing("国贸公寓一居");
		// checked in the house list, 全网推送
		html_exehouses_activity houses = html_exehouses_activityTest.open(0);
		GridView g = html_exehouses_activityTest.grid(houses);
		// Waits for exactly the two listings saved above before checking them.
		TestSession.waitUntil(() -> g.getAdapter() != null && g.getAdapter().getCount() == 2);
		for (int i = 0; i < 2; i++) {
			((CheckBox) g.getAdapter().getView(i, null, g).findViewById(R.id.HhouseCheckBox)).setChecked(true);
		}
		houses.findViewById(R.id.ExeButton).performClick();
		// peek leaves the intent in place for getNextStartedActivity to take below.
		TestSession.waitUntil(() -> shadowOf(houses).peekNextStartedActivity() != null);
		html_exeaction_activity act = Robolectric.buildActivity(html_exeaction_activity.class,
				shadowOf(houses).getNextStartedActivity()).setup().get();
		// One row per account registered by session().
		assertEquals(2, ((ListView) act.findViewById(R.id.ListView)).getAdapter().getCount());
		for (int i = 0; i < 2; i++) {
			((html_exeaction_activity.ViewHolder) row(act, R.id.ListView, i).getTag()).CheckBox.performClick();
		}
		act.findViewById(R.id.selectAll).performClick();
		TestSession.waitUntil(act::isFinishing);

		assertEquals("推送指令已下发，稍后可查看推送记录", ShadowToast.getTextOfLatestToast());
		assertEquals(html_exehouses_activity.class.getName(),
				shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		// Ordering by _id puts listing a first; each row is ServiceID, localID, Sort, and a push
		// writes Sort 6.
		List<String[]> feeds = db.selectListData("select ServiceID, localID, Sort from ff_feedback order by _id");
		assertEquals(2, feeds.size());
		for (int i = 0; i < 2; i++) {
			String[] h = i == 0 ? a : b;
			assertEquals(h[0] + "," + h[1] + ",6", String.join(",", feeds.get(i)));
		}
		String[] past = db.selectListData("select HouseID, PushNum from ff_pastpushhouse").get(0);
		// Each id is fenced by commas, so ",57," matches house 57 and not 157.
		assertTrue(past[0].contains("," + a[0] + ",") && past[0].contains("," + b[0] + ","));
		assertEquals("2", past[1]);
		// Two houses times two accounts give four push records on the server.
		assertEquals(4, net.getRes(new String[][] { { "Sort", "6" } }).length);
	}

	@Test
	public void resultsShowEachSiteAsTheServerReportsIt() {
		session("13800013002", "119", "336");
		push(listing("中关村小区三居"));
		html_push_return_result_activity act = Robolectric.buildActivity(html_push_return_result_activity.class).setup().get();
		ListView list = ((PullToRefreshListView) act
				.findViewById(R.id.html_push_return_result_allhouse_list)).getRefreshableView();
		TestSession.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

		assertEquals(1, list.getAdapter().getCount());
		View house = list.getChildAt(0);
		assertEquals("中关村小区三居",
				((TextView) house.findViewById(R.id.html_pusth_return_listview_item_recordTitle)).getText().toString());
		house.findViewById(R.id.html_push_record_activity_listview_allhouse_item_return).performClick();
		// The row is looked up again after the click instead of reusing house, so the site list is
		// read from the row as it now stands.
		TestSession.waitUntil(() -> true);
		ListView sites = (ListView) list.getChildAt(0).findViewById(R.id.ListviewAllSite);
		assertEquals(View.VISIBLE, sites.getVisibility());
		// One result row per account pushed to, for sites 119 and 336.
		assertEquals(2, sites.getAdapter().getCount());
		for (int i = 0; i < 2; i++) {
			View site = sites.getAdapter().getView(i, null, sites);
			assertEquals("成功", ((TextView) site.findViewById(R.id.html_push_return_listview_allsite_item_static)).getText());
		}
	}

	@Test
	public void refreshingPaidAndFreeSitesCanKeepToTheFreeOnes() {
		session("13800013005", "119", "336");
		String[] a = listing("亚运村两居");
		push(a);
		html_exeaction_activity act = choose("Refresh", a);
		act.findViewById(R.id.unSelectAll).performClick();
		act.findViewById(R.id.selectAll).performClick();
		// Confirming asks for a choice: the confirm label means refresh everything.
		View dialog = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
		assertEquals("全部刷新", ((TextView) dialog.findViewById(R.id.queding_tv)).getText().toString());
		// The other button leads to a refresh logged only for site 336, which the test name calls
		// the free one.
		dialog.findViewById(R.id.quxiao_tv).performClick();
		TestSession.waitUntil(act::isFinishing);

		assertEquals("刷新指令已下发", ShadowToast.getTextOfLatestToast());
		List<String[]> sent = db.selectListData("select SID from ff_pushsitelog where FlagStr = 'Refresh'");
		assertEquals(1, sent.size());
		assertEquals("336", sent.get(0)[0]);
	}

	@Test
	public void recordsListFilterAndDeleteOnBothSides() {
		session("13800013003", "119", "220");
		push(listing("望京新城两居"), listing("东直门公寓一居"));
		html_push_record_activity act = records();
		// Two listings on two accounts make four records.
		assertEquals(4, count(act, R.id.html_pusth_record_activity_list));
		TextView title = (TextView) row(act, R.id.html_pusth_record_activity_list, 0)
				.findViewById(R.id.html_pusth_record_activity_listview_item_recordTitle);
		// The server's order is not fixed, so either listing may come first.
		assertTrue(title.getText().toString().endsWith("一居") || title.getText().toString().endsWith("两居"));

		// The right button groups by house, two of them; the left groups by site, two of them.
		act.findViewById(R.id.html_pusth_record_activity_btnGroup_right).performClick();
		assertEquals(2, count(act, R.id.html_push_record_activity_listview_allhouse_list));
		act.findViewById(R.id.html_pusth_record_activity_btnGroup_left).performClick();
		assertEquals(2, count(act, R.id.html_push_record_activity_listview_allsite_list));
		// Lets the main looper lay out the grid so the row can be reached and clicked.
		shadowOf(Looper.getMainLooper()).idle();
		// Picking the first site goes back to the record list, now holding that site's two records
		// out of four.
		row(act, R.id.html_push_record_activity_listview_allsite_list, 0).performClick();
		assertEquals(View.VISIBLE, act.findViewById(R.id.html_push_record_activity_listview).getVisibility());
		assertEquals(2, count(act, R.id.html_pusth_record_activity_list));

		// Lays out the filtered list before checking its first row.
		shadowOf(Looper.getMainLooper()).idle();
		((CheckBox) row(act, R.id.html_pusth_record_activity_list, 0)
				.findViewById(R.id.html_pusth_record_activity_listview_item_cb)).setChecked(true);
		act.findViewById(R.id.footer_del).performClick();
		TestSession.waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// Deleting one checked record leaves three locally, in the list and on the server.
		assertEquals(3, db.selectListData("select _id from ff_feedlog").size());
		assertEquals(3, count(act, R.id.html_pusth_record_activity_list));
		assertEquals(3, net.getRes(new String[][] { { "Sort", "6" } }).length);
	}

	@Test
	public void aRecordRefreshPastTheDaysPointsIsRefused() {
		session("13800013006", "301"); // 赶集免费: no refresh points a day
		push(listing("望京花园一居"));
		html_push_record_activity rec = records();
		// Every record is checked, so the refresh asks for all of them and goes beyond the site's
		// daily points.
		rec.findViewById(R.id.footer_allcheck).performClick();
		rec.findViewById(R.id.footer_refresh).performClick();
		TestSession.waitUntil(() -> "今天的刷新点数已用完".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("今天的刷新点数已用完", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusalsAndServerErrors() {
		session("13800013004", "206");
		String[] a = listing("五道口嘉园两居");
		// nothing chosen: refused, nothing sent
		html_exeaction_activity act = choose("Post", a);
		act.findViewById(R.id.selectAll).performClick();
		assertEquals("请选择需要推送的网站!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The refusal comes before anything is sent, so the feedback table stays empty.
		assertEquals(0, db.selectListData("select _id from ff_feedback").size());

		// a push style picked for a site stays picked when the choice opens again
		Button style = ((html_exeaction_activity.ViewHolder) row(act, R.id.ListView, 0).getTag()).Spinner;
		// Item 2 is picked first; -1 then reopens the wheel and confirms without moving it, and
		// the label must still be the earlier pick.
		for (int pick : new int[] { 2, -1 }) {
			style.performClick();
			html_wheelview_dialog dlg = (html_wheelview_dialog) ShadowDialog.getLatestDialog();
			if (pick >= 0) {
				((WheelView) dlg.findViewById(R.id.citys)).setCurrentItem(pick);
			}
			dlg.findViewById(R.id.queding).performClick();
			// Lets the confirm's update reach the button before its text is read.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("放心房", style.getText().toString());
		}

		// the server's answer decides: a record it no longer has is not deleted here
		push(a);
		html_push_record_activity rec = records();
		rec.findViewById(R.id.footer_del).performClick();
		// Delete with nothing checked only warns.
		assertEquals("没有选择数据！", ShadowToast.getTextOfLatestToast());
		for (String[] r : db.selectListData("select RemoteHref,RemoteID,Sort,WID,ServiceID from ff_feedlog")) {
			// Each record is removed on the server directly, its fields joined with commas and
			// "second_sale" appended, so the screen's later delete meets records the server no
			// longer has.
			net.DeleteExeData(new String[][] { { "0", String.join(",", r) + ",second_sale" } });
		}
		rec.findViewById(R.id.footer_allcheck).performClick();
		rec.findViewById(R.id.footer_del).performClick();
		TestSession.waitUntil(() -> "推送记录不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("推送记录不存在", ShadowToast.getTextOfLatestToast());
		// The server refused, so the one local record is kept.
		assertEquals(1, db.selectListData("select _id from ff_feedlog").size());
	}
}
