/*
 * Binds TopicPost records to list rows showing title, content and the image of the first
 * attachment, reusing inflated rows through a tag holder.
 */
package com.caldario.xixin.modules.growth.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class DreamZkCourseAdapter extends BaseAdapter {
    
    private Activity context;
    /**
     * The caller's list object, read on every count and bind; it must not be null.
     */
    private ArrayList<TopicPost>topicPosts;
    private LayoutInflater inflater;
    
    public DreamZkCourseAdapter(ArrayList<TopicPost>topicPosts,Activity context){
        
        this.topicPosts=topicPosts;
        this.context=context;
        inflater=context.getLayoutInflater();
    }
    
	@Override
	public int getCount() {
		return topicPosts.size();
	}

	@Override
	public Object getItem(int position) {
		
		return topicPosts.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
		    convertView = inflater.inflate(
					R.layout.adapter_dream_zk_course_item, null);
		    holder = new HolderView();
		    holder.nameTv = (TextView) convertView
					.findViewById(R.id.adapter_dream_zk_course_name_tv);
		    holder.decsTv = (TextView) convertView
					.findViewById(R.id.adapter_dream_zk_course_content_tv);
		    holder.iv = (SimpleDraweeView) convertView
					.findViewById(R.id.activity_dream_schedule_zk_bg_iv);
		    convertView.setTag(holder);
		} else {
		    holder = (HolderView) convertView.getTag();
		}
		
		// A position beyond the list leaves the row unchanged.
		if (position<topicPosts.size()) {
			
		    TopicPost topicPost=topicPosts.get(position);
		    holder.nameTv.setText(topicPost.getTitle());
		    holder.decsTv.setText(topicPost.getContent());
		    List<Attachment> attachments = topicPost.getAttachments();
            // With no attachments, the image is hidden, because the
            // recycled row may still show an earlier post's image.
            if (attachments != null && attachments.size() > 0) {
                // Only the first attachment is shown; any others are ignored.
                String url = attachments.get(0).getUrl();
                String preview = attachments.get(0).getUrl();
                holder.iv.setVisibility(View.VISIBLE);
                // A null or empty URL hides the image, just as having no attachment does.
                if (url != null && !"".equals(url)) {
                    holder.iv.setImageURI(Uri.parse(url));
                } else if (preview != null && !"".equals(preview)) {
                    holder.iv.setImageURI(Uri.parse(preview));
                } else {
                    holder.iv.setVisibility(View.GONE);
                }
            } else {
                holder.iv.setVisibility(View.GONE);
            }

		}
		
		return convertView;
	}
	
    /**
     * Child views of one row, looked up once at inflation and reused while the row is recycled.
     */
    private class HolderView{
    
        private TextView nameTv;
        private TextView decsTv;
        private SimpleDraweeView iv;
        
        
    }
}
