/*
 * Shows the user's small classes in a list, one SmallClass per row. Each row has the class name,
 * an 80x80 thumbnail of its icon, two contribution lines built from the attached XbStudent, and an
 * unread-count badge. getView inflates the row once and keeps its views in a HolderView set as the
 * row tag. The contribution lines are first filled from string resources, then re-set through
 * setSpan as SpannableStrings, so the number inside each line takes the disscuss_posts colour.
 */
package com.caldario.xixin.modules.growth.adapter;

import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.SmallClass;
import com.caldario.xixinbase.modules.topic.bean.XbStudent;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.IndicateText;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MyDiscussAdapter extends BaseAdapter {
    private List<SmallClass> discusses;
    private BaseFragmentActivity context;
    private LayoutInflater inflater;

    /**
     * The list is held by reference. The activity supplies the inflater as well as the string and
     * colour resources.
     */
    public MyDiscussAdapter(List<SmallClass> discusses,
                            BaseFragmentActivity context) {
        this.discusses = discusses;
        this.context = context;
        inflater = context.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return discusses.size();
    }

    @Override
    public Object getItem(int position) {
        return discusses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holdView = null;
        if (convertView == null) {
            convertView = inflater
                    .inflate(R.layout.adapter_discuss_item, null);
            holdView = new HolderView();
            holdView.icon = (SimpleDraweeView) convertView
                    .findViewById(R.id.adapter_discuss_icon);
            holdView.nameTv = (TextView) convertView
                    .findViewById(R.id.adapter_discuss_name);
            holdView.descTv = (TextView) convertView
                    .findViewById(R.id.adapter_discuss_desc);
            holdView.descTv1 = (TextView) convertView
                    .findViewById(R.id.adapter_discuss_desc1);
            holdView.msgTv = (IndicateText) convertView
                    .findViewById(R.id.adapter_discuss_msg_count);
            convertView.setTag(holdView);
        } else {
            holdView = (HolderView) convertView.getTag();
        }
        SmallClass discuss = discusses.get(position);
        if (discuss != null) {
            // A null name is shown as an empty string.
            holdView.nameTv.setText(discuss.getName() == null ? "" : discuss
                    .getName());
            String icon = discuss.getIcon() != null ? discuss.getIcon() : "";
            holdView.icon.setImageURI(getAliThumbnailUrl(icon));
            XbStudent dbStudent = discuss.getXbStudent();
            if (dbStudent != null) {
                // Both lines must be formatted before setSpan runs, because setSpan reads the text
                // back from the TextView and wraps it.
                holdView.descTv.setText(context.getString(
                        R.string.my_discuss_contribution,
                        dbStudent.getPostCount()));
                holdView.descTv1.setText(context.getString(
                        R.string.my_discuss_contribution1,
                        dbStudent.getSigns()));
                // Each span starts where the number sits in its formatted string, offset 5 in the
                // first and 3 in the second, and runs for the number's digit count. For example, a
                // post count of 128 colours characters 5 up to 8.
                setSpan(5, (dbStudent.getPostCount() + "").length() + 5,
                        holdView.descTv);
                setSpan(3, (dbStudent.getSigns() + "").length() + 3, holdView.descTv1);
            }
            // The badge shows the count when there are unread messages and is hidden with GONE
            // otherwise. Both branches are needed because the row may be recycled.
            if (discuss.getUnread() > 0) {
                holdView.msgTv.setVisibility(View.VISIBLE);
                holdView.msgTv.setText(discuss.getUnread() + "");
            } else {
                holdView.msgTv.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Replaces the TextView's text with a styled copy coloured from start inclusive to end
     * exclusive. The indices must fall within the current text, or SpannableString.setSpan throws.
     */
    private void setSpan(int start, int end, TextView tv) {
        SpannableString styledText = new SpannableString(tv.getText());
        styledText.setSpan(
                new ForegroundColorSpan(context.getResources().getColor(
                        R.color.disscuss_posts)), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(styledText);
    }

    private void savaData(final List<Discuss> ps) {
        context.executeOtherThread(new Runnable() {
            @Override
            public void run() {
                try {
                    CWSystem.setSerializableObject(
                            TopicConstants.getMyDiscuss(context.getUserInfo()
                                    .getUserId()), ps);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 10);
    }

    /**
     * Builds the icon address through Utils.getAliThumbnailUrl with an 80x80 ImageSize and the
     * value 50, then parses it into a Uri for SimpleDraweeView. The caller turns a null icon into
     * an empty string before this call.
     */
    private Uri getAliThumbnailUrl(String icon) {
        return Uri.parse(Utils.getAliThumbnailUrl(icon, new ImageSize(80,
                80), 50));
    }

    private class HolderView {
        private SimpleDraweeView icon;
        private TextView nameTv;
        private TextView descTv;
        private TextView descTv1;
        private IndicateText msgTv;
    }

}
