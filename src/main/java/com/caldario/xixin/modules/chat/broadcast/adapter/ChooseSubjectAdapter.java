/*
 * Drop-down list of StudySubject names, one text row each. A row is inflated only when the list
 * has none to reuse, and its text is set on every call from the subject at that position.
 */
package com.caldario.xixin.modules.chat.broadcast.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.bean.StudySubject;

import java.util.List;

/**
 * The subjects a teacher picks from in the drop-down list, one name a row.
 */
public class ChooseSubjectAdapter extends BaseAdapter {

    private List<StudySubject> mSubjects;
    private LayoutInflater mInflater;

    public ChooseSubjectAdapter(Context context, List<StudySubject> subjects) {
        mInflater = LayoutInflater.from(context);
        mSubjects = subjects;
    }

    @Override
    public int getCount() {
        // Reads the list's size directly, so the subjects list must not be null.
        return mSubjects.size();
    }

    @Override
    public Object getItem(int position) {
        return mSubjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against parent without attaching it, so the row keeps layout params suited
            // to the list.
            convertView = mInflater.inflate(R.layout.adapter_choose_subject_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.adapter_choose_subject_name)).setText(mSubjects.get(position).getName());
        return convertView;
    }
}
