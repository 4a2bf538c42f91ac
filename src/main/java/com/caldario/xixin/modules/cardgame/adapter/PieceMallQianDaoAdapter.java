/*
 * Binds a row of sign-in rewards (GiftVIPPacks) into item_piece_mall. Each entry is drawn from the
 * first gift in its gift list: the count, the picture, the overlay and whether the count shows. A
 * second image view marks today's entry with an animated image. Which entry gets it depends on the
 * per-entry got flags and on the adapter-wide hasGot flag set by the caller. Rows are recycled, so
 * every view whose state varies is reset on each bind.
 */
package com.caldario.xixin.modules.cardgame.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.study.widget.StrokeTextView;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixin.modules.topic.util.TopicUtils;
import com.caldario.xixinbase.modules.cardgame.bean.GiftVIPPacks;
import com.caldario.xixinbase.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class PieceMallQianDaoAdapter extends BaseAdapter {


    /**
     * Every entry must hold at least one gift; each bind reads getGifts().get(0) several times
     * with no guard for an empty list.
     */
    private List<GiftVIPPacks> cardList;

    private LayoutInflater mInflater;
    private Context mContext;

    public PieceMallQianDaoAdapter(Context context, List<GiftVIPPacks> cards) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        cardList = cards;
    }

    @Override
    public int getCount() {
        return cardList.size();
    }


    @Override
    public Object getItem(int position) {
        return cardList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_piece_mall, null);
            viewHolder = new ViewHolder();
            viewHolder.giftPacksCardPicIv = (SimpleDraweeView) convertView
                    .findViewById(R.id.gift_packs_card_pic_iv);
            viewHolder.giftPacksCardPicTodayIv = (SimpleDraweeView) convertView
                    .findViewById(R.id.gift_packs_card_pic_today_iv);
            viewHolder.giftPacksCardNumTv = (StrokeTextView) convertView
                    .findViewById(R.id.gift_packs_card_num_tv);
            viewHolder.giftPacksCardNameaTv = (TextView) convertView
                    .findViewById(R.id.gift_packs_card_namea_tv);
            viewHolder.giftPacksCardGlodTv = (TextView) convertView
                    .findViewById(R.id.gift_packs_card_glod_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (position < cardList.size()) {
            setItemContent(viewHolder, position);
        }

        return convertView;
    }

    private void setItemContent(ViewHolder viewHolder, int position) {
        GiftVIPPacks card = cardList.get(position);

        // Hidden first so a recycled row that showed today's marker does not keep it; the block
        // further down turns it back on only for the entry that qualifies.
        viewHolder.giftPacksCardPicTodayIv.setVisibility(View.GONE);

        viewHolder.giftPacksCardPicIv.setAspectRatio(1f);
        // The count text is always set, but its visibility is decided at the end of the method by
        // gift type.
        viewHolder.giftPacksCardNumTv.setText("x"+ card.getGifts().get(0).getPrize());
        viewHolder.giftPacksCardNameaTv.setText(card.getName());
        viewHolder.giftPacksCardGlodTv.setVisibility(View.GONE);

        // Gift types 7 and 5 go by the dream level of the gift level, and levels 1 to 3 pick one
        // of three overlays, using the "lq" variants when got is 1. Other types get ck_splq when
        // got and no overlay otherwise. For example, got 1, type 5 and dream level 3 give
        // ck_sphjlq.
        if (card.getGot() == 1) {
            if (card.getGifts().get(0).getType() == 7 || card.getGifts().get(0).getType() == 5) {
                int spLeve = TopicUtils.getDreamLevel(card.getGifts().get(0).getLevel());
                if (spLeve == 1) {
                    viewHolder.giftPacksCardPicIv.getHierarchy().setOverlayImage(mContext.getResources().getDrawable(R.mipmap.ck_spqtlq));
                } else if (spLeve == 2) {
                    viewHolder.giftPacksCardPicIv.getHierarchy().setOverlayImage(mContext.getResources().getDrawable(R.mipmap.ck_spbylq));
                } else if (spLeve == 3) {
                    viewHolder.giftPacksCardPicIv.getHierarchy().setOverlayImage(mContext.getResources().getDrawable(R.mipmap.ck_sphjlq));
                }
            } else {
                viewHolder.giftPacksCardPicIv.getHierarchy().setOverlayImage(mContext.getResources().getDrawable(R.mipmap.ck_splq));
            }
        } else {
            if (card.getGifts().get(0).getType() == 7 || card.getGifts().get(0).getType() == 5) {
                int spLeve = TopicUtils.getDreamLevel(card.getGifts().get(0).getLevel());
                if (spLeve == 1) {
                    viewHolder.giftPacksCardPicIv.getHierarchy().setOverlayImage(mContext.getResources().getDrawable(R.mipmap.ck_spqt));
                } else if (spLeve == 2) {
                    viewHolder.giftPacksCardPicIv.getHierarchy().setOverlayImage(mContext.getResources().getDrawable(R.mipmap.ck_spby));
                } else if (spLeve == 3) {
                    viewHolder.giftPacksCardPicIv.getHierarchy().setOverlayImage(mContext.getResources().getDrawable(R.mipmap.ck_sphj));
                }
            } else {
                viewHolder.giftPacksCardPicIv.getHierarchy().setOverlayImage(null);
            }
        }

        String pic = "";
        if (card.getGifts().get(0).getType() == 4) {
            pic = "res:///" + R.mipmap.ck_mxjb;
        } else if (card.getGifts().get(0).getType() == 6) {
            pic = "res:///" + R.mipmap.ck_mxf;
        } else if (card.getGifts().get(0).getType() == 5) {
            pic = "res:///" + R.mipmap.ck_mxsp;
        } else {
            pic = Utils.getAliThumbnailUrl(card.getGifts().get(0).getIcon() == null ? "" : card.getGifts().get(0).getIcon(),
                    IVUtils.contentImageSize_200, IVUtils.heightQuality, ".png");
        }
        viewHolder.giftPacksCardPicIv.setImageURI(Uri.parse(pic));


        // Mark today's item: the first one not yet received, right after the last received one
        if (getHasGot() == 0 && card.getGot() == 0) {

            // With hasGot 0 and got flags [1, 1, 0, 0], position 2 gets the marker because its
            // predecessor is got. Position 3 does not, because its predecessor is 0. When nothing
            // is got yet, as in [0, 0, ...], only position 0 is marked.
            if (position > 0) {
                int lastGot = cardList.get(position - 1).getGot();
                if (lastGot == 1) {
                    viewHolder.giftPacksCardPicTodayIv.setVisibility(View.VISIBLE);
                    viewHolder.giftPacksCardPicTodayIv.setAspectRatio(1f);
                    IVUtils.setGifImageUri(viewHolder.giftPacksCardPicTodayIv, Uri.parse("res:///" + R.mipmap.spbk));
                }
            } else if (position == 0) {
                viewHolder.giftPacksCardPicTodayIv.setVisibility(View.VISIBLE);
                viewHolder.giftPacksCardPicTodayIv.setAspectRatio(1f);
                IVUtils.setGifImageUri(viewHolder.giftPacksCardPicTodayIv, Uri.parse("res:///" + R.mipmap.spbk));
            }
        }

        // Gift types 1 and 2 hide the "x" count. All other types show it, which clears any hidden
        // state left from a recycled row.
        if (card.getGifts().get(0).getType() == 1 || card.getGifts().get(0).getType() == 2) {
            viewHolder.giftPacksCardNumTv.setVisibility(View.GONE);
        } else {
            viewHolder.giftPacksCardNumTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set by the caller. Any non-zero value suppresses today's marker on every row, and visible
     * rows only reflect a change after notifyDataSetChanged.
     */
    private int hasGot;

    public int getHasGot() {
        return hasGot;
    }

    public void setHasGot(int hasGot) {
        this.hasGot = hasGot;
    }


    /**
     * Holds the five views of one row, including the today marker image that only this adapter
     * uses.
     */
    class ViewHolder {

        private SimpleDraweeView giftPacksCardPicIv;

        private SimpleDraweeView giftPacksCardPicTodayIv;

        private StrokeTextView giftPacksCardNumTv;

        private TextView giftPacksCardNameaTv;

        private TextView giftPacksCardGlodTv;
    }
}
