/*
 * Tests of the owner listing screen html_personal_house and the reminder settings screen
 * html_personal_house_area. login keeps a ServiceCheck session and a SqlInterface in fields and
 * loads streets and communities into the app, so each test calls it before area, owner or any
 * screen. pick opens a wheel dialog and sets its wheels directly instead of dragging them. row
 * builds list rows as fresh adapter views. next follows the last started intent, checks its target
 * class and builds that screen from it.
 */
package com.example.tuitui99;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.tuitui99.appaction.MyAppData;
import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.dialog.html_wheelview_dialog;
import com.example.tuitui99.pulltorefresh.PullToRefreshListView;
import com.example.tuitui99.webservice.ServiceCheck;
import com.example.tuitui99.wheelview.WheelView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Owner listings and their reminder settings. */
@RunWith(RobolectricTestRunner.class)
public class html_personal_houseTest {
	/**
	 * Set by login; area and owner read its UID, so both fail if login has not run.
	 */
	private ServiceCheck session;
	private SqlInterface db;

	/** Logs in and takes the city's streets and communities the way the app does. */
	private void login(String user) {
		session = TestSession.login(user);
		MyAppData app = (MyAppData) RuntimeEnvironment.getApplication();
		// Street and community data are loaded into the app before any screen opens; the zone and
		// street wheels and the community popup in these tests show that data.
		session.UpZoneStreetD(app);
		session.UpCommunityD(app);
		db = new SqlInterface(app);
	}

	private static void idle() {
		// Calls waitUntil with a condition that is already true; the tests use this as their idle
		// step after clicks that post work.
		TestSession.waitUntil(() -> true);
	}

	/** Opens a wheel dialog with the button, turns its wheels to the values and confirms. */
	private static void pick(Activity a, int button, int[] wheels, int... values) {
		a.findViewById(button).performClick();
		idle();
		html_wheelview_dialog dlg = (html_wheelview_dialog) ShadowDialog.getLatestDialog();
		for (int i = 0; i < wheels.length; i++) {
			((WheelView) dlg.findViewById(wheels[i])).setCurrentItem(values[i]);
		}
		dlg.findViewById(R.id.queding).performClick();
		idle();
	}

	/**
	 * TIME holds the hour and minute wheels and STREET the zone and street wheels, in the order
	 * pick sets them.
	 */
	private static final int[] TIME = { R.id.hour, R.id.mins }, STREET = { R.id.zone, R.id.street };

	/** config_oftenFunction.ToastFunction puts the message between line breaks. */
	private static String toast() {
		return ShadowToast.getTextOfLatestToast().trim();
	}

