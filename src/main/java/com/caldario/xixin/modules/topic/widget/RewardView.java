/*
 * Shows a fixed grid of reward props as two rows of tiles, filled from the DaoJu list handed to
 * the constructor. Tapping a tile posts a RewardEvent that carries the tile's DaoJu on the default
 * EventBus, then shows that tile's marker. Every registered RewardView, this one included, handles
 * that event by hiding all of its markers. So only the tile tapped last, across all instances,
 * keeps its marker.
 */
package com.caldario.xixin.modules.topic.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixinbase.modules.topic.bean.DaoJu;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class RewardView extends LinearLayout {

    /**
     * Root returned by inflation; because the layout is inflated into this view, it is the
     * RewardView itself.
     */
    private View view;
    private LinearLayout llGroup1;
    private LinearLayout llGroup2;
    /**
     * Set only by the list constructor, before initView runs, because setData reads it during
     * inflation. No setter exists, so the tiles are fixed once constructed.
     */
    private List<DaoJu> dataList;
    private Drawable drawableLeft1, drawableLeft2;

    /**
     * Leaves dataList null, so setData draws nothing and the tiles keep whatever visibility the
     * layout gives them.
     */
    public RewardView(Context context) {
        super(context);
        initView(context);
    }

    public RewardView(Context context, List<DaoJu> dataList) {
        super(context);
        this.dataList = dataList;
        initView(context);
    }

    public RewardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public RewardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Inflation must come before setData, which reads the two rows. The view registers itself on
     * the default EventBus; the reward dialog that holds it unregisters it when the dialog goes
     * away. It stays registered while its pager page is off screen, so it still clears its marker
     * when another page's prop is chosen.
     */
    private void initView(Context context) {
        view = View.inflate(context, R.layout.view_props_list, this);
        llGroup1 = (LinearLayout) view.findViewById(R.id.ll_group1);
        llGroup2 = (LinearLayout) view.findViewById(R.id.ll_group2);
        // The bounds must be set here because setCompoundDrawables uses the drawable's own bounds;
        // with zero bounds the price icon would not show.
        drawableLeft1 = getResources().getDrawable(R.mipmap.d_tg);
        drawableLeft1.setBounds(0, 0, drawableLeft1.getMinimumWidth(), drawableLeft1.getMinimumHeight());
        drawableLeft2 = getResources().getDrawable(R.mipmap.d_jb);
        drawableLeft2.setBounds(0, 0, drawableLeft2.getMinimumWidth(), drawableLeft2.getMinimumHeight());
        setData();
        EventBus.getDefault().register(this);

    }


    private void setData() {
        if (dataList != null && !dataList.isEmpty()) {
            // Row one shows item i and row two shows item i + 3, both indexed by row one's child
            // count. With three tiles per row and five items, row one shows items 0 to 2, row two
            // shows items 3 and 4, and its third tile stays as the layout left it. Items past row
            // one's count plus two are never shown.
            for (int i = 0; i < llGroup1.getChildCount(); i++) {

                TextView tvPropMoney;
                if (i < dataList.size()) {
                    RelativeLayout rlItem = (RelativeLayout) llGroup1.getChildAt(i);
                    rlItem.setVisibility(VISIBLE);
                    SimpleDraweeView ivProp = (SimpleDraweeView) rlItem.getChildAt(0);
                    final ImageView ivAdd = (ImageView) rlItem.getChildAt(1);
                    TextView tvPropName = (TextView) rlItem.getChildAt(2);
                    tvPropMoney = (TextView) rlItem.getChildAt(3);
                    tvPropName.setText(dataList.get(i).getName());
                    rlItem.setTag(dataList.get(i));
                    // The ids "money" and "prize" get a local icon instead of loading getImg from
                    // the network.
                    if ("money".equals(dataList.get(i).getId())||"prize".equals(dataList.get(i).getId())){
                        if ("money".equals(dataList.get(i).getId())){
                            IVUtils.setImageRes(ivProp, R.mipmap.s_lq);
                        }
                        if ("prize".equals(dataList.get(i).getId())){
                            IVUtils.setImageRes(ivProp, R.mipmap.s_tg);
                        }
                    }else {
                        IVUtils.setHeadImage(ivProp, dataList.get(i).getImg());
                    }

                    // Type 1 shows the price as is, except for "prize", which always shows 10.
                    // Type 2 divides by 100.0, so a price of 150 shows "1.5" and 100 shows "1.0".
                    // For any other type this row leaves the price text unset and shows no icon.
                    if (dataList.get(i).getType() == 1) {
                        tvPropMoney.setCompoundDrawables(drawableLeft1, null, null, null);
                        if ("prize".equals(dataList.get(i).getId())){
                            tvPropMoney.setText("10");
                        }else {
                            tvPropMoney.setText(dataList.get(i).getPrice() + "");
                        }
                    } else if (dataList.get(i).getType() == 2) {
                        tvPropMoney.setText(dataList.get(i).getPrice() / 100.0 + "");
                        tvPropMoney.setCompoundDrawables(drawableLeft2, null, null, null);
                    }
                    // The listener reads the DaoJu back from the tile's tag. The post runs on the
                    // main thread, so EventBus calls onEventMainThread before post returns, and
                    // clearView hides every marker first. Showing ivAdd after the post is what
                    // keeps the tapped tile's marker; in the reverse order it would be cleared at
                    // once.
                    rlItem.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TopicEventFactory.RewardEvent rewardEvent = new TopicEventFactory.RewardEvent();
                            rewardEvent.setDaoju((DaoJu) rlItem.getTag());
                            EventBus.getDefault().post(rewardEvent);
                            ivAdd.setVisibility(VISIBLE);
                        }
                    });
                }
                if (i + 3 < dataList.size()) {
                    final RelativeLayout rlItem = (RelativeLayout) llGroup2.getChildAt(i);
                    rlItem.setVisibility(VISIBLE);
                    SimpleDraweeView ivProp = (SimpleDraweeView) rlItem.getChildAt(0);
                    final ImageView ivAdd = (ImageView) rlItem.getChildAt(1);
                    TextView tvPropName = (TextView) rlItem.getChildAt(2);
                    tvPropMoney = (TextView) rlItem.getChildAt(3);
                    tvPropName.setText(dataList.get(i + 3).getName());
                    // The raw price is written first and overwritten only for type 2, so for any
                    // type other than 1 or 2 this row still shows the raw price, unlike row one.
                    tvPropMoney.setText(dataList.get(i + 3).getPrice() + "");
                    IVUtils.setHeadImage(ivProp, dataList.get(i + 3).getImg());
                    rlItem.setTag(dataList.get(i + 3));
                    if (dataList.get(i + 3).getType() == 1) {
                        tvPropMoney.setCompoundDrawables(drawableLeft1, null, null, null);
                        tvPropMoney.setText(dataList.get(i + 3).getPrice() + "");
                    } else if (dataList.get(i + 3).getType() == 2) {
                        tvPropMoney.setCompoundDrawables(drawableLeft2, null, null, null);
                        tvPropMoney.setText(dataList.get(i + 3).getPrice() / 100.0 + "");
                    }
                    rlItem.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TopicEventFactory.RewardEvent rewardEvent = new TopicEventFactory.RewardEvent();
                            rewardEvent.setDaoju((DaoJu) rlItem.getTag());
                            EventBus.getDefault().post(rewardEvent);
                            ivAdd.setVisibility(VISIBLE);
                        }
                    });
                }
            }
        }
    }

    /**
     * Hides the marker, the second child, in every tile of both rows, including tiles that were
     * never filled.
     */
    private void clearView(){
        for (int i = 0; i < llGroup1.getChildCount(); i++) {
            RelativeLayout rlItem = (RelativeLayout) llGroup1.getChildAt(i);
            ImageView ivAdd = (ImageView) rlItem.getChildAt(1);
            ivAdd.setVisibility(GONE);
        }

        for (int i = 0; i < llGroup2.getChildCount(); i++) {
            RelativeLayout rlItem = (RelativeLayout) llGroup2.getChildAt(i);
            ImageView ivAdd = (ImageView) rlItem.getChildAt(1);
            ivAdd.setVisibility(GONE);
        }

    }

    /**
     * EventBus finds this handler by its name and calls it on the main thread for every
     * RewardEvent posted anywhere, whether by this view or by another one.
     */
    public void onEventMainThread(TopicEventFactory.RewardEvent event) {
        clearView();
    }
}
