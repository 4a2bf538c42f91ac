/*
 * Binds discuss entries into the same item_piece_mall layout the shop adapter uses, as a
 * display-only list. Each row shows the entry's icon, its spAmount as an "x" count and its name.
 * The gold price view is hidden, and the same overlay is always drawn over the picture. There is
 * no click handling and no per-item state.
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
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class PieceMallDiscussAdapter extends BaseAdapter {
    private List<Discuss> cardList;

    private LayoutInflater mInflater;
    /**
     * Used only to obtain the inflater and to load the overlay drawable.
     */
    private Context mContext;

    public PieceMallDiscussAdapter(Context context, List<Discuss> cards) {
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
            // Inflated with a null parent, so the layout params on the XML root are ignored.
            convertView = mInflater.inflate(R.layout.item_piece_mall, null);
            viewHolder = new ViewHolder();
            viewHolder.giftPacksCardPicIv = (SimpleDraweeView) convertView
                    .findViewById(R.id.gift_packs_card_pic_iv);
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
        // Out-of-range positions skip binding and return the row unchanged.
        if (position < cardList.size()) {
            setItemContent(viewHolder, position);
        }

        return convertView;
    }

    private void setItemContent(ViewHolder viewHolder, int position) {
        Discuss card = cardList.get(position);
        viewHolder.giftPacksCardPicIv.setAspectRatio(1f);
        viewHolder.giftPacksCardNumTv.setText("x" + card.getSpAmount());
        viewHolder.giftPacksCardNameaTv.setText(card.getName());
        // The shared layout includes a price button these entries do not use. It is hidden on
        // every bind, so recycled rows stay hidden too.
        viewHolder.giftPacksCardGlodTv.setVisibility(View.GONE);

        // The overlay does not depend on got, type or level; every row gets ck_sphj.
        viewHolder.giftPacksCardPicIv.getHierarchy().setOverlayImage(mContext
                .getResources().getDrawable(R.mipmap.ck_sphj));
        // A null icon becomes an empty string. No ".png" suffix is passed here, so the
        // three-argument getAliThumbnailUrl variant is used.
        viewHolder.giftPacksCardPicIv.setImageURI(Uri.parse(Utils.getAliThumbnailUrl(card.getIcon() == null ? "" : card.getIcon(),
                IVUtils.contentImageSize_200, IVUtils.heightQuality)));

    }


    class ViewHolder {

        private SimpleDraweeView giftPacksCardPicIv;

        private StrokeTextView giftPacksCardNumTv;

        private TextView giftPacksCardNameaTv;

        private TextView giftPacksCardGlodTv;
    }
}
