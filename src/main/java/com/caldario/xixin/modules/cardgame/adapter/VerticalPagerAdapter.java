package com.caldario.xixin.modules.cardgame.adapter;

import android.view.View;

import com.caldario.xixinbase.adapter.MyPagerAdapter;

import java.util.List;

/**
 * Pages of ready-made views for the vertical card info pager; the paging is MyPagerAdapter's.
 */
public class VerticalPagerAdapter extends MyPagerAdapter {

    public VerticalPagerAdapter(List<View> views) {
        // The list is handed to MyPagerAdapter unchanged.
        super(views);
    }
}
