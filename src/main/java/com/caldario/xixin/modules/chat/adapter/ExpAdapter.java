/*
 * Shows the expression packages from the caller's list, one icon per ExpressionPak.
 */
package com.caldario.xixin.modules.chat.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.modules.chat.bean.ExpressionPak;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ExpAdapter extends BaseAdapter {
    private List<ExpressionPak> paks;

    private LayoutInflater inflater;

    public ExpAdapter(List<ExpressionPak> list, Context context) {
        this.paks = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return paks.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every item id is 0 and getItem returns null, so callers look packages up by position in
        // their own list.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_chat_exp_pack, null);
            ExpHolder holder = new ExpHolder();
            holder.iv = (SimpleDraweeView) convertView.findViewById(R.id.adapter_chat_exp_icon);
            convertView.setTag(holder);
        }
        ExpHolder holder = (ExpHolder) convertView.getTag();
        ExpressionPak pak = paks.get(position);
        // Package type 3 gets the fixed bqadd image instead of an icon URI.
        if (pak.getPackageType() == 3) {
            holder.iv.setImageResource(R.mipmap.bqadd);
        } else {
            // Every other type loads its icon string as a URI.
            Uri uri = Uri.parse(pak.getIcon());
            if (uri != null) {
                holder.iv.setImageURI(uri);
            }
        }
        return convertView;
    }

    private class ExpHolder {
        SimpleDraweeView iv;
    }
}
