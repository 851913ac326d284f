/*
 * Adds pull-to-refresh and load-more to a ListView. onTouchEvent turns a drag into a taller header
 * or a larger footer bottom margin, at 1/1.8 of the finger's movement. On release past the
 * threshold, it starts a refresh or load and calls the listener. resetHeaderHeight or
 * resetFooterHeight then animates back through the single mScroller, and computeScroll applies
 * each step to the header or footer that mScrollBack names. mPullRefreshing and mPullLoading stay
 * true until the caller calls stopRefresh or stopLoadMore, which blocks repeat requests.
 */
package com.galravex.frame.ui.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.galravex.frame.R;

/**
 * A ListView with pull-down refresh (a header row, always on) and load-more (a footer row that
 * is shown by setPullLoadEnable(true) and loads on a click or on a pull-up past the end).
 * The header takes position 0, so item positions of the adapter's data start at 1.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	private static final int SCROLLBACK_HEADER = 0;
	private static final int SCROLLBACK_FOOTER = 1;
	private static final int SCROLL_DURATION = 400;
	/** Pull-up distance (px) past the end that loads more on release. */
	private static final int PULL_LOAD_MORE_DELTA = 50;
	/** The finger moves this much farther than the header or footer grows. */
	private static final float OFFSET_RADIO = 1.8f;

	/**
	 * −1 means there is no previous y. It is set back to −1 on every up or cancel.
	 */
	private float mLastY = -1;
	private Scroller mScroller;
	/**
	 * This records which of header or footer the one scroller is animating. Starting one
	 * scroll-back replaces any running one.
	 */
	private int mScrollBack;
	private IXListViewListener mListViewListener;

	private HeaderView mHeaderView;
	private int mHeaderViewHeight;
	private boolean mPullRefreshing = false;

	private FooterView mFooterView;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	private boolean mIsFooterReady = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		mHeaderView = new HeaderView(context);
		// The header is added as a non-selectable row before any adapter is set, so it is always
		// at position 0.
		addHeaderView(mHeaderView, null, false);
		mFooterView = new FooterView(context);
		mFooterView.hide();
		// The refresh threshold becomes the measured height of the header content once it is laid
		// out. Until then it is 60 dp; a density of 3 gives 180 px.
		mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						int h = mHeaderView.content.getHeight();
						if (h > 0) {
							mHeaderViewHeight = h;
						}
					}
				});
		mHeaderViewHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes in once, before the adapter, so it stays the last row.
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			// The footer row stays in the list, and hide only collapses its content to zero
			// height.
			mFooterView.hide();
			mFooterView.setOnClickListener(null);
		} else {
			// Enabling clears any load still in progress and shows the footer in its normal state.
			mPullLoading = false;
			mFooterView.show();
			mFooterView.setState(STATE_NORMAL);
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListViewListener = listener;
	}

	public void setRefreshTime(String time) {
		mHeaderView.time.setText(time);
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			resetHeaderHeight();
		}
		// The state is set even when no refresh was running, so the arrow and hint always return
		// to normal.
		mHeaderView.setState(STATE_NORMAL);
	}

	/**
	 * Ends a load-more; with hasMore false the footer goes away.
	 */
	public void stopLoadMore(boolean hasMore) {
		mPullLoading = false;
		mFooterView.setState(STATE_NORMAL);
		if (!hasMore) {
			// With no more data, the footer collapses and pull-up is no longer tracked until
			// load-more is enabled again.
			setPullLoadEnable(false);
		}
	}

	private void startLoadMore() {
		// The guard makes a click and a pull, or repeated clicks, call onLoadMore only once until
		// stopLoadMore.
		if (mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterView.setState(STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private void updateHeaderHeight(float delta) {
		// The delta is truncated to an int, so moves under 1 px after the division by 1.8 are
		// lost.
		mHeaderView.setVisibleHeight((int) delta + mHeaderView.getVisibleHeight());
		if (!mPullRefreshing) {
			// During a refresh the state stays at loading. Otherwise it switches between ready and
			// normal at mHeaderViewHeight, for example 180 px.
			if (mHeaderView.getVisibleHeight() > mHeaderViewHeight) {
				mHeaderView.setState(STATE_READY);
			} else {
				mHeaderView.setState(STATE_NORMAL);
			}
		}
		// Selecting row 0 keeps the growing header pinned at the top instead of letting the list
		// scroll.
		setSelection(0);
	}

	private void resetHeaderHeight() {
		int height = mHeaderView.getVisibleHeight();
		if (height == 0) {
			return;
		}
		// While refreshing the header stays open at its full height.
		if (mPullRefreshing && height <= mHeaderViewHeight) {
			return;
		}
		int finalHeight = 0;
		// When the header was pulled beyond its full height during a refresh, it shrinks back to
		// the full height; in every other case it shrinks to 0.
		if (mPullRefreshing && height > mHeaderViewHeight) {
			finalHeight = mHeaderViewHeight;
		}
		mScrollBack = SCROLLBACK_HEADER;
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		// For example, dragging 100 px up adds 55 px (100/1.8, truncated), which is over 50, so
		// the footer shows ready.
		int height = mFooterView.getBottomMargin() + (int) delta;
		if (mEnablePullLoad && !mPullLoading) {
			if (height > PULL_LOAD_MORE_DELTA) {
				mFooterView.setState(STATE_READY);
			} else {
				mFooterView.setState(STATE_NORMAL);
			}
		}
		mFooterView.setBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = mFooterView.getBottomMargin();
		// Only a positive margin is animated back to 0.
		if (bottomMargin > 0) {
			mScrollBack = SCROLLBACK_FOOTER;
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// If no DOWN was seen, the first event starts from its own y, so the first delta is 0.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header takes the move while row 0 is visible and the header is already open or
			// the drag is downward, so dragging up closes it before the list scrolls. The footer
			// is handled the same way when the last row is visible.
			if (getFirstVisiblePosition() == 0
					&& (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
					&& (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		// Any other action, such as up or cancel, ends the pull.
		default:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// A release past the threshold starts one refresh. resetHeaderHeight then leaves
				// the header at its full height, because mPullRefreshing is now true.
				if (!mPullRefreshing && mHeaderView.getVisibleHeight() > mHeaderViewHeight) {
					mPullRefreshing = true;
					mHeaderView.setState(STATE_LOADING);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == getCount() - 1) {
				// More than 50 px of margin on release starts a load. In either case, the margin
				// animates back to 0.
				if (mEnablePullLoad && mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// The superclass always receives the event, so the list still scrolls and its rows still
		// take clicks.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLLBACK_HEADER) {
				// Each frame applies the scroller's current value, and postInvalidate brings the
				// next computeScroll until the scroller finishes.
				mHeaderView.setVisibleHeight(mScroller.getCurrY());
			} else {
				mFooterView.setBottomMargin(mScroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	/**
	 * The pull-down header: its visible height grows with the pull.
	 */
	private static final class HeaderView extends LinearLayout {

		private final View content;
		private final LinearLayout container;
		private final ImageView arrow;
		private final ProgressBar progress;
		private final TextView hint;
		private final TextView time;
		private final Animation rotateUp;
		private final Animation rotateDown;
		private int state = STATE_NORMAL;

		HeaderView(Context context) {
			super(context);
			container = (LinearLayout) LayoutInflater.from(context).inflate(
					R.layout.xlistview_header, null);
			// The container starts at height 0, and its layout height is the header's visible
			// height. Bottom gravity anchors the content to the bottom edge, so it appears from
			// the bottom as the header grows.
			addView(container, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 0));
			setGravity(Gravity.BOTTOM);
			content = container.findViewById(R.id.xlistview_header_content);
			arrow = (ImageView) container.findViewById(R.id.xlistview_header_arrow);
			progress = (ProgressBar) container.findViewById(R.id.xlistview_header_progressbar);
			hint = (TextView) container.findViewById(R.id.xlistview_header_hint_textview);
			time = (TextView) container.findViewById(R.id.xlistview_header_time);
			rotateUp = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotateUp.setDuration(180);
			rotateUp.setFillAfter(true);
			rotateDown = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotateDown.setDuration(180);
			rotateDown.setFillAfter(true);
		}

		void setState(int newState) {
			// Repeating the same state is ignored, so repeated move events do not restart the
			// arrow animation.
			if (newState == state) {
				return;
			}
			if (newState == STATE_LOADING) {
				arrow.clearAnimation();
				arrow.setVisibility(View.INVISIBLE);
				progress.setVisibility(View.VISIBLE);
			} else {
				arrow.setVisibility(View.VISIBLE);
				progress.setVisibility(View.INVISIBLE);
			}
			switch (newState) {
			case STATE_NORMAL:
				// The arrow rotates back only when leaving the ready state. Coming from loading,
				// it is shown without animation.
				if (state == STATE_READY) {
					arrow.startAnimation(rotateDown);
				}
				if (state == STATE_LOADING) {
					arrow.clearAnimation();
				}
				hint.setText(R.string.xlistview_header_hint_normal);
				break;
			case STATE_READY:
				arrow.clearAnimation();
				arrow.startAnimation(rotateUp);
				hint.setText(R.string.xlistview_header_hint_ready);
				break;
			default:
				hint.setText(R.string.xlistview_header_hint_loading);
				break;
			}
			state = newState;
		}

		void setVisibleHeight(int height) {
			// Negative heights become 0, so dragging up past closed leaves the header at 0.
			if (height < 0) {
				height = 0;
			}
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
			lp.height = height;
			container.setLayoutParams(lp);
		}

		int getVisibleHeight() {
			return container.getLayoutParams().height;
		}
	}

	/**
	 * The load-more footer: pulled up, its bottom margin grows.
	 */
	private static final class FooterView extends LinearLayout {

		private final View content;
		private final ProgressBar progress;
		private final TextView hint;

		FooterView(Context context) {
			super(context);
			LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(
					R.layout.xlistview_footer, null);
			addView(layout, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			content = layout.findViewById(R.id.xlistview_footer_content);
			progress = (ProgressBar) layout.findViewById(R.id.xlistview_footer_progressbar);
			hint = (TextView) layout.findViewById(R.id.xlistview_footer_hint_textview);
		}

		/**
		 * No state is kept here, so every call applies the hint and progress visibility again.
		 */
		void setState(int state) {
			if (state == STATE_LOADING) {
				hint.setVisibility(View.INVISIBLE);
				progress.setVisibility(View.VISIBLE);
			} else {
				progress.setVisibility(View.INVISIBLE);
				hint.setVisibility(View.VISIBLE);
				hint.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready
						: R.string.xlistview_footer_hint_normal);
			}
		}

		void setBottomMargin(int height) {
			// Negative values are ignored, which keeps the margin from going below 0.
			if (height < 0) {
				return;
			}
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) content.getLayoutParams();
			lp.bottomMargin = height;
			content.setLayoutParams(lp);
		}

		int getBottomMargin() {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) content.getLayoutParams();
			return lp.bottomMargin;
		}

		/**
		 * hide collapses the content to height 0 and sets it GONE, and show puts back wrap_content
		 * and VISIBLE.
		 */
		void hide() {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) content.getLayoutParams();
			lp.height = 0;
			content.setLayoutParams(lp);
			content.setVisibility(View.GONE);
		}

		void show() {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) content.getLayoutParams();
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			content.setLayoutParams(lp);
			content.setVisibility(View.VISIBLE);
		}
	}
}
