/*
 * Shows groups of related cards: each row has a relation name, a description and a container
 * filled with that relation's cards. getView reuses rows through a HolderView tag.
 * setCardRelationData then rebuilds the container, adding horizontal sub-rows of inflated card
 * items. Each card item opens that card's detail screen through CardGameJumpManager.
 */
package com.caldario.xixin.modules.cardgame.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.cardgame.util.CardGameJumpManager;
import com.caldario.xixin.modules.study.widget.StrokeTextView;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.cardgame.bean.Card;
import com.caldario.xixinbase.modules.cardgame.bean.CardRelation;
import com.caldario.xixinbase.ui.BaseActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class CardRelationAdapter extends BaseAdapter {

    private ArrayList<CardRelation> cardRelations;
    private LayoutInflater inflater;
    private BaseActivity context;

    /**
     * The inflater is taken from the hosting activity, which also serves as the context for the
     * card views and for navigation.
     */
    public CardRelationAdapter(ArrayList<CardRelation> cardRelations, BaseActivity context) {
        this.cardRelations = cardRelations;
        this.context = context;
        this.inflater=context.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return cardRelations.size();
    }

    @Override
    public Object getItem(int position) {
        return cardRelations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HolderView holderView = null;

        if(convertView == null) {
            convertView = inflater.inflate(R.layout.activity_game_cards_relation_item, null);
            holderView = new HolderView();
            holderView.nameTv = (TextView) convertView.findViewById(R.id.activity_game_card_relation_name_tv);
            holderView.descTv = (TextView) convertView.findViewById(R.id.activity_game_card_relation_desc_tv);
            holderView.mll = (LinearLayout) convertView.findViewById(R.id.activity_game_card_relation_ll);
            convertView.setTag(holderView);
        }else {
            holderView = (HolderView) convertView.getTag();
        }

        // Positions at or past the list size return the row without filling it.
        if(position < cardRelations.size()) {
            CardRelation cr = cardRelations.get(position);
            holderView.nameTv.setText(cr.getName());
            holderView.descTv.setText(cr.getDesc());
            setCardRelationData(holderView.mll, cr.getCards());

        }
        return convertView;
    }

    /**
     * Lays out the related cards in horizontal rows of five.
     */
    private void setCardRelationData(LinearLayout relationLl, List<Card> relationCard) {
        // The container may come from a recycled row still holding another relation's cards, so it
        // is cleared before rebuilding.
        relationLl.removeAllViews();
        // The row count is size / 5 + 1 using integer division; for 7 cards that is 2 rows, with
        // indices 0 to 4 in the first and 5 and 6 in the second.
        for (int i = 0; i < relationCard.size() / 5 + 1; i++) {
            LinearLayout ll = new LinearLayout(context);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so each sub-row gets a 10 px top gap.
            ps.setMargins(0, 10, 0, 0);
            ll.setLayoutParams(ps);
            relationLl.addView(ll);
            for (int j = 0; j < 5; j++) {
                // The return leaves the whole method, not just the inner loop; that is fine
                // because the first out-of-range index means every card has been placed.
                if (i * 5 + j >= relationCard.size()) {
                    return;
                }
                View item = View.inflate(context, R.layout.activity_card_relation_item, null);
                final Card cd = relationCard.get(i * 5 + j);
                SimpleDraweeView sdv = (SimpleDraweeView) item.findViewById(R.id.card_relation_iv);
                StrokeTextView tvFeaturesName = (StrokeTextView) item.findViewById(R.id.medal_name_tv);
                // An active value of 1 shows the normal picture and any other value shows the grey
                // one; a null address is replaced by an empty string before parsing.
                if (cd.getActive() == 1) {
                    sdv.setImageURI(Uri.parse(cd.getPic() != null ? cd.getPic() : ""));
                }else {
                    sdv.setImageURI(Uri.parse(cd.getPicGrey()!= null ? cd.getPicGrey() : ""));
                }

                tvFeaturesName.setText(cd.getName());
                item.setTag(relationCard.get(i));
                ll.addView(item);

                // The listener captures this item's card through the final cd, so each item opens
                // its own card, passing 0 as the last argument.
                item.setOnClickListener(new XixinOnClickListener() {
                    @Override
                    public void avertRepeatOnClick(View v) {
                            CardGameJumpManager.jumpToGameCardInfo(context, cd, 0);
                    }
                });
            }
        }
    }

    private class HolderView {
        private TextView nameTv;
        private TextView descTv;
        private LinearLayout mll;
    }
}
