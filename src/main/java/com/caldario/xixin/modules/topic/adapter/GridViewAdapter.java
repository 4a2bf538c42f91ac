/*
 * Binds picture attachments into a three-column grid. It overlays a corner badge for GIFs or very
 * tall images, and a single picture is stretched across the full grid width. Tile size and the
 * tall-image threshold come from the screen size read when the adapter is created. With several
 * pictures, isLock decides whether a lock overlay is drawn on each tile.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixin.adapters.CommonAdapter;
import com.caldario.xixin.adapters.ViewHolder;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class GridViewAdapter extends CommonAdapter<Attachment>
{
	private boolean isLock = true;
	private int srceenWdith = DeviceUtils.getScreenWdith();
	/**
	 * Tile side is the screen width minus 40dp, divided by three. For example, on a 1080px screen
	 * where 40dp is 120px, tiles are (1080 - 120) / 3 = 320px.
	 */
	private int wh = (srceenWdith - DeviceUtils.dip2px(40)) / 3;
	private int screenHeight = DeviceUtils.getScreenHeight();

	public GridViewAdapter(Context context, List<Attachment> datas)
	{
		super(context, datas, R.layout.gridview_item);
	}

	public GridViewAdapter(Context context, List<Attachment> datas, boolean isLock)
	{
		this(context, datas);
		this.isLock = isLock;
	}

	@Override
	public void convert(ViewHolder holder, Attachment pictureAttachment, int position)
	{
		// The GIF check runs first, so a tall GIF gets the centered GIF badge rather than the
		// long-image badge.
		if (pictureAttachment.getUrl().endsWith(".gif"))
		{
			RelativeLayout.LayoutParams lp_gif = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp_gif.addRule(RelativeLayout.CENTER_IN_PARENT);
			ImageView image = (ImageView) holder.getView(R.id.iv_pic_type);
			image.setImageResource(R.mipmap.topic_pic_gif);
			image.setLayoutParams(lp_gif);
			holder.setVisible(R.id.iv_pic_type, true);
		}
		else if (pictureAttachment.getHeight() * 1.0 / pictureAttachment.getWidth() > 2.0 * screenHeight / srceenWdith)
		{
			// An image counts as long when height/width exceeds twice the screen's height/width.
			// On a 1920x1080 screen the limit is about 3.56, so a 500x2000 image (ratio 4) gets
			// the bottom-right badge. A zero width gives Infinity in this double division, which
			// also passes.
			RelativeLayout.LayoutParams lp_gif = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp_gif.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp_gif.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			ImageView image = (ImageView) holder.getView(R.id.iv_pic_type);
			image.setImageResource(R.mipmap.topic_pic_long);
			image.setLayoutParams(lp_gif);
			holder.setVisible(R.id.iv_pic_type, true);
		}
		else
		{
			// The badge is hidden explicitly because reused grid cells may still show one.
			holder.setVisible(R.id.iv_pic_type, false);
		}

		if (mDatas.size() == 1)
		{
			SimpleDraweeView sdv = (SimpleDraweeView) holder.getView(R.id.content_image);
			// For a single picture, the view spans three tiles plus two 5dp gaps and is 1.5 tiles
			// tall: with 320px tiles and 5dp = 15px, it is 990 x 480.
			int w = wh * 3 + DeviceUtils.dip2px(5) * 2;
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, wh + wh / 2);
			sdv.setLayoutParams(lp);
			IVUtils.setImageWidth500((SimpleDraweeView) holder.getView(R.id.content_image), pictureAttachment.getUrl());
		}
		else
		{
			IVUtils.setContentImage((SimpleDraweeView) holder.getView(R.id.content_image), pictureAttachment.getUrl());
			// The lock overlay applies only in the multi-picture branch. It is removed when isLock
			// is true so reused cells lose a previous lock.
			if (!isLock)
			{
				IVUtils.setOverlay((SimpleDraweeView) holder.getView(R.id.content_image), mContext.getResources().getDrawable(R.mipmap.c_suo));
			}
			else
			{
				IVUtils.removeOverlay((SimpleDraweeView) holder.getView(R.id.content_image));
			}
		}

	}
}
