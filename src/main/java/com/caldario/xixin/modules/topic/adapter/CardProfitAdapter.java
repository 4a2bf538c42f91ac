/*
 * Shows a list of cards as rows of level name, amount and gold value, read straight from the list
 * given to the constructor. getView inflates a row only when no recycled view is passed in, and
 * caches its three text views in a ViewHodler stored as the view's tag. findViewById fills that
 * holder once per inflated row, and dealDynamicView then writes the card at the position into it
 * on every call.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.util.TopicUtils;
import com.caldario.xixinbase.modules.cardgame.bean.Card;

import java.util.List;

public class CardProfitAdapter extends BaseAdapter {

    /**
     * The list is kept by reference, so the count and items always reflect its current contents
     * once the adapter is notified of changes.
     */
    private List<Card> cardList;

    private final LayoutInflater layoutInflater;

    private Activity mActivity;

    public CardProfitAdapter(Activity activity,List<Card> cardProfitList) {
        cardList = cardProfitList;
        mActivity = activity;
        layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return cardList.size();
    }

    @Override
    public Card getItem(int position) {
        return cardList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the positions themselves, so an id does not stay with a card when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view already carries its holder as its tag, which skips inflation and the
        // view lookups.
        ViewHodler mViewHodler;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_card_profit, parent, false);
            mViewHodler = new ViewHodler();
            findViewById(convertView,mViewHodler);
            convertView.setTag(mViewHodler);
        } else {
            mViewHodler = (ViewHodler) convertView.getTag();
        }
        dealDynamicView(convertView,mViewHodler,position);
        return convertView;
    }

    public void findViewById(View view, ViewHodler mViewHodler){
        mViewHodler.mCardLevel = (TextView) view.findViewById(R.id.item_card_level);
        mViewHodler.mCardCount = (TextView) view.findViewById(R.id.item_card_count);
        mViewHodler.mCardGold = (TextView) view.findViewById(R.id.item_card_gold);
    }

    public void dealDynamicView(View converView,ViewHodler mViewHodler,final int position){
        Card card = cardList.get(position);

        // A null card leaves the row's texts as they were from an earlier bind.
        if(null != card) {
            mViewHodler.mCardLevel.setText(TopicUtils.getCardNamebyLevel(card.getLevel()));
            mViewHodler.mCardCount.setText("" + card.getAmount());
            mViewHodler.mCardGold.setText(card.getGold()+"");
        }
    }
    private  class  ViewHodler {
        private TextView mCardLevel;
        private TextView mCardCount;
        private TextView mCardGold;
    }

}
