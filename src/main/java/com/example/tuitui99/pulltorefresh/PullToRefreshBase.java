/*
 * Turns vertical drags at the ends of an AbsListView into a scroll of this whole layout, so the
 * hidden header or footer bar comes into view. onInterceptTouchEvent watches each gesture. Once
 * checkStartPull sees the finger pass the touch slop toward an end the list already shows, it
 * takes the rest of the gesture, and onTouchEvent then scrolls and updates the bar text. Both
 * handlers share startY, pulling and refreshing; while refreshing is set every touch is consumed
 * until onRefreshComplete clears it. Subclasses only supply the wrapped view through
 * createRefreshableView, which the constructor calls.
 */
package com.example.tuitui99.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;


/**
 * Wraps a list or grid (the refreshable view) between a header and a footer that sit just outside
 * its bounds. Dragging down while the list shows its first row, or up while it shows its last,
 * scrolls this layout; released past the header's height it stays open and calls
 * OnRefreshListener.onRefresh(). During the refresh getScrollY() is negative after a pull down and
 * positive after a pull up; onRefreshComplete() closes it again.
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {
	/**
	 * Called once per release past the threshold, from inside onTouchEvent; the layout stays open
	 * until onRefreshComplete is called.
	 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final int MODE_PULL_DOWN = 1;
	private static final int MODE_PULL_UP = 2;

	private T refreshableView;
	private TextView headerView, footerView;
	/**
	 * 50dp in pixels: the height of both bars, and the scroll distance a pull must reach to start
	 * a refresh.
	 */
	private int headerHeight;
	private int touchSlop;
	/**
	 * Y of the gesture's ACTION_DOWN in this view's coordinates; the base for both the slop check
	 * and the scroll distance.
	 */
	private float startY;
	private int pulling = 0; // MODE_PULL_DOWN or MODE_PULL_UP while a drag is under way
	/**
	 * Set on a release past headerHeight; while true both touch handlers swallow every event, so
	 * the list cannot be scrolled.
	 */
	private boolean refreshing = false;
	private OnRefreshListener onRefreshListener;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// E.g. at density 2.0 this is 100 px.
		headerHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
		headerView = makeBar(context);
		addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
		// Runs inside the base constructor, so fields a subclass initializes itself are not set
		// yet when createRefreshableView is called.
		refreshableView = createRefreshableView(context, attrs);
		// The list takes the XML attributes too; its own copy of the id would shadow this view's.
		refreshableView.setId(View.NO_ID);
		// Height 0 with weight 1 gives the list all the height left after the two fixed-height
		// bars.
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		footerView = makeBar(context);
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
		// Negative padding lays both bars outside the visible area, so at scrollY 0 only the list
		// shows; a scroll of ±headerHeight brings exactly one bar into view.
		setPadding(0, -headerHeight, 0, -headerHeight);
		resetBars();
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	/**
	 * Ends a refresh or an aborted pull: clears both states, snaps back to scroll 0 and restores
	 * the idle texts. onTouchEvent also calls it on every release short of the threshold.
	 */
	public void onRefreshComplete() {
		refreshing = false;
		pulling = 0;
		scrollTo(0, 0);
		resetBars();
	}

	private TextView makeBar(Context context) {
		TextView bar = new TextView(context);
		bar.setGravity(Gravity.CENTER);
		bar.setTextColor(0xff666666);
		return bar;
	}

	private void resetBars() {
		headerView.setText("下拉刷新");
		footerView.setText("上拉加载更多");
	}

	private boolean isReadyForPullDown() {
		// An empty list, or one with no laid-out children yet, counts as being at both ends, so a
		// pull can still start.
		if (refreshableView.getCount() == 0 || refreshableView.getChildCount() == 0) {
			return true;
		}
		// The first row must be showing and must not be scrolled up under the list's top padding.
		return refreshableView.getFirstVisiblePosition() == 0
				&& refreshableView.getChildAt(0).getTop() >= refreshableView.getPaddingTop();
	}

	private boolean isReadyForPullUp() {
		int count = refreshableView.getCount();
		if (count == 0 || refreshableView.getChildCount() == 0) {
			return true;
		}
		View last = refreshableView.getChildAt(refreshableView.getChildCount() - 1);
		// The last adapter row must be showing, with its bottom no lower than the inner bottom
		// edge of the list.
		return refreshableView.getLastVisiblePosition() == count - 1
				&& last.getBottom() <= refreshableView.getHeight() - refreshableView.getPaddingBottom();
	}

	/** Starts a pull when the finger has moved past the slop in a direction the list allows. */
	private boolean checkStartPull(float y) {
		float dy = y - startY;
		// E.g. with a slop of 16 px, a move 20 px below startY starts a pull down only if the list
		// is at its top. A smaller move leaves pulling at 0 and returns false.
		if (dy > touchSlop && isReadyForPullDown()) {
			pulling = MODE_PULL_DOWN;
		} else if (dy < -touchSlop && isReadyForPullUp()) {
			pulling = MODE_PULL_UP;
		}
		return pulling != 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// During a refresh the whole gesture is taken from the list.
		if (refreshing) {
			return true;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			// Each new gesture starts undecided.
			pulling = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (pulling == 0) {
				checkStartPull(ev.getY());
			}
			break;
		}
		// Returning true hands the rest of the gesture to onTouchEvent, and the list receives
		// ACTION_CANCEL.
		return pulling != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshing) {
			return true;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Reached only when no child took the down event, e.g. a touch on an empty area.
			startY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Until the slop is passed, move events are consumed without any scrolling.
			if (pulling == 0 && !checkStartPull(ev.getY())) {
				return true;
			}
			// Half the finger's travel, kept on the pulled side.
			int scroll = (int) ((startY - ev.getY()) / 2);
			// E.g. a 240 px pull down gives (startY - y) / 2 = -120, which is kept. If the finger
			// then goes back above startY the value turns positive and is clamped to 0, so the
			// footer never shows during a pull down.
			scroll = pulling == MODE_PULL_DOWN ? Math.min(0, scroll) : Math.max(0, scroll);
			scrollTo(0, scroll);
			// With headerHeight 100 px, -120 is past the threshold, so the header switches to its
			// release text.
			boolean past = Math.abs(scroll) >= headerHeight;
			if (pulling == MODE_PULL_DOWN) {
				headerView.setText(past ? "松开刷新" : "下拉刷新");
			} else {
				footerView.setText(past ? "松开加载" : "上拉加载更多");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The check uses the actual scroll, not the last move. CANCEL is handled like UP, so
			// an interrupted gesture still settles or refreshes.
			if (pulling != 0 && Math.abs(getScrollY()) >= headerHeight) {
				refreshing = true;
				if (pulling == MODE_PULL_DOWN) {
					// Parks with exactly the header in view, however far past it was dragged.
					scrollTo(0, -headerHeight);
					headerView.setText("正在刷新...");
				} else {
					scrollTo(0, headerHeight);
					footerView.setText("正在加载...");
				}
				// The listener runs synchronously here. onRefreshComplete must be called
				// afterwards, or every touch stays consumed.
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh();
				}
			} else {
				onRefreshComplete();
			}
			return true;
		}
		// Other actions, such as a second pointer, go to LinearLayout's handling.
		return super.onTouchEvent(ev);
	}
}
