/*
 * Drives the listing entry screen through Robolectric. Each test logs in a test account and opens
 * the form, either through the main menu's entry dialog or directly with a local id for editing.
 * It then types or picks field values and taps 下一步. next() captures the intent for the photos
 * step, and its tmpid is used to read the saved row back from the local tables through
 * SqlInterface. savePhotos() must follow a successful next(), because it reuses the intent next()
 * stored in photosIt. Tests that reach the server poll with TestSession.waitUntil until a
 * ServiceID appears or the server's list changes.
 */
package com.example.tuitui99;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.webservice.ServiceCheck;
import com.example.tuitui99.dialog.html_wheelview_dialog;
import com.example.tuitui99.wheelview.WheelView;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Entering and editing a listing, its title helper and description templates. */
@RunWith(RobolectricTestRunner.class)
public class html_report_activityTest {
	/**
	 * Opened on the application context, so it reads the same local tables the screens write;
	 * row() and the row counts go through it.
	 */
	private SqlInterface db;
	/**
	 * Set by every next() call, to null when the form refused; savePhotos() builds the photos
	 * screen from it, so it must follow a next() that succeeded.
	 */
	private Intent photosIt;

	@Before
	public void logIn() {
		// The upload-edit test logs in again as another number, so the server's list for that
		// account holds only its own listing, which its single-row check relies on.
		TestSession.login("13930000001");
		db = new SqlInterface(RuntimeEnvironment.getApplication());
	}

	/** Opens the form from the main menu's 录入 choice (sort 0 sale / 1 rent), or to edit as the detail screen does. */
	private html_report_activity open(int sort, String tmpid) {
		// Used as-is only when editing; for a new listing it is replaced by the intent the main
		// menu starts, so the form gets the extras the menu path produces.
		Intent it = new Intent().putExtra("housezushouTypeID", sort).putExtra("tmpid", tmpid).putExtra("houseTypeID", 1);
		if (tmpid == null) {
			html_main_activity main = Robolectric.buildActivity(html_main_activity.class).setup().get();
			((ListView) main.findViewById(R.id.html_main_list)).performItemClick(null, 5, 5);
			// CheckDated leads to a sale and textView5 to a rent, matching sort 0 and 1.
			ShadowDialog.getLatestDialog().findViewById(sort == 0 ? R.id.CheckDated : R.id.textView5).performClick();
			// Runs the posted start so getNextStartedActivity has the form's intent to return.
			shadowOf(Looper.getMainLooper()).idle();
			it = shadowOf(main).getNextStartedActivity();
		}
		return Robolectric.buildActivity(html_report_activity.class, it).setup().get();
	}

