// Stand-in for AndBase's AbSlidingPlayView, written for this project: pages added with addView slide in a ViewPager,
// turn by themselves after startPlay, show "n/N" at the navigation gravity, and report taps by position.
package com.ab.view.sliding;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages sit in one list that the pager adapter reads and addView appends to; each page's tap
 * reports its index when added. After startPlay, a runnable moves one page every 4 s, wrapping to
 * the first, and reposts itself until stopPlay or detach.
 */
public class AbSlidingPlayView extends FrameLayout {

	public interface AbOnItemClickListener {
		void onClick(int position);
	}

	private static final long PLAY_INTERVAL = 4000;
	private final List<View> pages = new ArrayList<View>();
	private final ViewPager pager;
	private final TextView nav;
	private AbOnItemClickListener listener;

	private final Runnable next = new Runnable() {
		public void run() {
			if (pages.size() > 1)
				pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size());
			postDelayed(this, PLAY_INTERVAL);
		}
	};

	public AbSlidingPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		super.addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		nav = new TextView(context);
		super.addView(nav, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM));
		pager.setAdapter(new PagerAdapter() {
			public int getCount() {
				return pages.size();
			}

			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position));
				return pages.get(position);
			}

			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			public void onPageSelected(int position) {
				nav.setText((position + 1) + "/" + pages.size());
			}
		});
	}

	@Override
	public void addView(View page) {
		final int position = pages.size();
		pages.add(page);
		page.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (listener != null)
					listener.onClick(position);
			}
		});
		pager.getAdapter().notifyDataSetChanged();
		nav.setText((pager.getCurrentItem() + 1) + "/" + pages.size());
	}

	public int getCount() {
		return pages.size();
	}

	public void setNavHorizontalGravity(int gravity) {
		((LayoutParams) nav.getLayoutParams()).gravity = android.view.Gravity.BOTTOM | gravity;
		nav.requestLayout();
	}

	public void setOnItemClickListener(AbOnItemClickListener l) {
		listener = l;
	}

	public void startPlay() {
		removeCallbacks(next);
		postDelayed(next, PLAY_INTERVAL);
	}

	public void stopPlay() {
		removeCallbacks(next);
	}

	@Override
	protected void onDetachedFromWindow() {
		stopPlay();
		super.onDetachedFromWindow();
	}
}
