/*
 * Checks login, the saved-account shortcut, password errors and the main menu against the server
 * replacement. Each account test uses its own mobile number so that accounts and rows from other
 * tests in the same run do not affect it. loginScreen fills and submits the form without waiting.
 * Each test then decides whether to wait for a toast from a worker thread or to check an outcome
 * that is already reported.
 */
package com.example.tuitui99;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.example.tuitui99.appaction.MyAppData;
import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.webservice.ServiceCheck;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The login screen and the main menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Uses TypeID 1, which the saved-account test shows keeps a stored account from going on by
	 * itself, so the submitted form decides the result. The toast record is cleared first so
	 * getTextOfLatestToast reads only this submit's message.
	 */
	private static html_login_activity loginScreen(String user, String pass) {
		html_login_activity login = Robolectric.buildActivity(html_login_activity.class,
				new Intent().putExtra("TypeID", 1)).setup().get();
		((EditText) login.findViewById(R.id.login_user)).setText(user);
		((EditText) login.findViewById(R.id.login_pass)).setText(pass);
		ShadowToast.reset();
		login.findViewById(R.id.login_submit).performClick();
		return login;
	}

	@Test
	public void loginReachesTheMainMenuWithTheSessionSet() {
		ServiceCheck session = TestSession.login("13900000001");
		assertTrue(session.UID > 0);
		assertEquals("13900000001", session.userName);
		SqlInterface db = new SqlInterface(RuntimeEnvironment.getApplication());
		assertEquals(1, db.selectListData("select UID from ff_realtors where UserName='13900000001'").size());
		// the title and description templates come with it, and a second login adds only newer rows
		int keys = db.selectListData("select en from ff_help_id where type=1").size();
		int texts = db.selectListData("select content from ff_help_content where falt=1").size();
		assertTrue(keys > 0 && texts > 0);
		TestSession.login("13900000001");
		assertEquals(keys, db.selectListData("select en from ff_help_id where type=1").size());
		assertEquals(texts, db.selectListData("select content from ff_help_content where falt=1").size());
	}

	@Test
	public void aSavedAccountGoesOnByItselfUnlessTypeIdIsOne() {
		TestSession.login("13900000002");
		((MyAppData) RuntimeEnvironment.getApplication()).setServiceCheck(null);
		html_login_activity stays = Robolectric.buildActivity(html_login_activity.class,
				new Intent().putExtra("TypeID", 1)).setup().get();
		assertFalse(stays.isFinishing());
		assertNull(shadowOf(stays).getNextStartedActivity());

		// Without TypeID the screen logs the saved account in by itself: it starts the main screen
		// and the service and puts the session back into MyAppData.
		html_login_activity goes = Robolectric.buildActivity(html_login_activity.class).setup().get();
		TestSession.waitUntil(goes::isFinishing);
		assertEquals(html_main_activity.class.getName(),
				shadowOf(goes).getNextStartedActivity().getComponent().getClassName());
		assertEquals("com.example.tuitui99.webservice.MyService",
				shadowOf(goes).getNextStartedService().getComponent().getClassName());
		assertEquals("13900000002",
				((MyAppData) RuntimeEnvironment.getApplication()).getServiceCheck().userName);
	}

	@Test
	public void wrongOrEmptyPasswordStaysOnTheLoginScreen() {
		TestSession.login("13900000003");
		// A direct ServiceCheck.login with the wrong password returns 0 and fills errInfo, and the
		// screen's toast must match that text exactly.
		ServiceCheck direct = new ServiceCheck(RuntimeEnvironment.getApplication(), "13900000003", "wrong1", "1");
		assertEquals(0, direct.login(""));

		html_login_activity wrong = loginScreen("13900000003", "wrong1");
		// The wrong password is checked by the server on a worker thread, so its toast shows up
		// only after the looper runs. The empty password below is refused at once, so no wait is
		// needed there.
		TestSession.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertFalse(wrong.isFinishing());
		assertEquals(direct.errInfo, ShadowToast.getTextOfLatestToast());

		html_login_activity empty = loginScreen("13900000003", "");
		assertFalse(empty.isFinishing());
		assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eachMainEntryOpensItsScreen() {
		// Screen class names in list order; the count check below ties this array's length to the
		// adapter built from html_main_activity.functions.
		String[] expected = { "html_personal_house", "html_port_assistant_activity",
				"html_exehouses_activity", "html_push_record_activity",
				"html_postclientele_activity_show", "html_report_activity",
				"html_sitemanage_activity", "html_CalculatorLoanActivity",
				"html_second_taxCalculator_activity", "html_push_return_result_activity",
				"html_port_assistant_log_activity", "dialog.html_port_assistant_log_dialog",
				"html_SystemMsgActivity", "html_linkserver_activity", "html_pay_activity", "html_personal_activity",
				"html_changepass_activity" };
		html_main_activity main = Robolectric.buildActivity(html_main_activity.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.html_main_list);
		assertEquals(expected.length, list.getAdapter().getCount());
		for (int i = 0; i < expected.length; i++) {
			list.performItemClick(null, i, i);
			// Column 3 of each functions row picks the entry's kind. A value of 0 opens a screen
			// at once; any other value first shows a choice dialog. A value of 7 is the entry
			// whose textView5 choice opens the tax calculator instead of a rent screen.
			int type = Integer.parseInt(html_main_activity.functions[i][3]);
			if (type != 0) {
				// the second choice: rent (housezushouTypeID 1), or the fee calculator
				ShadowDialog.getLatestDialog().findViewById(R.id.textView5).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				Intent it = shadowOf(main).getNextStartedActivity();
				if (type == 7) {
					assertEquals(main.getPackageName() + ".html_CalculatorTaxActivity", it.getComponent().getClassName());
				} else {
					assertEquals(1, it.getIntExtra("housezushouTypeID", -1));
				}
				// The entry is clicked again to take the CheckDated choice, and the screen it
				// opens is checked below against expected[i], with housezushouTypeID 0 for the
				// non-calculator entries.
				list.performItemClick(null, i, i);
				ShadowDialog.getLatestDialog().findViewById(R.id.CheckDated).performClick();
				shadowOf(Looper.getMainLooper()).idle();
			}
			Intent it = shadowOf(main).getNextStartedActivity();
			assertEquals(main.getPackageName() + "." + expected[i], it.getComponent().getClassName());
			if (type != 0 && type != 7) {
				assertEquals(0, it.getIntExtra("housezushouTypeID", -1));
			}
		}
	}
}
