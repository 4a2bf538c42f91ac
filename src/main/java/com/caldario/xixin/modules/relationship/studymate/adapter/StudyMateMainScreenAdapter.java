/*
 * A list adapter over plain strings. Each row uses the string as its name, a fixed "Description"
 * line, and an icon chosen by whether the string is empty. Row views are recycled through a
 * ViewHolder stored in the view's tag.
 */
package com.caldario.xixin.modules.relationship.studymate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.kehoubang.R;

import java.util.ArrayList;

/**
 * 
 *	@description study mate adapter.
 */
public class StudyMateMainScreenAdapter extends BaseAdapter
{
	
	//member variable
	Context mContext;
	LayoutInflater inflater;
	/**
	 * The displayed strings. The list must not be null and must hold no null elements, because
	 * getCount calls size() and getView calls equals on each element directly.
	 */
	ArrayList<String> mList;
	boolean mIsIntimate;
	
	
	public StudyMateMainScreenAdapter(Context context, ArrayList<String> list, boolean isIntimate)
	{
		mContext = context;
		mList = list;
		inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mIsIntimate = isIntimate;
	}
	@Override
	public int getCount()
	{
		return mList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view;
        // This fresh holder is only used when a view is inflated; a recycled view replaces it with
        // the holder from its tag.
        ViewHolder vh = new ViewHolder();
        if (convertView == null)
        {
            view = inflater.inflate(R.layout.adapter_item_study_mate, null);
            vh.img = (ImageView) view
                    .findViewById(R.id.study_mate_image_head);
            vh.txtHeader = (TextView) view
                    .findViewById(R.id.study_mate_item_name);
            vh.txtDescription = (TextView) view
                    .findViewById(R.id.study_mate_item_description);

            // The holder is kept in the tag so that recycled rows skip the findViewById lookups.
            view.setTag(vh); 
        } else
        {
            view = convertView;
            vh = (ViewHolder) view.getTag();
        }
        
        // A non-empty string gets people_selector and an empty one gets xixin_selector, e.g. ""
        // shows the xixin icon with a blank name.
        if(!mList.get(position).equals(""))
        {
        	vh.getImg().setImageDrawable(this.mContext.getResources().getDrawable(R.drawable.people_selector));
        }
        else
        {
        	vh.getImg().setImageDrawable(this.mContext.getResources().getDrawable(R.drawable.xixin_selector));
        }
        vh.getTxtHeader().setText(mList.get(position));
        vh.getTxtDescription().setText("Description");
    	
		return view;
	}
	
	public class ViewHolder
    {
        ImageView img;
        TextView txtHeader;
        TextView txtDescription;


        public ImageView getImg()
        {
            return img;
        }

        public TextView getTxtHeader()
        {
            return txtHeader;
        }
        public TextView getTxtDescription()
        {
            return txtDescription;
        }
    }

}
