/*
 * Fills a grid or list of cards, each with a picture, a name and an "x" count. The layout is
 * item_piece_mall. getView inflates a row only when no recycled view is given and caches its child
 * views in a ViewHolder stored as the view's tag. setItemContent then writes one Card into those
 * cached views. The card's level, mapped through TopicUtils, chooses a rarity overlay drawn on top
 * of the picture.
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
import com.caldario.xixinbase.modules.cardgame.bean.Card;
import com.caldario.xixinbase.util.Utils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class BuyGameCardTensFinishAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<Card> cardList;

    public BuyGameCardTensFinishAdapter(Context mContext, List<Card> cardList) {
        super();
        this.mContext = mContext;
        // The inflater is looked up once from the system service and reused for every new row.
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.cardList = cardList;
    }

    public int getCount() {
        return cardList.size();
    }

    public Object getItem(int position) {
        return cardList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Settings that never depend on the card are applied only at inflation: the name is turned
     * white and the gold price view is hidden. Recycled views keep those settings, so
     * setItemContent need not repeat them.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_piece_mall, null);
            holder = new ViewHolder();
            holder.giftPacksCardPicIv = (SimpleDraweeView) convertView.findViewById(R.id.gift_packs_card_pic_iv);
            holder.giftPacksCardNumTv = (StrokeTextView) convertView.findViewById(R.id.gift_packs_card_num_tv);
            holder.giftPacksCardNameaTv = (TextView) convertView.findViewById(R.id.gift_packs_card_namea_tv);
            holder.giftPacksCardGlodTv = (TextView) convertView.findViewById(R.id.gift_packs_card_glod_tv);
            holder.giftPacksCardNameaTv.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.giftPacksCardGlodTv.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Positions at or past the list size get the row back unfilled instead of throwing from
        // cardList.get.
        if (position < cardList.size()) {
            setItemContent(holder, position);
        }
        return convertView;
    }

    private void setItemContent(ViewHolder holder, int position) {
        Card card = cardList.get(position);
        // A 1.0 aspect ratio keeps the picture square whatever its source size.
        holder.giftPacksCardPicIv.setAspectRatio(1.0f);
        holder.giftPacksCardNameaTv.setText(card.getName());
        holder.giftPacksCardNumTv.setText("x" + card.getSpAmount());
        // A mapped level of 1, 2 or 3 selects the ck_spqt, ck_spby or ck_sphj overlay
        // respectively; any other value leaves the overlay as it is.
        int spLeve = TopicUtils.getDreamLevel(card.getLevel());
        if (spLeve == 1){
            GenericDraweeHierarchy draweeHierarchy = holder.giftPacksCardPicIv.getHierarchy();
            draweeHierarchy.setOverlayImage(mContext.getResources().getDrawable(R.mipmap.ck_spqt));
        }else if (spLeve == 2){
            GenericDraweeHierarchy draweeHierarchy = holder.giftPacksCardPicIv.getHierarchy();
            draweeHierarchy.setOverlayImage(mContext.getResources().getDrawable(R.mipmap.ck_spby));
        }else if (spLeve == 3){
            GenericDraweeHierarchy draweeHierarchy = holder.giftPacksCardPicIv.getHierarchy();
            draweeHierarchy.setOverlayImage(mContext.getResources().getDrawable(R.mipmap.ck_sphj));
        }
        // A null picture is replaced by an empty string before building the thumbnail address. The
        // address is built at the contentImageSize_200 size and heightQuality quality with a
        // ".png" suffix, then parsed into a Uri for the drawee.
        holder.giftPacksCardPicIv.setImageURI(Uri.parse(Utils.getAliThumbnailUrl(card.getPic() != null ? card.getPic() : "", IVUtils.contentImageSize_200, IVUtils.heightQuality, ".png")));

    }

    /**
     * Caches the four child views found at inflation so rebinding a recycled row skips
     * findViewById.
     */
    class ViewHolder {
        private SimpleDraweeView giftPacksCardPicIv;
        private StrokeTextView giftPacksCardNumTv;
        private TextView giftPacksCardNameaTv;
        private TextView giftPacksCardGlodTv;
    }
}
