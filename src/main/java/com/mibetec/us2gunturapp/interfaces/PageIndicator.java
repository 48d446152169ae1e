/*
 * Contract for a page indicator bound to a ViewPager. It receives that pager's page changes and
 * can pass them on to another listener.
 */
package com.mibetec.us2gunturapp.interfaces;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    public void setViewPager(ViewPager view);

    public void setViewPager(ViewPager view, int initialPosition);

    public void setCurrentItem(int item);

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    public void notifyDataSetChanged();

}
