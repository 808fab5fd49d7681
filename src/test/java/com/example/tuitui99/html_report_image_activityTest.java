/*
 * Exercises the photo step of a listing and the picture sources that feed it: the album with its
 * folder list, the online gallery page, the in-app and system cameras, and the cloud upload
 * started from the link screen. Each test inserts a sale row directly with listing(), writes small
 * real JPEG files with jpeg(), and opens html_report_image_activity on that row. Every child
 * screen's result is handed back by hand with receiveResult, because activities are built one at a
 * time. Saved pictures are read back from comma-separated columns of ff_second_sale, and
 * CheckHouseData is called directly to upload a row or sync it back from the server.
 */
package com.example.tuitui99;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.dialog.html_report_activity_editimage_dialog;
import com.example.tuitui99.webservice.ServiceCheck;
import com.example.tuitui99.wheelview.WheelView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Listing photos and the cloud photo upload against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class html_report_image_activityTest {
	/**
	 * Folder for floor-plan pictures; saved and downloaded floor plans are expected under it.
	 */
	private static final String HU = "/mnt/sdcard/tuitui99/hu_pic/";
	/**
	 * Kept from login so tests can call CheckHouseData and post to the server with its checkSum
	 * and UID.
	 */
	private ServiceCheck network;
	private SqlInterface db;

	@Before
	public void setUp() {
		network = TestSession.login("13940000012");
		db = new SqlInterface(RuntimeEnvironment.getApplication());
		// The pictures are read and written under external storage, so it is reported as mounted
		// for every test.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void albumPicturesUploadWithTheListingAndComeBack() throws Exception {
		File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
		jpeg(new File(dcim, "a.jpg"));
		jpeg(new File(dcim, "b.jpg"));
		// Empty Floorplans, so the album's pictures are the only floor plans.
		String id = listing("");
		html_report_image_activity act = open(id);
		choose(act, R.id.huButton, 1);// 本地图库
		Intent albumIt = shadowOf(act).getNextStartedActivity();
		AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, albumIt).setup().get();
		album.findViewById(R.id.album_folder).performClick();// 选相册目录
		Intent foldersIt = shadowOf(album).getNextStartedActivity();
		html_photolist_activity folders = Robolectric.buildActivity(html_photolist_activity.class, foldersIt).setup().get();
		ListView list = (ListView) folders.findViewById(R.id.html_photolist_activity_listview);
		// Waits for the folder list to be filled before clicking its first folder.
		TestSession.waitUntil(() -> list.getAdapter() != null);
		list.getAdapter().getView(0, null, list).performClick();
		// Hands the chosen folder back to the album, which then lists that folder's pictures.
		shadowOf(album).receiveResult(foldersIt, Activity.RESULT_OK, shadowOf(folders).getResultIntent());
		pick(act, albumIt, album, 2);

		// No cover is set, so saving asks for confirmation, which the next line accepts.
		act.findViewById(R.id.baocun).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The confirmed save uploads the listing; the test waits for its server id.
		TestSession.waitUntil(() -> row(id).get("ServiceID").length() > 4);
		// The stored form starts with two commas, so ",,p1,p2" splits into "", "", p1, p2: four
		// entries with the pictures at 2 and 3.
		String[] pics = row(id).get("Floorplans").split(",");
		assertEquals(4, pics.length);
		assertTrue(pics[2].startsWith(HU) && pics[3].startsWith(HU));

		// the server holds them: the row comes back through CheckHouseData with the pictures
		new File(pics[2]).delete();
		// The sync returns 1 here and rewrites Floorplans in the form the server sends back.
		assertEquals(1, network.CheckHouseData(array(row(id)), "sale", row(id).get("ServiceID"), id,
				"2000-01-01 00:00:00", db));
		// Synced pictures are written with one leading comma, so ",p1,p2" splits into three
		// entries with the pictures at 1 and 2, both non-empty files.
		pics = row(id).get("Floorplans").split(",");
		assertEquals(3, pics.length);
		assertTrue(new File(pics[1]).length() > 0 && new File(pics[2]).length() > 0);
	}

	@Test
	public void editTitleOrderCoverAndDeleteThenSaveWithoutANewUpload() throws Exception {
		// Three floor plans e1, e2, e3, each with an empty title.
		String id = listing(",," + jpeg(HU + "e1.jpg") + "," + jpeg(HU + "e2.jpg") + "," + jpeg(HU + "e3.jpg"));
		// With an empty server id the call uploads the row, which then carries a ServiceID longer
		// than 4 characters.
		network.CheckHouseData(array(row(id)), "sale", "", id, "", db);
		String serviceID = row(id).get("ServiceID");
		assertTrue(serviceID.length() > 4);
		html_report_image_activity act = open(id);
		GridView grid = (GridView) act.findViewById(R.id.huGridView);

		// Grid position 0 is e1; its edit dialog is an activity started for a result.
		html_report_activity_editimage_dialog dlg = edit(act, grid, 0);
		EditText title = (EditText) dlg.findViewById(R.id.editimage_title);
		title.setText("客厅");
		shadowOf(dlg).setCurrentFocus(title);// 用户在标题里输入
		dlg.findViewById(R.id.editimage_shunxu).performClick();// 顺序 1 -> 3
		((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.citys)).setCurrentItem(2);
		ShadowDialog.getLatestDialog().findViewById(R.id.queding).performClick();
		TestSession.waitUntil(() -> true);
		dlg.findViewById(R.id.editimage_redcha).performClick();
		// Each back() hands the dialog's result to the photos screen, so the next edit() sees the
		// updated grid.
		back(act);
		edit(act, grid, 1).findViewById(R.id.editimage_fengmian_btn).performClick();// 设为封面
		back(act);
		edit(act, grid, 0).findViewById(R.id.editimage_del).performClick();
		back(act);

		act.findViewById(R.id.baocun).performClick();// 有封面，直接保存
		Map<String, String> r = row(id);
		// Four slots as in the stored form: e3 is gone, e2 comes first and e1 is last.
		assertEquals(",," + HU + "e2.jpg," + HU + "e1.jpg", r.get("Floorplans"));
		// One title per Floorplans slot: three semicolons give four slots, and the fourth, 客厅,
		// belongs to e1.
		assertEquals(";;;客厅", r.get("txtFloorplans"));
		// The cover is kept separately as Thumbnail.
		assertEquals(HU + "e2.jpg", r.get("Thumbnail"));
		// Gives a background upload time to change the server id, had the save started one.
		Thread.sleep(500);
		assertEquals(serviceID, row(id).get("ServiceID"));// 编辑不再作为新房源上传
	}

	@Test
	public void aRecycledCellOpensThePictureItNowShows() throws Exception {
		html_report_image_activity act = open(listing(",," + jpeg(HU + "r1.jpg") + "," + jpeg(HU + "r2.jpg")));
		GridView grid = (GridView) act.findViewById(R.id.huGridView);
		View cell = grid.getAdapter().getView(0, null, grid);
		// Rebinds the view built for position 0 to position 1, as a scrolled grid would; its click
		// must open position 1, not 0.
		grid.getAdapter().getView(1, cell, grid).performClick();// 滚动后格子被复用
		assertEquals(1, shadowOf(act).getNextStartedActivity().getIntExtra("position", -1));
	}

	@Test
	public void onlineGalleryAddsDownloadedPictures() throws Exception {
		html_report_image_activity act = open(listing(""));
		choose(act, R.id.huButton, 2);// 在线图库
		Intent it = shadowOf(act).getNextStartedActivity();
		html_report_online_activity online = Robolectric.buildActivity(html_report_online_activity.class, it)
				.setup().get();
		WebView web = (WebView) online.findViewById(R.id.online_webview);
		String url = shadowOf(web).getLastLoadedUrl();
		String page;
		try (InputStream in = new URL(url).openStream()) {
			page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// The page's alert is "x" followed by each picture URL, so the message is rebuilt from
		// every value attribute of the fetched page.
		String alert = "x";
		int n = 0;
		Matcher m = Pattern.compile("value=\"([^\"]+)\"").matcher(page);
		// n counts the matches; ++n > 0 is always true and only serves to increment.
		while (m.find() && ++n > 0)
			alert += "|" + m.group(1);
		// the page script's alert("x|url1|url2"), handed to the screen as the WebView would
		shadowOf(web).getWebChromeClient().onJsAlert(web, url, alert, new JsResult(r -> { }));
		// The screen finishes on its own once the alert is handled.
		TestSession.waitUntil(online::isFinishing);
		shadowOf(act).receiveResult(it, Activity.RESULT_OK, shadowOf(online).getResultIntent());
		GridView grid = (GridView) act.findViewById(R.id.huGridView);
		// One grid cell per URL in the alert.
		assertEquals(n, grid.getAdapter().getCount());
		// Downloads are saved as hu1.jpg, hu2.jpg and so on, so at least two must exist.
		assertTrue(n >= 2 && new File(HU + "hu1.jpg").exists() && new File(HU + "hu2.jpg").exists());
	}

	@Test
	public void cameraPicturesWithRoomOverlayThenMyGalleryAndCommunityAlbum() throws Exception {
		String xiao = "/mnt/sdcard/tuitui99/xiao_pic/";
		html_report_image_activity act = open(listing(""));
		// 室内图：自己的相机，辅助线选卧室
		choose(act, R.id.shiButton, 3);
		Intent camIt = shadowOf(act).getNextStartedActivity();
		MyCamera cam = Robolectric.buildActivity(MyCamera.class, camIt).setup().get();
		cam.findViewById(R.id.icon_subline).performClick();
		Intent subIt = shadowOf(cam).getNextStartedActivity();
		ActivitySubline sub = Robolectric.buildActivity(ActivitySubline.class, subIt).setup().get();
		GridView rooms = (GridView) sub.findViewById(R.id.gridview_subline);
		// Cell 6 of the room grid; once its result reaches the camera the overlay must be visible.
		rooms.getAdapter().getView(6, null, rooms).performClick();
		shadowOf(cam).receiveResult(subIt, Activity.RESULT_OK, shadowOf(sub).getResultIntent());
		assertEquals(View.VISIBLE, cam.findViewById(R.id.subline).getVisibility());
		cam.findViewById(R.id.take_photo).performClick();
		// Taking a photo ends the camera with RESULT_OK and a file at
		// /mnt/sdcard/tuitui99temp.jpg.
		assertEquals(Activity.RESULT_OK, shadowOf(cam).getResultCode());
		assertTrue(new File("/mnt/sdcard/tuitui99temp.jpg").exists());
		jpeg("/mnt/sdcard/tuitui99temp.jpg");// the shadow camera hands over no bytes
		// The camera result carries no intent; the photos screen takes the picture from the temp
		// file.
		shadowOf(act).receiveResult(camIt, Activity.RESULT_OK, null);
		assertEquals(1, ((GridView) act.findViewById(R.id.shiGridView)).getAdapter().getCount());

		// 户型图：系统相机拍的（Robolectric 里开不了系统相机，直接交回结果），然后从我的图库重选（相机图片没有封面标记）
		jpeg("/mnt/sdcard/tuitui99temp.jpg");
		act.onActivityResult(4, Activity.RESULT_OK, null);
		act.findViewById(R.id.MyhuButton).performClick();
		Intent albumIt = shadowOf(act).getNextStartedActivity();
		AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, albumIt).setup().get();
		pick(act, albumIt, album, 0);
		// Re-picking from my gallery leaves one floor plan in the grid.
		assertEquals(1, ((GridView) act.findViewById(R.id.huGridView)).getAdapter().getCount());

		// 小区图：相册里选的加在已有的后面
		File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
		jpeg(new File(dcim, "c.jpg"));
		// A new listing that already holds one community picture, x1.jpg, so the album pick is
		// added after it.
		act = open(listing("", ",," + jpeg(xiao + "x1.jpg")));
		choose(act, R.id.xiaoButton, 1);
		albumIt = shadowOf(act).getNextStartedActivity();
		pick(act, albumIt, Robolectric.buildActivity(AlbumActivity.class, albumIt).setup().get(), 1);
		// The existing picture plus the one picked.
		assertEquals(2, ((GridView) act.findViewById(R.id.xiaoGridView)).getAdapter().getCount());
	}

	@Test
	public void perGroupLimits() throws Exception {
		File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
		jpeg(new File(dcim, "a.jpg"));
		jpeg(new File(dcim, "b.jpg"));
		// Builds ",,l1,l2,l3,l4": four floor plans, one short of the five allowed.
		String four = ",,";
		for (int i = 1; i <= 4; i++)
			four += jpeg(HU + "l" + i + ".jpg") + (i < 4 ? "," : "");
		html_report_image_activity act = open(listing(four));
		choose(act, R.id.huButton, 1);
		Intent albumIt = shadowOf(act).getNextStartedActivity();
		AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, albumIt).setup().get();
		pick(act, albumIt, album, 2);// 只剩一个位置
		assertEquals("最多选择1张", ShadowToast.getTextOfLatestToast());
		// Five in the grid: the four stored ones plus one of the two clicked.
		assertEquals(5, ((GridView) act.findViewById(R.id.huGridView)).getAdapter().getCount());
		// With five the button itself refuses and starts nothing.
		act.findViewById(R.id.huButton).performClick();
		assertEquals("户型图最多5张", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(act).getNextStartedActivity());
	}

	@Test
	public void cloudUploadReachesTheServer() throws Exception {
		jpeg(new File(new File(Environment.getExternalStorageDirectory(), "DCIM"), "a.jpg"));
		html_linkserver_activity link = Robolectric.buildActivity(html_linkserver_activity.class).setup().get();
		link.findViewById(R.id.tvloudcammera).performClick();// 电脑端还没有请求传图
		String hint = "请先在电脑录入房源界面，点击手机传图按钮。";
		// The hint shows only after the link screen hears back from the server, so the test polls
		// for it.
		TestSession.waitUntil(() -> hint.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		assertEquals(hint, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		String id = listing(",," + jpeg(HU + "c1.jpg"));
		// Uploads the listing so it has a server id the web side can name.
		network.CheckHouseData(array(row(id)), "sale", "", id, "", db);
		String serviceID = row(id).get("ServiceID");
		// the web side's 手机传图 button
		assertTrue(network.network.methodPost("http://bj.agency.example/mobile/NewAndroidFileV3/Android_web.php?checkSum="
				+ network.checkSum + "&uid=" + network.UID + "&City=1&Action=RequestUpPic",
				new String[][] { { "ServiceID", serviceID } }));
		link.findViewById(R.id.tvloudcammera).performClick();
		// The cloud camera starts only after the server answers, so the test polls for it.
		TestSession.waitUntil(() -> shadowOf(link).peekNextStartedActivity() != null);
		Intent it = shadowOf(link).getNextStartedActivity();
		assertEquals("4|10|10", it.getStringExtra("uppicNum"));
		html_cloudcamera_activity cloud = Robolectric.buildActivity(html_cloudcamera_activity.class, it).setup().get();
		cloud.findViewById(R.id.huButton).performClick();
		Intent albumIt = shadowOf(cloud).getNextStartedActivity();
		// One album picture to upload.
		pick(cloud, albumIt, Robolectric.buildActivity(AlbumActivity.class, albumIt).setup().get(), 1);
		cloud.findViewById(R.id.baocun).performClick();
		TestSession.waitUntil(() -> "图片上传成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(html_main_activity.class.getName(),
				shadowOf(cloud).getNextStartedActivity().getComponent().getClassName());
		// Syncing from the server brings the uploaded picture into the local row.
		network.CheckHouseData(array(row(id)), "sale", serviceID, id, "2000-01-01 00:00:00", db);
		// ",a,b" splits into three entries, so the row must hold two pictures after the sync.
		assertEquals(",a,b".split(",").length, row(id).get("Floorplans").split(",").length);// 下载回来的写成 ",p1,p2"
		assertEquals("2", row(id).get("Pics"));// the server counted them
	}

	/**
	 * Set by edit() and read by back(), so back() returns the result of the dialog opened last.
	 */
	private html_report_activity_editimage_dialog lastDialog;
	private Intent lastIt;

	/** Taps a picture of the grid: the edit dialog opens. */
	private html_report_activity_editimage_dialog edit(Activity act, GridView grid, int position) {
		// Clicking a picture starts the edit dialog as an activity, whose intent is kept in
		// lastIt.
		grid.getAdapter().getView(position, null, grid).performClick();
		lastIt = shadowOf(act).getNextStartedActivity();
		return lastDialog = Robolectric.buildActivity(html_report_activity_editimage_dialog.class, lastIt).setup().get();
	}

	private void back(Activity act) {
		// Passes on the dialog's own result code, so a cancelled dialog reaches the screen as
		// cancelled.
		shadowOf(act).receiveResult(lastIt, shadowOf(lastDialog).getResultCode(), shadowOf(lastDialog).getResultIntent());
	}

	/** Clicks n pictures of the album's grid, then 完成, and hands the result back. */
	private void pick(Activity act, Intent albumIt, AlbumActivity album, int n) {
		GridView grid = (GridView) album.findViewById(R.id.myGrid);
		// The album may fill its grid after setup, so this waits until at least n pictures are
		// listed.
		TestSession.waitUntil(() -> grid.getAdapter().getCount() >= n);
		for (int i = 0; i < n; i++)
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
		// 完成 ends the album with the clicked pictures as its result.
		album.findViewById(R.id.ok_button).performClick();
		shadowOf(act).receiveResult(albumIt, Activity.RESULT_OK, shadowOf(album).getResultIntent());
	}

	/** Clicks a picture button, then the index-th choice of the picture-source dialog. */
	private void choose(Activity act, int button, int index) {
		act.findViewById(button).performClick();
		((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.select_dialog_items)).getChildAt(index)
				.performClick();
		TestSession.waitUntil(() -> true);
	}

	private html_report_image_activity open(String tmpid) {
		// cityid and Community_ID match the values listing() stores in the row.
		Intent it = new Intent().putExtra("tmpid", tmpid).putExtra("houseTypeID", 1).putExtra("housezushouTypeID", 0)
				.putExtra("cityid", "1").putExtra("Community_ID", "1001");
		return Robolectric.buildActivity(html_report_image_activity.class, it).setup().get();
	}

	private String listing(String floorplans) {
		return listing(floorplans, "");
	}

	/** A sale listing row as html_report_activity leaves it, with these floor plans and community pictures. */
	private String listing(String floorplans, String outdoor) {
		// Title columns get one empty title per slot: keeping only the commas and turning them
		// into semicolons maps ",,a,b" to ";;;", four empty titles for its four split entries.
		// Returns the new _id as a string.
		return String.valueOf(db.insertData("ff_second_sale", new String[][] { { "Topic", "望京花园两居室" },
				{ "Community", "望京花园" }, { "Community_ID", "1001" }, { "City", "1" }, { "Floorplans", floorplans },
				{ "txtFloorplans", floorplans.replaceAll("[^,]", "").replace(',', ';') },
				{ "PhotoInterior", "" }, { "txtPhotoInterior", "" }, { "PhotoOutdoor", outdoor },
				{ "txtPhotoOutdoor", outdoor.replaceAll("[^,]", "").replace(',', ';') },
				{ "Updated", "2026-01-01 00:00:00" } }));
	}

	private Map<String, String> row(String id) {
		// Copies the first matching row into a new map; get(0) fails if the id matches nothing.
		return new HashMap<String, String>(db.selectListMapData("select * from ff_second_sale where _id=" + id).get(0));
	}

	private static String[][] array(Map<String, String> row) {
		// One {key, value} pair per column, the shape CheckHouseData is given here; the order
		// follows the map's iteration.
		String[][] a = new String[row.size()][];
		int i = 0;
		for (Map.Entry<String, String> e : row.entrySet())
			a[i++] = new String[] { e.getKey(), e.getValue() };
		return a;
	}

	private static String jpeg(String path) throws Exception {
		jpeg(new File(path));
		// Returns the path so callers can build Floorplans strings inline.
		return path;
	}

	private static void jpeg(File f) throws Exception {
		// Creates folders such as hu_pic before the first write.
		f.getParentFile().mkdirs();
		// A real, blank 40x30 JPEG, so file lengths checked later are above zero.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", f);
	}
}
