/*
 * Lists discussion groups, each row showing the group name above a GridView of that group's
 * discussions, driven by a new InterestAdapter. Every row's grid adapter gets the same myInterest
 * list. A tap on a grid cell moves that discussion out of its group's list and into myInterest. It
 * also asks the hosting InterestGuideActivity to draw a label at the cell's screen position.
 * setGridViewHeight sets each grid's height from its row count, both when a row is bound and after
 * every tap.
 */
package com.caldario.xixin.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWLog;
import com.caldario.xixin.ui.InterestGuideActivity;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.DisscussGroup;
import com.caldario.xixinbase.ui.BaseActivity;

import java.lang.reflect.Field;
import java.util.List;

public class InterestGroupAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private BaseActivity context;
	private List<DisscussGroup> disscussGroups;
	/**
	 * Shared by every group's grid; taps append to it, skipping discussions it already contains.
	 */
	private List<Discuss> myInterest;
	
	/**
	 * The context must be an InterestGuideActivity, because the item click handler casts it to
	 * one.
	 */
	public InterestGroupAdapter(List<DisscussGroup> disscussGroups, List<Discuss> myInterest, BaseActivity context) {
		this.myInterest = myInterest;
		this.disscussGroups = disscussGroups;
		this.context = context;
		inflater = context.getLayoutInflater();
	}
	
	@Override
	public int getCount() {
		return disscussGroups.size();
	}

	@Override
	public Object getItem(int position) {
		return disscussGroups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final HolderView holderView;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_interest_group, null);
			holderView = new HolderView();
			holderView.disGroupNameTv = (TextView) convertView.findViewById(R.id.activity_disgroup_name_tv);
			holderView.disGroupGv = (GridView) convertView.findViewById(R.id.activity_disgroup_gv);

			convertView.setTag(holderView);
		} else
			holderView = (HolderView) convertView.getTag();
        // Guards against a position past the end of the list; an out-of-range row is returned
        // without being bound.
        if(position<disscussGroups.size()){
    		final DisscussGroup disscussGroup = disscussGroups.get(position);
    		holderView.disGroupNameTv.setText(disscussGroup.getName());
    		// This list is removed from directly when an item is tapped, so the group's own
    		// discussions shrink.
    		final List<Discuss> diss = disscussGroup.getDiscusses();
    		// A fresh grid adapter is built on every bind and kept in the holder so the click
    		// handler can refresh it.
    		holderView.interestAdapter = new InterestAdapter(diss,myInterest,context,false);
    		holderView.disGroupGv.setAdapter(holderView.interestAdapter);
    		setGridViewHeight(holderView.disGroupGv);
    		final HolderView groupHolder = holderView;
    		holderView.disGroupGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    			@Override
    			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    				int [] pos={-1,-1};
    				// Fills pos with the tapped cell's x and y on screen; the -1 values are
    				// overwritten.
    				view.getLocationOnScreen(pos);
    				float y=pos[1];
    				float x=pos[0];
    				CWLog.i("Item","y:"+y+"--x:"+x+"---position:"+position);
    				Discuss d=diss.get(position);
    				((InterestGuideActivity)context).createTextview(d,view.getWidth(),y,x);
    				diss.remove(d);
    				if(!myInterest.contains(d))
    					myInterest.add(d);
    				groupHolder.interestAdapter.notifyDataSetChanged();
    				// The grid is resized after removal, e.g. 5 items (2 rows) dropping to 4 items
    				// (1 row).
    				setGridViewHeight(groupHolder.disGroupGv);
    			}
    		});
    		
        }
		return convertView;
	}
	
	private class HolderView {
		private TextView disGroupNameTv;
		private GridView disGroupGv;
		private InterestAdapter interestAdapter;
	}

	/**
	 * Measures the item views at positions 0 to lineNum-1, one per row, with unspecified size,
	 * sums their heights and writes the total into the grid's layout params.
	 */
	public void setGridViewHeight(GridView gridView) {
		ListAdapter gridViewAdapter = gridView.getAdapter(); // 获得GridView适配器
		if (gridViewAdapter == null) { // 异常，提前返回
			return;
		}
		int totalHeight = 0; // 初始化总高度
		int lineNum; // 行数

		// Rounds up to whole rows of four, e.g. 10 items gives 10/4+1 = 3 rows, 8 gives 2, 0 gives
		// 0.
		if (gridViewAdapter.getCount() % 4 != 0) { // 判断数量是否为4的倍数
			lineNum = (gridViewAdapter.getCount() / 4) + 1; // 最后一行不满时，需要加1
		} else {
			lineNum = (gridViewAdapter.getCount() / 4);
		}
		for (int i = 0; i < lineNum; i++) { // 按行遍历
			View listItem = gridViewAdapter.getView(i, null, gridView); // 获得每行的视图
			if (listItem != null) {
				listItem.measure(0, 0); // 计算视图的大小
				totalHeight += listItem.getMeasuredHeight(); // 计算总高度
			}
		}
		// 总高度中再加上行高度之间的距离*行数
		ViewGroup.LayoutParams params = gridView.getLayoutParams(); // 获得GridView布局参数
		try {
			Field field = gridView.getClass().getDeclaredField("mHorizontalSpacing");
			field.setAccessible(true);
			field.getInt(gridView);
		} catch (Exception e) { // 异常处理
			e.printStackTrace();
		}
		// Adds a fixed 30 px per row, so 3 rows add 90.
		params.height = totalHeight + lineNum * 30; // 将高度加上调整后设置到gridview
		gridView.setLayoutParams(params); // 应用布局参数
	}
}
