/*
 * Supplies a list of fragments to a view pager and names the first three pages; the type only
 * changes the second page's title.
 */
package com.caldario.xixin.modules.growth.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.caldario.xixinbase.modules.studymate.widget.ScrollayoutHolderFragment;

import java.util.List;

public class DreamScheduleViewPagerAdapter extends FragmentPagerAdapter {

	private List<ScrollayoutHolderFragment> fragmentList;
	private int type;
	
	public DreamScheduleViewPagerAdapter(FragmentManager fm,
			List<ScrollayoutHolderFragment> fragmentList,int type) {
		super(fm);
		this.type=type;
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {

		// A position past the end yields null instead of throwing.
		return getCount() > position ? fragmentList.get(position) : null;
	}

	@Override
	public int getCount() {

		// A null list counts as zero pages.
		return this.fragmentList == null ? 0 : fragmentList.size();
	}

	
	@Override
    public CharSequence getPageTitle(int position) 
    {
        String titleItem = null;
        // Only positions 0 to 2 have titles; any further fragment in the list would make this
        // throw IllegalArgumentException.
        switch(position) {
            case 0:
            	titleItem ="每日梦想分";
                break;
            case 1:
            	// Type 2 labels the middle page as task requirements; any other type labels it as
            	// the tutorial.
            	titleItem = type==2?"任务要求":"梦想教程";
                break;
            case 2:
            	titleItem = "梦想轨迹";
                break;
            default:
                throw new IllegalArgumentException("wrong position for"
                        + " the fragment in vehicle page");
        }
        return titleItem;
    }
}
