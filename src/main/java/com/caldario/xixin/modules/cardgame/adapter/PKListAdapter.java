/*
 * Shows each row as one sentence built by joining a list of string segments. The segments at
 * indexes 0, 2, 4 and 6 are drawn in their own colors: 0 and 2 share one color, and 4 and 6 each
 * use a different one. Rows are bound through CommonAdapter's convert callback, using the row
 * layout passed to its constructor.
 */
package com.caldario.xixin.modules.cardgame.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.caldario.kehoubang.R;
import com.caldario.xixin.adapters.CommonAdapter;
import com.caldario.xixin.adapters.ViewHolder;

import java.util.List;

public class PKListAdapter extends CommonAdapter<List<String>> {

    public PKListAdapter(Context context, List datas) {
        super(context, datas, R.layout.adapter_pk_list);
    }

    @Override
    public void convert(ViewHolder holder, List<String> mList, int position) {
        // Segments are concatenated with no separator, so the text shown is exactly the parts in
        // list order.
        StringBuffer desc = new StringBuffer();
        for (String item : mList) {
            desc.append(item);
        }
        holder.setText(R.id.tv_jn_desc, getColorString(mList, desc.toString()));
    }

    private SpannableString getColorString(List<String> mList, String desc) {
        int position = 0;
        int color = 0;

        // Each span's range comes from indexOf on the joined text, so it covers the first place
        // that segment's text appears. For example, ["Tom", " hit ", "Ann", ...] gives "Tom" the
        // range 0 to 3. The list must hold at least seven entries, because the get calls sit
        // outside the try blocks.
        String item = mList.get(0);
        position = desc.indexOf(item);
        int endPosition = position + item.length();

        SpannableString ss = new SpannableString(desc);
        // If indexOf returns -1, setSpan rejects the negative start, and the catch drops only that
        // one color while the other spans are still applied.
        try {
            color = Color.parseColor("#54b519");
            ss.setSpan(new ForegroundColorSpan(color), position, endPosition,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        item = mList.get(2);
        position = desc.indexOf(item);
        endPosition = position + item.length();

        try {
            color = Color.parseColor("#54b519");
            ss.setSpan(new ForegroundColorSpan(color), position, endPosition,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        item = mList.get(4);
        position = desc.indexOf(item);
        endPosition = position + item.length();

        try {
            color = Color.parseColor("#f3b53a");
            ss.setSpan(new ForegroundColorSpan(color), position, endPosition,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        item = mList.get(6);
        position = desc.indexOf(item);
        endPosition = position + item.length();

        try {
            color = Color.parseColor("#ff1700");
            ss.setSpan(new ForegroundColorSpan(color), position, endPosition,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ss;
    }
}
