/*
 * Lists purchasable gold packs, one row per CardGold. Each row shows the gold amount and the candy
 * price, with 金币 and 糖果 as unit suffixes. Rows are inflated from dialog_pop_card_buy_glod_item
 * once and reused through a ViewHolder kept in the view's tag. setItemContent writes a pack's
 * values into the cached views.
 */
package com.caldario.xixin.modules.cardgame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.modules.cardgame.bean.CardGold;

import java.util.List;

public class BuyGlodAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<CardGold> cardList;

    public BuyGlodAdapter(Context mContext, List<CardGold> cardList) {
        super();
        this.mContext = mContext;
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
     * A null convertView means a new row is inflated and its two text views cached; otherwise the
     * holder is read back from the tag.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.dialog_pop_card_buy_glod_item, null);
            holder = new ViewHolder();
            holder.scCardBuyGlodNumTx = (TextView) convertView.findViewById(R.id.sc_card_buy_glod_num_tx);
            holder.scCardBuyGlodCandyBt = (TextView) convertView.findViewById(R.id.sc_card_buy_glod_candy_bt);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Positions at or past the list size return the row unfilled.
        if (position < cardList.size()) {
            setItemContent(holder, position);
        }

        return convertView;
    }

    /**
     * A pack with gold 100 and prize 10 shows "100金币" on the amount view and "10糖果" on the button.
     */
    private void setItemContent(ViewHolder holder, int position) {
        CardGold card = cardList.get(position);
            holder.scCardBuyGlodNumTx.setText(card.getGold() + "金币");
            holder.scCardBuyGlodCandyBt.setText(card.getPrize() + "糖果");
    }

    public class ViewHolder {
        private TextView scCardBuyGlodNumTx;
        private TextView scCardBuyGlodCandyBt;
    }
}