	private static void click(Activity a, int id) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the double-tap guard
		a.findViewById(id).performClick();
		// Lets work posted by the click run before the caller checks toasts, started activities or
		// rows.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a picker button and confirms row n of its wheel. */
	private static void pick(Activity a, int id, int n) {
		click(a, id);
		// The picker shows as a dialog, so the latest dialog is the wheel this click just opened.
		html_wheelview_dialog dlg = (html_wheelview_dialog) ShadowDialog.getLatestDialog();
		((WheelView) dlg.findViewById(R.id.citys)).setCurrentItem(n);
		dlg.findViewById(R.id.queding).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the spinners' callbacks
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Fills a listing in 朝阳 / 望京 that passes every check. */
	private static void fill(html_report_activity a, String topic) {
		// Row 1 of the zone wheel; the Zone "1" and Street "101" asserted in the first test come
		// from this pick, since no street is typed.
		pick(a, R.id.Zone_btn, 1);
		type(a, R.id.Communitycon, "望京花园");
		type(a, R.id.Addresscon, "望京街10号");
		type(a, R.id.Square, "89");
		type(a, R.id.Total, "420");
		type(a, R.id.zujin, "4500");
		type(a, R.id.Years, "2005");
		// D_Floor is the listing's floor and Z_Floor the building's total: the form refuses
		// D_Floor above Z_Floor, as the last test shows with 20 over 18.
		type(a, R.id.D_Floor, "6");
		type(a, R.id.Z_Floor, "18");
		type(a, R.id.Topic, topic);
		// 33 characters, just over the 30 the form requires for a description.
		type(a, R.id.content, "南北通透两居室，精装修，拎包入住，近地铁，周边配套齐全，随时看房。");
	}

	/** Taps 下一步; returns the saved row's local id handed to the photos step, or null. */
	private String next(html_report_activity a) {
		click(a, R.id.titlebar_right_imagebtn);
		// Null here means validation stopped the save and no photos screen was started.
		Intent it = photosIt = shadowOf(a).getNextStartedActivity();
		if (it == null) {
			return null;
		}
		// Fails if 下一步 started anything but the photos step.
		assertEquals(html_report_image_activity.class.getName(), it.getComponent().getClassName());
		// The local _id of the saved row, as a string, which row() puts into its SQL.
		return it.getStringExtra("tmpid");
	}

	/** Fills a 商铺 listing (sort 0 sale / 1 rent) and taps 下一步; returns its local id. */
	private String saveShop(int sort, String topic) {
		html_report_activity a = open(sort, null);
		fill(a, topic);
		pick(a, R.id.Type4Property2ID, 5); // 商铺
		return next(a);
	}

	private HashMap<String, String> row(String table, String id) {
		// The id is concatenated into the query; exactly one row must match, or the assertion
		// fails before get(0).
		List<HashMap<String, String>> rows = db.selectListMapData("select * from " + table + " where _id=" + id);
		assertEquals(1, rows.size());
		return rows.get(0);
	}

	@Test
	public void aSaleIsSavedLocallyWithTheTypedFields() {
		html_report_activity a = open(0, null);
		fill(a, "望京花园精装两居室南北通透");
		// Ticking the elevator box is what puts "电梯," into Infrastructure; the saved value keeps a
		// trailing comma even for a single item.
		click(a, R.id.cbdianti);
		String id = next(a);
		HashMap<String, String> r = row("ff_second_sale", id);
		assertEquals("望京花园精装两居室南北通透", r.get("Topic"));
		assertEquals("望京花园", r.get("Community"));
		assertEquals("望京街10号", r.get("Address"));
		assertTrue(r.get("Content").contains("拎包入住"));
		assertEquals("1", r.get("Zone"));
		assertEquals("101", r.get("Street"));
		assertEquals("420", r.get("Total"));
		// Floor stores Z_Floor 18 followed by D_Floor 6 as two digits: 18 and 06 give 1806.
		assertEquals("1806", r.get("Floor"));
		assertEquals("11111", r.get("Room"));
		assertEquals("电梯,", r.get("Infrastructure"));

		// the photos step: saving without a cover, confirmed, uploads the new listing
		savePhotos();
		// The upload runs after the photos confirm, so the test polls until the row has a
		// ServiceID from the server.
		TestSession.waitUntil(() -> !TextUtils.isEmpty(row("ff_second_sale", id).get("ServiceID")));
		assertTrue(row("ff_second_sale", id).get("ServiceID").length() > 4);
	}

	@Test
	public void aRentIsSavedAndEditingItUpdatesTheSameRow() {
		// Both saves are 商铺 listings; they leave the two ff_tmp_ext_shop rows checked at the end,
		// which share one LocaID because the ids match and differ only by Sort.
		String saleId = saveShop(0, "望京花园临街商铺出售");
		String id = saveShop(1, "望京花园临街商铺出租");
		assertEquals(saleId, id); // the first row of each table
		HashMap<String, String> r = row("ff_rent", id);
		// For a rent the typed zujin 4500 is what lands in Total, not the 420 typed into the Total
		// field.
		assertEquals("4500", r.get("Total"));
		assertEquals("11", r.get("Type4Property2"));

		// Opening with the id skips the menu and loads the saved rent back into the form.
		html_report_activity edit = open(1, id);
		assertEquals("望京花园临街商铺出租", ((TextView) edit.findViewById(R.id.Topic)).getText().toString());
		type(edit, R.id.Topic, "望京花园临街旺铺出租");
		assertEquals(id, next(edit));
		// Still one row: the edit updated the existing row instead of inserting a new one.
		assertEquals(1, db.selectListData("select _id from ff_rent").size());
		r = row("ff_rent", id);
		assertEquals("望京花园临街旺铺出租", r.get("Topic"));
		assertEquals("11", r.get("Type4Property2"));
		// Fields not retyped keep the values loaded from the row.
		assertEquals("望京花园", r.get("Community"));
		// the rent's edit leaves the sale's extension row alone
		assertEquals("[3, 6]", db.selectListData("select Sort from ff_tmp_ext_shop where LocaID=" + id + " order by Sort")
				.stream().map(e -> e[0]).collect(java.util.stream.Collectors.toList()).toString());
	}

	@Test
	public void theTitleHelperAndADescriptionTemplateFillTheirFields() {
		html_report_activity a = open(0, null);
		// Empty topic, so whatever the helper returns is what ends up in the field.
		fill(a, "");
		click(a, R.id.hp_write_title);
		// The helper is started for a result; the test builds it from that intent itself.
		Intent asked = shadowOf(a).getNextStartedActivity();
		html_report_helpTopic_activity help = Robolectric.buildActivity(html_report_helpTopic_activity.class, asked)
				.setup().get();
		GridView grid = (GridView) help.findViewById(R.id.GridView);
		// The first suggestion as the grid shows it must already contain the typed community name.
		String shown = ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.CON)).getText().toString();
		assertTrue(shown.contains("望京花园"));
		grid.performItemClick(null, 0, 0);
		// Robolectric does not route results between activities, so the helper's result is handed
		// to the form by hand.
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK, shadowOf(help).getResultIntent());
		assertEquals(shown, ((TextView) a.findViewById(R.id.Topic)).getText().toString());

		click(a, R.id.hp_write_content);
		asked = shadowOf(a).getNextStartedActivity();
		html_report_moban_activity moban = Robolectric.buildActivity(html_report_moban_activity.class, asked)
				.setup().get();
		WebView page = (WebView) moban.findViewById(R.id.myWebView);
		// The template reaches the page as a javascript: URL calling insertHtml.
		assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:insertHtml('"));
		click(moban, R.id.titlebar_right_imagebtn);
		// Tapping 完成 asks the page for its HTML, and the answer comes back as a JS alert rather
		// than a return value.
		assertEquals("javascript:getHtml()", shadowOf(page).getLastLoadedUrl());
		// what the page's getHtml() alerts after the agent edited the template
		shadowOf(page).getWebChromeClient().onJsAlert(page, "", "<b>学区房</b>，南北通透两居室，精装修，随时看房。",
				new JsResult(r -> { }));
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK, shadowOf(moban).getResultIntent());
		// The form's field shows the text without markup, while the saved Content keeps the <b>
		// tags, as the next line checks.
		assertTrue(((TextView) a.findViewById(R.id.content)).getText().toString().startsWith("学区房，南北通透"));
		assertTrue(row("ff_second_sale", next(a)).get("Content").contains("<b>学区房</b>"));
	}

	/** Saves the photos step opened by the last 下一步 (no cover, confirmed). */
	private void savePhotos() {
		html_report_image_activity photos = Robolectric.buildActivity(html_report_image_activity.class, photosIt)
				.setup().get();
		photos.findViewById(R.id.baocun).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void anEditSavedAfterUploadChangesTheServersCopy() {
		// Keeps this session, whose checkSum and UID are needed to query the server directly
		// below.
		ServiceCheck net = TestSession.login("13930000002");
		html_report_activity a = open(0, null);
		fill(a, "望京花园精装两居室南北通透");
		String id = next(a);
		savePhotos();
		TestSession.waitUntil(() -> !TextUtils.isEmpty(row("ff_second_sale", id).get("ServiceID")));
		String sid = row("ff_second_sale", id).get("ServiceID");
		// Reopens the uploaded listing for editing by its local id.
		html_report_activity edit = open(0, id);
		type(edit, R.id.Topic, "望京花园精装两居室急售");
		next(edit);
		// Saving the photos step again is what sends the edit to the server.
		savePhotos();
		// the server's listings of this account, as the house list's sync asks for them
		String url = "http://bj.agency.example/mobile/NewAndroidFileV3/Android_web.php?checkSum=" + net.checkSum
				+ "&uid=" + net.UID + "&City=1&Action=SynchroHouse";
		// Polls until the post succeeds and the server's copy shows the new title.
		TestSession.waitUntil(() -> net.network.methodPost(url, new String[][] { { "sort", "sale" } })
				&& net.network.Content.contains("急售"));
		// Drops the first 8 characters of the response, then splits rows on the literal "|.|";
		// fields within a row are separated by "|,|".
		String[] rows = net.network.Content.substring(8).split("\\|\\.\\|");
		assertEquals(1, rows.length);
		// One row, still starting with the original service id: the edit replaced the server's
		// copy rather than adding a listing.
		assertTrue(rows[0].startsWith(sid + "|,|") && rows[0].contains("望京花园精装两居室急售"));
	}

	@Test
	public void aTypedDescriptionSurvivesTheWebEditor() {
		html_report_activity a = open(0, null);
		fill(a, "望京花园精装两居室南北通透");
		// The description's editor button opens the web editor seeded with what was typed.
		a.findViewById(R.id.webviewbtn).performClick();
		Intent asked = shadowOf(a).getNextStartedActivity();
		html_report_moban_activity editor = Robolectric.buildActivity(html_report_moban_activity.class, asked)
				.setup().get();
		WebView page = (WebView) editor.findViewById(R.id.myWebView);
		// Strips the javascript:insertHtml(' prefix and the closing ') to recover the text handed
		// to the page.
		String given = shadowOf(page).getLastLoadedUrl().replaceAll("^javascript:insertHtml\\('|'\\)$", "");
		assertTrue(given.contains("拎包入住"));
		click(editor, R.id.titlebar_right_imagebtn);
		// 完成: the page's getHtml() alerts the text left unchanged
		shadowOf(page).getWebChromeClient().onJsAlert(page, "", given, new JsResult(r -> { }));
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
		// The unchanged text comes back from the editor and is saved.
		assertTrue(row("ff_second_sale", next(a)).get("Content").contains("拎包入住"));
	}

	@Test
	public void aShopListingOpensBothHelpers() {
		// A rent this time; after the 商铺 pick both helpers switch to shop wording.
		html_report_activity a = open(1, null);
		fill(a, "");
		pick(a, R.id.Type4Property2ID, 5); // 商铺
		click(a, R.id.hp_write_title);
		html_report_helpTopic_activity help = Robolectric.buildActivity(html_report_helpTopic_activity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		GridView grid = (GridView) help.findViewById(R.id.GridView);
		assertTrue(((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.CON)).getText().toString()
				.contains("铺")); // 临街商铺 or 沿街旺铺, picked at random
		click(a, R.id.hp_write_content);
		html_report_moban_activity moban = Robolectric.buildActivity(html_report_moban_activity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		assertTrue(shadowOf((WebView) moban.findViewById(R.id.myWebView)).getLastLoadedUrl().contains("人流量大"));
	}

	@Test
	public void theFormRefusesShortTextNoZoneAndBadFloorOrYear() {
		html_report_activity a = open(0, null);
		// On an empty form the topic check fires first.
		assertNull(next(a));
		assertEquals("房源标题不能少于5个字!", ShadowToast.getTextOfLatestToast());
		type(a, R.id.Topic, "望京花园两居");
		type(a, R.id.content, "两居室");
		assertNull(next(a));
		assertEquals("房源描述不能少于30个字!", ShadowToast.getTextOfLatestToast());
		type(a, R.id.content, "南北通透两居室，精装修，拎包入住，近地铁，周边配套齐全，随时看房。");
		// Topic and content now pass, so the zone check is next.
		assertNull(next(a));
		assertEquals("请选择区域！", ShadowToast.getTextOfLatestToast());
		// fill() sets the zone and valid values, so only the fields changed below trip the checks.
		fill(a, "望京花园两居");
		type(a, R.id.Years, "1800");
		assertNull(next(a));
		// Only the start is checked, since the message goes on with an upper year bound.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请正确填写建筑年代(1900-"));
		type(a, R.id.Years, "2005");
		type(a, R.id.D_Floor, "20");
		assertNull(next(a));
		assertEquals("总楼层必须大于等于第几层", ShadowToast.getTextOfLatestToast());
		// None of the refused taps wrote a row.
		assertEquals(0, db.selectListData("select _id from ff_second_sale").size());
	}
}
