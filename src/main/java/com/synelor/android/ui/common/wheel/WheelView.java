/*
 * Keeps one current index and a pixel drag offset, and rebuilds its child rows from the adapter
 * around that index whenever the adapter, its data, the cyclic mode, the row count or the index
 * changes. Measuring sizes every row to the tallest child, and layout stacks the rows around the
 * vertical centre, shifted by the offset. Touches go to the wheel, not its rows. A move past the
 * slop adds to the offset and turns each half row into a one-item step. On release a fling adds
 * rows or a tap picks a row, and the offset snaps back to zero.
 */
package com.synelor.android.ui.common.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.synelor.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel. It shows getVisibleItems() rows of its {@link WheelViewAdapter}, the
 * current item in the middle between two lines. Dragging moves the items row by row, a fling
 * moves on a few more, a tap on a row above or below the middle makes it current. Changing
 * listeners hear every change of the current item, scrolling listeners the start and the end of
 * each drag, fling or tap.
 */
public class WheelView extends ViewGroup {

    /**
     * Five rows by default: two above and two below the current one, since halfRows() is
     * visibleItems / 2.
     */
    private static final int DEF_VISIBLE_ITEMS = 5;

    private WheelViewAdapter viewAdapter;
    /**
     * Index into the adapter, kept in range by setCurrentItem, moveBy and setViewAdapter; a data
     * change alone does not clamp it.
     */
    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private boolean isCyclic = false;

    /** Height of one row, from the measured item views. */
    private int itemHeight = 0;
    /** How far the rows are dragged from their rest position, in pixels (down is positive). */
    private int scrollOffset = 0;

    /**
     * Both lists allow duplicates: a listener added twice is called twice, and remove drops only
     * one copy.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    /**
     * lastTouchY is the previous event's y, used for the step added to scrollOffset; downY is the
     * press point, used for the touch-slop test.
     */
    private float lastTouchY;
    private float downY;
    /**
     * True from the first real drag, or from a tap that moves, until finishScrolling; it makes
     * start and end reach the scrolling listeners once per gesture.
     */
    private boolean isScrollingPerformed;
    /**
     * Obtained on the first touch event and recycled on release or cancel.
     */
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final Paint linePaint = new Paint();
    private final Paint bandPaint = new Paint();

    /**
     * Any change or invalidation of the adapter's data rebuilds the rows around the same index.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildItems();
        }

        @Override
        public void onInvalidated() {
            rebuildItems();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The platform's scaled distance a finger must move before a press counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        linePaint.setColor(getResources().getColor(R.color.common_wheel_line_border));
        // One density-independent pixel, but never thinner than one pixel.
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        bandPaint.setColor(getResources().getColor(R.color.widgets_wheel_band));
        // The default background applies only when the layout attributes set none.
        if (getBackground() == null) {
            setBackgroundColor(getResources().getColor(R.color.widgets_wheel_bg));
        }
        // With no adapter yet this fills the rows with plain views, so measuring always has
        // children.
        rebuildItems();
    }

    /* ---------------------------------------------------------------- settings */

    public void setViewAdapter(WheelViewAdapter adapter) {
        // Unregistering keeps data changes of a replaced adapter from rebuilding this wheel.
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // A shorter list keeps the current item inside it (e.g. day 31 becomes 30).
        int count = getItemsCount();
        // The clamp sets currentItem directly, so no changing listener hears of it; an empty
        // adapter gives 0.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        // Drops any drag offset so the new rows start at rest.
        scrollOffset = 0;
        rebuildItems();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        rebuildItems();
    }

    public boolean isCyclic() {
        return isCyclic;
    }

