/*
 * Robolectric tests of the listing detail screen html_exehouse_show_activity and of sharing a
 * listing from it. Each test logs in through TestSession and inserts a local row with
 * html_exehouses_activityTest.addLocal. Most tests also upload that row to get a ServiceID. The
 * screen is then opened with the row's local _id as HouseID and TypeID 0 for ff_second_sale or 1
 * for ff_rent. The assertions check formatted fields, started intents, dialogs, toasts and the
 * local table after a delete.
 */
package com.example.tuitui99;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.tuitui99.adpter.GuideGallery;
import com.example.tuitui99.api.ImagePagerActivity;
import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.webservice.ServiceCheck;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The listing detail and sharing a listing. */
@RunWith(RobolectricTestRunner.class)
public class html_exehouse_show_activityTest {
	/**
	 * The HTML Content used for sale rows; the onwebBtn check expects this same string back in the
	 * started screen's content extra.
	 */
	private static final String LONG = "<p>南北通透，精装修，近地铁，满五唯一</p>";

	/**
	 * TypeID is passed as a string extra, while the list screen takes housezushouTypeID as an int.
	 */
	static html_exehouse_show_activity open(String localID, String typeID) {
		return Robolectric.buildActivity(html_exehouse_show_activity.class,
				new Intent().putExtra("HouseID", localID).putExtra("TypeID", typeID)).setup().get();
	}

