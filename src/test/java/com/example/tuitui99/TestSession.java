package com.example.tuitui99;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.example.tuitui99.appaction.MyAppData;
import com.example.tuitui99.webservice.ServiceCheck;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.AgencyServer;

/**
 * For tests: a logged-in session made the way the app makes it. The account is registered on the
 * server replacement (ServiceCheck.regAcc, as html_reg_activity does), then logged in through the
 * login screen, which keeps the session in MyAppData.
 */
public class TestSession {
	public static final String PASS = "123456";

	/** Registers user (a mobile number) unless the server knows it, logs in, returns the session. */
	public static ServiceCheck login(String user) {
		AgencyServer.start();
		new File("/mnt/sdcard/tuitui99/Photo").mkdirs();
		MyAppData app = (MyAppData) RuntimeEnvironment.getApplication();
		new ServiceCheck(app).regAcc(new String[][] { { "Mobile", user }, { "PassWord", PASS },
				{ "City", "1" }, { "IMEI", "0" } });
		html_login_activity login = Robolectric.buildActivity(html_login_activity.class,
				new Intent().putExtra("TypeID", 1)).setup().get();
		((EditText) login.findViewById(R.id.login_user)).setText(user);
		((EditText) login.findViewById(R.id.login_pass)).setText(PASS);
		login.findViewById(R.id.login_submit).performClick();
		waitUntil(login::isFinishing);
		if (!login.isFinishing()) {
			throw new AssertionError("login failed: " + ShadowToast.getTextOfLatestToast());
		}
		shadowOf(app).clearNextStartedActivities();
		shadowOf(app).clearStartedServices();
		return app.getServiceCheck();
	}

	/** Runs the main looper until done holds (the app's worker threads report through it), 10 s at most. */
	public static void waitUntil(BooleanSupplier done) {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Drags a finger on view from height y by distance (down when positive) in five moves, then lifts it. */
	public static void pull(View view, float y, float distance) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		for (int i = 1; i <= 5; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y + distance * i / 5, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y + distance, 0));
	}
}
