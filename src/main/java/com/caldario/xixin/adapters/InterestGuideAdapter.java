/*
 * Shows recommended discussions as rows with an icon, a name, a description and a selection mark,
 * and lets the user toggle each row. Selection lives only in the caller's selectedDiscuss list.
 * Each bind reads membership with contains, and each tap flips the mark and adds or removes the
 * item, so the caller sees the choices directly.
 */
package com.caldario.xixin.adapters;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.DisscussRecom;
import com.caldario.xixinbase.ui.BaseActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class InterestGuideAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private BaseActivity context;
	private ArrayList<DisscussRecom> discuss;
	/**
	 * Owned by the caller and changed in place by row taps.
	 */
	private ArrayList<DisscussRecom> selectedDiscuss;

	public InterestGuideAdapter(ArrayList<DisscussRecom> discuss, ArrayList<DisscussRecom> selectedDiscuss,
			BaseActivity context) {
		this.discuss = discuss;
		this.context = context;
		this.selectedDiscuss = selectedDiscuss;
		inflater = context.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return discuss.size();
	}

	@Override
	public Object getItem(int position) {
		return discuss.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_interest_item1, null);
			holderView = new HolderView();
			holderView.interestIv = (SimpleDraweeView) convertView.findViewById(R.id.adapter_interest_icon_iv);
			holderView.interestTv = (TextView) convertView.findViewById(R.id.adapter_interest_name_tv);
			holderView.interestDescTv = (TextView) convertView.findViewById(R.id.adapter_interest_desc_tv);
			holderView.selectIv = (ImageView) convertView.findViewById(R.id.adapter_interest_select_iv);
			holderView.selectRl = (RelativeLayout) convertView.findViewById(R.id.adapter_interest_rl);
			convertView.setTag(holderView);
		} else
			holderView = (HolderView) convertView.getTag();
		// An out-of-range position returns the view without binding it.
		if (position < discuss.size()) {
			final DisscussRecom disr = discuss.get(position);
			Discuss dis = disr.getDiscuss();

			// A null icon becomes an empty Uri instead of being passed to Uri.parse as null.
			holderView.interestIv.setImageURI(Uri.parse(dis.getIcon() != null ? dis.getIcon() : ""));
			holderView.interestTv.setText(dis.getName());
			holderView.interestDescTv.setText(dis.getDesc());
			// The mark is set on every bind, because a recycled row still carries the previous
			// item's state; contains relies on DisscussRecom's equals.
			if (selectedDiscuss.contains(disr))
				holderView.selectIv.setSelected(true);
			else
				holderView.selectIv.setSelected(false);
			final HolderView view = holderView;
			holderView.selectRl.setOnClickListener(new XixinOnClickListener() {

				@Override
				public void avertRepeatOnClick(View v) {
					// The toggle follows the mark's current state, which was set from list
					// membership at bind time, so one tap adds once and the next removes once.
					if (view.selectIv.isSelected()) {
						view.selectIv.setSelected(false);
						selectedDiscuss.remove(disr);
					} else {
						view.selectIv.setSelected(true);
						selectedDiscuss.add(disr);
					}
				}
			});
		}
		return convertView;
	}

	private class HolderView {
		private SimpleDraweeView interestIv;
		private TextView interestTv;
		private TextView interestDescTv;
		private ImageView selectIv;
		private RelativeLayout selectRl;
	}

}
