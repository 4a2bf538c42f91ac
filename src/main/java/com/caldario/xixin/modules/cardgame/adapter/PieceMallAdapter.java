/*
 * Binds shop entries (PieceMall) into the item_piece_mall layout: picture, amount, name and gold
 * price. setOverlayImage picks the price button style and an overlay drawn over the picture from
 * two inputs, the entry's got flag and its type. Type 2 entries are split further by level through
 * TopicUtils.getDreamLevel. Tapping the picture of a type 2 entry opens the card detail screen
 * through CardGameJumpManager; other types do nothing on tap.
 */
package com.caldario.xixin.modules.cardgame.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.cardgame.util.CardGameJumpManager;
import com.caldario.xixin.modules.study.widget.StrokeTextView;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixin.modules.topic.util.TopicUtils;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.cardgame.bean.Card;
import com.caldario.xixinbase.modules.cardgame.bean.PieceMall;
import com.caldario.xixinbase.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class PieceMallAdapter extends BaseAdapter {
    private List<PieceMall> cardList;

    private LayoutInflater mInflater;
    private Activity mContext;

    public PieceMallAdapter(Activity context, List<PieceMall> cards) {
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
            // Inflated with a null parent, so the layout params on the XML root are not applied
            // and the adapter view supplies defaults.
            convertView = mInflater.inflate(R.layout.item_piece_mall, null);
            viewHolder = new ViewHolder();
            viewHolder.giftPacksCardPicIv = (SimpleDraweeView) convertView.findViewById(R.id.gift_packs_card_pic_iv);
            viewHolder.giftPacksCardNumTv = (StrokeTextView) convertView.findViewById(R.id.gift_packs_card_num_tv);
            viewHolder.giftPacksCardNameaTv = (TextView) convertView.findViewById(R.id.gift_packs_card_namea_tv);
            viewHolder.giftPacksCardGlodTv = (TextView) convertView.findViewById(R.id.gift_packs_card_glod_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Out-of-range positions skip binding and return the row as it was.
        if (position < cardList.size()) {
            setItemContent(viewHolder, position);
        }

        return convertView;
    }

    private void setItemContent(ViewHolder viewHolder, int position) {
        final PieceMall card = cardList.get(position);
        // Forces a square picture, with height equal to width.
        viewHolder.giftPacksCardPicIv.setAspectRatio(1f);
        viewHolder.giftPacksCardNumTv.setText("x" + card.getAmount());
        viewHolder.giftPacksCardNameaTv.setText(card.getName());
        viewHolder.giftPacksCardGlodTv.setText(card.getGold() + "");
        // The overlay and button style are reapplied on every bind because rows are recycled.
        setOverlayImage(card, viewHolder);
        // A null picture is replaced by an empty string before the thumbnail URL is built from
        // IVUtils' size and quality constants and a ".png" suffix.
        viewHolder.giftPacksCardPicIv.setImageURI(Uri.parse(Utils.getAliThumbnailUrl(card.getPic() == null ? "" : card.getPic(),
                IVUtils.contentImageSize_200, IVUtils.heightQuality, ".png")));

        // The listener captures this row's entry. Only type 2 reacts: it builds a Card carrying
        // just the entry's cardId and passes 0 as the last jump argument.
        viewHolder.giftPacksCardPicIv.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                if (card.getType() == 2) {
                    Card mCard = new Card();
                    mCard.setId(card.getCardId());
                    CardGameJumpManager.jumpToGameCardInfo(mContext, mCard, 0);

                }
            }
        });


    }

    /**
     * Styles by the got flag first: got 1 gets the gray border drawable with #666666 text, and any
     * other value gets the gold button drawable with #f49b00 text. Within each branch, type 2
     * entries pick one of three overlays for dream levels 1, 2 or 3, and the got variants end in
     * "gm". Other types get a single overlay when got and none when not got. For example, got 0,
     * type 2 and dream level 2 give the gold button and the ck_spby overlay.
     */
    public void setOverlayImage(PieceMall card, ViewHolder viewHolder) {
        if (card.getGot() == 1) {
            viewHolder.giftPacksCardGlodTv.setBackgroundResource(R.drawable.common_gray_border1);
            viewHolder.giftPacksCardGlodTv.setTextColor(Color.parseColor("#666666"));
            if (card.getType() == 2) {
                int spLeve = TopicUtils.getDreamLevel(card.getLevel());
                if (spLeve == 1) {
                    viewHolder.giftPacksCardPicIv.getHierarchy().setOverlayImage(mContext.getResources().getDrawable(R.mipmap.ck_spqtgm));
                } else if (spLeve == 2) {
                    viewHolder.giftPacksCardPicIv.getHierarchy().setOverlayImage(mContext.getResources().getDrawable(R.mipmap.ck_spbygm));
                } else if (spLeve == 3) {
                    viewHolder.giftPacksCardPicIv.getHierarchy().setOverlayImage(mContext.getResources().getDrawable(R.mipmap.ck_sphjgm));
                }
            } else {
                viewHolder.giftPacksCardPicIv.getHierarchy().setOverlayImage(mContext.getResources().getDrawable(R.mipmap.ck_spgm));
            }
        } else {
            viewHolder.giftPacksCardGlodTv.setBackgroundResource(R.drawable.common_glod_button_bg);
            viewHolder.giftPacksCardGlodTv.setTextColor(Color.parseColor("#f49b00"));
            if (card.getType() == 2) {
                int spLeve = TopicUtils.getDreamLevel(card.getLevel());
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
    }

    /**
     * Caches the four views of one row; an instance is stored in the row's tag.
     */
    public class ViewHolder {

        private SimpleDraweeView giftPacksCardPicIv;

        private StrokeTextView giftPacksCardNumTv;

        private TextView giftPacksCardNameaTv;

        private TextView giftPacksCardGlodTv;
    }


}