    public void setVisibleItems(int count) {
        // Values below one become one.
        visibleItems = Math.max(1, count);
        rebuildItems();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Makes index the current item. Out of range it wraps on a cyclic wheel and is ignored on
     * another one. The change is shown at once (animated or not) and told to the changing
     * listeners.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (isCyclic) {
                // Wraps into range: with 12 items, -1 becomes ((-1 % 12) + 12) % 12 = 11, and 13
                // becomes 1.
                index = ((index % count) + count) % count;
            } else {
                return;
            }
        }
        // Setting the current index again does nothing and notifies no one.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Discards any drag offset in progress, unlike moveBy.
            scrollOffset = 0;
            rebuildItems();
            notifyChangingListeners(old, currentItem);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        // Iterates a copy, so a listener may add or remove listeners during the call.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    protected void notifyScrollingListenersAboutStart() {
        for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
            listener.onScrollingStarted(this);
        }
    }

    protected void notifyScrollingListenersAboutEnd() {
        for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
            listener.onScrollingFinished(this);
        }
    }

    /* ---------------------------------------------------------------- rows */

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private int halfRows() {
        // Integer division: both 5 and 4 give 2, so an even count builds the same rows as the next
        // odd one.
        return visibleItems / 2;
    }

    /** Rows kept as children: the visible ones plus one above and one below. */
    private void rebuildItems() {
        // Children are discarded and rebuilt on each call, and the adapter gets no convertView to
        // reuse. For visibleItems 5 the seven children hold currentItem-3 to currentItem+3, child
        // k being row k-3, as onLayout expects.
        removeAllViewsInLayout();
        int half = halfRows();
        int count = getItemsCount();
        for (int i = -half - 1; i <= half + 1; i++) {
            int index = currentItem + i;
            View view = null;
            if (count > 0) {
                // Cyclic indices wrap, so near either end the rows show items from the other end.
                if (isCyclic) {
                    index = ((index % count) + count) % count;
                }
                if (index >= 0 && index < count) {
                    view = viewAdapter.getItem(index, null, this);
                }
            }
            // A row outside a non-cyclic range, or one the adapter returned as null, takes the
            // adapter's empty item, else a plain View.
            if (view == null && viewAdapter != null) {
                view = viewAdapter.getEmptyItem(null, this);
            }
            if (view == null) {
                view = new View(getContext());
            }
            view.setSelected(i == 0);
            // These default params are overridden by the second measuring pass anyway.
            LayoutParams lp = view.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            addViewInLayout(view, -1, lp, true);
        }
        // New rows must be measured and laid out before they draw, so both calls are needed.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // First pass: a row may use at most the wheel's width less padding (or any width when that
        // is unspecified) and any height it wants.
        int childWidthSpec = widthMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(widthSize - getPaddingLeft() - getPaddingRight(),
                        widthMode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, childHeightSpec);
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // e.g. rows of 40 and 48 pixels give an itemHeight of 48 and a wanted height of 5 × 48 =
        // 240 plus padding; the floor of 1 keeps later divisions by itemHeight safe.
        itemHeight = Math.max(1, maxHeight);
        int width = resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        // Rows take the wheel's inner width.
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        // Second pass forces every row to exactly itemHeight, so all rows share one height.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // e.g. height 240 and itemHeight 48 give centerTop 96, the row above at 48, and the
        // topmost extra row at -48, off the top.
        int centerTop = (b - t - itemHeight) / 2;
        int half = halfRows();
        for (int k = 0; k < getChildCount(); k++) {
            int row = k - half - 1;
            // scrollOffset shifts every row alike, so a drag moves the whole column.
            int top = centerTop + row * itemHeight + scrollOffset;
            getChildAt(k).layout(getPaddingLeft(), top, r - l - getPaddingRight(), top + itemHeight);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int centerTop = (getHeight() - itemHeight) / 2;
        // The band is drawn before the children so it lies behind the rows, and the two lines
        // after them so they lie on top; all use the same centre as onLayout.
        canvas.drawRect(0, centerTop, getWidth(), centerTop + itemHeight, bandPaint);
        super.dispatchDraw(canvas);
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, linePaint);
    }

    /* ---------------------------------------------------------------- touch */

    private boolean canMoveBy(int delta) {
        int count = getItemsCount();
        if (count == 0) {
            return false;
        }
        // A non-empty cyclic wheel can always move; otherwise the target must stay in range.
        if (isCyclic) {
            return true;
        }
        int target = currentItem + delta;
        return target >= 0 && target < count;
    }

    /** Moves the current item by delta rows (as far as the ends allow) without a scroll event. */
    private void moveBy(int delta) {
        int count = getItemsCount();
        if (count == 0 || delta == 0) {
            return;
        }
        int target = currentItem + delta;
        if (isCyclic) {
            target = ((target % count) + count) % count;
        } else {
            // Non-cyclic targets stop at the ends, so a fling of 4 rows back from item 1 ends at
            // item 0.
            target = Math.max(0, Math.min(count - 1, target));
        }
        if (target != currentItem) {
            int old = currentItem;
            currentItem = target;
            // rebuildItems leaves scrollOffset alone; the drag loop relies on that, moving a row
            // and then adjusting the offset itself.
            rebuildItems();
            notifyChangingListeners(old, currentItem);
        }
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            notifyScrollingListenersAboutStart();
        }
    }

    private void finishScrolling() {
        // The offset always snaps back to zero at the end, without animation.
        scrollOffset = 0;
        requestLayout();
        invalidate();
        // The end is reported only if a start was.
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            notifyScrollingListenersAboutEnd();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While the wheel is enabled, every touch goes to it, so the rows never get their own
        // touch events.
        return isEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here also refuses the rest of the gesture.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastTouchY = event.getY();
            downY = lastTouchY;
            if (getParent() != null) {
                // Stops a scrolling parent from taking the drag away.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            break;
        case MotionEvent.ACTION_MOVE: {
            float y = event.getY();
            // Until the finger is touchSlop from the press point a move is ignored; once dragging,
            // every move counts.
            if (!isScrollingPerformed && Math.abs(y - downY) < touchSlop) {
                break;
            }
            startScrolling();
            scrollOffset += (int) (y - lastTouchY);
            lastTouchY = y;
            // Dragging down past half a row shows the previous item, up the next one.
            while (scrollOffset > itemHeight / 2 && canMoveBy(-1)) {
                // e.g. itemHeight 48 and offset 30: 30 exceeds 24, so the previous item becomes
                // current and the offset becomes -18, which leaves the rows where they were on
                // screen.
                moveBy(-1);
                scrollOffset -= itemHeight;
            }
            while (scrollOffset < -itemHeight / 2 && canMoveBy(1)) {
                moveBy(1);
                scrollOffset += itemHeight;
            }
            // At an end the column can be pulled at most half a row past it, and finishScrolling
            // springs it back.
            if (!canMoveBy(-1) && scrollOffset > 0) {
                scrollOffset = Math.min(scrollOffset, itemHeight / 2);
            }
            if (!canMoveBy(1) && scrollOffset < 0) {
                scrollOffset = Math.max(scrollOffset, -itemHeight / 2);
            }
            requestLayout();
            invalidate();
            break;
        }
        case MotionEvent.ACTION_UP:
            if (isScrollingPerformed) {
                // Pixels per second, positive downward.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                // A fling moves on by the rows it would pass in about a fifth of a second.
                int rows = (int) (velocity * 0.2f / itemHeight);
                // Below the platform's minimum fling speed the drag simply ends where it is.
                if (Math.abs(velocity) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()
                        && rows != 0) {
                    // Negated because a downward fling, like a downward drag, shows earlier items.
                    moveBy(-rows);
                }
            } else {
                // A tap on a row above or below the middle makes it current.
                int centerTop = (getHeight() - itemHeight) / 2;
                float y = event.getY();
                // Counts rows from the middle one: with height 240 and itemHeight 48, centerTop is
                // 96, so y 160 gives floor(64 / 48) = 1 and y 80 gives floor(-16 / 48) = -1.
                int rows = (int) Math.floor((y - centerTop) / (float) itemHeight);
                // Taps on the middle row, beyond the visible rows or past a non-cyclic end do
                // nothing.
                if (rows != 0 && Math.abs(rows) <= halfRows() && canMoveBy(rows)) {
                    // Starting first means the tap also brings both a start and an end to the
                    // scrolling listeners.
                    startScrolling();
                    moveBy(rows);
                }
            }
            // Release and cancel both reset the offset, end the scroll and free the tracker.
            finishScrolling();
            recycleTracker();
            break;
        case MotionEvent.ACTION_CANCEL:
            finishScrolling();
            recycleTracker();
            break;
        }
        // Every event is consumed so the wheel keeps the whole gesture.
        return true;
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
