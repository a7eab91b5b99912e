package com.ixtenix.promo.news.ui.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * The news pager: swiping can be switched off, and page scrolls can be slowed down by a factor.
 */
public class NewsViewPager extends ViewPager {
    public boolean swipable = true;
    public double scrollDurationFactor = 1;

    public NewsViewPager(Context context) {
        super(context);
        setScroller();
    }

    public NewsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScroller();
    }

    public void setViewPagerSwipable(boolean swipable) {
        this.swipable = swipable;
    }

    public void setScrollDurationFactor(double scrollDurationFactor) {
        this.scrollDurationFactor = scrollDurationFactor;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return swipable && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipable && super.onTouchEvent(event);
    }

    /**
     * ViewPager keeps its scroller private; it is replaced with one that stretches every scroll by
     * scrollDurationFactor.
     */
    private void setScroller() {
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new Scroller(getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy, (int) (duration * scrollDurationFactor));
                }
            });
        } catch (Exception ignored) {
            // the pager keeps its own scroll duration
        }
    }
}
