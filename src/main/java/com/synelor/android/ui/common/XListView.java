/*
 * Adds refresh and load-more gestures to ListView by tracking finger movement in onTouchEvent: a
 * downward pull at the top grows the header row, an upward pull at the end readies the footer, and
 * the release decides whether to start either. Starting one sets mPullRefreshing or mPullLoading
 * and calls the IXListViewListener; the screen ends it with onLoaded, stopRefresh or stopLoadMore.
 * Load-more needs both setPullLoadEnable(true) and addFooter(), and the footer row exists only
 * after setAdapter. The list registers itself as its own scroll listener to learn the row count
 * and forwards scroll events to the screen's listener.
 */
package com.synelor.android.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synelor.android.R;

/**
 * A ListView with pull-down-to-refresh and load-more.
 * <p>
 * The header (layout xlistview_header) is always the list's first row, so item positions given
 * to an OnItemClickListener count it (the first data row is position 1). Pulling the list down
 * past the header's height and letting go calls {@link IXListViewListener#onRefresh()}; when
 * the screen has told there is a next page ({@link #addFooter()}), the footer (layout
 * xlistview_footer) shows at the end, and a tap on it, or pulling the end of the list up and
 * letting go, calls {@link IXListViewListener#onLoadMore()}. {@link #onLoaded()} ends either
 * state; {@link #removeFooter()} hides the footer when no page is left.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** What the screen does on a refresh or a load-more. */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Finger movement is divided by this before it opens the header or counts toward a pull-up,
	 * e.g. a 90px drag opens the header by 50px.
	 */
	private static final float OFFSET_RADIO = 1.8f;
	/**
	 * Pixels of divided upward pull past the end needed to ready the load-more; with OFFSET_RADIO
	 * that is about 90px of finger movement.
	 */
	private static final int PULL_LOAD_MORE_DELTA = 50;

	private static final int HEADER_NORMAL = 0;
	private static final int HEADER_READY = 1;
	private static final int HEADER_REFRESHING = 2;

	private static final int FOOTER_NORMAL = 0;
	private static final int FOOTER_READY = 1;
	private static final int FOOTER_LOADING = 2;

	private IXListViewListener mListViewListener;
	private OnScrollListener mScrollListener;

	private View mHeaderView;
	private LinearLayout mHeaderContent;
	private TextView mHeaderHintView;
	private ImageView mHeaderArrow;
	private ProgressBar mHeaderProgress;
	private int mHeaderHeight;
	private int mHeaderState = HEADER_NORMAL;

	private View mFooterView;
	private View mFooterContent;
	private TextView mFooterHintView;
	private ProgressBar mFooterProgress;
	private int mFooterState = FOOTER_NORMAL;
	private boolean mIsFooterReady = false;

	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	/** True between addFooter() and removeFooter(): a next page exists. */
	private boolean mHasMore = false;

	/**
	 * Raw screen y of the previous event, or -1 when no gesture is being tracked.
	 */
	private float mLastY = -1;
	/**
	 * Upward pull accumulated during this gesture, reset on ACTION_DOWN and on release.
	 */
	private float mPullUpDistance = 0;
	/**
	 * Row count from the last onScroll, header and footer rows included, used to tell when the
	 * last row is visible.
	 */
	private int mTotalItemCount;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		// The list listens to its own scrolling through super, since the override below only
		// stores the screen's listener.
		super.setOnScrollListener(this);
		LayoutInflater inflater = LayoutInflater.from(context);

		mHeaderView = inflater.inflate(R.layout.xlistview_header, this, false);
		mHeaderContent = (LinearLayout) mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderHintView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderArrow = (ImageView) mHeaderView.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		// The header is measured at its natural size before being collapsed, so mHeaderHeight
		// holds the full height used as the refresh threshold and as the open height while
		// refreshing.
		mHeaderContent.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeaderHeight = mHeaderContent.getMeasuredHeight();
		setHeaderVisibleHeight(0);
		// Not selectable, so the header row takes no click or selection as an item.
		addHeaderView(mHeaderView, null, false);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, this, false);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterHintView = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Hidden after the click listener is set, since setting a click listener makes the footer
		// clickable; the footer takes taps only once shown.
		showFooterContent(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes in once, as the last row; it is shown only while there is more to load.
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	/* ---------------------------------------------------------------- the screen's calls */

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			showFooterContent(false);
		} else if (mHasMore) {
			showFooterContent(true);
		}
	}

	/** There is a next page: show the footer, ready to load it. */
	public void addFooter() {
		mHasMore = true;
		if (mEnablePullLoad) {
			setFooterState(FOOTER_NORMAL);
			showFooterContent(true);
		}
	}

	/** No page is left: hide the footer. */
	public void removeFooter() {
		mHasMore = false;
		mPullLoading = false;
		setFooterState(FOOTER_NORMAL);
		showFooterContent(false);
	}

	/** A refresh or load-more has ended (either way): stop its indicator. */
	public void onLoaded() {
		// Each stop call is harmless for whichever one was not running, so the screen can call
		// this after any request.
		stopRefresh();
		stopLoadMore();
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
		}
		setHeaderState(HEADER_NORMAL);
		setHeaderVisibleHeight(0);
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
		}
		setFooterState(FOOTER_NORMAL);
	}

	public boolean isRefreshing() {
		return mPullRefreshing;
	}

	public boolean isLoadingMore() {
		return mPullLoading;
	}

	/* ---------------------------------------------------------------- header and footer */

	private void setHeaderVisibleHeight(int height) {
		if (height < 0) {
			height = 0;
		}
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		if (lp != null) {
			lp.height = height;
			mHeaderContent.setLayoutParams(lp);
		}
	}

	private int getHeaderVisibleHeight() {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		// A negative height such as WRAP_CONTENT counts as closed.
		return lp == null ? 0 : Math.max(0, lp.height);
	}

	private void setHeaderState(int state) {
		// Repeated calls with the same state, which move events make, skip resetting the views.
		if (state == mHeaderState) {
			return;
		}
		switch (state) {
		case HEADER_NORMAL:
			mHeaderArrow.setVisibility(View.VISIBLE);
			mHeaderProgress.setVisibility(View.INVISIBLE);
			mHeaderArrow.setRotation(0);
			mHeaderHintView.setText(R.string.xlistview_header_hint_normal);
			break;
		case HEADER_READY:
			mHeaderArrow.setVisibility(View.VISIBLE);
			mHeaderProgress.setVisibility(View.INVISIBLE);
			mHeaderArrow.setRotation(180);
			mHeaderHintView.setText(R.string.xlistview_header_hint_ready);
			break;
		case HEADER_REFRESHING:
			mHeaderArrow.setVisibility(View.INVISIBLE);
			mHeaderProgress.setVisibility(View.VISIBLE);
			mHeaderHintView.setText(R.string.xlistview_header_hint_loading);
			break;
		}
		mHeaderState = state;
	}

	private void showFooterContent(boolean show) {
		mFooterContent.setVisibility(show ? View.VISIBLE : View.GONE);
		// The footer is clickable only while shown, so a hidden footer cannot start a load.
		mFooterView.setClickable(show);
	}

	private void setFooterState(int state) {
		mFooterState = state;
		switch (state) {
		case FOOTER_NORMAL:
			mFooterProgress.setVisibility(View.GONE);
			mFooterHintView.setVisibility(View.VISIBLE);
			mFooterHintView.setText(R.string.xlistview_footer_hint_normal);
			break;
		case FOOTER_READY:
			mFooterProgress.setVisibility(View.GONE);
			mFooterHintView.setVisibility(View.VISIBLE);
			mFooterHintView.setText(R.string.xlistview_footer_hint_ready);
			break;
		case FOOTER_LOADING:
			mFooterProgress.setVisibility(View.VISIBLE);
			mFooterHintView.setVisibility(View.VISIBLE);
			mFooterHintView.setText(R.string.xlistview_header_hint_loading);
			break;
		}
	}

	private void startRefresh() {
		if (mPullRefreshing) {
			return;
		}
		mPullRefreshing = true;
		setHeaderState(HEADER_REFRESHING);
		// The header stays open at its natural height, showing the progress bar, until
		// stopRefresh.
		setHeaderVisibleHeight(mHeaderHeight);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Reached from the footer tap and from release; loading needs the feature on, a next page,
		// and none already running.
		if (mPullLoading || !mEnablePullLoad || !mHasMore) {
			return;
		}
		mPullLoading = true;
		setFooterState(FOOTER_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	/* ---------------------------------------------------------------- touch */

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Picks up a gesture whose first event seen here is not ACTION_DOWN.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPullUpDistance = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header moves only while row 0 is visible and it is either already open or the
			// finger is going down, so moving up at the top closes it again. E.g. with a 60px
			// header, dragging 126px down opens it 70px and marks it ready.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				// Pulling down at the top opens the header.
				int height = getHeaderVisibleHeight() + (int) (deltaY / OFFSET_RADIO);
				setHeaderVisibleHeight(height);
				setHeaderState(height > mHeaderHeight ? HEADER_READY : HEADER_NORMAL);
				setSelection(0);
			} else if (mEnablePullLoad && mHasMore && !mPullLoading
					&& getLastVisiblePosition() == mTotalItemCount - 1 && deltaY < 0) {
				// Pulling up at the end far enough readies the load-more.
				mPullUpDistance += -deltaY / OFFSET_RADIO;
				setFooterState(mPullUpDistance > PULL_LOAD_MORE_DELTA ? FOOTER_READY : FOOTER_NORMAL);
			}
			break;
		default:
			// Any other action, such as up or cancel, ends the gesture and clears its tracking.
			mLastY = -1;
			mPullUpDistance = 0;
			// A header opened past its natural height starts a refresh; a smaller opening snaps
			// shut.
			if (getFirstVisiblePosition() == 0 && getHeaderVisibleHeight() > 0 && !mPullRefreshing) {
				if (mEnablePullRefresh && getHeaderVisibleHeight() > mHeaderHeight) {
					startRefresh();
				} else {
					setHeaderState(HEADER_NORMAL);
					setHeaderVisibleHeight(0);
				}
			} else if (mFooterState == FOOTER_READY) {
				// When no open header needs settling, a footer left READY by the pull starts
				// loading.
				startLoadMore();
			}
			break;
		}
		// The base list still gets each event, so normal scrolling and item clicks go on alongside
		// the pulls.
		return super.onTouchEvent(ev);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Stores the screen's listener instead of replacing the list's own, so both receive scroll
		// events.
		mScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		mTotalItemCount = totalItemCount;
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
