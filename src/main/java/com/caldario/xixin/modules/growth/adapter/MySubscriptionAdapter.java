/*
 * Binds a list of subscribed ZhuanKan columns to read-only rows with no click handling. Each row
 * shows the title, icon, author name, item and book counts, and the serializing or finished state.
 * A tag image appears for dream columns, and an update marker appears when the hosting
 * MySubscriptionActivity's view timestamp is older than the column's update timestamp.
 */
package com.caldario.xixin.modules.growth.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.xixin.modules.growth.ui.MySubscriptionActivity;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MySubscriptionAdapter extends BaseAdapter {
	private List<ZhuanKan> zhuanKans;
	private LayoutInflater inflater;
	/**
	 * Typed as MySubscriptionActivity because getView reads getViewTmp from it.
	 */
	private MySubscriptionActivity context;

	public MySubscriptionAdapter(List<ZhuanKan> zhuanKans,
			MySubscriptionActivity context) {
		this.zhuanKans = zhuanKans;
		this.context = context;
		inflater = context.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return zhuanKans.size();
	}

	@Override
	public Object getItem(int position) {
		return zhuanKans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are looked up once per new row and cached in the tag for recycled rows.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.adapter_my_subscription_item, null);
			HolderView holder = new HolderView();

			holder.icon = (SimpleDraweeView) convertView
					.findViewById(R.id.adapter_subscription_bg_iv);
			holder.nameTv = (TextView) convertView
					.findViewById(R.id.adapter_subscription_name_tv);
			holder.numTv = (TextView) convertView
					.findViewById(R.id.adapter_subscription_num_tv);
			holder.authorTv = (TextView) convertView
					.findViewById(R.id.adapter_subscription_author_tv);
			holder.statusTv = (TextView) convertView
					.findViewById(R.id.adapter_subscription_status_tv);
			holder.dingyueBtn = (TextView) convertView
					.findViewById(R.id.adapter_discuss_status_tv);

			// The update marker. With viewTmp 100 and updateTmp 150 it shows; with 150 and 100, or
			// with either value 0, it is hidden.
			holder.mSharpView = convertView
					.findViewById(R.id.adapter_subscription_dingyue_sharp);
			holder.disNameTv = (TextView) convertView
					.findViewById(R.id.adapter_subscription_discussname_tv);
			holder.tagIv = (ImageView) convertView.findViewById(R.id.sd_tag);

			convertView.setTag(holder);
		}

		HolderView holder = (HolderView) convertView.getTag();

		ZhuanKan zhuanKan = zhuanKans.get(position);
		if (zhuanKan != null) {
			holder.nameTv.setText(zhuanKan.getTitle() == null ? "" : zhuanKan
					.getTitle());

			IVUtils.setZhuanKanImage(holder.icon, zhuanKan.getIcon());

			// The author name stays empty when the column has no student.
			String name = "";
			if (zhuanKan.getStudent() != null) {
				name = zhuanKan.getStudent().getUserName();
			}
			holder.authorTv.setText(context.getString(
					R.string.zhuankan_author, name));
			// The discussion name is hidden here, and the counts go to the format without string
			// conversion.
			holder.disNameTv.setVisibility(View.GONE);
			holder.numTv.setText(context.getString(R.string.zhuankan_num,
					zhuanKan.getItems(), zhuanKan.getBooks()));
			// Unlike the serialize list, the finish state goes into statusTv.
			if (zhuanKan.getIsFinish() == 0) {
				holder.statusTv.setText(R.string.zhuankan_serializing);
			} else {
				holder.statusTv.setText(R.string.zhuankan_finish);
			}

			// Show the marker when the column was updated after the last view
			if (context.getViewTmp() != 0 && zhuanKan.getUpdateTmp() != 0
					&& context.getViewTmp() < zhuanKan.getUpdateTmp())
				holder.mSharpView.setVisibility(View.VISIBLE);
			else
				holder.mSharpView.setVisibility(View.GONE);

			// The tag image marks columns whose isDream is nonzero.
			if (zhuanKan.getIsDream() == 0) {
				holder.tagIv.setVisibility(View.GONE);
			} else {
				holder.tagIv.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

	private class HolderView {
		private SimpleDraweeView icon;
		private TextView nameTv;
		private TextView numTv;
		private TextView statusTv;
		private TextView authorTv;
		private TextView dingyueBtn;
		private View mSharpView;
		private TextView disNameTv;
		private ImageView tagIv;
	}

	/**
	 * Builds a Uri from Utils.getAliThumbnailUrl, asking for a 150 by 150 size and passing 50.
	 */
	private Uri getAliThumbnailUrl(String oldUrl) {
		return Uri.parse(Utils.getAliThumbnailUrl(oldUrl, new ImageSize(150,
				150), 50));
	}
}
