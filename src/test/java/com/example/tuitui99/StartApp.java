/*
 * Drives the app end to end under Robolectric against the local server replacement. It fills and
 * submits the launcher's login form. If that screen does not finish, it opens the register screen
 * from the intent the login screen started, submits the same credentials there, and builds a new
 * login screen from the register screen's follow-up intent, which finishes by itself. The intent
 * left by whichever login screen finished builds the main screen, whose title and list rows are
 * printed. Every wait goes through TestSession.waitUntil because the screens report back through
 * the main looper.
 */
package com.example.tuitui99;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.AgencyServer;

/**
 * The start command (not a test; surefire's default includes leave it out):
 * mvn -q test -Dtest=StartApp -Dstart.user=13800000000 -Dstart.pass=123456
 * Starts the server replacement and the launcher screen, logs in (registering the account through
 * the register screen when the server doesn't know it) and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		String user = System.getProperty("start.user", "13800000000");
		String pass = System.getProperty("start.pass", "123456");
		AgencyServer.start();
		// The photo directory is created before any screen starts, as TestSession.login also does.
		new File("/mnt/sdcard/tuitui99/Photo").mkdirs();
		html_login_activity login = Robolectric.buildActivity(html_login_activity.class).setup().get();
		Activity last = login;
		// A false result means the first login screen is still open after the wait, which this
		// code treats as an unknown account; the latest toast is printed as the reason.
		if (!logIn(login, user, pass)) {
			System.out.println("登录: " + ShadowToast.getTextOfLatestToast() + "，注册 " + user);
			login.findViewById(R.id.login_reg).performClick();
			html_reg_activity reg = Robolectric.buildActivity(html_reg_activity.class,
					shadowOf(login).getNextStartedActivity()).setup().get();
			((EditText) reg.findViewById(R.id.reg_mobile)).setText(user);
			((EditText) reg.findViewById(R.id.reg_pass1)).setText(pass);
			((EditText) reg.findViewById(R.id.reg_pass2)).setText(pass);
			reg.findViewById(R.id.reg_submit).performClick();
			TestSession.waitUntil(reg::isFinishing);
			Intent next = shadowOf(reg).getNextStartedActivity();
			// A null intent means the register screen finished without starting another screen, so
			// the toast text is the only report of what went wrong.
			if (next == null) {
				throw new AssertionError("注册: " + ShadowToast.getTextOfLatestToast());
			}
			// the saved account logs in by itself
			last = Robolectric.buildActivity(html_login_activity.class, next).setup().get();
			TestSession.waitUntil(last::isFinishing);
		}
		// At this point last is either the first login screen, when it finished by itself, or the
		// one built from the register screen's intent.
		Intent next = shadowOf(last).getNextStartedActivity();
		if (next == null) {
			throw new AssertionError("登录: " + ShadowToast.getTextOfLatestToast());
		}
		html_main_activity main = Robolectric.buildActivity(html_main_activity.class, next).setup().get();
		System.out.println("== " + ((TextView) main.findViewById(R.id.center_text)).getText());
		ListView list = (ListView) main.findViewById(R.id.html_main_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Map<?, ?> item = (Map<?, ?>) list.getAdapter().getItem(i);
			System.out.println(item.get("name") + "  " + item.get("info"));
		}
	}

	/**
	 * Returns whether the screen finished within waitUntil's limit, so false can mean either a
	 * rejected login or time running out.
	 */
	private static boolean logIn(html_login_activity login, String user, String pass) {
		((EditText) login.findViewById(R.id.login_user)).setText(user);
		((EditText) login.findViewById(R.id.login_pass)).setText(pass);
		login.findViewById(R.id.login_submit).performClick();
		TestSession.waitUntil(login::isFinishing);
		return login.isFinishing();
	}
}
