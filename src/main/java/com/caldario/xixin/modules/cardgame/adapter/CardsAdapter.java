/*
 * Shows a list of game cards as rows of four card cells each. getView maps each row position to
 * the cards starting at position*4 and fills each cell's child views by index. It hands the tier
 * frame, star icon, stroke color, progress style and status badges to setCardLevel, then sets the
 * progress text and visibility itself. The pos value given to the constructor decides what a tap
 * does: -1 picks the card by posting its id on EventBus and closing the bag screen, and any other
 * value opens the card detail screen with that value.
 */
package com.caldario.xixin.modules.cardgame.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.xixin.modules.cardgame.ui.GameCardBagActivity;
import com.caldario.xixin.modules.cardgame.util.CardGameJumpManager;
import com.caldario.xixin.modules.study.widget.StrokeTextView;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.cardgame.bean.Card;
import com.caldario.xixinbase.modules.cardgame.bean.CardStudent;
import com.caldario.xixinbase.modules.cardgame.event.CardGameEventFactory;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * <p/>
 * desc : 卡牌适配器
 */
public class CardsAdapter extends BaseAdapter {
    private ArrayList<Card> cards;
    private BaseActivity context;
    private LayoutInflater inflater;
    private int flag = 0;
    /**
     * Mode value read by the click handler: -1 means pick a card and return, and any other value
     * is passed on to the card detail screen.
     */
    private int pos = 0;

    public CardsAdapter(ArrayList<Card> cards, BaseActivity c,int pos) {
        this.cards = cards;
        this.context = c;
        this.inflater = c.getLayoutInflater();
        this.pos = pos;
    }

