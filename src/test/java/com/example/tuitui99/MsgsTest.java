/*
 * Robolectric tests for what reaches the app from outside its screens. They cover push broadcasts
 * stored as system messages and raised as notifications, the message list with its read and delete
 * actions, and the update notification and download. They also check MyService's log upload,
 * re-login and push start. Messages are fed in as the broadcasts the push library sends; the tests
 * then read NotificationManager, the saved intents behind notifications and rows of the
 * SqlInterface tables. The last test shadows TrafficStats so received data grows in steps of 1000
 * bytes, and checks the mobile-data cap in ff_Gprs_Statistical through the login screen.
 */
package com.example.tuitui99;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushConstants;
import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.dialog.html_update_dialog;
import com.example.tuitui99.webservice.MyService;
import com.example.tuitui99.webservice.ServiceCheck;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;

/** Push messages, system messages, update check, background service, data cap. */
@RunWith(RobolectricTestRunner.class)
public class MsgsTest {

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** What the push service delivers: a broadcast to the app's receiver. */
	private static void push(String openType, String description) throws Exception {
		// open_type and the type_code inside custom_content both carry openType; custom_content is
		// nested as a JSON string, not as an object.
		JSONObject msg = new JSONObject().put("title", "系统通知").put("description", description)
				.put("notification_builder_id", "0").put("open_type", openType)
				.put("custom_content", new JSONObject().put("type_code", openType).put("type_content", "").toString());
		app().sendBroadcast(new Intent(PushConstants.ACTION_MESSAGE)
				.putExtra(PushConstants.EXTRA_PUSH_MESSAGE_STRING, msg.toString()));
		// Idling the main looper lets the receiver store the message and raise its notification
		// before the caller looks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen that notification id opens. */
	private static Intent notified(int id) {
		// Returns null when no notification with that id is posted, which lets waitUntil poll on
		// it; otherwise returns the intent a tap would send.
		Notification n = shadowOf(app().getSystemService(NotificationManager.class)).getNotification(id);
		return n == null ? null : shadowOf(n.contentIntent).getSavedIntent();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	private static String realtor(ServiceCheck s, String column) {
		// Reads one column of this user's ff_realtors row; the column name and the UID are put
		// into the SQL text directly.
		return new SqlInterface(app()).selectListData("select " + column + " from ff_realtors where UID=" + s.UID).get(0)[0];
	}

	@Test
	public void aPushedMessageIsListedAndOpensTheNotices() throws Exception {
		TestSession.login("13900001701");
		push("1", "今晚系统维护");
		// Type 1 messages post notification id 40, whose tap opens the system message list.
		Intent open = notified(40);
		assertEquals(html_SystemMsgActivity.class.getName(), open.getComponent().getClassName());
		html_SystemMsgActivity list = Robolectric.buildActivity(html_SystemMsgActivity.class, open).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.listsystemmsg);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("系统通知", text(row(lv, 0), R.id.msgType));
		assertEquals("今晚系统维护", text(row(lv, 0), R.id.msgContent));

		// Clicking a message opens its detail, which lists the text and a time that begins with
		// today's date.
		lv.performItemClick(row(lv, 0), 0, 0);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(html_SystemMsgaInfoactivity.class.getName(), next.getComponent().getClassName());
		html_SystemMsgaInfoactivity info = Robolectric.buildActivity(html_SystemMsgaInfoactivity.class, next).setup().get();
		ListView il = (ListView) info.findViewById(R.id.listView1);
		assertEquals("今晚系统维护", text(row(il, 0), R.id.msg_info_content));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(row(il, 0), R.id.msg_info_time).substring(0, 10));
	}

