/*
 * Turns a list of homework attachments into thumbnail views: pictures load their URL into a
 * SimpleDraweeView and voice attachments show a fixed icon. Row views are recycled through a
 * ViewHolder kept on the view's tag.
 */
package com.caldario.xixin.modules.study.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class HWAttachmentAdapter extends BaseAdapter
{
	private Activity mActivity;
	private List<Attachment> attachList;

	public HWAttachmentAdapter(Activity context, List<Attachment> list)
	{
		this.mActivity = context;
		this.attachList = list;
	}



	@Override
	public int getCount()
	{
	    // A null list counts as empty, so the view shows no items instead of throwing.
	    return attachList == null ? 0 : attachList.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns null for an empty list; a non-empty list still throws for an out-of-range
		// position.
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
		    v = View.inflate(mActivity, R.layout.adapter_hw_attachments, null);
		    holder = new ViewHolder();
			holder.attachmentImage = (SimpleDraweeView) v
					.findViewById(R.id.user_avatar);
			v.setTag(holder);
		} else
		{
		    v = convertView;
			holder = (ViewHolder) v.getTag();
		}
		
		// Positions past the list end are skipped, and a type other than picture or voice leaves
		// the holder's image as it was last bound.
		if(position<attachList.size()){
		    Attachment attach = attachList.get(position);
		    if (attach.getType().equals(Attachment.AttachmentType.TYPE_PICTURE))
            {
                // A null URL is replaced with an empty string so Uri.parse is never handed null.
                holder.attachmentImage.setImageURI(Uri.parse(attach.getUrl() != null ? attach.getUrl() : ""));
            }
            else if (attach.getType().equals(Attachment.AttachmentType.TYPE_VOICE))
            {
            
                holder.attachmentImage
                        .setImageResource(R.mipmap.video_1);
            }
		}

		return v;
	}
	static class ViewHolder
	{

		private SimpleDraweeView attachmentImage;

	}
	

}
