/*
 * Draws visibleItems rows of adapter text, with the middle row showing currentItem in black and
 * the others in grey. Each row is twice the text size tall, and the view is that height times
 * visibleItems. A drag moves currentItem by one for each full row height the finger travels, going
 * through setCurrentItem, which clamps or wraps the index. Scroll listeners hear when each touch
 * starts and ends.
 */
package com.ky.ddyg.view.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ky.ddyg.view.wheel.adapters.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：竖直排列 visibleItems 行，居中一行为当前项；上下拖动按行滚动，松手时通知滚动结束
 */
public class WheelView extends View {

	private NumericWheelAdapter adapter;
	private int currentItem;
	private int visibleItems = 5;
	private boolean cyclic;
	private float lastY;
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(16 * getResources().getDisplayMetrics().density);
	}

	public void setViewAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		// This keeps the index inside a shorter adapter; with an empty adapter it becomes -1 or
		// less.
		currentItem = Math.min(currentItem, adapter.getItemsCount() - 1);
		invalidate();
	}

	public NumericWheelAdapter getViewAdapter() {
		return adapter;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Out of range: wraps round when cyclic, else stops at the first or last item. */
	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count > 0) {
			// In cyclic mode with 10 items, -1 becomes 9 and 12 becomes 2; otherwise -1 becomes 0
			// and 12 becomes 9. With no items the index is stored as given.
			index = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
		}
		currentItem = index;
		invalidate();
	}

	private int itemHeight() {
		// The text size is 16 × density px, so at density 2 the text is 32 px and each row is 64
		// px.
		return (int) (paint.getTextSize() * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), itemHeight() * visibleItems);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		for (int row = 0; row < visibleItems; row++) {
			// Rows start visibleItems/2 above the current item: with 5 rows and currentItem 7,
			// indices 5 to 9 are drawn.
			int index = currentItem + row - visibleItems / 2;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			paint.setColor(row == visibleItems / 2 ? Color.BLACK : Color.GRAY);
			// The baseline sits 0.7 of a row down, so the text lands near the middle of its row.
			canvas.drawText(adapter.getItemText(index), getWidth() / 2f, itemHeight() * (row + 0.7f), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			for (OnWheelScrollListener l : scrollingListeners) {
				l.onScrollingStarted(this);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// An upward drag gives a positive count, so the wheel advances; with 64 px rows, a 150
			// px drag gives 2.
			int rows = (int) ((lastY - event.getY()) / itemHeight());
			if (rows != 0) {
				setCurrentItem(currentItem + rows);
				// Only the whole rows used are taken off lastY, so the leftover 22 px counts
				// toward the next step.
				lastY -= rows * itemHeight();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			for (OnWheelScrollListener l : scrollingListeners) {
				l.onScrollingFinished(this);
			}
			break;
		}
		// The view always consumes the event, so it keeps receiving the rest of the gesture.
		return true;
	}
}
