/*
 * Draws a vertical picker whose rows come from a WheelAdapter and turns finger drags into changes
 * of currentItem. onTouchEvent adds the drag to offset, which onDraw adds to every row's position.
 * Each whole item height dragged becomes a one-item move through moveBy, which wraps or clamps the
 * index and then calls setCurrentItem so the change listeners fire. On release the leftover offset
 * is rounded to the nearest item and reset to zero. Item height and text size are fixed at
 * construction from the display density.
 */
package com.example.tuitui99.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker wheel: draws its adapter's items around the current one (the current item in the
 * middle band, with the label after it) and moves the current item while it is dragged up or
 * down. Cyclic wheels wrap around at the ends.
 */
public class WheelView extends View {
	private WheelAdapter adapter;
	/**
	 * Index into the adapter; setAdapter and setCurrentItem keep it below the item count when
	 * there are items.
	 */
	private int currentItem = 0;
	private int visibleItems = 5;
	private String label;
	private boolean cyclic = false;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint bandPaint = new Paint();
	private int itemHeight;
	private float lastY;
	/**
	 * Pixels that rows are drawn below their rest positions during a drag. It stays within one
	 * item height of zero and is 0 when idle.
	 */
	private int offset = 0;
	private boolean scrolling = false;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		itemHeight = (int) (40 * density);
		itemPaint.setTextSize(18 * context.getResources().getDisplayMetrics().scaledDensity);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		bandPaint.setColor(0xffdde8f5);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		int count = adapter == null ? 0 : adapter.getItemsCount();
		// Shrinks the selection when the new adapter has fewer items; no change listener is told
		// of this.
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Positions outside the adapter's range (callers pass -1 for "not found") are ignored. */
	public void setCurrentItem(int index) {
		// An equal index returns early, so listeners only see real changes.
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener l : changingListeners) {
			l.onChanged(this, old, index);
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for twice an item height in width and visibleItems rows in height; resolveSize lets
		// an EXACTLY or AT_MOST spec override these.
		int width = resolveSize(itemHeight * 2, widthMeasureSpec);
		int height = resolveSize(itemHeight * visibleItems, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int centerY = getHeight() / 2;
		// The highlight band is one item tall and centred; the current row's text is centred in
		// it.
		canvas.drawRect(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2, bandPaint);
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		// ascent is negative, so subtracting half of ascent plus descent moves the baseline down
		// and centres each row's glyphs on its y.
		float textShift = (itemPaint.ascent() + itemPaint.descent()) / 2;
		// Draws one extra row on each side so a row sliding in during a drag is already painted;
		// e.g. 5 visible items draws i = -3..3.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				// The double modulo gives a non-negative index: with 10 items, currentItem 1 and i
				// = -3, the index -2 becomes 8.
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (i == 0 && label != null) {
				text = text + label;
			}
			itemPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			// Row i sits i item heights below the centre, shifted by the drag offset.
			canvas.drawText(text, getWidth() / 2, centerY + i * itemHeight + offset - textShift, itemPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || !isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			if (getParent() != null) {
				// Stops parents such as a scrolling list from intercepting the rest of the drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!scrolling) {
				scrolling = true;
				for (OnWheelScrollListener l : scrollingListeners) {
					l.onScrollingStarted(this);
				}
			}
			offset += (int) (event.getY() - lastY);
			lastY = event.getY();
			// Integer division truncates toward zero. With itemHeight 80, offset 170 gives 2 steps
			// and leaves 10; offset -90 gives -1 step and leaves -10.
			int steps = offset / itemHeight;
			if (steps != 0) {
				// Dragging down (positive offset) moves to earlier items.
				moveBy(-steps);
				offset -= steps * itemHeight;
			}
			// A non-cyclic wheel does not drag past its first or last item.
			if (!cyclic && ((currentItem <= 0 && offset > 0)
					|| (currentItem >= adapter.getItemsCount() - 1 && offset < 0))) {
				offset = 0;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Rounds the leftover offset: more than half an item selects the neighbour, e.g.
			// offset 45 with itemHeight 80 moves back by one item.
			if (offset > itemHeight / 2) {
				moveBy(-1);
			} else if (offset < -itemHeight / 2) {
				moveBy(1);
			}
			offset = 0;
			invalidate();
			if (scrolling) {
				scrolling = false;
				for (OnWheelScrollListener l : scrollingListeners) {
					l.onScrollingFinished(this);
				}
			}
			break;
		}
		return true;
	}

	/**
	 * Applies a relative move, wrapping on cyclic wheels and clamping at the ends otherwise. It
	 * goes through setCurrentItem, so listeners fire only on a real change.
	 */
	private void moveBy(int delta) {
		int count = adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		int index = currentItem + delta;
		if (cyclic) {
			index = ((index % count) + count) % count;
		} else {
			index = Math.max(0, Math.min(count - 1, index));
		}
		setCurrentItem(index);
	}
}
