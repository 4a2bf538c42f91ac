/*
 * Lists Discuss entries, each row showing its name, a contribution line built from the student's
 * relation record, and up to three preview thumbnails. Rows are recycled through a static
 * ViewHolder kept in the view's tag. Thumbnails are loaded from resized image URLs built by
 * getAliThumbnailUrl.
 */
package com.caldario.xixin.modules.relationship.studymate.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.DiscussAndStudentRelation;
import com.caldario.xixinbase.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class StudyMateDiscussAdapter extends BaseAdapter {

	private Context mContext;
	
	private List<Discuss> discusses;
	
	public StudyMateDiscussAdapter(Context mContext, List<Discuss> discusses) {
		this.mContext = mContext;
		this.discusses = discusses;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, and getItem likewise returns null for it.
		return discusses == null ? 0 : discusses.size();
	}

	@Override
	public Object getItem(int position) {
		return discusses == null ? null : discusses.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = View.inflate(mContext, R.layout.adapter_studymate_discuss, null);
			holder = new ViewHolder();
			holder.iv1 = (SimpleDraweeView) convertView.findViewById(R.id.adapter_discuss_iv1);
			holder.iv2 = (SimpleDraweeView) convertView.findViewById(R.id.adapter_discuss_iv2);
			holder.iv3 = (SimpleDraweeView) convertView.findViewById(R.id.adapter_discuss_iv3);
			holder.discussName = (TextView) convertView.findViewById(R.id.adapter_discuss_name);
			holder.discussDesc = (TextView) convertView.findViewById(R.id.adapter_discuss_desc);
			holder.ivll = (LinearLayout) convertView.findViewById(R.id.adapter_discuss_iv_ll);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Positions past the end return the row unbound.
		if (position < discusses.size()) {
			Discuss discuss = discusses.get(position);
			holder.discussName.setText(discuss.getName());
			DiscussAndStudentRelation dsr = discuss.getDbStudent();
			// The discuss_contribution string resource is formatted with the signs and posts
			// counts taken from the entry's DiscussAndStudentRelation.
			holder.discussDesc.setText(mContext.getString(R.string.discuss_contribution,
					dsr.getSigns(), dsr.getPosts()));
			List<Discuss.Previews> previewses = discuss.getPreviews();
			holder.ivll.setVisibility(View.VISIBLE);

			// Three or more previews show the first three, so five previews still show only three.
			// Two previews leave iv3 INVISIBLE, and one leaves iv2 and iv3 INVISIBLE. An empty or
			// null list sets the whole strip GONE. INVISIBLE keeps the empty slots' space, so the
			// shown images stay in place.
			if (previewses != null) {
				holder.ivll.setVisibility(View.VISIBLE);
				if (previewses.size() >= 3) {
					holder.iv1.setImageURI(getAliThumbnailUrl(previewses.get(0).getImgUrl()));
					holder.iv2.setImageURI(getAliThumbnailUrl(previewses.get(1).getImgUrl()));
					holder.iv3.setImageURI(getAliThumbnailUrl(previewses.get(2).getImgUrl()));
					holder.iv1.setVisibility(View.VISIBLE);
					holder.iv2.setVisibility(View.VISIBLE);
					holder.iv3.setVisibility(View.VISIBLE);
				} else if (previewses.size() >= 2) {

					holder.iv1.setImageURI(getAliThumbnailUrl(previewses.get(0).getImgUrl()));

					holder.iv2.setImageURI(getAliThumbnailUrl(previewses.get(1).getImgUrl()));
					holder.iv1.setVisibility(View.VISIBLE);
					holder.iv2.setVisibility(View.VISIBLE);
					holder.iv3.setVisibility(View.INVISIBLE);
				} else if (previewses.size() >= 1) {

					holder.iv1.setImageURI(getAliThumbnailUrl(previewses.get(0).getImgUrl()));
					holder.iv1.setVisibility(View.VISIBLE);
					holder.iv2.setVisibility(View.INVISIBLE);
					holder.iv3.setVisibility(View.INVISIBLE);
				} else {
					holder.ivll.setVisibility(View.GONE);
				}
			} else {
				holder.ivll.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	/**
	 * Calls Utils.getAliThumbnailUrl with a 150 by 150 ImageSize and the value 50, then parses the
	 * result into the Uri the drawee views take.
	 */
	private Uri getAliThumbnailUrl(String url) {
		return Uri.parse(Utils.getAliThumbnailUrl(url, new ImageSize(150, 150), 50));
	}

	/**
	 * Declared static, so holders keep no reference to the adapter.
	 */
	private static class ViewHolder {
		private SimpleDraweeView iv1;
		private SimpleDraweeView iv2;
		private SimpleDraweeView iv3;
		private TextView discussName;
		private TextView discussDesc;
		private LinearLayout ivll;
	}
}
