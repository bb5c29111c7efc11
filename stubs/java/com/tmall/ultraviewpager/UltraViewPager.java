/*
 * Stand-in for UltraViewPager (com.tmall.ultraviewpager), whose served release is built on the
 * pre-AndroidX ViewPager: an androidx ViewPager with the calls the app makes. The pager's height
 * follows its width (setRatio, else the page width times setItemRatio), setMultiScreen lets each
 * page take that share of the width with its neighbours showing at the sides, and
 * scrollNextPage / scrollLastPage step one page, wrapping round at the ends when the loop is on.
 */
package com.tmall.ultraviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class UltraViewPager extends ViewPager {

    /**
     * The direction the pages scroll in. Only horizontal scrolling is offered here.
     */
    public enum ScrollMode {
        /**
         * Only HORIZONTAL exists here, whereas the library's pager also offers VERTICAL scrolling.
         */
        HORIZONTAL
    }

    private ScrollMode scrollMode = ScrollMode.HORIZONTAL;
    private boolean infiniteLoop;
    private float multiScreen = 1f;
    private double itemRatio = Double.NaN;
    private float ratio = Float.NaN;

    public UltraViewPager(Context context) {
        super(context);
    }

    public UltraViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The mode is only stored and never read, so pages always scroll horizontally.
     */
    public void setScrollMode(ScrollMode scrollMode) {
        this.scrollMode = scrollMode;
    }

    /**
     * Here the loop affects only scrollNextPage and scrollLastPage, so a swipe still stops at the
     * first and last page, whereas the library's loop also wraps swipes.
     */
    public void setInfiniteLoop(boolean infiniteLoop) {
        this.infiniteLoop = infiniteLoop;
    }

    /**
     * The share of the pager's width one page takes (0 to 1).
     */
    public void setMultiScreen(float ratio) {
        if (ratio > 0f && ratio <= 1f) {
            multiScreen = ratio;
            setClipToPadding(false);
            requestLayout();
        }
    }

    /**
     * A page's height over its width, used for the pager's height when no setRatio is given.
     */
    public void setItemRatio(double ratio) {
        itemRatio = ratio;
        requestLayout();
    }

    /**
     * The pager's width over its height.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int side = Math.round(width * (1f - multiScreen) / 2f);
        if (getPaddingLeft() != side || getPaddingRight() != side) {
            setPadding(side, getPaddingTop(), side, getPaddingBottom());
        }
        if (width > 0 && ratio > 0f) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(width / ratio), MeasureSpec.EXACTLY);
        } else if (width > 0 && itemRatio > 0d) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) Math.round(width * multiScreen * itemRatio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void scrollNextPage() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (next >= adapter.getCount()) {
            if (!infiniteLoop) {
                return;
            }
            next = 0;
        }
        setCurrentItem(next, true);
    }

    public void scrollLastPage() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        int previous = getCurrentItem() - 1;
        if (previous < 0) {
            if (!infiniteLoop) {
                return;
            }
            previous = adapter.getCount() - 1;
        }
        setCurrentItem(previous, true);
    }
}
