/*
 * Lists a student's answer attachments as images and opens an image viewer when one is tapped.
 * getView binds each attachment's URL together with a click listener that calls scanImage.
 * scanImage gathers every picture URL and finds where the tapped one sits among them before
 * jumping.
 */
package com.caldario.xixin.modules.study.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.caldario.kehoubang.R;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class StudentAnswerAdapter extends BaseAdapter
{
    private Activity mContext;
    private List<Attachment> attachments;
    
    public StudentAnswerAdapter(Activity context, List<Attachment> attachments){
        this.mContext=context;
        this.attachments=attachments;
    }
    @Override
    public int getCount()
    {
        return attachments.size();
    }

    @Override
    public Object getItem(int position)
    {
        return attachments.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHodler viewHodler = null;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_answer_layout, null);
            viewHodler = new ViewHodler();
            viewHodler.avatar = (SimpleDraweeView) convertView.findViewById(R.id.item_person_iv);

            convertView.setTag(viewHodler);
        }
        else
        {
            viewHodler = (ViewHodler) convertView.getTag();
        }
        final Attachment attachment = attachments.get(position);
        // A null URL becomes an empty string so Uri.parse is never handed null.
        viewHodler.avatar.setImageURI(Uri.parse(attachment.getUrl() != null ? attachment.getUrl() : ""));
        // A new listener is set on every bind, so a recycled view always reports its current
        // position, not the one it was first created for.
        viewHodler.avatar.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                scanImage(position);
            }
        });
        return convertView;
    }
    
    
    private void scanImage(int position)
    {
        // Only picture attachments go into the list, so its indices differ from adapter positions
        // when voice items are mixed in.
        ArrayList<String> imageList = new ArrayList<String>();
        for (Attachment attachment : attachments)
        {
            if (attachment.getType().equals(Attachment.AttachmentType.TYPE_PICTURE))
            {
                imageList.add(attachment.getUrl());
            }
        }
        // Maps the tapped position into the picture list by URL: attachments picture A, voice V,
        // picture B with position 2 give the list A, B and index 1. With no match, such as a
        // tapped voice item, index stays 0; with duplicate URLs the first match wins.
        int index = 0;
        for(int i=0;i<imageList.size();i++){
            if(imageList.get(i).equals(attachments.get(position).getUrl())){
                index=i;
                break;
            }
        }
        XiXinJumpActivityManager.jumpToScanImage(mContext, R.string.space, imageList, index, 1, 4);
        
    }
    
    public class ViewHodler
    {
        public SimpleDraweeView avatar;
    }
}
