/*
 * Robolectric tests that drive the account screens against AgencyServer the way a user would, by
 * typing into fields and clicking. Each screen a click starts is rebuilt by open from the intent
 * the previous screen sent, so its extras arrive as in the app. Work that ends after a request is
 * awaited through TestSession.waitUntil, with the condition that marks its end, usually a toast or
 * the screen finishing. Each test logs in or registers its own mobile number, so accounts do not
 * overlap between tests.
 */
package com.example.tuitui99;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.tuitui99.configs.config_stringarray;
import com.example.tuitui99.webservice.ServiceCheck;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AgencyServer;

/** Register, forgot password, change password, profile, edit, about, feedback. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Takes the next activity that from started, checks that it is screen, and builds it through
	 * setup with that intent. If nothing was started, getComponent is called on null and the test
	 * fails.
	 */
	private static <T extends Activity> T open(Class<T> screen, Activity from) {
		Intent it = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), it.getComponent().getClassName());
		return Robolectric.buildActivity(screen, it).setup().get();
	}

	/**
	 * Sets the text directly; no key events are sent.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Logs in first so the main menu is built for that user.
	 */
	private static html_main_activity mainMenu(String user) {
		TestSession.login(user);
		return Robolectric.buildActivity(html_main_activity.class).setup().get();
	}

	private static <T extends Activity> T fromMenu(html_main_activity main, Class<T> screen) {
		// Clicks the menu row whose third column holds the screen's simple class name; if no row
		// matches, open finds nothing started and fails.
		for (int i = 0; i < html_main_activity.functions.length; i++) {
			if (html_main_activity.functions[i][2].equals(screen.getSimpleName())) {
				((ListView) main.findViewById(R.id.html_main_list)).performItemClick(null, i, i);
			}
		}
		return open(screen, main);
	}

	private static html_reg_activity regScreen(String mobile, String pass1, String pass2) {
		// Starts the server, reaches registration from a login screen built with TypeID 1, fills
		// the three fields and submits.
		AgencyServer.start();
		html_login_activity login = Robolectric.buildActivity(html_login_activity.class,
				new Intent().putExtra("TypeID", 1)).setup().get();
		login.findViewById(R.id.login_reg).performClick();
		html_reg_activity reg = open(html_reg_activity.class, login);
		type(reg, R.id.reg_mobile, mobile);
		type(reg, R.id.reg_pass1, pass1);
		type(reg, R.id.reg_pass2, pass2);
		reg.findViewById(R.id.reg_submit).performClick();
		return reg;
	}

	@Test
	public void registerThenLogIn() {
		html_reg_activity reg = regScreen("13910000001", "123456", "123456");
		// A successful registration finishes its screen, so the test waits on that rather than on
		// a fixed time.
		TestSession.waitUntil(reg::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// the new account is saved, so the login screen goes on by itself
		html_login_activity login = open(html_login_activity.class, reg);
		TestSession.waitUntil(login::isFinishing);
		assertEquals(html_main_activity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void registerRefusesBadInput() {
		// Each case is a mobile number, two passwords and the expected toast. They are refused
		// before any request, so the toast is there at once and the screen stays open.
		String[][] cases = { { "12345", "123456", "123456", "手机号无效" },
				{ "13910000002", "12345", "12345", "密码字符不能少于6位" },
				{ "13910000002", "123456", "654321", "两次输入的密码不一致" } };
		for (String[] c : cases) {
			assertFalse(regScreen(c[0], c[1], c[2]).isFinishing());
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// The number is logged in first; registering it again must then bring the duplicate toast
		// while the screen stays open.
		TestSession.login("13910000003");
		html_reg_activity reg = regScreen("13910000003", "123456", "123456");
		TestSession.waitUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
		assertFalse(reg.isFinishing());
	}

	@Test
	public void forgotPasswordByEmailAndBySms() {
		ServiceCheck session = TestSession.login("13910000004");
		// Stores an email on the account, which the email reset below has to match.
		assertTrue(session.PerfectRegister(new String[][] { { "Email", "a@b.example" } }));
		html_login_activity login = Robolectric.buildActivity(html_login_activity.class,
				new Intent().putExtra("TypeID", 1)).setup().get();
		login.findViewById(R.id.login_forget).performClick();
		html_forgetpass_activity forget = open(html_forgetpass_activity.class, login);
		// A three-digit phone is refused on the spot, before any request.
		type(forget, R.id.html_forgetpass_phone, "123");
		forget.findViewById(R.id.html_forgetpass_done2).performClick();
		assertEquals("不是正确的手机号", ShadowToast.getTextOfLatestToast());
		type(forget, R.id.html_forgetpass_acc, "13910000004");
		// An email other than the stored one makes the request fail, and the screen stays open.
		type(forget, R.id.html_forgetpass_email, "c@d.example");
		forget.findViewById(R.id.html_forgetpass_done1).performClick();
		TestSession.waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("请求失败"));
		assertFalse(forget.isFinishing());

		type(forget, R.id.html_forgetpass_email, "a@b.example");
		forget.findViewById(R.id.html_forgetpass_done1).performClick();
		TestSession.waitUntil(forget::isFinishing);
		assertEquals("请求成功！请到邮箱完成重置密码操作", ShadowToast.getTextOfLatestToast());

		// A fresh screen for the SMS route, since the previous one has finished.
		forget = Robolectric.buildActivity(html_forgetpass_activity.class).setup().get();
		type(forget, R.id.html_forgetpass_phone, "13910000004");
		forget.findViewById(R.id.html_forgetpass_done2).performClick();
		TestSession.waitUntil(forget::isFinishing);
		assertEquals("请求成功！稍后将收到密码短信", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void changePasswordThenLogInWithTheNewOne() {
		html_changepass_activity change = fromMenu(mainMenu("13910000005"), html_changepass_activity.class);
		type(change, R.id.html_changepass_oldpass, "999999");
		type(change, R.id.html_changepass_newpass1, "abcdef");
		type(change, R.id.html_changepass_newpass2, "abcdef");
		change.findViewById(R.id.html_changepass_done).performClick();
		TestSession.waitUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());

		// TestSession.PASS is the password the session logged in with. With mismatched new
		// passwords the screen refuses before any request, so no wait is needed.
		type(change, R.id.html_changepass_oldpass, TestSession.PASS);
		type(change, R.id.html_changepass_newpass2, "abcdeg");
		change.findViewById(R.id.html_changepass_done).performClick();
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		type(change, R.id.html_changepass_newpass2, "abcdef");
		change.findViewById(R.id.html_changepass_done).performClick();
		TestSession.waitUntil(change::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

		// Only the password is typed; the test expects the account number to be filled in already,
		// and the new password to log in.
		html_login_activity login = Robolectric.buildActivity(html_login_activity.class,
				new Intent().putExtra("TypeID", 1)).setup().get();
		type(login, R.id.login_pass, "abcdef");
		login.findViewById(R.id.login_submit).performClick();
		TestSession.waitUntil(login::isFinishing);
		assertTrue(login.isFinishing());
	}

	@Test
	public void profileShowsTheSavedAccountAndItsMenuOpensEditFeedbackAbout() {
		html_personal_activity profile = fromMenu(mainMenu("13910000006"), html_personal_activity.class);
		// Waits for the loading dialog to close before reading the list.
		TestSession.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		ListView base = (ListView) profile.findViewById(R.id.cornerListView1);
		// Rows are maps holding their shown value under the key "valve".
		assertEquals("13910000006", ((Map<?, ?>) base.getAdapter().getItem(0)).get("valve"));
		assertEquals("北京", ((Map<?, ?>) base.getAdapter().getItem(1)).get("valve"));
		ListView menu = (ListView) profile.findViewById(R.id.html_personal_menu);
		String[] screens = { "html_editpersonal_activity", "html_feedback_activity", "html_about_activity" };
		// Menu rows 0, 1 and 2 open edit, feedback and about in that order; each click's intent is
		// taken off the queue before the next click.
		for (int i = 0; i < screens.length; i++) {
			menu.performItemClick(null, i, i);
			assertEquals(profile.getPackageName() + "." + screens[i],
					shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/**
	 * Opens the profile for user, waits for its dialog to close, clicks the given menu row and
	 * opens the screen it starts.
	 */
	private static <T extends Activity> T fromProfileMenu(String user, int position, Class<T> screen) {
		html_personal_activity profile = fromMenu(mainMenu(user), html_personal_activity.class);
		TestSession.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		((ListView) profile.findViewById(R.id.html_personal_menu)).performItemClick(null, position, position);
		return open(screen, profile);
	}

	@Test
	public void editingSavesOnTheServerAndAnAvatarUploadReachesIt() throws Exception {
		// Saving goes through the title bar's right button. Afterwards a separate ServiceCheck
		// login as the same user reads back what the server stored.
		html_editpersonal_activity edit = fromProfileMenu("13910000007", 0, html_editpersonal_activity.class);
		type(edit, R.id.html_editpersonal_name, "张三");
		type(edit, R.id.html_editpersonal_idcard, "110101199001011234");
		type(edit, R.id.html_editpersonal_email, "zs@b.example");
		type(edit, R.id.html_editpersonal_Company1, "链家地产");
		type(edit, R.id.html_editpersonal_Company2, "望京店");
		edit.findViewById(R.id.titlebar_right_imagebtn).performClick();
		TestSession.waitUntil(edit::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		ServiceCheck server = new ServiceCheck(edit, "13910000007", TestSession.PASS, "1");
		// login is expected to return 1 and to fill Name and IDCard from the server's reply.
		assertEquals(1, server.login(""));
		assertEquals("张三", server.Name);
		assertEquals("110101199001011234", server.IDCard);
		// an 18-character number whose check character is X is valid too
		edit = Robolectric.buildActivity(html_editpersonal_activity.class, edit.getIntent()).setup().get();
		type(edit, R.id.html_editpersonal_idcard, "11010519491231002X");
		edit.findViewById(R.id.titlebar_right_imagebtn).performClick();
		TestSession.waitUntil(edit::isFinishing);
		assertEquals(1, server.login(""));
		assertEquals("11010519491231002X", server.IDCard);

		// avatar: gallery pick, then the crop screen writes the picture the app uploads
		edit = Robolectric.buildActivity(html_editpersonal_activity.class, edit.getIntent()).setup().get();
		// Clears earlier started activities so the lookups below see only those of the avatar
		// flow.
		shadowOf(edit).clearNextStartedActivities();
		edit.findViewById(R.id.img_photoe).performClick();
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.select_dialog_items)).getChildAt(1).performClick();
		// Runs posted main-thread work so the pick request has been started before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
		// Answers the pick with a media URI; the screen then asks for a crop whose EXTRA_OUTPUT
		// names the file it uploads.
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
		File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// Writes a 150 by 150 black JPEG into that file, as the crop screen would.
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(150, 150,
				java.awt.image.BufferedImage.TYPE_INT_RGB);
		javax.imageio.ImageIO.write(img, "jpg", out);
		shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent());
		TestSession.waitUntil(() -> "上传成功，请等待审核。".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("上传成功，请等待审核。", ShadowToast.getTextOfLatestToast());
		// GetupPic is expected to return 1 and leave the reply in content, whose Photo.url is
		// relative to GetImgURL("1").
		assertEquals(1, server.GetupPic());
		String url = new org.json.JSONObject(server.content).getJSONObject("Photo").getString("url");
		// The bytes served back must equal the written file, so the upload has to arrive
		// unchanged.
		assertArrayEquals(Files.readAllBytes(out.toPath()),
				server.network.getBitmapFromServer(config_stringarray.GetImgURL("1") + url));
	}

	@Test
	public void aboutShowsTheVersion() {
		html_about_activity about = fromProfileMenu("13910000008", 2, html_about_activity.class);
		// The version is shown as digit images, checked through the drawable resources the first
		// two backgrounds were created from.
		assertEquals(R.drawable.number1,
				shadowOf(about.findViewById(R.id.tv_code_first).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.number0,
				shadowOf(about.findViewById(R.id.tv_code_second).getBackground()).getCreatedFromResId());
	}

	@Test
	public void feedbackReachesTheServerAndAManagerCanBeCalled() {
		html_feedback_activity feedback = fromProfileMenu("13910000009", 1, html_feedback_activity.class);
		// The manager contact must be visible, and clicking it starts a tel: intent.
		TextView manager = (TextView) feedback.findViewById(R.id.Manager1);
		assertEquals(View.VISIBLE, manager.getVisibility());
		manager.performClick();
		assertEquals(Uri.parse("tel:13900000001"), shadowOf(feedback).getNextStartedActivity().getData());

		type(feedback, R.id.editText1, "太短了");
		// Reset so the wait below sees only the toast from this submit.
		ShadowToast.reset();
		feedback.findViewById(R.id.feedback_submit_btn).performClick();
		TestSession.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		// The check uses contains, not equals.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("亲~意见不能少于5个字哦"));
		assertFalse(feedback.isFinishing());
		type(feedback, R.id.editText1, "希望能多支持几个网站");
		feedback.findViewById(R.id.feedback_submit_btn).performClick();
		TestSession.waitUntil(feedback::isFinishing);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("感谢您的参与"));
	}
}
