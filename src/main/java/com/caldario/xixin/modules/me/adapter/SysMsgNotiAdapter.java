/*
 * Adapts a list of system MessageData records to rows, recycling views through a holder. Each row
 * is bound from its record's creation time, content type and content. Row ids come from each
 * record's _id. Positions past the end of the list give a null item, an id of 0 and no binding.
 */
package com.caldario.xixin.modules.me.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.modules.chat.bean.MessageData;
import com.caldario.xixinbase.modules.chat.bean.TextInfo;
import com.caldario.xixinbase.util.StringFomat;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Lists system messages. Every row shows the same local icon, and the time is always set. The
 * detail is filled only for plain-text messages and cleared for others.
 */
public class SysMsgNotiAdapter extends BaseAdapter {

	/**
	 * Stored as given, not copied. getCount reads its size on every call, so the row count follows
	 * the caller's list.
	 */
	private List<MessageData> messageDataList;
	private Activity mActivity;
	private LayoutInflater mInflater;
	
	public SysMsgNotiAdapter(Activity activity,
			List<MessageData> sessList) {
		this.messageDataList = sessList;
		this.mActivity = activity;
		mInflater = LayoutInflater.from(mActivity);
	}
	
	@Override
	public int getCount() {
		return messageDataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end of the list return null instead of throwing.
		return position < messageDataList.size() ? messageDataList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Uses the record's own _id as the row id, falling back to 0 past the end of the list.
		return position < messageDataList.size() ? messageDataList
				.get(position).get_id() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler mViewHodler = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.adapter_item_system_msg, parent, false);
			mViewHodler = new ViewHodler();
			findViewById(convertView, mViewHodler);
			convertView.setTag(mViewHodler);
		} else {
			mViewHodler = (ViewHodler) convertView.getTag();
		}

		// Binding is skipped for out-of-range positions.
		if (position < messageDataList.size()) {
			dealDynamicView(mViewHodler, position);
		}

		return convertView;
	}
	
	private void findViewById(View view, ViewHodler mViewHodler) {
		mViewHodler.ivIcon =  (SimpleDraweeView)view.findViewById(R.id.studymate_icon);
		mViewHodler.tvName = (TextView) view.findViewById(R.id.studymate_name);
		mViewHodler.tvDetail = (TextView) view.findViewById(R.id.studymate_detail);
		mViewHodler.tvTime = (TextView) view.findViewById(R.id.studymate_msg_time);
	}
	
	private void dealDynamicView(ViewHodler item, int position) {
		MessageData msgData = messageDataList.get(position);
		item.ivIcon.setImageURI(Uri.parse("res:///" + R.drawable.cw_icon));
		// Formats the creation time with StringFomat.getYearDateString, passing the activity.
		item.tvTime.setText(StringFomat.getYearDateString(msgData.getCreatTime(),
				mActivity));
		int contentType = msgData.getContentType();
		
		// Only content type 0 fills the detail text; other types clear it. The cast relies on
		// getMsgContent returning a TextInfo for that type.
		switch(contentType) {
		case 0:
			// 纯文本消息
			TextInfo textInfo = (TextInfo) msgData.getMsgContent();
			item.tvDetail.setText(textInfo.getContent());
			break;
		default:
			item.tvDetail.setText("");
			break;
		}
	}
	
	/**
	 * Caches the four views that findViewById looks up for one row.
	 */
	private class ViewHodler {
		private SimpleDraweeView ivIcon;
		private TextView tvName, tvDetail, tvTime;
	}

}
