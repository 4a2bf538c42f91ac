/*
 * Lays out rows of special columns, where each row is a List<ZhuanKan> filling the fixed slots of
 * one LinearLayout. The first and last rows get rounded-corner backgrounds so the rows form one
 * card. Slots are found by child index, so the code depends on this layout: each slot is a
 * LinearLayout with a RelativeLayout at index 0 (image at 0, tag icon at 1) and a TextView at
 * index 1.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.adapters.CommonAdapter;
import com.caldario.xixin.adapters.ViewHolder;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class RecommendSpecialAdapter extends CommonAdapter<List<ZhuanKan>> {


    public RecommendSpecialAdapter(Context context, List<List<ZhuanKan>> datas) {
        super(context, datas, R.layout.new_item_recommend_zhuan_kan);
    }

    @Override
    public void convert(ViewHolder holder, List<ZhuanKan> zhuanKans, int position) {
        // Position 0 is checked first, so a list with a single row gets only the top-rounded
        // shape.
        if (position == 0) {
            holder.setBackgroundRes(R.id.ll_zhuankan_recommend,R.drawable.shape_plan_circle_white_up_radius);
        } else if (position == mDatas.size() - 1) {
            holder.setBackgroundRes(R.id.ll_zhuankan_recommend,R.drawable.shape_plan_circle_white_down_radius);
        } else {
            holder.setBackgroundColor(R.id.ll_zhuankan_recommend, Color.WHITE);
        }


        LinearLayout llZhuankanRecommend = (LinearLayout) holder.getView(R.id.ll_zhuankan_recommend);

        for (int i = 0; i < llZhuankanRecommend.getChildCount(); i++) {
            LinearLayout item = (LinearLayout) llZhuankanRecommend.getChildAt(i);
            // Slots past the row's size become INVISIBLE, which keeps their space so the columns
            // stay aligned. With three slots and two items, the third slot is hidden.
            if (i >= zhuanKans.size()) {
                item.setVisibility(View.INVISIBLE);
            } else {
                item.setVisibility(View.VISIBLE);
                RelativeLayout rl = ((RelativeLayout)item.getChildAt(0));
                SimpleDraweeView sdv= (SimpleDraweeView) rl.getChildAt(0);
                ImageView tag = (ImageView) rl.getChildAt(1);
                // An isDream value above 0 shows the tag icon, and a click on that slot later
                // opens the dream detail screen.
                if (zhuanKans.get(i).getIsDream() > 0) {
                   tag.setVisibility(View.VISIBLE);
                } else {
                    tag.setVisibility(View.GONE);
                }
                IVUtils.setZhuanKanImage(sdv, zhuanKans.get(i).getIcon());
                TextView textView = (TextView) item.getChildAt(1);
                textView.setText(zhuanKans.get(i).getTitle());
                // The item is stored as the slot's tag and read back on click, so a recycled slot
                // opens the item it was bound to last.
                item.setTag(zhuanKans.get(i));
                item.setOnClickListener(new XixinOnClickListener() {
                    @Override
                    public void avertRepeatOnClick(View v) {
                        ZhuanKan itemZhuanKan = (ZhuanKan) item.getTag();
                        if(itemZhuanKan.getIsDream()>0){
                            TopicJumpManager.jumpToDreamDetailActivity(mContext, itemZhuanKan);
                        }else{
                            // Items that are not dreams open the special detail screen with
                            // R.string.space.
                            TopicJumpManager.jumpToSpecialDetailActivity(mContext, itemZhuanKan, R.string.space);
                        }
                    }
                });
            }
        }

    }
}
