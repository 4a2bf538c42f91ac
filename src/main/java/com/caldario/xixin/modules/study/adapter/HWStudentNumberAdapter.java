/*
 * Shows a row of people for one homework. The first cell stands for the homework itself, and every
 * later cell shows the student attached to the Answer at that position. The answer list is read on
 * each getView call, and recycled views keep their children in a ViewHodler tag.
 */
package com.caldario.xixin.modules.study.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.modules.studyproduct.bean.Answer;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class HWStudentNumberAdapter extends BaseAdapter
{
    private List<Answer> answers;
    private Context mContext;
    
    public HWStudentNumberAdapter(Context context,List<Answer> answers){
        this.mContext=context;
        this.answers=answers;
    }
    @Override
    public int getCount()
    {
        // Every answer counts as a cell, including the one at position 0, so n answers give n
        // cells with the homework entry first.
        return answers.size();
    }

    @Override
    public Object getItem(int position)
    {
        return answers.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHodler viewHodler = null;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_person_layout, null);
            viewHodler = new ViewHodler();
            viewHodler.name = (TextView) convertView.findViewById(R.id.item_person_tv);
            viewHodler.avatar = (SimpleDraweeView) convertView.findViewById(R.id.item_person_iv);

            viewHodler.selectIv = (ImageView) convertView.findViewById(R.id.item_person_select_iv);
            // The selection mark is hidden once, when the row is first inflated; nothing in this
            // adapter makes it visible again.
            viewHodler.selectIv.setVisibility(View.INVISIBLE);

            convertView.setTag(viewHodler);
        }
        else
        {
            viewHodler = (ViewHodler) convertView.getTag();
        }
        // At position 0 the fetched answer is not read, so that answer's student never appears in
        // the list.
        Answer answer = answers.get(position);
        //0 位 代表 作业详情  1位 后代表 学生
        if (position == 0)
        {
            viewHodler.name.setText(R.string.work);
            viewHodler.avatar.setImageResource(R.mipmap.ico_homework_w);
        }
        else
        {
            // Rows from position 1 on need a non-null student and avatar string, since Uri.parse
            // throws on null.
            viewHodler.name.setText(answer.getStudent().getUserName());
            viewHodler.avatar.setImageURI(Uri.parse(answer.getStudent().getAvatar()));
        }
        return convertView;
    }
    
    public class ViewHodler
    {
        public ImageView selectIv;
        public SimpleDraweeView avatar;
        public TextView name;
    }
}
