/*
 * Turns homework attachments into rows that each show either an image panel or a voice panel.
 * getView picks the panel by attachment type. Pictures are loaded through TCPImageLoader with the
 * shared image options. Voice items show a fixed icon and a minutes-and-seconds label built from
 * getDuration.
 */
package com.caldario.xixin.modules.study.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.TCPImageLoader;

import java.util.List;

public class StudentHWAdapter extends BaseAdapter
{
	private Activity mActivity;
	private List<Attachment> attachList;

	public StudentHWAdapter(Activity context, List<Attachment> list)
	{
		this.mActivity = context;
		this.attachList = list;
	}



	@Override
	public int getCount()
	{
	    // A null list counts as empty, so no rows are shown instead of throwing.
	    return attachList == null ? 0 : attachList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return attachList.isEmpty() ? null : attachList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v;
		ViewHolder holder;
		if (convertView == null)
		{
		    v = View.inflate(mActivity, R.layout.adapter_studnet_hw_att, null);
		    holder = new ViewHolder();
			holder.imageView = (LinearLayout) v.findViewById(R.id.image_view);
			holder.imageAttachment = (ImageView) v
					.findViewById(R.id.student_attachment);
			// voice_view and voiceView are both looked up from R.id.voice_view, so they refer to
			// the same view.
			holder.voice_view = (LinearLayout) v.findViewById(R.id.voice_view);
			holder.voiceImageVoice = (ImageView) v
					.findViewById(R.id.voice_image_voice);
			holder.voiceView = (LinearLayout) v.findViewById(R.id.voice_view);
			holder.voiceTextDuration = (TextView) v
					.findViewById(R.id.voice_text_duration);
			v.setTag(holder);
		} else
		{
		    v = convertView;
			holder = (ViewHolder) v.getTag();
		}
		
		// Positions past the list end are skipped, and a type other than picture or voice leaves
		// both panels as they were last bound.
		if(position<attachList.size()){
		    Attachment attach = attachList.get(position);
		    if (attach.getType().equals(Attachment.AttachmentType.TYPE_PICTURE))
            {
                // Visibility is set in both branches because a recycled row may still be showing
                // the other panel.
                holder.voice_view.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.VISIBLE);
                TCPImageLoader.getInstance().displayImage(attach.getUrl(),
                        holder.imageAttachment, null, Constants.getImgOptions(), null);
            }
            else if (attach.getType().equals(Attachment.AttachmentType.TYPE_VOICE))
            {
                holder.voice_view.setVisibility(View.VISIBLE);
                holder.imageView.setVisibility(View.GONE);
                holder.voiceImageVoice
                        .setImageResource(R.mipmap.video_1);
                // Worked through for getDuration 125000: millisecond = 125, second = 125 % 60 = 5,
                // minute = (125000 - 5) / 1000 / 60 = 2 by integer division, giving the label 2 :
                // 5 with no zero padding.
                long millisecond = attach.getDuration() / 1000;

                long second = millisecond % 60;
                long minute = (attach.getDuration() - second) / 1000 / 60;
                holder.voiceTextDuration.setText(minute + " : " + second);
            }
		}

		return v;
	}
	static class ViewHolder
	{
		LinearLayout imageView;
		private ImageView imageAttachment;

		LinearLayout voice_view;
		private ImageView voiceImageVoice;
		LinearLayout voiceView;
		TextView voiceTextDuration;

	}
	

}
