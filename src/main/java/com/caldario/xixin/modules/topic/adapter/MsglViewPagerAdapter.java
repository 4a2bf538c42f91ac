/*
 * A fragment pager adapter that adds nothing of its own and passes the manager and fragment list
 * to ViewPagerAdapter.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

public class MsglViewPagerAdapter extends ViewPagerAdapter
{	
	public MsglViewPagerAdapter(FragmentManager fragmentManager,
			List<Fragment> numFragments)
	{
		super(fragmentManager, numFragments);
	}
}
