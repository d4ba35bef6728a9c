/*
 * A small replacement written here for the library SwipeMenuListView (com.baoyz.swipemenulistview), with only
 * the members the app calls. A ListView whose rows show a menu of buttons (built by a SwipeMenuCreator) at
 * their right end when swiped to the left; a click on a button goes to the OnMenuItemClickListener.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnSwipeListener mOnSwipeListener;
    private OnMenuStateChangeListener mOnMenuStateChangeListener;

    private int mOpenPosition = INVALID_POSITION;
    private int mTouchPosition = INVALID_POSITION;
    private float mDownX;
    private float mDownY;
    private boolean mSwiping;
    private int mTouchSlop;

    public SwipeMenuListView(Context context) {
        super(context);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /** Wraps the adapter so each row carries its menu. */
    @Override
    public void setAdapter(ListAdapter adapter) {
        mOpenPosition = INVALID_POSITION;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.mOnMenuItemClickListener = onMenuItemClickListener;
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.mOnSwipeListener = onSwipeListener;
    }

    public void setOnMenuStateChangeListener(OnMenuStateChangeListener onMenuStateChangeListener) {
        this.mOnMenuStateChangeListener = onMenuStateChangeListener;
    }

    /** Shows the menu of the row at position (closing any other). */
    public void smoothOpenMenu(int position) {
        if (position == mOpenPosition) {
            return;
        }
        SwipeRow row = rowAt(position);
        if (row == null || row.menu == null || row.menu.getMenuItems().isEmpty()) {
            return;
        }
        smoothCloseMenu();
        mOpenPosition = position;
        // The menu appears at once here: its buttons become visible and the row's content narrows
        // to make room. The library instead animates the content sliding left to uncover the menu
        // lying behind it.
        row.setMenuShown(true);
        if (mOnMenuStateChangeListener != null) {
            mOnMenuStateChangeListener.onMenuOpen(position);
        }
    }

    /** Hides the open menu, if any. */
    public void smoothCloseMenu() {
        if (mOpenPosition == INVALID_POSITION) {
            return;
        }
        int position = mOpenPosition;
        mOpenPosition = INVALID_POSITION;
        SwipeRow row = rowAt(position);
        if (row != null) {
            row.setMenuShown(false);
        }
        if (mOnMenuStateChangeListener != null) {
            mOnMenuStateChangeListener.onMenuClose(position);
        }
    }

    private SwipeRow rowAt(int position) {
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeRow ? (SwipeRow) child : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (handleSwipe(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (handleSwipe(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /** A horizontal drag on a row: to the left opens its menu, to the right closes it. */
    private boolean handleSwipe(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                mTouchPosition = pointToPosition((int) mDownX, (int) mDownY);
                if (mOpenPosition != INVALID_POSITION && mOpenPosition != mTouchPosition) {
                    smoothCloseMenu();
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (!mSwiping) {
                    if (mTouchPosition == INVALID_POSITION || Math.abs(dx) <= mTouchSlop
                            || Math.abs(dx) <= Math.abs(dy) * 2) {
                        return false;
                    }
                    mSwiping = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    if (mOnSwipeListener != null) {
                        mOnSwipeListener.onSwipeStart(mTouchPosition);
                    }
                }
                // Here any leftward drag past the touch slop opens the menu at once. The library
                // moves the row with the finger, and on release opens or closes it depending on a
                // fling or on how far it was dragged.
                if (dx < 0) {
                    smoothOpenMenu(mTouchPosition);
                } else if (mOpenPosition == mTouchPosition) {
                    smoothCloseMenu();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    if (mOnSwipeListener != null) {
                        mOnSwipeListener.onSwipeEnd(mTouchPosition);
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private void onMenuItemClick(int position, SwipeMenu menu, int index) {
        boolean keepOpen = false;
        if (mOnMenuItemClickListener != null) {
            keepOpen = mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
        }
        if (!keepOpen) {
            smoothCloseMenu();
        }
    }

    /** A row: the adapter's view, then the menu buttons (hidden until the row is swiped). */
    private class SwipeRow extends LinearLayout {

        final View content;
        final LinearLayout menuLayout;
        SwipeMenu menu;

        SwipeRow(Context context, View content) {
            super(context);
            setOrientation(HORIZONTAL);
            this.content = content;
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            addView(content, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            menuLayout = new LinearLayout(context);
            menuLayout.setOrientation(HORIZONTAL);
            menuLayout.setVisibility(GONE);
            addView(menuLayout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        void bind(final int position, final SwipeMenu menu, boolean shown) {
            this.menu = menu;
            menuLayout.removeAllViews();
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                final int index = i;
                SwipeMenuItem item = menu.getMenuItem(i);
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setText(item.getTitle());
                if (item.getTitleSize() > 0) {
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                }
                button.setTextColor(item.getTitleColor());
                if (item.getIcon() != null) {
                    button.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
                }
                if (item.getBackground() != null) {
                    button.setBackground(item.getBackground());
                }
                button.setClickable(true);
                button.setFocusable(false);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuItemClick(position, menu, index);
                    }
                });
                int width = item.getWidth() > 0 ? item.getWidth() : LayoutParams.WRAP_CONTENT;
                menuLayout.addView(button, new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT));
            }
            setMenuShown(shown);
        }

        void setMenuShown(boolean shown) {
            menuLayout.setVisibility(shown ? VISIBLE : GONE);
        }
    }

    /** Passes everything to the app's adapter and puts each of its views in a SwipeRow. */
    private class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeRow row = convertView instanceof SwipeRow ? (SwipeRow) convertView : null;
            View content = mAdapter.getView(position, row == null ? null : row.content, parent);
            if (row == null || row.content != content) {
                row = new SwipeRow(getContext(), content);
            }
            // Here the creator runs on every getView, recycled rows included, and an open row
            // stays open. The library calls the creator only when it builds a new row view, and
            // closes the menu of a recycled row.
            SwipeMenu menu = new SwipeMenu(getContext());
            menu.setViewType(mAdapter.getItemViewType(position));
            if (mMenuCreator != null) {
                mMenuCreator.create(menu);
            }
            row.bind(position, menu, position == mOpenPosition);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }

    public interface OnMenuItemClickListener {
        /** @return true to keep the menu open */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    public interface OnMenuStateChangeListener {
        void onMenuOpen(int position);

        void onMenuClose(int position);
    }
}
