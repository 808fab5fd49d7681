/*
 * Robolectric tests that drive the site-account grid, the port assistant and its two log screens
 * in a session logged in through TestSession.login. Each test starts with session(), which fills
 * the net, app and db fields. When accounts are given, it also adds them on the server and copies
 * them into the local tables with UpWebsites and synAccount. Helpers such as menu, ok, check and
 * toastAfter tap a list item or a dialog button, then run the main looper until the worker
 * thread's toast or dialog appears. Assertions read freshly built adapter rows and the local
 * tables the screens and syncs write.
 */
package com.example.tuitui99;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.tuitui99.appaction.MyAppData;
import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.dialog.html_port_assistant_log_dialog;
import com.example.tuitui99.dialog.html_select_dialog;
import com.example.tuitui99.pulltorefresh.PullToRefreshGridView;
import com.example.tuitui99.webservice.ServiceCheck;

import java.io.File;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Site accounts, the port assistant's check and 刷光光, its logs. */
@RunWith(RobolectricTestRunner.class)
public class SitesTest {
	/**
	 * Set only by session(), so every helper that reads net, app or db needs session() to have
	 * been called first in the test.
	 */
	private ServiceCheck net;
	private MyAppData app;
	private SqlInterface db;

	/** Logs in; adds the given accounts ({site, name}, password "pw") on the server and syncs as the app does. */
	private void session(String user, String[]... accounts) {
		// Login comes first: it starts the server and returns the ServiceCheck whose UID the
		// account calls below act for.
		net = TestSession.login(user);
		app = (MyAppData) RuntimeEnvironment.getApplication();
		db = new SqlInterface(app);
		for (String[] a : accounts) {
			// A null result means the server refused the account; the returned string is the new
			// account's WID, which pushNeedsOneToFiveCheckedListings stores as such.
			assertNotNull(net.addAcc_changepass_del_SiteAcc("AddAccount",
					new String[][] { { "id", a[0] }, { "userName", a[1] }, { "userKey", "pw" } }));
		}
		// With no accounts nothing is synced, so the site tables stay as login left them;
		// refreshListsTheCitysSitesAndTheirLogos relies on this to start with an empty grid.
		if (accounts.length > 0) {
			assertEquals(1, app.UpWebsites(db, app));
			assertTrue(app.synAccount(db));
		}
	}

	/**
	 * The pull-to-refresh wrapper holds the real grid, and the adapter and listeners sit on the
	 * inner view from getRefreshableView.
	 */
	private static AbsListView grid(html_sitemanage_activity act) {
		return ((PullToRefreshGridView) act.findViewById(R.id.html_sitemanage_activity_listview)).getRefreshableView();
	}

