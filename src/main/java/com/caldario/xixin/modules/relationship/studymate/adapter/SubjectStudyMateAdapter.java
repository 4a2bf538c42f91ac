/*
 * An adapter that lists SubjectMate entries. Each row shows the subject's image from its URL, the
 * subject name formatted through R.string.subject_mate, and the mate name. Rows are recycled
 * through a ViewHolder kept in the view tag.
 */
package com.caldario.xixin.modules.relationship.studymate.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.modules.studymate.bean.SubjectMate;
import com.caldario.xixinbase.modules.studyproduct.bean.Subject;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class SubjectStudyMateAdapter extends BaseAdapter {

	private static class ViewHolder {
		private SimpleDraweeView subjectIv;
		private TextView subjectNameTv;
		private TextView subjectStudentNumberTv;
	}

	private Context mContext;
	private List<SubjectMate> mMates;
	
	public SubjectStudyMateAdapter(Context context, List<SubjectMate> mates){
		mContext = context;
		mMates = mates;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, and getItem likewise returns null.
		return mMates == null ? 0 : mMates.size();
	}

	@Override
	public Object getItem(int position) {
		return mMates == null ? null : mMates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		if(convertView == null){
			view = View.inflate(mContext, R.layout.adapter_class_item, null);
			holder = new ViewHolder();
			holder.subjectIv = (SimpleDraweeView) view.findViewById(R.id.adapter_class_avatar_iv);
			holder.subjectNameTv = (TextView) view.findViewById(R.id.adapter_class_name_tv);
			holder.subjectStudentNumberTv = (TextView) view.findViewById(R.id.adapter_class_number_tv);
			view.setTag(holder);
		}else{
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		// The bounds check skips binding when the position is past the list, so that row keeps
		// whatever its recycled view last showed.
		if(position < mMates.size()){
			SubjectMate smate = mMates.get(position);
			Subject s = smate.getObject();
			// A null URL is swapped for an empty string so that Uri.parse never receives null.
			holder.subjectIv.setImageURI(Uri.parse(s.getUrl() != null ? s.getUrl() : ""));
			holder.subjectNameTv.setText(mContext.getString(R.string.subject_mate, s.getName()));
			// The view named for a student number actually shows the mate name.
			holder.subjectStudentNumberTv.setText(smate.getMateName());
		}
		return view;
	}

}
