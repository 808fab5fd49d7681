/*
 * Robolectric tests that drive the client screens through their views as a user would: the add
 * form, the client list, the client detail, the follow-up log, house matching, contacts import,
 * backup and restore, and the due-follow-up reminder. Each test logs in through TestSession in
 * login(), builds activities with Robolectric and clicks views. It then reads toasts, list
 * adapters, started intents or rows of the SqlInterface tables. Static helpers type into fields,
 * turn wheel dialogs, press the save and alert-dialog buttons, and call idle() after clicks. Some
 * tests first seed ff_street or listing tables directly so the form and matching screens have
 * data.
 */
package com.example.tuitui99;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.view.Menu;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.dialog.html_wheelview_dialog;
import com.example.tuitui99.webservice.MyService;
import com.example.tuitui99.webservice.ServiceCheck;
import com.example.tuitui99.wheelview.WheelView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Adding and editing clients, the client list, backup and restore, the detail. */
@RunWith(RobolectricTestRunner.class)
public class ClientsTest {
	/**
	 * Session returned by TestSession; its UID names the local backup folder and is written into
	 * seeded listing rows.
	 */
	private ServiceCheck session;

	/**
	 * Runs before every test, so each test starts signed in as the same phone number.
	 */
	@Before
	public void login() {
		session = TestSession.login("13950000001");
	}

	/**
	 * Passes a condition that always holds to TestSession.waitUntil; the click helpers call this
	 * before the caller reads the screen, and the tests call it after their own dialog clicks.
	 */
	static void idle() {
		TestSession.waitUntil(() -> true);
	}

	/**
	 * Sets the text directly; the search-box steps rely on the list reacting to this alone, with
	 * no further key or button event.
	 */
	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Opens a wheel dialog with the button, turns the wheel to index and confirms. */
	static void pick(Activity a, int button, int index) {
		a.findViewById(button).performClick();
		idle();
		// The click must have opened a wheel dialog, because the newest dialog is cast to
		// html_wheelview_dialog; setCurrentItem on its R.id.citys wheel chooses the row and
		// R.id.queding confirms it.
		html_wheelview_dialog dlg = (html_wheelview_dialog) ShadowDialog.getLatestDialog();
		((WheelView) dlg.findViewById(R.id.citys)).setCurrentItem(index);
		dlg.findViewById(R.id.queding).performClick();
		idle();
	}

	/** Fills the add form; status is the wheel index of 待跟进 / 不跟进 / 结束; returns the form after 保存. */
	static html_postclientele_activity add(String name, String phone, int intention, int status) {
		// Builds a fresh form each call and fills only the name, the phone and the two wheels;
		// email, prices, area and dates keep the form's starting values.
		html_postclientele_activity form = Robolectric.buildActivity(html_postclientele_activity.class).setup().get();
		type(form, R.id.html_postclientele_name, name);
		type(form, R.id.html_postclientele_phone, phone);
		pick(form, R.id.html_postclientele_intent_type, intention);
		pick(form, R.id.html_postclientele_genjin, status);
		// Returns before saving, so callers such as the reminder and backup tests can still change
		// fields before calling save.
		return form;
	}

	/**
	 * On success the form finishes; on a refusal it stays open and shows a toast, which is how the
	 * tests tell the two apart.
	 */
	static void save(Activity form) {
		form.findViewById(R.id.html_postclientele_save).performClick();
		idle();
	}