	/** The next toast, once it shows (worker threads answer through the main looper). */
	private static String toastAfter(int shown) {
		// The count must be read before the action that shows the toast. If none comes within
		// waitUntil's limit, the older latest toast (or null) is returned, so the assertion fails
		// on its text instead of hanging.
		TestSession.waitUntil(() -> ShadowToast.shownToastCount() > shown);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Long-presses a site and picks item (1 add, 2 change password, 3 delete) of its menu; gives the dialog opened. */
	private static Dialog menu(html_sitemanage_activity act, int position, int item) {
		AbsListView grid = grid(act);
		// Calls the grid's long-click listener directly rather than sending touches, with null for
		// the row view and the position also passed as id.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, position, position);
		html_select_dialog menu = (html_select_dialog) ShadowDialog.getLatestDialog();
		((ViewGroup) menu.findViewById(R.id.select_dialog_items)).getChildAt(item).performClick();
		// A condition that is already true skips waitUntil's loop and leaves only its final idle
		// of the main looper, which shows the dialog the click opened before getLatestDialog reads
		// it.
		TestSession.waitUntil(() -> true);
		return ShadowDialog.getLatestDialog();
	}

	/** Fills the fields (id, text, ...) of the account dialog and presses 确定; gives the toast it leads to. */
	private static String ok(Dialog dlg, Object... idsAndTexts) {
		// Pairs are read two entries at a time, so an odd count throws. With no pairs, as for the
		// delete dialog, only 确定 is pressed.
		for (int i = 0; i < idsAndTexts.length; i += 2) {
			((EditText) dlg.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
		}
		// Counted before the press, so toastAfter accepts only a toast that comes after this
		// click.
		int shown = ShadowToast.shownToastCount();
		dlg.findViewById(R.id.html_sitemanage_addacc_dialog_ok).performClick();
		return toastAfter(shown);
	}

	private String account(html_sitemanage_activity act, int position) {
		// Builds a new row with no view to recycle, so the row shows the adapter's current data
		// even though the grid is never laid out.
		View row = grid(act).getAdapter().getView(position, null, grid(act));
		TextView name = (TextView) row.findViewById(R.id.html_sitemanage_activity_listview_account);
		// A hidden account name means the site has no account, and null is returned.
		return name.getVisibility() == View.VISIBLE ? name.getText().toString() : null;
	}

	@Test
	public void refreshListsTheCitysSitesAndTheirLogos() {
		// No accounts are given, so no sites are stored yet and the grid opens empty.
		session("13940000001");
		html_sitemanage_activity act = Robolectric.buildActivity(html_sitemanage_activity.class).setup().get();
		assertEquals(0, grid(act).getAdapter().getCount());
		// a pull shows the sites stored meanwhile; the grid's list changes on the UI thread only
		assertEquals(1, app.UpWebsites(db, app));
		// The paused executor lets the pull's background task run only on runAll, so the test can
		// see the grid before and after its result reaches the UI thread.
		PausedExecutorService worker = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(worker);
		TestSession.pull(act.findViewById(R.id.html_sitemanage_activity_listview), 20,
				200 * act.getResources().getDisplayMetrics().density);
		// runAll returns 1, so exactly one task ran. The grid is still at 0 until the main looper
		// delivers the task's result; after that it holds the 7 stored sites.
		assertEquals(1, worker.runAll());
		assertEquals(0, grid(act).getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(7, grid(act).getAdapter().getCount());

		int shown = ShadowToast.shownToastCount();
		// The title bar's right button refreshes accounts; this user has none, so the failure
		// toast comes and the 7 sites stay without names.
		act.findViewById(R.id.titlebar_right_imagebtn).performClick();
		assertEquals("账号更新失败或你没有可用账号", toastAfter(shown).trim());
		assertEquals(7, grid(act).getAdapter().getCount());
		assertNull(account(act, 0));
		// the logos are fetched for the sites known before the refresh
		act.findViewById(R.id.titlebar_right_imagebtn).performClick();
		// Waits for the second press's toast (count shown + 1) so that its work, including the
		// logo download, is done before the file is checked.
		toastAfter(shown + 1);
		assertTrue(new File("/mnt/sdcard/tuitui99/logopic/220.jpg").length() > 0);
		// a new user's first account, added on the same screen
		assertEquals("添加成功！", ok(menu(act, 1, 1), R.id.html_sitemanage_activity_dialog_account, "leju1",
				R.id.html_sitemanage_activity_dialog_pass, "pw1"));
		assertEquals("leju1", account(act, 1));
	}

	@Test
	public void addChangeAndDeleteAnAccount() {
		// The one account is on site 119, which sorts first, so position 0 shows it and position 1
		// (220) shows none.
		session("13940000002", new String[] { "119", "soufang1" });
		html_sitemanage_activity act = Robolectric.buildActivity(html_sitemanage_activity.class).setup().get();
		// sites by weight: 119, 220, 236, 336, 206, 218, 301
		assertEquals("soufang1", account(act, 0));
		assertNull(account(act, 1));

		Dialog add = menu(act, 1, 1);
		assertEquals("添加成功！", ok(add, R.id.html_sitemanage_activity_dialog_account, "leju1",
				R.id.html_sitemanage_activity_dialog_pass, "pw1"));
		assertEquals("leju1", account(act, 1));
		assertTrue(app.synAccount(db)); // the local rows again, from the server
		// Index 4 is userKey in row()'s column order; after synAccount rebuilds the rows from the
		// server, "pw1" shows that the server stored the new password.
		assertEquals("pw1", row("220")[4]);

		Dialog change = menu(act, 1, 2);
		// The change dialog fills the old password from the stored row, so only the new password,
		// typed twice, needs to be entered.
		assertEquals("pw1", ((EditText) change.findViewById(R.id.html_sitemanage_activity_changepass_oldpass)).getText().toString());
		assertEquals("修改成功！", ok(change, R.id.html_sitemanage_activity_changepass_newpass, "pw2",
				R.id.html_sitemanage_activity_changepass_newpass1, "pw2"));
		assertTrue(app.synAccount(db));
		assertEquals("pw2", row("220")[4]);

		// The delete dialog has no fields, so ok only presses 确定.
		assertEquals("删除成功！", ok(menu(act, 1, 3)));
		assertNull(account(act, 1));
		assertTrue(app.synAccount(db));
		assertEquals(0, db.selectListData("select * from ff_websites_account where SID='220'").size());
		assertEquals("soufang1", account(act, 0));
	}

	/** The account on site sid: UID, SID, WID, userName, userKey. */
	private String[] row(String sid) {
		// The site id is joined into the SQL text. get(0) throws when the site has no account row,
		// and index 2 (WID) is what the port-assistant tests pass back to the server.
		return db.selectListData("select UID,SID,WID,userName,userKey from ff_websites_account where SID='" + sid + "'").get(0);
	}

	@Test
	public void addingIsRefusedWhenAFieldIsEmptyTheAccountIsThereOrFourPaidAccountsAre() {
		// Three accounts fill positions 0–2 (sites 119, 220 and 236); position 3, site 336, has
		// none.
		session("13940000003", new String[] { "119", "a" }, new String[] { "220", "b" }, new String[] { "236", "c" });
		html_sitemanage_activity act = Robolectric.buildActivity(html_sitemanage_activity.class).setup().get();

		// Change password (item 2) and delete (item 3) on a site without an account answer with a
		// toast instead of a dialog.
		assertEquals("没有帐号", menuToast(act, 3, 2));
		assertEquals("没有帐号", menuToast(act, 3, 3));
		Dialog add = menu(act, 0, 1);
		// The same dialog gets three presses. Each is refused and leaves it open: first with the
		// account field empty, then with an empty password, then with account "a", which site 119
		// already has.
		assertEquals("帐号不能为空", ok(add, R.id.html_sitemanage_activity_dialog_pass, "pw"));
		assertEquals("密码不能为空", ok(add, R.id.html_sitemanage_activity_dialog_account, "x",
				R.id.html_sitemanage_activity_dialog_pass, ""));
		assertEquals("此账号已添加，请勿重复添加", ok(add, R.id.html_sitemanage_activity_dialog_account, "a",
				R.id.html_sitemanage_activity_dialog_pass, "pw"));
		assertTrue(add.isShowing());
		add.dismiss();

		// 336 is free; 206 is the fourth paid site, 218 would be the fifth
		assertEquals("添加成功！", ok(menu(act, 3, 1), R.id.html_sitemanage_activity_dialog_account, "d",
				R.id.html_sitemanage_activity_dialog_pass, "pw"));
		assertEquals("添加成功！", ok(menu(act, 4, 1), R.id.html_sitemanage_activity_dialog_account, "e",
				R.id.html_sitemanage_activity_dialog_pass, "pw"));
		assertEquals("添加失败，付费账号最多添加4个。", ok(menu(act, 5, 1), R.id.html_sitemanage_activity_dialog_account, "f",
				R.id.html_sitemanage_activity_dialog_pass, "pw"));
		assertEquals(5, db.selectListData("select * from ff_websites_account").size());
	}

	/**
	 * For menu items that answer with a toast instead of opening a dialog.
	 */
	private String menuToast(html_sitemanage_activity act, int position, int item) {
		int shown = ShadowToast.shownToastCount();
		menu(act, position, item);
		return toastAfter(shown);
	}

	/** Taps the position-th account of the port assistant; gives the results screen it opens. */
	private html_port_assistant_show_activity check(html_port_assistant_activity act, int position) {
		int shown = ShadowToast.shownToastCount();
		ListView list = (ListView) act.findViewById(R.id.list_port_assistant);
		// Clicking an account runs its port check on a worker thread; the success toast marks that
		// it has finished.
		list.performItemClick(null, position, position);
		assertEquals("端口检查成功", toastAfter(shown));
		// The results screen is only recorded as an Intent, so it is built from that Intent here;
		// getNextStartedActivity removes the Intent it returns.
		Intent it = shadowOf(act).getNextStartedActivity();
		return Robolectric.buildActivity(html_port_assistant_show_activity.class, it).setup().get();
	}

	private static View result(html_port_assistant_show_activity act, int position) {
		ListView list = (ListView) act.findViewById(R.id.list_port_assistant_show);
		// A new row from the adapter, so its text matches the data even though the list is never
		// laid out.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void portCheckStoresAndShowsEachAccountsResults() {
		session("13940000004", new String[] { "220", "leju" }, new String[] { "119", "soufang" });
		// Index 2 is the account's WID, which the server's password change below needs.
		String soufang = row("119")[2];
		// Changes the password on the server only; the local row keeps "pw", so the check of this
		// account fails with the wrong-password error.
		net.addAcc_changepass_del_SiteAcc("UpPasswordAccount", new String[][] { { "WID", soufang }, { "userKey", "changed" } });
		html_port_assistant_activity act = Robolectric.buildActivity(html_port_assistant_activity.class).setup().get();
		assertEquals(2, ((ListView) act.findViewById(R.id.list_port_assistant)).getAdapter().getCount());

		// Position 0 is the 220 account, leju, as its row's site and user names show.
		View leju = result(check(act, 0), 0);
		assertEquals("新浪乐居", text(leju, R.id.webname));
		assertEquals("leju", text(leju, R.id.webusername));
		// C5 and Z5 are a label and value pair; Errorstr stays hidden when the check succeeds.
		assertEquals("剩余点数", text(leju, R.id.C5));
		assertEquals("10", text(leju, R.id.Z5));
		assertEquals(View.GONE, leju.findViewById(R.id.Errorstr).getVisibility());

		html_port_assistant_show_activity shown = check(act, 1);
		assertEquals(1, ((ListView) shown.findViewById(R.id.list_port_assistant_show)).getAdapter().getCount());
		assertEquals("网站账号或密码错误", text(result(shown, 0), R.id.Errorstr));
		check(act, 1);
		// Three checks ran (account 0 once, account 1 twice), but two rows remain, so a repeated
		// check of an account does not add a row.
		assertEquals(2, db.selectListData("select * from ff_ExecuteAide").size());
	}

	/** Sets the default time zone so that the local hour is now hour (or the next). */
	private static void localHour(int hour) {
		// Only the UTC hour is read, so the new local time keeps the current minutes; if the hour
		// changes during the test, the local hour may become the next one.
		int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// Adding 24 before the modulo keeps the offset in 0–23, so the zone id never has a minus
		// sign. Example: UTC 15 and hour 10 give (10 − 15 + 24) % 24 = 19, so GMT+19:00, and 15 +
		// 19 = 34 is local hour 10.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+" + (hour - utc + 24) % 24 + ":00"));
	}

	@Test
	public void shuaGuangGuangOnlyFrom21AndForTheTappedAccount() {
		session("13940000005", new String[] { "220", "leju" }, new String[] { "119", "soufang" });
		html_port_assistant_activity act = Robolectric.buildActivity(html_port_assistant_activity.class).setup().get();
		// Both accounts are checked first, so the results screen the next button opens has a row
		// for each.
		check(act, 0);
		check(act, 1);
		act.findViewById(R.id.html_port_assistant_activity_nowCheck_btn).performClick();
		html_port_assistant_show_activity show = Robolectric.buildActivity(html_port_assistant_show_activity.class,
				shadowOf(act).getNextStartedActivity()).setup().get();
		View first = result(show, 0);
		result(show, 1); // bound after the row tapped
		// The default zone is shared by the whole JVM, so it is saved here and restored in
		// finally, so that later tests keep their own time zone.
		TimeZone zone = TimeZone.getDefault();
		try {
			localHour(10);
			first.findViewById(R.id.shuaguan).performClick();
			TestSession.waitUntil(() -> true);
			// At local hour 10 the tap only shows an alert whose message gives the 21:00 rule.
			assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("该功能每天21点后才可使用"));

			localHour(22);
			first.findViewById(R.id.shuaguan).performClick();
			TestSession.waitUntil(() -> true);
			int shown = ShadowToast.shownToastCount();
			// At 22 the alert asks for confirmation, and its positive button starts 刷光光 for the
			// tapped row.
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			assertEquals("刷光光刷成功", toastAfter(shown));
		} finally {
			TimeZone.setDefault(zone);
		}
		String[] leju = row("220"), soufang = row("119");
		// A second call for leju returns 0 with a used-up points error, so the tap spent 220's
		// points. soufang still returns 1, so the tap touched only the tapped account.
		assertEquals(0, net.ExecuteAideActionAllGuang(new String[][] { { "userName", "leju" }, { "userKey", "pw" },
				{ "WID", leju[2] }, { "SID", "220" } }));
		assertEquals("error:今天的刷新点数已用完", net.errInfo);
		assertEquals(1, net.ExecuteAideActionAllGuang(new String[][] { { "userName", "soufang" }, { "userKey", "pw" },
				{ "WID", soufang[2] }, { "SID", "119" } }));

		// 助手消息: what the checks and 刷光光 did, from the server
		html_port_assistant_log_dialog dlg = Robolectric.buildActivity(html_port_assistant_log_dialog.class).setup().get();
		ListView logs = (ListView) dlg.findViewById(R.id.html_port_assistant_listview);
		// The log screen loads its rows from the server on a worker thread, so the test waits for
		// a first row before reading them.
		TestSession.waitUntil(() -> logs.getAdapter().getCount() > 0);
		String all = "";
		for (int i = 0; i < logs.getAdapter().getCount(); i++) {
			all += logs.getAdapter().getItem(i) + "\n";
		}
		// Each message passes the whole joined log, so a failure shows every entry.
		assertTrue(all, all.contains(":新浪乐居:端口检查：房源0条，今天剩余刷新点数10点\n"));
		assertTrue(all, all.contains(":新浪乐居:刷光光：用去今天的刷新点数10点\n"));
		assertTrue(all, all.contains(":新浪乐居:刷光光：今天的刷新点数已用完\n"));
		// The delete button closes the screen and empties the local log table.
		dlg.findViewById(R.id.port_log_del).performClick();
		assertTrue(dlg.isFinishing());
		assertEquals(0, db.selectListData("select * from ff_port_assistant_logs").size());
	}

	@Test
	public void logsListTheUsersRowsAndClear() {
		session("13940000006");
		assertEquals(1, app.UpWebsites(db, app));
		String uid = String.valueOf(net.UID);
		// One row for this user and one for UID 999: the list must show only this user's row.
		db.insertData("ff_assistant_sms", new String[][] { { "UID", uid }, { "Memo", "<b>搜房帮</b>刷新完成" }, { "Time", "21:05" } });
		db.insertData("ff_assistant_sms", new String[][] { { "UID", "999" }, { "Memo", "别人的" }, { "Time", "21:06" } });
		html_port_assistant_log_activity log = Robolectric.buildActivity(html_port_assistant_log_activity.class).setup().get();
		ListView list = (ListView) log.findViewById(R.id.ListView);
		assertEquals(1, list.getAdapter().getCount());
		// The shown text has the Memo's <b> tags removed.
		assertEquals("搜房帮刷新完成", text(list.getAdapter().getView(0, null, list), R.id.ContentStr));
		log.findViewById(R.id.DelButton).performClick();
		assertTrue(log.isFinishing());
		// The count is over the whole table, so clearing also removed UID 999's row.
		assertEquals(0, db.selectListData("select * from ff_assistant_sms").size());
	}
}