	static String text(html_exehouse_show_activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void detailShowsTheListingAndDeleteRemovesItOnBothSides() {
		final ServiceCheck net = TestSession.login("13920000011");
		final SqlInterface db = new SqlInterface(RuntimeEnvironment.getApplication());
		String id = html_exehouses_activityTest.addLocal(db, net, "ff_second_sale", "", "望京花园", "1",
				"2024-01-01 10:00:00", LONG);
		final String sid = html_exehouses_activityTest.upload(db, net, "ff_second_sale", id);

		// Floorplans holds image paths joined by commas, with a leading comma. The gallery and dot
		// row below expect two items, so the empty piece before the first comma yields no image.
		db.update("ff_second_sale", "_id = ?", new String[] { id }, new String[][] { { "Floorplans",
				",/mnt/sdcard/tuitui99/hu_pic/a1.jpg,/mnt/sdcard/tuitui99/hu_pic/a2.jpg" } });

		html_exehouse_show_activity a = open(id, "0");
		assertEquals("望京花园南北通透好房", text(a, R.id.TopicString));
		// addLocal stores Total 300 and Square 100, so the unit price is 300万 / 100平 = 30000. Room
		// 32111 shows as 3室2厅1卫, Floor 1803 as 3/18 and Towards 3 as 朝东.
		assertEquals("300万", text(a, R.id.TotalString) + text(a, R.id.unitString));
		assertEquals("30000元/平米/月", text(a, R.id.PriceString));
		assertEquals("3室2厅1卫", text(a, R.id.RoomString));
		assertEquals("3/18", text(a, R.id.FloorString));
		assertEquals("朝东", text(a, R.id.TowardsString));

		a.findViewById(R.id.onwebBtn).performClick();
		assertEquals(LONG, shadowOf(a).getNextStartedActivity().getStringExtra("content"));
		GuideGallery gallery = (GuideGallery) a.findViewById(R.id.image_wall_gallery);
		assertEquals(2, gallery.getAdapter().getCount());
		assertEquals(2, ((ViewGroup) a.findViewById(R.id.gallery_point_linear)).getChildCount());
		// Clicking position 1 starts the pager with all paths in image_urls, and the pager's
		// indicator then reads 2/2.
		gallery.performItemClick(null, 1, 1);
		Intent pager = shadowOf(a).getNextStartedActivity();
		assertEquals("/mnt/sdcard/tuitui99/hu_pic/a2.jpg", pager.getStringArrayExtra("image_urls")[1]);
		ImagePagerActivity p = Robolectric.buildActivity(ImagePagerActivity.class, pager).setup().get();
		assertEquals("2/2", ((TextView) p.findViewById(R.id.indicator)).getText().toString());

		// DownButton2 first shows a confirm dialog. Only after queren and an idle does the screen
		// return to the sale list with housezushouTypeID 0, finish, and leave ff_second_sale
		// empty.
		a.findViewById(R.id.DownButton2).performClick();
		Dialog dlg = ShadowDialog.getLatestDialog();
		dlg.findViewById(R.id.queren).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(html_exehouses_activity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, next.getIntExtra("housezushouTypeID", -1));
		assertTrue(a.isFinishing());
		assertEquals(0, db.selectListData("select * from ff_second_sale").size());
		// the server answers that the listing is gone (AllDelHouse lists it)
		final ServiceCheck check = new ServiceCheck(RuntimeEnvironment.getApplication());
		check.checkSum = net.checkSum;
		check.UID = net.UID;
		check.city = net.city;
		// The server-side result is waited for until CheckAllDelHouse returns 1 for a list holding
		// this ServiceID, then asserted once more.
		TestSession.waitUntil(() -> check.CheckAllDelHouse("sale", "," + sid, db) == 1);
		assertEquals(1, check.CheckAllDelHouse("sale", "," + sid, db));
	}

	@Test
	public void emptyFieldsShowUnknownAndAShortDescriptionSyncsOnce() {
		ServiceCheck net = TestSession.login("13920000012");
		SqlInterface db = new SqlInterface(RuntimeEnvironment.getApplication());
		String id = html_exehouses_activityTest.addLocal(db, net, "ff_rent", "", "回龙观", "1", "2024-01-01 10:00:00",
				"短");
		// Blanking Towards, Total and Square leaves nothing to format. Both the orientation and
		// the unit price, which is derived from Total and Square as in the first test, show 未知.
		db.update("ff_rent", "_id = ?", new String[] { id },
				new String[][] { { "Towards", "" }, { "Total", "" }, { "Square", "" } });
		html_exehouses_activityTest.upload(db, net, "ff_rent", id);

		html_exehouse_show_activity a = open(id, "1");
		// Opening this uploaded row with a one-character description starts a sync by itself. The
		// test waits for its dialog to close, then idles again and expects no new dialog.
		TestSession.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("\r\n房源同步成功！\r\n", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // no second sync
		assertEquals("未知", text(a, R.id.TowardsString));
		assertEquals("未知", text(a, R.id.PriceString));
	}

	@Test
	public void syncOfANewListingUploadsItAndReportsSuccess() {
		ServiceCheck net = TestSession.login("13920000014");
		SqlInterface db = new SqlInterface(RuntimeEnvironment.getApplication());
		String id = html_exehouses_activityTest.addLocal(db, net, "ff_second_sale", "", "望京花园", "1",
				"2024-01-01 10:00:00", LONG);
		html_exehouse_show_activity a = open(id, "0");
		// The title button syncs a row that has no ServiceID yet. Afterwards ServiceID holds a
		// server id longer than four characters, in line with upload's rule that ids are at least
		// 10000.
		a.findViewById(R.id.titlebar_right_imagebtn).performClick(); // 同步
		TestSession.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("\r\n房源同步成功！\r\n", ShadowToast.getTextOfLatestToast());
		assertTrue(db.selectListData("select ServiceID from ff_second_sale").get(0)[0].length() > 4);
	}

	@Test
	public void shareReachesTheStandInAndShowsTheResult() {
		ServiceCheck net = TestSession.login("13920000013");
		SqlInterface db = new SqlInterface(RuntimeEnvironment.getApplication());
		String id = html_exehouses_activityTest.addLocal(db, net, "ff_second_sale", "", "望京花园", "1",
				"2024-01-01 10:00:00", LONG);
		String sid = html_exehouses_activityTest.upload(db, net, "ff_second_sale", id);
		html_exehouse_show_activity a = open(id, "0");
		// DownButton4 starts the share screen. Its weixin_link extra ends with the listing's
		// ServiceID followed by .html.
		a.findViewById(R.id.DownButton4).performClick();
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals("http://beijing.housing-portal.example/Sale2Info" + sid + ".html",
				share.getStringExtra("weixin_link"));

		html_weibosharemainactivity s = Robolectric.buildActivity(html_weibosharemainactivity.class, share).setup()
				.get();
		// The share text is built from the community, total, room and floor values traced in the
		// first test.
		assertTrue(((EditText) s.findViewById(R.id.weibosdk_etEdit)).getText().toString()
				.startsWith("给大家分享一套 望京花园 的房源, 300万3室2厅1卫3/18"));
		// The ly_share_weixin button reports success by toast after the looper idles, and closes
		// its dialog.
		s.findViewById(R.id.ly_share_weixin).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(" 分享成功", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// a weibo share first authorises, then shares on the next tap
		s.findViewById(R.id.ly_share_sina).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("授权成功,请重新点击分享", ShadowToast.getTextOfLatestToast());
		s.findViewById(R.id.ly_share_sina).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}
}