	private static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.ListView)).getRefreshableView();
	}

	private static View row(Activity a, int i) {
		return list(a).getAdapter().getView(i, null, list(a));
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * getNextStartedActivity consumes the intent, so each started screen can be followed only
	 * once. The screen is built from that same intent, so its extras reach it.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent it = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), it.getComponent().getClassName());
		return Robolectric.buildActivity(screen, it).setup().get();
	}

	/**
	 * Street is a comma-terminated list of street ids, and Community is empty. StartTime and
	 * EndTime are stored as given; the settings test shows a StartTime of 8 read back as 08:00.
	 */
	private void area(String street, String start, String end) {
		db.insertData("ff_personal_house_area", new String[][] { { "UID", String.valueOf(session.UID) }, { "City", "1" },
				{ "Street", street }, { "Community", "" }, { "ReminType", "0" }, { "HouseType", "3,6" },
				{ "StartTime", start }, { "EndTime", end }, { "Open", "1" } });
	}

	@Test
	public void savedSettingsReachTheServerAndTheSyncBringsTheMatchingListings() {
		login("13940000001");
		html_main_activity menu = Robolectric.buildActivity(html_main_activity.class).setup().get();
		ListView items = menu.findViewById(R.id.html_main_list);
		items.performItemClick(null, 0, 0);
		html_personal_house list = next(menu, html_personal_house.class);
		idle();
		// With no reminder settings yet, LinearLayout is visible. The pull test inserts settings
		// first and sees it gone.
		assertEquals(View.VISIBLE, list.findViewById(R.id.LinearLayout).getVisibility());
		list.findViewById(R.id.titlebar_right_imagebtn).performClick();

		html_personal_house_area area = next(list, html_personal_house_area.class);
		area.findViewById(R.id.communityStyleRadio).performClick();
		pick(area, R.id.ZoneStrieet, STREET, 0, 0); // 朝阳 - 望京
		area.findViewById(R.id.btn_community).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView communities = popup.getContentView().findViewById(R.id.listV);
		// The street picked at zone 0, street 0 offers two communities in the popup.
		assertEquals(2, communities.getAdapter().getCount());
		((CheckBox) communities.getAdapter().getView(0, null, communities).findViewById(R.id.cb_check)).setChecked(true);
		popup.getContentView().findViewById(R.id.queding).performClick();
		View chosen = ((GridView) area.findViewById(R.id.GridView)).getAdapter().getView(0, null, null);
		assertEquals("望京花园", text(chosen, R.id.zoneStreet));
		// Index 1 of the house type wheel is picked. The check just after shows that reopening
		// starts the wheel on that same index, and the dialog is then cancelled.
		pick(area, R.id.HouseType, new int[] { R.id.citys }, 1); // 出售房源
		area.findViewById(R.id.HouseType).performClick();
		idle();
		html_wheelview_dialog again = (html_wheelview_dialog) ShadowDialog.getLatestDialog();
		assertEquals(1, again.getindex()); // the wheel opens on the type chosen
		again.findViewById(R.id.quxiao).performClick();
		// A window from 00:00 to 23:59 covers the whole day. Then the switch is toggled and the
		// left title button saves and finishes the screen.
		pick(area, R.id.BeginTime, TIME, 0, 0);
		pick(area, R.id.EndTime, TIME, 23, 59);
		area.findViewById(R.id.html_port_assistant_activity_switchBtn).performClick();
		area.findViewById(R.id.titlebar_left_imagebtn).performClick();
		TestSession.waitUntil(area::isFinishing);
		assertEquals("房源设置保存成功！", ShadowToast.getTextOfLatestToast());

		list = next(area, html_personal_house.class);
		// After saving, the list holds only the sale listing that matches 望京花园, and the rent tab
		// is empty.
		assertEquals(1, list(list).getAdapter().getCount()); // 望京花园, for sale
		assertTrue(text(row(list, 0), R.id.TitleString).contains("望京花园两居室业主直售"));
		list.findViewById(R.id.rentButton).performClick();
		assertEquals(0, list(list).getAdapter().getCount());
	}

	@Test
	public void tabsShowSaleOrRentAndAFreeMemberSeesOnlyTodaysFirstPhone() {
		login("13940000002");
		// Today's date in UTC with a trailing space, so today plus a time gives a full timestamp
		// for the two sale rows.
		String today = new SimpleDateFormat("yyyy-MM-dd ") {
			{
				setTimeZone(TimeZone.getTimeZone("UTC"));
			}
		}.format(new Date());
		// Type 6 rows show on the sale tab and the type 3 row on the rent tab. The first row's
		// phone carries a colon suffix that the phone button does not show.
		String first = String.valueOf(owner("6", today + "00:00:01", "钱先生", "13700000011:北京", "0"));
		owner("6", today + "00:00:02", "孙女士", "13700000012", "0");
		owner("3", "2024-05-02 10:30:00", "李先生", "13700000013", "1");
		html_personal_house list = Robolectric.buildActivity(html_personal_house.class).setup().get();
		idle();
		assertEquals(2, list(list).getAdapter().getCount());
		// The rent row was inserted with isNew 1, and NewRentImage shows until the rent tab has
		// been opened.
		assertEquals(View.VISIBLE, list.findViewById(R.id.NewRentImage).getVisibility());

		// Rows are newest first, so index 0 is the second row inserted. The free member may see
		// only today's earliest phone: the later one is masked, tapping it starts nothing, and
		// adding it as a client is refused with a toast.
		View later = row(list, 0), earliest = row(list, 1);
		assertEquals("1**********", text(later, R.id.PhoneButton));
		later.findViewById(R.id.PhoneButton).performClick();
		later.findViewById(R.id.AddClientele).performClick();
		assertEquals("免费用户每天只可以查看1条业主房源", toast());
		assertNull(shadowOf(list).getNextStartedActivity());
		assertEquals("13700000011", text(earliest, R.id.PhoneButton));
		earliest.findViewById(R.id.PhoneButton).performClick();
		// Tapping the visible phone starts a tel: URI with the number. BaiduButton starts a URI
		// whose query ends with that number.
		assertEquals("tel:13700000011", shadowOf(list).getNextStartedActivity().getDataString());
		earliest.findViewById(R.id.BaiduButton).performClick();
		assertTrue(shadowOf(list).getNextStartedActivity().getDataString().endsWith("wd=13700000011"));

		list.findViewById(R.id.rentButton).performClick();
		idle();
		assertEquals(1, list(list).getAdapter().getCount());
		assertTrue(text(row(list, 0), R.id.TypeRoomFloor).startsWith("出租; 2室1厅"));
		assertEquals(View.GONE, list.findViewById(R.id.NewRentImage).getVisibility());

		list.findViewById(R.id.saleButton).performClick();
		// Back on the sale tab, row 1 is the earliest listing. AddClientele passes its local id as
		// HouseID and fills the name and phone on the form.
		row(list, 1).findViewById(R.id.AddClientele).performClick();
		html_postclientele_activity form = next(list, html_postclientele_activity.class);
		assertEquals(first, form.getIntent().getStringExtra("HouseID"));
		assertEquals("钱先生", ((TextView) form.findViewById(R.id.html_postclientele_name)).getText().toString());
		assertEquals("13700000011", ((TextView) form.findViewById(R.id.html_postclientele_phone)).getText().toString());
	}

	/**
	 * Inserts an owner listing with fixed zone, street 101, size, layout and floor; only the type,
	 * date, contact, phone and isNew vary. Returns the new row id.
	 */
	private long owner(String type, String date, String contact, String phone, String isNew) {
		return db.insertData("ff_personal_house", new String[][] { { "UID", String.valueOf(session.UID) },
				{ "Type", type }, { "Topic", contact + "的房子" }, { "Date", date }, { "Type4Property", "1" },
				{ "Contact", contact }, { "ContactMobile", phone }, { "City", "1" }, { "Zone", "1" }, { "Street", "101" },
				{ "Total", "300" }, { "Square", "80" }, { "Room", "21110" }, { "Floor", "1806" }, { "isNew", isNew } });
	}

	@Test
	public void aPullSyncsAndShowsTheRowsAndOldOnesCanBeDeleted() {
		login("13940000003");
		// Settings for three streets over the whole day, so the pull has server listings in them
		// to fetch.
		area("101,201,301,", "0", "23:59");
		html_personal_house list = Robolectric.buildActivity(html_personal_house.class).setup().get();
		idle();
		assertEquals(0, list(list).getAdapter().getCount());
		assertEquals(View.GONE, list.findViewById(R.id.LinearLayout).getVisibility());

		PullToRefreshListView pull = list.findViewById(R.id.ListView);
		long t = SystemClock.uptimeMillis();
		// The pull starts at the list's middle and moves 200 dp down in five steps, the same
		// gesture as the list test's pull.
		float y = pull.getHeight() / 2f, d = 200 * list.getResources().getDisplayMetrics().density;
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		for (int i = 1; i <= 5; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y + d * i / 5, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y + d, 0));
		TestSession.waitUntil(() -> list(list).getAdapter().getCount() > 0);
		assertEquals(2, list(list).getAdapter().getCount()); // the sales of 望京 and 中关村
		assertEquals(0, pull.getScrollY());
		assertEquals("望京 - 望京花园", text(row(list, 0), R.id.StreetName));
		// today's sale comes after today's rent of 望京新城, so a free member sees it masked
		html_personal_house again = Robolectric.buildActivity(html_personal_house.class).setup().get();
		assertEquals("1**********", text(row(again, 0), R.id.PhoneButton));

		list.onOptionsItemSelected(new RoboMenuItem(1)); // the newest row before today stays
		// The sale tab still shows both rows after the deletion.
		assertEquals(2, list(list).getAdapter().getCount());
		list.findViewById(R.id.rentButton).performClick();
		assertEquals(1, list(list).getAdapter().getCount()); // 东直门's of two days ago is gone
	}

	@Test
	public void anUnreadOwnerListingMessageSyncsOnOpenAndIsMarkedRead() {
		login("13940000005");
		// The message is inserted with msgType 2 and msgRead 1. Opening the list syncs, and the
		// test then expects msgRead to be 0.
		area("201,", "0", "23:59");
		db.insertData("ff_system_msg", new String[][] { { "UID", String.valueOf(session.UID) }, { "msgType", "2" },
				{ "msgContent", "有新的业主房源" }, { "msgTime", "0" }, { "msgRead", "1" } });
		html_personal_house list = Robolectric.buildActivity(html_personal_house.class).setup().get();
		TestSession.waitUntil(() -> "房源同步成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, list(list).getAdapter().getCount()); // 中关村小区三居
		assertEquals("0", db.selectListData("select msgRead from ff_system_msg").get(0)[0]);
	}

	@Test
	public void settingsRefuseAFifthStreetAndAnEndBeforeTheStart() {
		login("13940000004");
		// Four streets are already set and both times are 8. The fifth street picked below is
		// refused with a toast, and the grid stays at four.
		area("101,102,103,201,", "8", "8");
		html_personal_house_area area = Robolectric.buildActivity(html_personal_house_area.class).setup().get();
		assertEquals("08:00", ((TextView) area.findViewById(R.id.BeginTime)).getText().toString());
		GridView grid = area.findViewById(R.id.GridView);
		assertEquals(4, grid.getAdapter().getCount());
		pick(area, R.id.ZoneStrieet, STREET, 1, 1); // 海淀 - 五道口
		assertEquals("关注街道最多4个", toast());
		assertEquals(4, grid.getAdapter().getCount());

		// Saving with equal start and end times is refused, and so is 20:00 to 09:00.
		// ShadowToast.reset clears the first toast, so the second check reads a new one, and the
		// screen stays open.
		area.findViewById(R.id.titlebar_left_imagebtn).performClick();
		assertEquals("结束时间点必须大于开始时间点", toast());
		pick(area, R.id.BeginTime, TIME, 20, 0);
		pick(area, R.id.EndTime, TIME, 9, 0);
		ShadowToast.reset();
		area.findViewById(R.id.titlebar_left_imagebtn).performClick();
		assertEquals("结束时间点必须大于开始时间点", toast());
		assertFalse(area.isFinishing());
	}
}
