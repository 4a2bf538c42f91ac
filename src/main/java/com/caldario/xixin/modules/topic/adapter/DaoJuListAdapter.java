/*
 * Lays out props in rows, each row bound from one group list of DaoJu whose entries fill the row's
 * fixed slots with image, name, price and owned count. The two price icons are loaded once in the
 * constructor and shared by all rows.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.adapters.CommonAdapter;
import com.caldario.xixin.adapters.ViewHolder;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixinbase.modules.topic.bean.DaoJu;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class DaoJuListAdapter extends CommonAdapter<List<DaoJu>> {

    private Drawable drawableLeft1;
    private Drawable drawableLeft2;

    public DaoJuListAdapter(Context context, List<List<DaoJu>> datas) {
        super(context, datas, R.layout.adapter_daoju_list);
        // setCompoundDrawables draws nothing without bounds, so each icon gets bounds of its own
        // minimum size here, once.
        drawableLeft1 = context.getResources().getDrawable(R.mipmap.d_tg);
        drawableLeft1.setBounds(0, 0, drawableLeft1.getMinimumWidth(), drawableLeft1.getMinimumHeight());
        drawableLeft2 = context.getResources().getDrawable(R.mipmap.d_jb);
        drawableLeft2.setBounds(0, 0, drawableLeft2.getMinimumWidth(), drawableLeft2.getMinimumHeight());
    }

    @Override
    public void convert(ViewHolder holder, List<DaoJu> dataList, int position) {
        LinearLayout ll_group_content = (LinearLayout) holder.getView(R.id.ll_group_content);
        // Slots beyond the group's size are hidden, so a recycled row shows no stale props in
        // them.
        for (int i = 0; i < ll_group_content.getChildCount(); i++) {
            if (i < dataList.size()) {
                // Each slot's children are read by index: 0 is the image, 2 the name, 3 the price
                // and 4 the count, so the slot layout must keep that order.
                RelativeLayout rl_item = (RelativeLayout) ll_group_content.getChildAt(i);
                rl_item.setVisibility(View.VISIBLE);
                SimpleDraweeView id_prop = (SimpleDraweeView) rl_item.getChildAt(0);
                TextView tv_propName = (TextView) rl_item.getChildAt(2);
                TextView tv_propMoney = (TextView) rl_item.getChildAt(3);
                TextView tv_propCount = (TextView) rl_item.getChildAt(4);

                tv_propName.setText(dataList.get(i).getName());
                // The prop is stored as the slot's tag, replacing the one a recycled row held.
                rl_item.setTag(dataList.get(i));
                IVUtils.setHeadImage(id_prop, dataList.get(i).getImg());
                // Without an owner record the count reads "x 0"; an amount of 3 reads "x3".
                if (dataList.get(i).getDaojuStudent() != null) {
                    tv_propCount.setText("x" + dataList.get(i).getDaojuStudent().getAmount());
                } else {
                    tv_propCount.setText("x 0");
                }

                // Type 1 shows the price unchanged with the first icon; type 2 divides it by
                // 100.0, so 250 shows as 2.5, with the second icon; any other type keeps the
                // recycled slot's text and icon.
                if (dataList.get(i).getType() == 1) {
                    tv_propMoney.setCompoundDrawables(drawableLeft1, null, null, null);
                    tv_propMoney.setText(dataList.get(i).getPrice() + "");
                } else if (dataList.get(i).getType() == 2) {
                    tv_propMoney.setText((dataList.get(i).getPrice() / 100.0) + "");
                    tv_propMoney.setCompoundDrawables(drawableLeft2, null, null, null);
                }
            } else {
                // INVISIBLE rather than GONE keeps the space the slot takes up in the row.
                ll_group_content.getChildAt(i).setVisibility(View.INVISIBLE);
            }
        }

    }
}