    @Override
    public int getCount() {
        // Each list row holds four cards, so the count is a ceiling division: 9 cards gives 9/4 =
        // 2 plus 1 for the remainder, so 3 rows, and 8 cards gives exactly 2.
        return cards.size()%4==0?cards.size()/4:cards.size()/4+1;
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_game_cards_item, null);
            holderView = new HolderView();
            // Only the row container is cached; the card cells are found again by child index on
            // every bind.
            holderView.cardItmeLL = (LinearLayout) convertView.findViewById(R.id.adapter_game_cards_ll);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        if (position < cards.size()) {
            // Each child of the row is one card cell, and cell i of row position shows card
            // position*4+i.
            for (int i=0;i<holderView.cardItmeLL.getChildCount();i++){
                RelativeLayout item = (RelativeLayout)holderView.cardItmeLL.getChildAt(i);
                if (position*4+i>=cards.size()){
                    // INVISIBLE rather than GONE keeps the empty cells' space, so a short last row
                    // stays aligned with full rows. With 9 cards, row 2 shows card 8 and hides
                    // cells 1 to 3.
                    item.setVisibility(View.INVISIBLE);
                }else{
                    final Card card = cards.get(position*4+i);
                    item.setVisibility(View.VISIBLE);
                    // These casts rely on the child order inside the cell layout; reordering views
                    // in that layout breaks them.
                    SimpleDraweeView sdv = (SimpleDraweeView)item.getChildAt(0);
                    ImageView iv = (ImageView)item.getChildAt(1);
                    ImageView statusIv = (ImageView)item.getChildAt(2);
                    ImageView statusIv1 = (ImageView)item.getChildAt(3);
                    ImageView newIv = (ImageView)item.getChildAt(4);
                    StrokeTextView battleTv = (StrokeTextView) item.getChildAt(5);
                    ImageView levelIv = (ImageView)item.getChildAt(6);
                    TextView nameTv = (TextView)item.getChildAt(7);
                    RelativeLayout rl = (RelativeLayout)item.getChildAt(8);
                    ProgressBar pb = (ProgressBar)rl.getChildAt(0);
                    TextView pbTv = (TextView)rl.getChildAt(1);
                    TextView mjTv = (TextView)rl.getChildAt(2);
                    // The thumbnail is set first because setCardLevel may replace it with the grey
                    // picture for level-0 cards.
                    sdv.setImageURI( getAliThumbnailUrl(card.getPic() != null ? card.getPic() : ""));
                    CardStudent cs = card.getCardStudent();
                    nameTv.setText(card.getName());
                    // Runs before the block below, so the level-45 branch can hide the status
                    // badge that setCardLevel may have made visible.
                    setCardLevel(card, iv, levelIv, sdv, pb, battleTv, statusIv,statusIv1);
                    if (cs != null) {
                        // At level 45 or higher, progress and the new badge are hidden and only
                        // mjTv is shown.
                        if (cs.getLevel() >= 45) {
                            pb.setVisibility(View.GONE);
                            pbTv.setVisibility(View.GONE);
                            statusIv.setVisibility(View.GONE);
                            mjTv.setVisibility(View.VISIBLE);
                            newIv.setVisibility(View.GONE);
                        }else{
                            if (cs.getHasNew()==1){
                                newIv.setVisibility(View.VISIBLE);
                            }else{
                                newIv.setVisibility(View.GONE);
                            }
                            pb.setVisibility(View.VISIBLE);
                            mjTv.setVisibility(View.GONE);
                            pbTv.setVisibility(View.VISIBLE);
                            // Max is set before progress, so the bar fills in proportion to
                            // spAmount out of need. For example 3 of 10 shows "3/10".
                            pb.setMax(cs.getNeed());
                            pb.setProgress(cs.getSpAmount());
                            pbTv.setText(cs.getSpAmount() + "/" + cs.getNeed());
                        }
                        battleTv.setText(""+cs.getValue());
                    }
                    item.setOnClickListener(new XixinOnClickListener() {
                        @Override
                        public void avertRepeatOnClick(View view) {
                            // In pick mode a level-0 card is refused with a toast. A card with no
                            // CardStudent skips this check and is picked.
                            if (pos == -1) {
                                if (card.getCardStudent() != null && card.getCardStudent().getLevel() == 0) {
                                    context.showToastSuccess("该卡牌还没激活");
                                } else {
                                    //GetGameCardId
                                    CardGameEventFactory.GetGameCardId event = new CardGameEventFactory.GetGameCardId();
                                    event.setCardId(card.getId());
                                    // The id goes out on the default EventBus before the screen
                                    // closes. The cast requires the adapter's context to be a
                                    // GameCardBagActivity whenever pos is -1.
                                    EventBus.getDefault().post(event);
                                    ((GameCardBagActivity)(context)).finish();
                                }
                            } else {
                                // Outside pick mode the adapter's pos is forwarded unchanged with
                                // the tapped card.
                                CardGameJumpManager.jumpToGameCardInfo(context, card,pos);
                            }
                        }
                    });
                }
            }
        }
        return convertView;
    }

    private class HolderView {
        private LinearLayout cardItmeLL;

    }

    private Uri getAliThumbnailUrl(String url) {
        // Builds the resized image URL through Utils and parses it into a Uri. A null picture has
        // already been turned into an empty string by the caller.
        return Uri.parse(Utils.getAliThumbnailUrl(url, new ImageSize(250, 0), 80, ".png"));
    }

    private void setCardLevel(Card card, ImageView cardLevleIv, ImageView levelIv, SimpleDraweeView cardIcon, ProgressBar pb, StrokeTextView battleTv, ImageView statusIv,ImageView statusIv1) {
        CardStudent cs = card.getCardStudent();
        // Without a CardStudent no view is changed here.
        if (cs == null) {
            return;
        }
        int level = cs.getLevel();
       // statusIv1 is shown whenever the student's pos is positive.
       if(cs.getPos()>0){
           statusIv1.setVisibility(View.VISIBLE);
       }else{
           statusIv1.setVisibility(View.INVISIBLE);
       }
        // Student level 0 gets the grey look: black stroke, no star icon, grey progress bar, and
        // the grey picture when one is set, otherwise the full-size picture.
        if (level == 0) {//灰色页
            battleTv.setStrokeColor("#000000");
            levelIv.setVisibility(View.GONE);
            pb.setProgressDrawable(context.getResources().getDrawable(R.drawable.vip_progress_gray));
            if (card.getPicGrey() != null&&!"".equals(card.getPicGrey())) {
                cardIcon.setImageURI(card.getPicGrey());
            } else {
                cardIcon.setImageURI(card.getPic() != null ? card.getPic() : "");
            }

            //设置灰色背景图
            if (card.getLevel()<10 ){
                // The grey frame is chosen by the card's own level, not the student level, in
                // bands of ten. A card level of 50 or more leaves the background as it was.
                cardLevleIv.setBackgroundResource(R.mipmap.kbg_qt1);
            }else if (card.getLevel()<20){
                cardLevleIv.setBackgroundResource(R.mipmap.kbg_by1);
            }else if(card.getLevel()<30){
                cardLevleIv.setBackgroundResource(R.mipmap.kbg_hj1);
            }else if (card.getLevel()<40){
                cardLevleIv.setBackgroundResource(R.mipmap.kbg_bj1);
            }else if (card.getLevel()<50){
                cardLevleIv.setBackgroundResource(R.mipmap.kbg_zs1);
            }

        } else if (level < 10) {//青铜卡牌
            levelIv.setVisibility(View.VISIBLE);
            pb.setProgressDrawable(context.getResources().getDrawable(R.drawable.vip_progress));
            battleTv.setStrokeColor("#bf8e5b");

            cardLevleIv.setBackgroundResource(R.mipmap.icon_dream_frame_qt);

            // Only the listed levels set a star image. Other levels in a band keep whatever image
            // levelIv already had.
            if (level == 1) {
                levelIv.setImageResource(R.mipmap.xingx1_1);
            } else if (level == 2) {
                levelIv.setImageResource(R.mipmap.xingx1_2);
            } else if (level == 3) {
                levelIv.setImageResource(R.mipmap.xingx1_3);
            }
        } else if (level < 20) {//白银卡牌
            levelIv.setVisibility(View.VISIBLE);
            pb.setProgressDrawable(context.getResources().getDrawable(R.drawable.vip_progress));
            battleTv.setStrokeColor("#5a8bbf");

            cardLevleIv.setBackgroundResource(R.mipmap.icon_dream_frame_by);

            if (level == 11) {
                levelIv.setImageResource(R.mipmap.xingx1_1);
            } else if (level == 12) {
                levelIv.setImageResource(R.mipmap.xingx1_2);
            } else if (level == 13) {
                levelIv.setImageResource(R.mipmap.xingx1_3);
            }
        } else if (level < 30) {//黄金卡牌
            levelIv.setVisibility(View.VISIBLE);
            pb.setProgressDrawable(context.getResources().getDrawable(R.drawable.vip_progress));
            battleTv.setStrokeColor("#f08c1e");

            cardLevleIv.setBackgroundResource(R.mipmap.icon_dream_frame_hj);
            // Each band from 10 upward repeats the same steps with its own stroke color and frame.
            // Its first level in the listed range maps to the band's first star image, for example
            // 21, 31 or 41.
            if (level == 21) {
                levelIv.setImageResource(R.mipmap.xingx3);
            } else if (level == 22) {
                levelIv.setImageResource(R.mipmap.xingx3_1);
            } else if (level == 23) {
                levelIv.setImageResource(R.mipmap.xingx3_2);
            } else if (level == 24) {
                levelIv.setImageResource(R.mipmap.xingx3_3);
            }
        } else if (level < 40) {//铂金卡牌
            levelIv.setVisibility(View.VISIBLE);
            pb.setProgressDrawable(context.getResources().getDrawable(R.drawable.vip_progress));
            battleTv.setStrokeColor("#8025e0");

            cardLevleIv.setBackgroundResource(R.mipmap.icon_dream_frame_bj);
            if (level == 31) {
                levelIv.setImageResource(R.mipmap.xingx2);
            } else if (level == 32) {
                levelIv.setImageResource(R.mipmap.xingx2_2);
            } else if (level == 33) {
                levelIv.setImageResource(R.mipmap.xingx2_3);
            } else if (level == 34) {
                levelIv.setImageResource(R.mipmap.xingx2_4);
            } else if (level == 35) {
                levelIv.setImageResource(R.mipmap.xingx2_5);
            }
        } else if (level < 50) {//钻石卡牌
            levelIv.setVisibility(View.VISIBLE);
            pb.setProgressDrawable(context.getResources().getDrawable(R.drawable.vip_progress));
            battleTv.setStrokeColor("#bf0d09");

            cardLevleIv.setBackgroundResource(R.mipmap.icon_dream_frame_zs);
            if (level == 41) {
                levelIv.setImageResource(R.mipmap.xingx2);
            } else if (level == 42) {
                levelIv.setImageResource(R.mipmap.xingx2_2);
            } else if (level == 43) {
                levelIv.setImageResource(R.mipmap.xingx2_3);
            } else if (level == 44) {
                levelIv.setImageResource(R.mipmap.xingx2_4);
            } else if (level == 45) {
                levelIv.setImageResource(R.mipmap.xingx2_5);
            }

        }
        // Once the collected amount reaches the need, for example 10 of 10, the status badge
        // appears. The progress drawable is then swapped to yellow, overriding the drawable the
        // band set above.
        if (cs.getSpAmount() >= cs.getNeed()) {
            statusIv.setVisibility(View.VISIBLE);
            // A level-0 card gets a different badge image from an activated card.
            if (level == 0) {
                statusIv.setImageResource(R.mipmap.kp_hc);
            } else {
                statusIv.setImageResource(R.mipmap.kp_sj);
            }
            pb.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_yellow));
        } else {
            statusIv.setVisibility(View.INVISIBLE);
        }
    }
}
