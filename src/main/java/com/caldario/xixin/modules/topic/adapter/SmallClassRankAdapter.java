/*
 * Shows a ranked list of small classes in a ListView. Each row has a 1-based rank, a thumbnail of
 * the class icon, the class name, the student count and the post count. A row is inflated once and
 * its child views are cached in a holder stored as the view's tag, so a recycled row only has its
 * data rebound.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.xixinbase.modules.topic.bean.SmallClass;
import com.caldario.xixinbase.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class SmallClassRankAdapter extends BaseAdapter{
	private List<SmallClass> smallClasses;
	private Activity mActivity;
	/**
	 * Created once from the activity so every newly inflated row uses the same inflater.
	 */
	private final LayoutInflater layoutInflater;
	
	public SmallClassRankAdapter(Activity activity,List<SmallClass> smallClasses){
		this.mActivity = activity;
		this.smallClasses = smallClasses;
		 layoutInflater = LayoutInflater.from(activity);
	}
	
	@Override
	public int getCount() {
		return smallClasses.size();
	}

	@Override
	public Object getItem(int pos) {
		return smallClasses.get(pos);
	}

	@Override
	public long getItemId(int position) {
		// The position itself is the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHodler mViewHodler;
		// A null convertView means no recycled row is available. Inflating with attachToRoot false
		// takes layout params from the parent without adding the row to it.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.adapter_small_class_rank, parent, false);
			mViewHodler = new ViewHodler();
			findViewById(convertView, mViewHodler);
			convertView.setTag(mViewHodler);
		}else{
			mViewHodler = (ViewHodler) convertView.getTag();
		}
		
		// When pos is past the end of the list, binding is skipped and the row keeps whatever it
		// showed before.
		if(pos<smallClasses.size()){
			SmallClass smallClass = smallClasses.get(pos);
			// Rank is 1-based, so position 0 shows "1".
			mViewHodler.pos.setText(""+(pos+1));
			// The icon URL goes through the thumbnail helper with a 100x100 size and the value 80
			// before Fresco loads it.
			mViewHodler.avtaer.setImageURI(Uri.parse(Utils.getAliThumbnailUrl(smallClass.getIcon(),
					new ImageSize(100, 100), 80)));
			mViewHodler.className.setText(smallClass.getName());
			mViewHodler.classAmount.setText(smallClass.getStuCount()+"人");
			mViewHodler.renqi.setText(""+smallClass.getPostsCount());
		}
		return convertView;
	}
	
	/**
	 * Runs only for newly inflated rows, so the five lookups are not repeated when a row is
	 * recycled.
	 */
	private void findViewById(View convertView, ViewHodler mViewHodler) {
		mViewHodler.className = (TextView) convertView.findViewById(R.id.adapter_small_class_name_tv);
		mViewHodler.classAmount  = (TextView) convertView.findViewById(R.id.adapter_small_class_amount_tv);
		mViewHodler.avtaer = (SimpleDraweeView) convertView.findViewById(R.id.adapter_small_class_iv);
		mViewHodler.renqi = (TextView) convertView.findViewById(R.id.adapter_small_class_renqi_tv);
		mViewHodler.pos  = (TextView) convertView.findViewById(R.id.adapter_small_class_pos_tv);
	}
	
	private class ViewHodler{
		private TextView className;
		private TextView classAmount;
		private SimpleDraweeView avtaer;
		private TextView renqi;
		private TextView pos;
	}
}
