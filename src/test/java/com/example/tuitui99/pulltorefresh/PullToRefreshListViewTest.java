/*
 * A single test builds a PullToRefreshListView in a plain activity with a two-item adapter. It
 * pulls the view with TestSession.pull from its vertical middle and records getScrollY() each time
 * the refresh listener fires. A short pull does not fire it; a long pull down fires with a
 * negative scroll, and onRefreshComplete brings the scroll back to 0. A long pull up then fires
 * with a positive scroll.
 */
package com.example.tuitui99.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ArrayAdapter;

import com.example.tuitui99.TestSession;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

	private static void pull(PullToRefreshListView view, float distance) {
		// Starting at half the height leaves room to drag in either direction.
		TestSession.pull(view, view.getHeight() / 2f, distance);
	}

	@Test
	public void pullDownAndPullUpCallTheListenerWithTheScrollSign() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final PullToRefreshListView view = new PullToRefreshListView(activity, null);
		view.getRefreshableView().setAdapter(new ArrayAdapter<String>(activity,
				android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		activity.setContentView(view);
		// Idling the looper lets layout run, so getHeight is no longer 0 when pull uses it.
		shadowOf(Looper.getMainLooper()).idle();
		final List<Integer> scrolls = new ArrayList<Integer>();
		view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The screens read getScrollY() here: below 0 means newer rows, else older.
				scrolls.add(view.getScrollY());
			}
		});
		float density = activity.getResources().getDisplayMetrics().density;

		// 30 dp is below the refresh distance: the listener is not called and the view springs
		// back to scroll 0.
		pull(view, 30 * density); // too short to refresh
		assertEquals(0, scrolls.size());
		assertEquals(0, view.getScrollY());

		pull(view, 200 * density);
		assertEquals(1, scrolls.size());
		assertTrue(scrolls.get(0) < 0);
		// Ends the refresh, which returns the view to scroll 0 before the upward pull.
		view.onRefreshComplete();
		assertEquals(0, view.getScrollY());

		pull(view, -200 * density);
		assertEquals(2, scrolls.size());
		assertTrue(scrolls.get(1) > 0);
	}
}
