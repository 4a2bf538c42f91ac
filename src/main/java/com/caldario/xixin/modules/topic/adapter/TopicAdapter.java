/*
 * Binds topics into a grid, one topic per cell. getView reuses or inflates the cell, caches its
 * three views in a holder and passes the topic to dealDynamicView. That method loads the head
 * image thumbnail and shows the topic name and post count.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.DisplayImageOptions;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.topic.bean.Topic;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.TCPImageLoader;
import com.caldario.xixinbase.util.Utils;

import java.util.List;

public class TopicAdapter extends BaseAdapter
{
    private final LayoutInflater layoutInflater;
    private Activity mActivity;
    private List<Topic> topics;
    private DisplayImageOptions mOptions;
    private UserInfo mUserInfo;

    /**
     * Keeps the list by reference; the image options come from Constants once, for all cells.
     */
    public TopicAdapter(Activity activity, List<Topic> topics, UserInfo mUserInfo)
    {
        this.mActivity = activity;
        this.topics = topics;
        this.mUserInfo = mUserInfo;
        layoutInflater = LayoutInflater.from(activity);

        mOptions = Constants.getImgOptions();
    }

    @Override
    public int getCount()
    {
        return topics.size();
    }

    @Override
    public Object getItem(int position)
    {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final ViewHodler mViewHodler;
        if (null == convertView)
        {
            convertView = layoutInflater.inflate(
                    R.layout.activity_topic_gridview_item, parent,
                    false);
            mViewHodler = new ViewHodler();

            findViewById(convertView, mViewHodler);
            convertView.setTag(mViewHodler);
        }
        else
        {
            mViewHodler = (ViewHodler) convertView.getTag();
        }

        // Guards against a position past the end of the list; in that case the cell is returned
        // without rebinding.
        if (position < topics.size())
        {
            Topic topic = topics.get(position);
            dealDynamicView(mViewHodler, topic);
        }

        return convertView;
    }

    private class ViewHodler
    {
        public ImageView ico;
        public TextView name, topicContent;
    }

    private void findViewById(View view, ViewHodler mViewHodler)
    {
        mViewHodler.ico = (ImageView) view.findViewById(R.id.topic_ico);
        mViewHodler.name = (TextView) view.findViewById(R.id.topic_name);
        mViewHodler.topicContent = (TextView) view.findViewById(R.id.topic_content);
    }

    private final int quality = 50;

    private void dealDynamicView(ViewHodler mViewHodler, Topic topic)
    {
        // The URL builder gets no size, only quality 50, while mImageSize (200 by 200) goes to the
        // loader instead.
        String url = Utils.getAliThumbnailUrl(topic.getHeadImg(), null, quality);
        TCPImageLoader.getInstance().displayImage(url, mViewHodler.ico,
                mImageSize, mOptions, null);

        mViewHodler.name.setText(topic.getName());
        mViewHodler.name.setVisibility(View.VISIBLE);

        // Appending an empty string turns the count into text, since setText with an int would be
        // taken as a resource id.
        mViewHodler.topicContent.setText(topic.getPostsCount() + "");
        mViewHodler.topicContent.setVisibility(View.VISIBLE);
    }

    /**
     * Declared after the methods, but still set before the constructor body runs, as every field
     * initializer is.
     */
    private ImageSize mImageSize = new ImageSize(200, 200);
}