	static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.html_postclientele_activity_show_listview);
	}

	/**
	 * Each call builds a new list activity, so it shows the tables as they are at that moment.
	 */
	static html_postclientele_activity_show showList() {
		return Robolectric.buildActivity(html_postclientele_activity_show.class).setup().get();
	}

	@Test
	public void addingAClientListsItAndTheFormRefusesBadInput() {
		html_postclientele_activity form = Robolectric.buildActivity(html_postclientele_activity.class).setup().get();
		// Each row holds name, phone, email, min price and the expected toast. The max price is
		// set to 200 every time, so the last two rows (300, then 200.5) both fail the price check,
		// including a fractional minimum above the maximum.
		String[][] refusals = { { "", "", "", "", "名字不能为空" }, { "张三", "1380", "", "", "手机号长度不够" },
				{ "张三", "13800000001", "zs@", "", "请输入正确的邮箱地址" },
				{ "张三", "13800000001", "zs@example.com", "300", "最高价不能小于最低价" },
				{ "张三", "13800000001", "zs@example.com", "200.5", "最高价不能小于最低价" } };
		// Reuses the same form for every row, and each refusal must leave it open.
		for (String[] r : refusals) {
			type(form, R.id.html_postclientele_name, r[0]);
			type(form, R.id.html_postclientele_phone, r[1]);
			type(form, R.id.html_postclientele_email, r[2]);
			type(form, R.id.html_postclientele_minprice, r[3]);
			type(form, R.id.html_postclientele_maxprice, "200");
			save(form);
			assertEquals(r[4], ShadowToast.getTextOfLatestToast());
			assertTrue(!form.isFinishing());
		}
		type(form, R.id.html_postclientele_minprice, "100");
		save(form);
		assertTrue(form.isFinishing());

		// A new list activity shows exactly one saved client, and the name is read from the row
		// view built by the adapter.
		ListView rows = list(showList());
		assertEquals(1, rows.getAdapter().getCount());
		TextView name = rows.getAdapter().getView(0, null, rows)
				.findViewById(R.id.html_postclientele_activity_show_keyuan_list_item_name);
		assertEquals("张三", name.getText().toString());

		// the same phone and intention again is refused
		html_postclientele_activity again = add("张三", "13800000001", 0, 0);
		// add() picks intention index 0 and status 0 and leaves email and prices at the form's
		// defaults, which other tests save without complaint; so this toast comes from the
		// duplicate check and not from the field checks.
		save(again);
		assertEquals("此手机号码已经存入了相同的意向类型！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void contactsHandNameAndPhoneToTheForm() {
		// One contact row with the columns display_name and data1; the phone keeps its spaces.
		MatrixCursor contacts = new MatrixCursor(new String[] { "display_name", "data1" });
		contacts.addRow(new Object[] { "赵六", "137 5555 0102" });
		// Registers Contacts under the com.android.contacts authority and gives it this cursor, so
		// any contacts query the picker makes gets this row.
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts").rows = contacts;

		html_postclientele_activity form = Robolectric.buildActivity(html_postclientele_activity.class).setup().get();
		form.findViewById(R.id.html_postclientele_activity_importcontacts_btn).performClick();
		// The import button only starts the picker; its intent is reused to build the picker and
		// as the request when the result is fed back.
		Intent it = shadowOf(form).getNextStartedActivity();
		assertEquals(html_postclientele_contacts_activity.class.getName(), it.getComponent().getClassName());

		html_postclientele_contacts_activity picker = Robolectric.buildActivity(html_postclientele_contacts_activity.class, it).setup().get();
		ListView rows = picker.findViewById(R.id.listview_contacts);
		// Clicking the first row finishes the picker with a result intent; receiveResult hands it
		// to the form as RESULT_OK, which fills the name and the phone unchanged.
		rows.performItemClick(null, 0, 0);
		assertTrue(picker.isFinishing());
		shadowOf(form).receiveResult(it, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertEquals("赵六", text(form, R.id.html_postclientele_name));
		assertEquals("137 5555 0102", text(form, R.id.html_postclientele_phone));
		// After this save, a second client with the same spaced phone and intention index 0 is
		// refused, so the duplicate check compares the number in its spaced form.
		save(form);
		save(add("赵六", "137 5555 0102", 0, 0));
		assertEquals("此手机号码已经存入了相同的意向类型！", ShadowToast.getTextOfLatestToast());
	}

	/** The phone's contacts for the picker. */
	public static class Contacts extends ContentProvider {
		/**
		 * Cursor set by the test before the picker runs; it is null until then, and query returns
		 * it as is.
		 */
		Cursor rows;

		public boolean onCreate() {
			return true;
		}

		/**
		 * Ignores projection, selection, arguments and sort order and always returns the preset
		 * cursor.
		 */
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			return rows;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues v) {
			return null;
		}

		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Test
	public void searchAndStatusFilterNarrowTheListAndDeleteRemovesAClient() {
		// 张三 gets status index 0 and 李四 index 2, so exactly one of them falls under the 结束 filter.
		save(add("张三", "13800000001", 0, 0));
		save(add("李四", "13800000002", 2, 2));
		html_postclientele_activity_show show = showList();
		assertEquals(2, list(show).getAdapter().getCount());

		// Typing 李 keeps only 李四, and clearing the box brings both back; the filter button still
		// shows no status here.
		type(show, R.id.html_postclientele_activity_show_editext_search, "李");
		assertEquals(1, list(show).getAdapter().getCount());
		type(show, R.id.html_postclientele_activity_show_editext_search, "");

		show.findViewById(R.id.html_postclientele_activity_show_btn_filter).performClick();
		// The filter button opens a popup window, whose list is taken from the application's
		// latest popup; item 3 selects 结束, which also becomes the button's text.
		ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.popmenu_listview);
		menu.performItemClick(null, 3, 3);
		idle();
		assertEquals("结束", text(show, R.id.html_postclientele_activity_show_btn_filter));
		assertEquals(1, list(show).getAdapter().getCount());
		// the filter holds while searching and after coming back to the screen
		type(show, R.id.html_postclientele_activity_show_editext_search, "张");
		assertEquals(0, list(show).getAdapter().getCount());
		type(show, R.id.html_postclientele_activity_show_editext_search, "");
		// onResume is called directly, as on returning to the screen; the count staying at 1 shows
		// the 结束 filter survives the reload.
		show.onResume();
		assertEquals(1, list(show).getAdapter().getCount());

		// Context-menu item 0 on row 0 deletes that client; the row and position reach
		// onContextItemSelected through an overridden getMenuInfo on a RoboMenuItem.
		final android.view.View row = list(show).getAdapter().getView(0, null, list(show));
		show.onContextItemSelected(new RoboMenuItem(0) {
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(row, 0, 0);
			}
		});
		// The filtered list empties while 张三 remains the only row in ff_clientmanage, so the
		// delete removes only the chosen client.
		assertEquals(0, list(show).getAdapter().getCount());
		assertEquals(1, new SqlInterface(show).selectListData("select _id from ff_clientmanage").size());
	}

	@Test
	public void backupThenRestoreFromTheServerAndFromTheLocalFileGivesBackTheClients() {
		// Marks external storage as mounted, then empties this user's backup folder, so the local
		// restore list holds only the backup made in this test.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File("/mnt/sdcard/tuitui99/" + session.UID);
		File[] old = dir.listFiles();
		for (int i = 0; old != null && i < old.length; i++) {
			old[i].delete();
		}
		// Intention index 3, a note containing single quotes and an area range, so the backup
		// round trip must carry quoted text and the extra columns unchanged.
		html_postclientele_activity form = add("张三", "13800000001", 3, 0);
		type(form, R.id.html_postclientele_beizhu, "要'南北通透'");
		type(form, R.id.html_postclientele_minarea, "50");
		type(form, R.id.html_postclientele_maxarea, "90");
		save(form);
		save(add("李四", "13800000002", 1, 1));
		SqlInterface db = new SqlInterface(RuntimeEnvironment.getApplication());
		String all = "select * from ff_clientmanage order by _id";
		// Snapshot of both tables in _id order, one line per row, used as the expected state after
		// each restore.
		String before = rows(db, all) + rows(db, "select * from ff_followrecord order by _id");

		html_postclientele_activity_show show = showList();
		// Menu.FIRST is the backup item, and its positive button confirms; the test then polls for
		// the success toast because it does not appear before the click returns.
		show.onOptionsItemSelected(new RoboMenuItem(Menu.FIRST));
		button(DialogInterface.BUTTON_POSITIVE);
		TestSession.waitUntil(() -> "备份成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("备份成功！", ShadowToast.getTextOfLatestToast());

		// from the server
		db.deleteAllData("ff_clientmanage");
		// Only ff_clientmanage was cleared, yet both tables must equal the snapshot afterwards, so
		// the server restore must leave ff_followrecord without extra rows.
		show.onOptionsItemSelected(new RoboMenuItem(Menu.FIRST + 1));
		button(DialogInterface.BUTTON_POSITIVE);
		// The positive button chooses the server; the test waits until the dialog lists backups,
		// then restores the first.
		TestSession.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.pop_listview) != null);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.pop_listview)).performItemClick(null, 0, 0);
		TestSession.waitUntil(() -> "恢复成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before, rows(db, all) + rows(db, "select * from ff_followrecord order by _id"));
		assertEquals(2, list(show).getAdapter().getCount());

		// from the local file
		db.deleteAllData("ff_clientmanage");
		db.deleteAllData("ff_followrecord");
		show.onOptionsItemSelected(new RoboMenuItem(Menu.FIRST + 1));
		// The negative button chooses the local file. This list is read without waiting, and its
		// first entry is the backup made above, since the folder was emptied at the start.
		button(DialogInterface.BUTTON_NEGATIVE);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.pop_listview)).performItemClick(null, 0, 0);
		assertEquals(before, rows(db, all) + rows(db, "select * from ff_followrecord order by _id"));
		// Both restores refresh the open list to the two clients without the activity being
		// rebuilt.
		assertEquals(2, list(show).getAdapter().getCount());
	}


	@Test
	public void theDetailCallsTextsKeepsFollowUpsAndMatchesOwnListings() {
		SqlInterface db = new SqlInterface(RuntimeEnvironment.getApplication());
		// Two ff_street rows under different fup values; confirming the zone dialog without
		// turning it picks the first, giving 朝阳-望京.
		street(db, "101", "1", "朝阳", "望京");
		street(db, "201", "2", "海淀", "中关村");
		html_postclientele_activity form = add("王五", "13800000003", 3, 0);
		form.findViewById(R.id.html_postclientele_zone_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.queding).performClick();
		idle();
		assertEquals("朝阳-望京", text(form, R.id.html_postclientele_zone_btn));
		// Price 100–300 and area 50–120 are the ranges the house match compares listings against.
		type(form, R.id.html_postclientele_minprice, "100");
		type(form, R.id.html_postclientele_maxprice, "300");
		type(form, R.id.html_postclientele_minarea, "50");
		type(form, R.id.html_postclientele_maxarea, "120");
		save(form);
		String[] keys = { "UID", "Topic", "Community", "Address", "Room", "Total", "Square", "Floor", "Type4Property" };
		// Three own listings: one inside both ranges, one priced 500, above the 300 maximum, and
		// one with an empty price and area. Only the first is expected in the match list.
		String[][] listings = { { "两居南北通透", "200", "80" }, { "太贵", "500", "80" }, { "没填价", "", "" } };
		for (String[] l : listings) {
			// Each listing belongs to this user; insertData takes the row as pairs of column name
			// and value.
			String[] values = { String.valueOf(session.UID), l[0], "阳光小区", "1号", "21100", l[1], l[2], "1805", "1" };
			String[][] row = new String[keys.length][];
			for (int i = 0; i < keys.length; i++) {
				row[i] = new String[] { keys[i], values[i] };
			}
			db.insertData("ff_second_sale", row);
		}

		html_postclientele_activity_show show = showList();
		list(show).performItemClick(null, 0, 0);
		Intent it = shadowOf(show).getNextStartedActivity();
		html_postclientele_activity_show_keyuan_info info = Robolectric
				.buildActivity(html_postclientele_activity_show_keyuan_info.class, it).setup().get();
		assertEquals("王五", text(info, R.id.html_postclientele_activity_show_keyuan_info_name));
		// The detail joins the prices with ~ and separates zone and street with a space, unlike
		// the form's dash.
		assertEquals("售价：100~300万元", text(info, R.id.html_postclientele_activity_show_keyuan_info_price));
		assertEquals("朝阳 望京", text(info, R.id.html_postclientele_activity_show_keyuan_info_zone));

		// The phone and message buttons start intents whose data are tel: and smsto: URIs built
		// from the stored number.
		info.findViewById(R.id.html_postclientele_activity_show_keyuan_info_phone).performClick();
		assertEquals("tel:13800000003", shadowOf(info).getNextStartedActivity().getDataString());
		info.findViewById(R.id.html_postclientele_activity_show_keyuan_info_msg).performClick();
		assertEquals("smsto:13800000003", shadowOf(info).getNextStartedActivity().getDataString());

		// an empty record is refused, a written one is kept and shows in the log
		info.findViewById(R.id.html_postclientele_activity_show_keyuan_info_submit).performClick();
		assertEquals("跟进记录不能为空", ShadowToast.getTextOfLatestToast());
		type(info, R.id.html_postclientele_activity_show_keyuan_info_jilutext, "看了两套，想要南北通透");
		// Wheel index 2 is 结束, the same order as the form's status wheel; submitting stores the
		// record with that status.
		pick(info, R.id.html_postclientele_activity_show_keyuan_genji, 2);
		info.findViewById(R.id.html_postclientele_activity_show_keyuan_info_submit).performClick();
		info.findViewById(R.id.html_postclientele_activity_show_keyuan_info_looklog).performClick();
		html_postclientele_genjinlog_activity log = Robolectric.buildActivity(html_postclientele_genjinlog_activity.class,
				shadowOf(info).getNextStartedActivity()).setup().get();
		ListView records = log.findViewById(R.id.html_postclientele_activity_show_keyuan_info_jilu_listview);
		// Two records, newest first: the top row holds the text just typed, and its time line ends
		// with the chosen status.
		assertEquals(2, records.getAdapter().getCount());
		android.view.View top = records.getAdapter().getView(0, null, records);
		assertEquals("看了两套，想要南北通透", ((TextView) top
				.findViewById(R.id.html_postclientele_activity_show_keyuan_info_list_item_content)).getText().toString());
		assertTrue(((TextView) top.findViewById(R.id.html_postclientele_activity_show_keyuan_info_list_item_time))
				.getText().toString().endsWith("结束"));
		// onStart reloads the detail, so the status label now shows 结束 from the stored record.
		info.onStart();
		assertEquals("结束", text(info, R.id.html_postclientele_activity_show_keyuan_info_genjstates));

		info.findViewById(R.id.html_postclientele_activity_show_keyuan_info_match_house_btn).performClick();
		html_match_houses_activity match = Robolectric.buildActivity(html_match_houses_activity.class,
				shadowOf(info).getNextStartedActivity()).setup().get();
		ListView found = match.findViewById(R.id.html_match_house_listview);
		// Only 两居南北通透 passes both ranges; its row shows the title and the room, floor and area
		// line.
		assertEquals(1, found.getAdapter().getCount());
		android.view.View item = found.getAdapter().getView(0, null, found);
		assertEquals("两居南北通透", ((TextView) item.findViewById(R.id.TitleString)).getText().toString());
		assertEquals("2室1厅  5/18层  80平", ((TextView) item.findViewById(R.id.RoomPriceSquare)).getText().toString());
		found.performItemClick(null, 0, 0);
		Intent open = shadowOf(match).getNextStartedActivity();
		assertEquals(html_exehouse_show_activity.class.getName(), open.getComponent().getClassName());
		assertEquals("0", open.getStringExtra("TypeID"));

		// editing from the detail opens the form on this client
		info.findViewById(R.id.titlebar_right_imagebtn).performClick();
		// The title bar's right button opens the form on this client, as the phone already filled
		// in shows; after saving a new name, onStart shows it in the detail.
		html_postclientele_activity edit = Robolectric.buildActivity(html_postclientele_activity.class,
				shadowOf(info).getNextStartedActivity()).setup().get();
		assertEquals("13800000003", text(edit, R.id.html_postclientele_phone));
		type(edit, R.id.html_postclientele_name, "王五一");
		save(edit);
		info.onStart();
		assertEquals("王五一", text(info, R.id.html_postclientele_activity_show_keyuan_info_name));
	}


	@Test
	public void aDueFollowUpRaisesTheReminderThatOpensTheListOnTheDueClients() {
		html_postclientele_activity later = add("张三", "13800000001", 0, 0);
		// 张三 is due on 2099-01-01 and 李四 on 2020-01-01, so only 李四 is overdue now.
		type(later, R.id.nowdate, "2099-01-01 ");
		save(later);
		html_postclientele_activity form = add("李四", "13800000002", 0, 0);
		type(form, R.id.nowdate, "2020-01-01 ");
		// setting the reminder time starts the service, which sets the daily alarm
		form.findViewById(R.id.html_postclientele_genjin_time).performClick();
		button(DialogInterface.BUTTON_POSITIVE);
		html_wheelview_dialog time = (html_wheelview_dialog) ShadowDialog.getLatestDialog();
		time.findViewById(R.id.queding).performClick();
		idle();
		save(form);

		Application app = RuntimeEnvironment.getApplication();
		// Runs the service that the form started, with start id 1, which leaves an alarm
		// scheduled; firing that alarm starts MyService again.
		Robolectric.buildService(MyService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
		idle();
		Intent due = shadowOf(app).getNextStartedService();
		assertEquals(MyService.class.getName(), due.getComponent().getClassName());
		// The intent from the alarm is run with start id 2, and the due check posts notification
		// id 4.
		Robolectric.buildService(MyService.class, due).create().startCommand(0, 2);

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(4);
		assertEquals("有客户需要跟进", shadowOf(n).getContentText());
		// The notification's tap intent opens the list already filtered to 待跟进 and holding only
		// 李四, since 张三's date lies ahead.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		html_postclientele_activity_show show = Robolectric.buildActivity(html_postclientele_activity_show.class, open)
				.setup().get();
		assertEquals(1, list(show).getAdapter().getCount());
		assertEquals("待跟进", text(show, R.id.html_postclientele_activity_show_btn_filter));
		TextView name = list(show).getAdapter().getView(0, null, list(show))
				.findViewById(R.id.html_postclientele_activity_show_keyuan_list_item_name);
		assertEquals("李四", name.getText().toString());

		// the next reminder's tap opens the list on the clients due by then
		html_postclientele_activity third = add("王五", "13800000003", 0, 0);
		// 王五 is also overdue. Rerunning the service with the same intent replaces notification 4,
		// and its new tap intent lists both due clients.
		type(third, R.id.nowdate, "2020-01-01 ");
		save(third);
		Robolectric.buildService(MyService.class, due).create().startCommand(0, 3);
		open = shadowOf(shadowOf(nm).getNotification(4).contentIntent).getSavedIntent();
		show = Robolectric.buildActivity(html_postclientele_activity_show.class, open).setup().get();
		assertEquals(2, list(show).getAdapter().getCount());
	}

	@Test
	public void anOwnerListingSavedAsAClientFillsTheFormAndOpensTheList() {
		SqlInterface db = new SqlInterface(RuntimeEnvironment.getApplication());
		// Seeds a street and an owner listing of Type 3 whose ContactMobile carries a :1 suffix
		// after the number.
		street(db, "202", "2", "海淀", "五道口");
		long id = db.insertData("ff_personal_house", new String[][] { { "UID", String.valueOf(session.UID) },
				{ "Type", "3" }, { "Contact", "孙业主" }, { "ContactMobile", "13600000009:1" }, { "Zone", "2" },
				{ "Street", "202" }, { "Total", "6000" }, { "Square", "75" }, { "Room", "21100" }, { "Date", "2024-05-01" } });
		// Passing the listing's row id as HouseID prefills the form. The phone appears without the
		// suffix, the intention as 出租 and the price unit as 元. The zone comes from Zone and
		// Street, and Total becomes the max price.
		html_postclientele_activity form = Robolectric.buildActivity(html_postclientele_activity.class,
				new Intent().putExtra("HouseID", String.valueOf(id))).setup().get();
		assertEquals("孙业主", text(form, R.id.html_postclientele_name));
		assertEquals("13600000009", text(form, R.id.html_postclientele_phone));
		assertEquals("出租", text(form, R.id.html_postclientele_intent_type));
		assertEquals("  元", text(form, R.id.html_postclientele_price_danwei));
		assertEquals("海淀-五道口", text(form, R.id.html_postclientele_zone_btn));
		assertEquals("6000", text(form, R.id.html_postclientele_maxprice));
		save(form);
		// Saving a form opened from a listing starts the client list activity.
		assertEquals(html_postclientele_activity_show.class.getName(),
				shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		// The stored client keeps the listing's Zone value 2.
		assertEquals("2", db.selectListData("select Zone from ff_clientmanage where Phone='13600000009'").get(0)[0]);
	}

	/**
	 * fid is the street id that Street refers to in ff_personal_house, and fup is the zone id;
	 * every seeded street is put in City 1.
	 */
	static void street(SqlInterface db, String fid, String fup, String zone, String street) {
		db.insertData("ff_street", new String[][] { { "fid", fid }, { "fup", fup }, { "Zonename", zone },
				{ "Streetname", street }, { "City", "1" } });
	}

	/**
	 * Presses the given button of the most recent AlertDialog, then idles; it throws if no alert
	 * dialog has been shown.
	 */
	static void button(int which) {
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		dlg.getButton(which).performClick();
		idle();
	}

	/**
	 * Joins each row's columns with | and ends each row with a newline, so whole tables compare as
	 * one string; an empty table gives an empty string.
	 */
	static String rows(SqlInterface db, String sql) {
		StringBuilder sb = new StringBuilder();
		for (String[] r : db.selectListData(sql)) {
			sb.append(String.join("|", r)).append('\n');
		}
		return sb.toString();
	}
}
