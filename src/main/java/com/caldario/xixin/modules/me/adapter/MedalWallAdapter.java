/*
 * Lists medal groups, each row a title over a nested GridView that shows the group's medals
 * through MedalAdapter with descriptions on. For most types the title joins a level label from
 * MedalGroup.MEDAL_TYPE_LEVEL with the name of the user's first owned medal of that type, colored
 * by setSpan; types 0 and 6 use a fixed name from MEDAL_TYPE_NAME. setGridViewHeight then sizes
 * each grid to its full content on a four-column basis.
 */
package com.caldario.xixin.modules.me.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.modules.setting.bean.Medal;
import com.caldario.xixinbase.modules.setting.bean.MedalGroup;
import com.caldario.xixinbase.ui.BaseActivity;

import java.lang.reflect.Field;
import java.util.List;

public class MedalWallAdapter extends BaseAdapter
{
	private List<MedalGroup> medalGroups;
	private List<Medal> myMedals;
	private BaseActivity context;
	private LayoutInflater inflater;
	/**
	 * Reassigned on every getView, so it holds only the adapter of the most recently bound row.
	 */
	private MedalAdapter medalAdapter;

	public MedalWallAdapter(List<MedalGroup> medalGroups, BaseActivity context, List<Medal> myMedals)
	{
		super();
		this.medalGroups = medalGroups;
		this.myMedals = myMedals;
		this.context = context;
		this.inflater = context.getLayoutInflater();
	}

	@Override
	public int getCount()
	{
		return medalGroups.size();
	}

	@Override
	public Object getItem(int position)
	{
		return medalGroups.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		HolderView holderView = null;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.activity_medal_wall_header, null);
			holderView = new HolderView();
			holderView.medalGroupTv = (TextView) convertView.findViewById(R.id.activity_my_medal_tv);
			holderView.medalGroupGv = (GridView) convertView.findViewById(R.id.activity_my_medal_gv);
			convertView.setTag(holderView);
		}
		else
		{
			holderView = (HolderView) convertView.getTag();
		}
		if(position < medalGroups.size()){
			MedalGroup medalGroup = medalGroups.get(position);
			if(medalGroup.getType() == 0 || medalGroup.getType() == 6){
				if(medalGroup.getType()<MedalGroup.MEDAL_TYPE_NAME.length){
					holderView.medalGroupTv.setText(MedalGroup.MEDAL_TYPE_NAME[medalGroup.getType()]);
				}

			}else{
				//我的勋章
				int index = -1;
				String end = "";
				String color = "";
				// Takes the first owned medal of the group's type; index becomes 0 on a match, so
				// -1 means none is owned and the title becomes the level label plus the literal
				// "无".
				for(Medal medal:myMedals){
					if(medal.getType() == medalGroup.getType()){
						index++;
						end = medal.getName() == null ? "" : medal.getName();
						color = medal.getColor();
						break;
					}
				}
				if(index == -1){
					if(medalGroup.getType() < MedalGroup.MEDAL_TYPE_NAME.length){
						holderView.medalGroupTv.setText(MedalGroup.MEDAL_TYPE_LEVEL[medalGroup.getType()]+"无");
					}
				}else{
					String before = "";
					if(medalGroup.getType() < MedalGroup.MEDAL_TYPE_NAME.length){
						before = MedalGroup.MEDAL_TYPE_LEVEL[medalGroup.getType()];
					}
					holderView.medalGroupTv.setText(before+end);
					// Colors only the appended name: a 4-character label and 3-character name
					// color characters 4 to 7.
					setSpan(before.length(), before.length()+end.length(), holderView.medalGroupTv, color);
				}
			}

			medalAdapter = new MedalAdapter(medalGroup.getMedals(), context, myMedals, true);
			holderView.medalGroupGv.setAdapter(medalAdapter);
			// Must follow setAdapter, since the height is computed from the adapter read back from
			// the grid.
			setGridViewHeight(holderView.medalGroupGv);
		}

		return convertView;
	}
	
	/**
	 * Rows are the item count over 4 rounded up, and row i's height is taken from measuring item i
	 * with unspecified specs, plus 9 and the horizontal spacing per row. For 10 items with each
	 * measuring 100 and spacing 2, that gives 3 rows and 300 + 6 + 27 = 333.
	 */
	public void setGridViewHeight(GridView gridView) {
		int totalHeight = 0;
		int addHeight = 0;
		ListAdapter adapter =  gridView.getAdapter();
        if (adapter != null) {
        	int count = 0;
        	if(adapter.getCount()%4 != 0){
        		count = adapter.getCount()/4+1;
        	}else{
        		count = adapter.getCount()/4;
        	}
            // 计算所有子项的高度
            for (int i = 0; i < count; ++i) {
                View listItem = adapter.getView(i, null, gridView);
                if(listItem != null){
                	// 计算子项View 的宽高
                    listItem.measure(0, 0);
                
                    // 计算所有子项的高度和
                    totalHeight += listItem.getMeasuredHeight(); 
                }
                
                addHeight += 9;
            }

            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            int reqHSpacing = 2;
            try {
                // getDeclaredField searches only the runtime class, so a GridView subclass lacks
                // the field; any failure keeps the fallback of 2.
                Field field = gridView.getClass().getDeclaredField("mHorizontalSpacing");
                field.setAccessible(true);
                reqHSpacing = field.getInt(gridView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            params.height = totalHeight +count*reqHSpacing+addHeight;
            gridView.setLayoutParams(params);
        }
    }

	private class HolderView
	{
		private TextView medalGroupTv;
		private GridView medalGroupGv;
	}

	/**
	 * 设置字符串指定位置的样式
	 * @param start 开始的位置
	 * @param end 结束位置
	 * @param menuView 显示TextView
	 */
	private void setSpan(int start, int end, TextView menuView, String color)
	{
		// Wraps the text already on the view and colors start to end, exclusive, with the same
		// "#ffffff" fallback as MedalAdapter.
		SpannableString spanString = new SpannableString(menuView.getText());
		if(color == null || "".equals(color) || !color.startsWith("#")){
			color = "#ffffff";
		}
		ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor(color.trim()));

		spanString.setSpan(blueSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		menuView.setText(spanString);
	}
}
