/*
 * Feeds a list view with one image row per Huodong entry, scaling each row's height so the image
 * keeps its proportions at nearly full screen width. The constructor reads the display width once,
 * and getView reuses recycled rows through a holder kept in the view tag, loads the entry's URL
 * and resizes the image view. The count and items come straight from the list the caller passes
 * in, so later changes to that list show once the list view asks for rows again.
 */
package com.caldario.xixin.modules.growth.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.modules.studymate.bean.Huodong;
import com.caldario.xixinbase.ui.BaseActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class BookMarksAdapter extends BaseAdapter
{

    private ArrayList<Huodong> activities;

    private LayoutInflater inflater;

    private BaseActivity context;

    /**
     * Display width in pixels minus 16, read once in the constructor; a later change of display
     * width is not picked up.
     */
    private int screenwidth;

    public BookMarksAdapter(ArrayList<Huodong> activities, BaseActivity context)
    {
        this.activities = activities;
        this.context = context;
        inflater = context.getLayoutInflater();
        WindowManager wm = context.getWindowManager();
        screenwidth = wm.getDefaultDisplay().getWidth() - 16;
    }

    @Override
    public int getCount()
    {
        return activities.size();
    }

    @Override
    public Object getItem(int position)
    {
        return activities.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        HolderView holderView;
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.adapter_bookmark_item, null);
            holderView = new HolderView();

            holderView.activitiesIv = (SimpleDraweeView) convertView.findViewById(R.id.adapter_activities_iv);

            convertView.setTag(holderView);
        }
        else
        {
            holderView = (HolderView) convertView.getTag();
        }

        if (position < activities.size())
        {
            Huodong act = activities.get(position);
            // A null URL becomes an empty string rather than being passed to Uri.parse.
            holderView.activitiesIv.setImageURI(Uri.parse(act.getUrl() != null ? act.getUrl() : ""));
            ViewGroup.LayoutParams ps = holderView.activitiesIv.getLayoutParams();
            // A zero width skips the resize, so the division below never divides by zero; the view
            // keeps its current height.
            if (act.getWidth() != 0)
            {
                // Height is scaled from the entry's own size: 300 high and 600 wide on a
                // screenwidth of 1064 gives 300*1064/600 = 532. Multiplying before dividing keeps
                // integer precision.
                ps.height = act.getHeight() * screenwidth / act.getWidth();
                holderView.activitiesIv.setLayoutParams(ps);
            }
        }

        return convertView;
    }

    private class HolderView
    {
        private SimpleDraweeView activitiesIv;

    }
}
