/*
 * Shows a card's relations as a header strip of related cards above a pull-to-refresh list of
 * relation entries. init reads the related cards and the current card from the launching intent.
 * It also binds the adapter to an initially empty relation list. loadData then builds the header
 * strip from the intent's cards and requests the relations for the current card's id. The strip
 * starts with a fixed card-relation tile, followed by one tile per related card that opens that
 * card's details. A non-empty response replaces the shared relation list in place and refreshes
 * the adapter.
 */
package com.caldario.xixin.modules.cardgame.ui;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.cardgame.adapter.CardRelationAdapter;
import com.caldario.xixin.modules.cardgame.util.CardGameJumpManager;
import com.caldario.xixin.modules.study.widget.StrokeTextView;
import com.caldario.xixin.modules.topic.widget.MyHorizontalScrollView;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.cardgame.bean.Card;
import com.caldario.xixinbase.modules.cardgame.bean.CardRelation;
import com.caldario.xixinbase.modules.cardgame.net.CardGameRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName GameCardRelationActivity .java
 * @Description 卡牌关系
 */
public class GameCardRelationActivity extends BaseActivity {

    private PullRefreshListView mListView;
    private MyHorizontalScrollView mRelationSv;
    private LinearLayout mRelationLl;
    private CardRelationAdapter mAdapter;
    /**
     * Replaced in init by the intent's list, which may be null. setCardRelationData checks for
     * that before using it.
     */
    private ArrayList<Card> mRelationCard = new ArrayList<>();
    /**
     * The card whose relations are requested. It must be present in the intent, because
     * getCardsRelations reads its id directly.
     */
    private Card mCard;
    /**
     * The adapter's backing list. It is cleared and refilled rather than reassigned, so the
     * adapter keeps seeing it.
     */
    private ArrayList<CardRelation> mCardRelations = new ArrayList<>();

    @Override
    public void recycleResource() {

    }

    @Override
    protected int setView() {
        return R.layout.activity_game_cards_bag;
    }

    @Override
    protected void findViews() {
        // The header is inflated separately and added here, before init sets the adapter, so it
        // sits above the relation rows.
        View headerView = getLayoutInflater().inflate(R.layout.activity_game_cards_relation_header, null);
        mListView = (PullRefreshListView) findViewById(R.id.activity_game_card_bag_listview);
        mRelationSv = (MyHorizontalScrollView) headerView.findViewById(R.id.activity_game_card_relation_sv);
        mRelationLl = (LinearLayout) headerView.findViewById(R.id.activity_game_card_relation_ll);
        mListView.addHeaderView(headerView);
    }

    @Override
    protected void init() {
        setTitleText(R.string.card_relation);
        mRelationCard = (ArrayList<Card>) getIntent().getSerializableExtra("INTENT_FLAG_OBJ_LIST");
        mCard = (Card) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mAdapter = new CardRelationAdapter(mCardRelations, GameCardRelationActivity.this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void loadData() {
        // The header strip is built from intent data first, then the relations are fetched from
        // the server.
        setCardRelationData();
        getCardsRelations();
    }

    private void setCardRelationData() {
        // With no related cards the scroll view is hidden, but the fixed first tile is still built
        // below.
        if (mRelationCard != null && !mRelationCard.isEmpty()) {
            mRelationSv.setVisibility(View.VISIBLE);
        } else {
            mRelationSv.setVisibility(View.GONE);
        }
        // Clearing first keeps the strip from duplicating tiles if this method runs again.
        mRelationLl.removeAllViews();
        View mView1 = View.inflate(this, R.layout.activity_card_relation_item, null);
        SimpleDraweeView mCardRelationIv1 = (SimpleDraweeView) mView1.findViewById(R.id.card_relation_iv);
        StrokeTextView tvFeaturesName1 = (StrokeTextView) mView1.findViewById(R.id.medal_name_tv);
        mCardRelationIv1.setImageURI(Uri.parse("res://" + this.getPackageName() + "/" + R.mipmap.card_game_relation));
        ImageView mCircleIv1 = (ImageView) mView1.findViewById(R.id.card_relation_circle_iv);
        mCircleIv1.setVisibility(View.VISIBLE);
        tvFeaturesName1.setText(R.string.card_relation);
        tvFeaturesName1.setStrokeColor("#02d67f");
        mRelationLl.addView(mView1);
        // The fixed tile's click handler does nothing.
        mView1.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
            }
        });
        for (int i = 0; mRelationCard != null && i < mRelationCard.size(); i++) {
            View mView = View.inflate(this, R.layout.activity_card_relation_item, null);
            final Card cd = mRelationCard.get(i);
            SimpleDraweeView mCardRelationIv = (SimpleDraweeView) mView.findViewById(R.id.card_relation_iv);
            StrokeTextView tvFeaturesName = (StrokeTextView) mView.findViewById(R.id.medal_name_tv);
            tvFeaturesName.setStrokeColor("#000000");

            // An active value of 1 shows the colour picture, and any other value the grey one. A
            // null URL becomes an empty string before Uri.parse.
            if (cd.getActive() == 1) {
                mCardRelationIv.setImageURI(Uri.parse(cd.getPic() != null ? cd.getPic():""));
            } else {
                mCardRelationIv.setImageURI(Uri.parse(cd.getPicGrey() != null ? cd.getPicGrey():""));
            }
            tvFeaturesName.setText(cd.getName());
            mView.setTag(mRelationCard.get(i));
            mRelationLl.addView(mView);
            //卡牌关系跳转到卡牌详情
            mView.setOnClickListener(new XixinOnClickListener() {
                @Override
                public void avertRepeatOnClick(View v) {
                    // Each tile's listener captures its own card and opens its details, passing 0
                    // as the third argument.
                    CardGameJumpManager.jumpToGameCardInfo(GameCardRelationActivity.this, cd, 0);
                }
            });
        }
    }

    /**
     * 获取卡牌关系
     */
    private void getCardsRelations() {
        // The progress bar is hidden again in both the success and the failure callback.
        showMiddleProgressBar(getString(R.string.card_relation));
        CardGameRequestUtil.getCardsRelations(mCard.getId(), new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                hideMiddleProgressBar();
                List<CardRelation> crs = (List<CardRelation>) data;
                // A null or empty result keeps the previous rows rather than clearing the list.
                if (crs != null && crs.size() > 0) {
                    mCardRelations.clear();
                    mCardRelations.addAll(crs);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                hideMiddleProgressBar();
            }
        });
    }
}
