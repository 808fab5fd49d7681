/*
 * Drives html_wheelview_dialog inside a Robolectric activity with synthetic finger drags and
 * button clicks, then reads the picked index or time back from the dialog. open builds and shows
 * the dialog and idles the main looper first, so drag can read real wheel heights. drag turns a
 * row count into a touch gesture on one wheel.
 */
package com.example.tuitui99.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.example.tuitui99.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class html_wheelview_dialogTest {

	/** Drags a wheel by the given number of rows (positive: finger moves up, later items). */
	static void drag(View wheel, int rows) {
		// One row is a fifth of the wheel's height, so a 500-pixel wheel gives 100 pixels per row,
		// and rows = 2 moves the finger 200 pixels up.
		float row = wheel.getHeight() / 5f;
		long t = SystemClock.uptimeMillis();
		float y = wheel.getHeight() / 2f;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		// The move is split into four equal steps that end at the full distance, and UP is sent at
		// that same point.
		for (int i = 1; i <= 4; i++) {
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y - rows * row * i / 4, 0));
		}
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y - rows * row, 0));
	}

	private html_wheelview_dialog open(int type, String[] data, int index) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		html_wheelview_dialog dlg = new html_wheelview_dialog(activity, R.style.mydialog, null, type, data, index);
		dlg.show();
		// Idling lets show and the first layout finish; with a wheel still at height 0, drag would
		// compute a zero row and move nothing.
		shadowOf(Looper.getMainLooper()).idle();
		return dlg;
	}

	@Test
	public void listPickerHandsThePickedIndexToTheDismissListener() {
		String[] years = { "1年", "2年", "3年", "4年" };
		// A label that is not in the list gives index -1, as binarySearch does for the screens.
		final html_wheelview_dialog dlg = open(6, years, -1);
		final int[] picked = { -1 };
		dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// The index is recorded only when Qbutton is nonzero, so a dismissal that leaves
				// it at 0 keeps picked at -1.
				if (dlg.Qbutton != 0) {
					picked[0] = dlg.getindex();
				}
			}
		});
		drag(dlg.findViewById(R.id.citys), 2);
		dlg.findViewById(R.id.queding).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The dialog opens with index -1, and a drag of two rows ends on index 2, the third label.
		assertEquals(2, picked[0]);
		assertEquals("3年", years[picked[0]]);
	}

	@Test
	public void timePickerWrapsMinutesStopsHoursAndCancelLeavesQbuttonZero() {
		html_wheelview_dialog dlg = open(2, new String[] { "01", "00" }, 0);
		// Starting from 01:00, one row back on the minutes wraps 00 to 59, while three rows back
		// on the hours stops at 00 instead of wrapping, which gives {00, 59}.
		drag(dlg.findViewById(R.id.mins), -1);
		drag(dlg.findViewById(R.id.hour), -3);
		assertArrayEquals(new String[] { "00", "59" }, dlg.getTime());
		dlg.findViewById(R.id.quxiao).performClick();
		assertEquals(0, dlg.Qbutton);
	}
}
