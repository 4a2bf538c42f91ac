/*
 * Supplies square avatar images for a horizontal strip of chosen users. The constructor turns 36dp
 * into pixels once. getView then makes bare ImageViews of that size and loads each user's avatar
 * through the shared ImageLoader with the common user-face options.
 */
package com.caldario.xixin.modules.chat.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.caldario.libs.imageloader.core.DisplayImageOptions;
import com.caldario.libs.imageloader.core.ImageLoader;
import com.caldario.libs.imageloader.core.imageaware.ImageViewAware;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.util.Constants;

import java.util.List;

public class StartDiscussionChooseUserAdapter extends BaseAdapter
{

    private List<UserInfo> mList;
    private Context mCtx;
    private DisplayImageOptions options;
    private int mSize = 0;

    public StartDiscussionChooseUserAdapter(Context ctx, List<UserInfo> list)
    {
        mCtx = ctx;
        mList = list;
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        // Converts 36dp to pixels for the current screen, e.g. a density of 2.0 gives 72 px per
        // side.
        mSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, dm);

        options = Constants.getUserFaceOptions();
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty, so the strip shows no items.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return mList != null && mList.size() > position ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        // The row id is the user's id, or 0 when the position is out of range.
        return mList != null && mList.size() > position ? mList.get(position).getUserId() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ImageView iv = null;
        if (convertView == null)
        {
            iv = new ImageView(mCtx);
            // Sized with Gallery.LayoutParams, so each item is a mSize by mSize square.
            iv.setLayoutParams(new Gallery.LayoutParams(mSize, mSize));
            convertView = iv;
            if ((mList != null && mList.size() > position))
            {
                // The user-id tag is set only when the view is created, so a recycled view keeps
                // the id of the user it was first made for.
                convertView.setTag(mList.get(position).getUserId());
            }
        }
        else
        {
            iv = (ImageView) convertView;
        }

        if (position < mList.size())
        {
            // Loads the avatar on every call, so a recycled ImageView is repainted with the
            // current user's picture.
            ImageLoader.getInstance().displayImage(mList.get(position).getAvatar(), new ImageViewAware(iv),
                    Constants.AVATAR_IMA_SIZE, options, null);
        }
        return convertView;
    }

}