	@Test
	public void ownerListingMessagesOpenTheOwnerListingsAndAMessageWithoutOpenTypeIsDropped() throws Exception {
		TestSession.login("13900001702");
		push("2", "有新的业主房源");
		// Type 2 posts notification id 50, which opens html_personal_house. The next broadcast has
		// no open_type and leaves the table at one row.
		assertEquals(html_personal_house.class.getName(), notified(50).getComponent().getClassName());
		app().sendBroadcast(new Intent(PushConstants.ACTION_MESSAGE)
				.putExtra(PushConstants.EXTRA_PUSH_MESSAGE_STRING, "{\"title\":\"t\",\"description\":\"d\"}"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, new SqlInterface(app()).selectListData("select * from ff_system_msg").size());
		// a clicked push notification of that type goes there through the running service
		Robolectric.buildService(MyService.class).create();
		app().sendBroadcast(new Intent(PushConstants.ACTION_RECEIVER_NOTIFICATION_CLICK)
				.putExtra(PushConstants.EXTRA_NOTIFICATION_CONTENT, "业主房源二")
				.putExtra(PushConstants.EXTRA_EXTRA, "{\"type_code\":\"2\",\"type_content\":\"\"}"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(html_personal_house.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
		assertEquals("业主房源二", new SqlInterface(app()).selectListData("select msgContent from ff_system_msg where msgType=2").get(1)[0]);
	}

	@Test
	public void aClickMarksItsTypeReadALongClickDeletesOneAndTheTitleButtonAll() throws Exception {
		TestSession.login("13900001703");
		push("1", "通知一");
		push("2", "业主房源一");
		push("1", "通知二");
		ActivityController<html_SystemMsgActivity> c = Robolectric.buildActivity(html_SystemMsgActivity.class).setup();
		html_SystemMsgActivity list = c.get();
		ListView lv = (ListView) list.findViewById(R.id.listsystemmsg);
		// The list shows the newest first: 通知二, 业主房源一, 通知一.
		assertEquals("通知二", text(row(lv, 0), R.id.msgContent));
		lv.performItemClick(row(lv, 0), 0, 0);
		// After pause and resume reload the rows, both type 1 rows show as read and the type 2 row
		// stays unread, so a click marks its whole type.
		c.pause().resume();
		int[] read = { R.drawable.msg_read, R.drawable.msg_noread, R.drawable.msg_read };
		for (int i = 0; i < 3; i++) {
			assertEquals(read[i], shadowOf(row(lv, i).findViewById(R.id.myread).getBackground()).getCreatedFromResId());
		}
		lv.performItemClick(row(lv, 1), 1, 1);
		assertEquals(html_personal_house.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

		// Long-clicking and confirming deletes only that row, so 通知一 moves up to index 1.
		lv.getOnItemLongClickListener().onItemLongClick(lv, row(lv, 1), 1, 1);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("通知一", text(row(lv, 1), R.id.msgContent));

		// The title button asks first: the negative button keeps both rows, and the positive one
		// removes them all.
		list.findViewById(R.id.titlebar_right_imagebtn).performClick();
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, lv.getAdapter().getCount());
		list.findViewById(R.id.titlebar_right_imagebtn).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, lv.getAdapter().getCount());
	}

	@Test
	public void aNewerVersionRaisesTheNotificationAndTheDialogFetchesThePackage() throws Exception {
		TestSession.login("13900001704");
		// Creating MyService starts the update check; notification id 5 appears only after a newer
		// version is found, so the test polls for it.
		Robolectric.buildService(MyService.class).create();
		TestSession.waitUntil(() -> notified(5) != null);
		Intent open = notified(5);
		assertEquals(html_update_dialog.class.getName(), open.getComponent().getClassName());
		html_update_dialog d = Robolectric.buildActivity(html_update_dialog.class, open).setup().get();
		TextView t = (TextView) d.findViewById(R.id.update_textView);
		TestSession.waitUntil(() -> t.getText().toString().startsWith("新版本"));
		assertEquals("新版本：推送记录可按网站查看\n修正了若干问题", t.getText().toString());

		// The update button downloads the package and then starts an ACTION_VIEW with the
		// package-archive type; the saved file must equal target/resources.ap_ byte for byte.
		d.findViewById(R.id.update_up).performClick();
		TestSession.waitUntil(() -> shadowOf(d).peekNextStartedActivity() != null);
		Intent install = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(Files.readAllBytes(Paths.get("target/resources.ap_")),
				Files.readAllBytes(Paths.get(install.getData().getPath())));
	}

	@Test
	public void theServiceUploadsLogsAndOnANetworkLogsInAgainOnANewDayAndStartsPush() throws Exception {
		ServiceCheck s = TestSession.login("13900001705");
		// LogTime is in seconds; going 86400 seconds back dates it to the day before.
		String yesterday = String.valueOf(System.currentTimeMillis() / 1000 - 86400);
		new SqlInterface(app()).update("ff_realtors", "UID=?", new String[] { "" + s.UID },
				new String[][] { { "LogTime", yesterday } });
		File log = new File("/mnt/sdcard/tuitui99/TuiTui99Log1.txt");
		// A crash log in the shared folder; the service uploads it and deletes the file, while
		// LogTime stays unchanged.
		Files.write(log.toPath(), "崩溃日志".getBytes("UTF-8"));
		Robolectric.buildService(MyService.class, new Intent()).create().startCommand(0, 1);
		TestSession.waitUntil(() -> !log.exists());
		assertFalse(log.exists());
		assertEquals(yesterday, realtor(s, "LogTime"));

		// A connectivity broadcast makes the service log in again: LogTime moves to today and
		// PushID becomes the session's non-empty userId.
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		TestSession.waitUntil(() -> !yesterday.equals(realtor(s, "LogTime")));
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(realtor(s, "LogTime")) * 1000));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), day);
		assertEquals(s.userId, realtor(s, "PushID"));
		assertTrue(s.userId.length() > 0);
	}

	/** TrafficStats that sees 1000 bytes come in between two readings. */
	@Implements(TrafficStats.class)
	public static class CountedTraffic extends ShadowTrafficStats {
		/**
		 * Running total shared by every call; it only grows, so any two readings differ by a
		 * multiple of 1000.
		 */
		static long rx;

		@Implementation
		protected static long getUidRxBytes(int uid) {
			// Adds 1000 for any uid and returns the new total.
			return rx += 1000;
		}

		@Implementation
		protected static long getUidTxBytes(int uid) {
			// Sent bytes stay at 0, so only received bytes add to NowGprs.
			return 0;
		}
	}

	private static String used() {
		// NowGprs from the first row of ff_Gprs_Statistical.
		return new SqlInterface(app()).selectListData("select NowGprs from ff_Gprs_Statistical").get(0)[0];
	}

	private static void setGprs(String column, String value) {
		// Writes the value into every row with _id above 0.
		new SqlInterface(app()).update("ff_Gprs_Statistical", "_id>?", new String[] { "0" }, new String[][] { { column, value } });
	}

	private static String loginToast(String user) {
		html_login_activity login = Robolectric.buildActivity(html_login_activity.class,
				new Intent().putExtra("TypeID", 1)).setup().get();
		((EditText) login.findViewById(R.id.login_user)).setText(user);
		((EditText) login.findViewById(R.id.login_pass)).setText(TestSession.PASS);
		// After the reset, a null return means the login finished without a toast; an error toast
		// is returned as its text.
		ShadowToast.reset();
		login.findViewById(R.id.login_submit).performClick();
		TestSession.waitUntil(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	@Config(shadows = CountedTraffic.class)
	public void onMobileDataRequestsAreCountedAndPastTheCapRefused() {
		TestSession.login("13900001706");
		// The earlier login has already counted some traffic; one more login adds a positive
		// multiple of 1000 bytes.
		long before = Long.parseLong(used());
		assertTrue(before > 0);
		assertNull(loginToast("13900001706"));
		long login = Long.parseLong(used()) - before;
		assertTrue(login > 0 && login % 1000 == 0);

		// 3000000000 bytes is over the cap, so the next login is refused with the error toast and
		// nothing more is counted.
		setGprs("NowGprs", "3000000000");
		assertEquals("error:已超过最高流量上限，请更改最高流量上线后在操作！", loginToast("13900001706"));
		assertEquals("3000000000", used());
		// a new month starts from nothing
		int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		// dData holds a month number from 1 to 12; month % 12 + 1 is next month, so 12 wraps to 1.
		// The total then restarts and holds only this login's bytes.
		setGprs("dData", String.valueOf(month % 12 + 1));
		assertNull(loginToast("13900001706"));
		assertEquals(String.valueOf(login), used());
		// on wifi nothing is checked or counted
		setGprs("NowGprs", "3000000000");
		// With wifi active, the login passes and the total stays at 3000000000.
		ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		assertNull(loginToast("13900001706"));
		assertEquals("3000000000", used());
	}
}
