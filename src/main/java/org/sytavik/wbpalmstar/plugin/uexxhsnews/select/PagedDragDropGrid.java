package org.sytavik.wbpalmstar.plugin.uexxhsnews.select;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A grid of cells in pages of COLUMNS x ROWS. A swipe turns the page; a long press picks a cell
 * up, and dropping it on another cell moves it to that place; held at the left or right edge
 * during the drag it turns the page. A tap clicks the cell. Each page change calls the
 * OnPageChangedListener.
 */
public class PagedDragDropGrid extends ViewGroup {

    static final int COLUMNS = 4;
    static final int ROWS = 2;
    private static final int PAGE_SIZE = COLUMNS * ROWS;
    private static final int EDGE_DELAY = 600;

    private OnPageChangedListener onPageChangedListener;
    private int page;
    private View dragged;
    private int edgeDirection;
    private boolean swiping;
    private float downX;
    private float downY;
    private final int touchSlop;

    private final Runnable pickUp = new Runnable() {
        @Override
        public void run() {
            int index = cellAt(downX, downY);
            if (index >= 0) {
                dragged = getChildAt(index);
                dragged.setAlpha(0.5f);
            }
        }
    };

    private final Runnable edgeTurn = new Runnable() {
        @Override
        public void run() {
            setPage(page + edgeDirection);
            postDelayed(this, EDGE_DELAY);
        }
    };

    public PagedDragDropGrid(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnPageChangedListener(OnPageChangedListener onPageChangedListener) {
        this.onPageChangedListener = onPageChangedListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width / COLUMNS, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height / ROWS, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = getWidth() / COLUMNS;
        int cellHeight = getHeight() / ROWS;
        for (int i = 0; i < getChildCount(); i++) {
            int cell = i % PAGE_SIZE;
            int left = i / PAGE_SIZE * getWidth() + cell % COLUMNS * cellWidth;
            int top = cell / COLUMNS * cellHeight;
            getChildAt(i).layout(left, top, left + cellWidth, top + cellHeight);
        }
    }

    private int cellAt(float x, float y) {
        int column = Math.min(COLUMNS - 1, Math.max(0, (int) (x * COLUMNS / getWidth())));
        int row = Math.min(ROWS - 1, Math.max(0, (int) (y * ROWS / getHeight())));
        int index = page * PAGE_SIZE + row * COLUMNS + column;
        return index < getChildCount() ? index : -1;
    }

    private void setPage(int newPage) {
        int last = Math.max(0, (getChildCount() - 1) / PAGE_SIZE);
        newPage = Math.max(0, Math.min(last, newPage));
        if (newPage != page) {
            page = newPage;
            scrollTo(page * getWidth(), 0);
            if (onPageChangedListener != null) {
                onPageChangedListener.onPageChanged(this, page);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            postDelayed(pickUp, ViewConfiguration.getLongPressTimeout());
            break;
        case MotionEvent.ACTION_MOVE:
            if (dragged != null) {
                dragged.setTranslationX(dx);
                dragged.setTranslationY(dy);
                int direction = ev.getX() < getWidth() / 8 ? -1 : ev.getX() > getWidth() * 7 / 8 ? 1 : 0;
                if (direction != edgeDirection) {
                    edgeDirection = direction;
                    removeCallbacks(edgeTurn);
                    if (direction != 0) {
                        postDelayed(edgeTurn, EDGE_DELAY);
                    }
                }
            } else if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                removeCallbacks(pickUp);
                swiping = true;
            }
            break;
        case MotionEvent.ACTION_UP:
            if (dragged != null) {
                int target = cellAt(ev.getX(), ev.getY());
                removeView(dragged);
                addView(dragged, target < 0 ? getChildCount() : target);
            } else if (swiping && Math.abs(dx) > Math.abs(dy)) {
                setPage(dx < 0 ? page + 1 : page - 1);
            } else if (!swiping) {
                int index = cellAt(ev.getX(), ev.getY());
                if (index >= 0) {
                    getChildAt(index).performClick();
                }
            }
            // fall through: the gesture ends
        case MotionEvent.ACTION_CANCEL:
            removeCallbacks(pickUp);
            removeCallbacks(edgeTurn);
            edgeDirection = 0;
            if (dragged != null) {
                dragged.setAlpha(1f);
                dragged.setTranslationX(0);
                dragged.setTranslationY(0);
                dragged = null;
            }
            break;
        }
        return true;
    }
}
