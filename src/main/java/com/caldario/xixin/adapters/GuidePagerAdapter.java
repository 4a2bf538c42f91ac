/*
 * Ready-made page views for the guide screen; the constructor passes the list to MyPagerAdapter,
 * which does all the paging.
 */
package com.caldario.xixin.adapters;

import android.app.Activity;
import android.view.View;

import com.caldario.xixinbase.adapter.MyPagerAdapter;

import java.util.List;

/**
 * The pages of the guide screen.
 */
public class GuidePagerAdapter extends MyPagerAdapter
{
    public GuidePagerAdapter(Activity activity, List<View> views)
    {
        super(views);
    }
}
