/*
 * Shows a list of strings as rows built from the platform's simple_gallery_item layout, setting
 * each string into that layout's text1 view. A recycled row is reused through a holder stored as
 * its tag.
 */
package com.caldario.xixin.modules.relationship.studymate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class IntroductionMediaAdapter extends BaseAdapter {

    LayoutInflater mInflater;
    List<String> mList;

    public IntroductionMediaAdapter(Context context, List<String> list)
    {
        // The inflater is taken from the system service of the context that is passed in.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mList = list;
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
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        MediaViewHolder holder;
        View vi = null;
        // vi starts as the recycled view, and is replaced by a new inflated view only when there
        // is none.
        vi=convertView;
        if (convertView == null) {
        	holder = new MediaViewHolder();
        	// The layout comes from the Android platform, not the app, so its text view id is
        	// android.R.id.text1.
        	vi = mInflater.inflate(android.R.layout.simple_gallery_item,  null);
        	vi.setTag(holder);
        } else {
        	holder = (MediaViewHolder) vi.getTag();
        }
            
        // The text view is looked up again on every bind, including for recycled rows, so the
        // holder only saves allocating a new holder.
        holder.view = (TextView)vi.findViewById(android.R.id.text1);
        
        holder.view.setText(mList.get(position));
        
        return vi;
    }

    class MediaViewHolder {
        TextView view;
    }
}
