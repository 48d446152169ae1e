/*
 * Draws a row of dots for a ViewPager's pages, with the current page's dot in red. setViewPager
 * registers the indicator as the pager's page change listener, so onPageSelected keeps currentPage
 * in step and redraws. Every page callback is also forwarded to the listener set through
 * setOnPageChangeListener. setCurrentItem calls the pager directly, so setViewPager must come
 * first. The dot count is read from the pager's adapter on each draw.
 */
package com.mibetec.us2gunturapp.customclass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.mibetec.us2gunturapp.interfaces.PageIndicator;

/**
 * One dot per page of a ViewPager, centred in a row; the current page's dot is filled. Page
 * changes of the pager are passed on to the listener set on this indicator.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 4 * getResources().getDisplayMetrics().density;
        pagePaint.setColor(Color.parseColor("#BDBDBD"));
        currentPaint.setColor(Color.parseColor("#C40000"));
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Attaching the same pager again returns early, so the indicator is never registered twice
        // as its listener.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            // Detaches from the previous pager so its page changes stop moving these dots.
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        // Starts from the pager's own page instead of a stale value from an earlier pager.
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    private int pageCount() {
        // With no pager or no adapter the count is 0, so onDraw draws nothing.
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        float gap = 3 * radius;
        // Centres the row on the view. For example, 5 pages at density 1 give radius 4 and gap 12;
        // in a 100px wide view x is (100 - 48) / 2 = 26, so the dots sit at 26, 38, 50, 62 and 74.
        float x = (getWidth() - (count - 1) * gap) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x + i * gap, y, radius, i == currentPage ? currentPaint : pagePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // currentPage is updated before the redraw, so the new page's dot is filled.
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
