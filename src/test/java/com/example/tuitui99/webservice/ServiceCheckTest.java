/*
 * Runs registration and login of ServiceCheck against the stub AgencyServer. A fresh number is
 * registered and logged in, which checks the fields login fills. It is then registered again to
 * see the duplicate refused, and logged in with a wrong key to see the error text.
 */
package com.example.tuitui99.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.AgencyServer;

@RunWith(RobolectricTestRunner.class)
public class ServiceCheckTest {

	/** The register screen's server path: register, log in as the new free member, then a wrong password. */
	@Test
	public void registerLoginAndWrongPassword() {
		// Starts the stub server the client talks to.
		AgencyServer.start();
		Context context = RuntimeEnvironment.getApplication();
		// on wifi, so NetInterface skips the mobile-data cap (its table comes with the app's schema)
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		ServiceCheck network = new ServiceCheck(context);
		// Eleven digits, 138 then nanoTime's last eight digits zero-padded: a value ending
		// 00012345 gives 13800012345, so each run registers a new number.
		String mobile = "138" + String.format("%08d", System.nanoTime() % 100000000L);
		String[][] data = { { "Mobile", mobile }, { "PassWord", "pass123" }, { "City", "1" }, { "IMEI", "000000000000000" } };
		// A non-null answer means the registration went through.
		assertNotNull(network.regAcc(data));
		// The credentials are set on the object before login is called.
		network.userName = mobile;
		network.userKey = "pass123";
		assertEquals(1, network.login(mobile));
		// A new member lands in group 8, whose name contains 免费.
		assertEquals(8, network.Group);
		assertTrue(network.GroupName.contains("免费"));
		assertTrue(network.UID > 0 && network.checkSum.length() > 0);
		assertEquals("1", network.city);
		assertEquals("0,301,1006", network.MaxDateID);

		// Registering the same number again returns null and leaves the reason in errInfo.
		assertNull(network.regAcc(data));
		assertEquals("error:该手机号已注册", network.errInfo);
		network.userKey = "wrong";
		assertEquals(0, network.login(mobile));
		assertEquals("密码错误", network.errInfo);
	}
}
