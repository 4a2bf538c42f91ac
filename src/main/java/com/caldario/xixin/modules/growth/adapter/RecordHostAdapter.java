/*
 * Lays out a flat list of discussions as a grid whose rows hold four cells each, for a list view.
 * getCount turns the item count into a row count. getView maps row i to items 4i through 4i+3 and
 * fills each cell with the first preview's thumbnail, the name and a formatted post count, hiding
 * cells past the end of the list. Cell views are cached in a holder stored as the row's tag, and
 * every bind sets all cell content again, so recycled rows never show stale data. A click on a
 * filled cell opens that discussion through jumpToTopicDiscuss, using the activity given to the
 * constructor.
 */
package com.caldario.xixin.modules.growth.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Shows discussions four per row.
 */

public class RecordHostAdapter extends BaseAdapter {

    /**
     * Size handed to the thumbnail URL builder for every preview; all four cells of every row
     * share this one instance.
     */
    private ImageSize mImageSize = new ImageSize(100, 100);
    /**
     * Read four items at a time; the list object passed in is held, not copied, so changes to it
     * show after the next notify.
     */
    private List<Discuss> mData;
    private Activity context;
    private LayoutInflater inflater;

    public RecordHostAdapter(List<Discuss> data, Activity context) {
        mData = data;
        this.context = context;
        inflater = context.getLayoutInflater();
    }

    @Override
    public int getCount() {
        // Rounds up. 8 items give 8 / 4 = 2 rows, and 10 items give 10 / 4 = 2 plus 1 = 3 rows,
        // the last holding two cells. An empty list gives 0 rows.
        if (mData.size() % 4 == 0) {
            return mData.size() / 4;
        }
        return mData.size() / 4 + 1;
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        HolderView holderView = null;
        if (convertView == null) {
            // Inflated without a parent, so the root's layout_* attributes are not applied and the
            // list view supplies the row's layout params.
            convertView = inflater.inflate(R.layout.adapter_medal_item4, null);
            holderView = new HolderView();
            holderView.medalNameTv1 = (TextView) convertView.findViewById(R.id.adapter_medal_item_name_tv1);
            holderView.medalDescTv1 = (TextView) convertView.findViewById(R.id.adapter_medal_item_desc_tv1);
            holderView.medalIv1 = (SimpleDraweeView) convertView.findViewById(R.id.adapter_medal_item_iv1);

            holderView.medalNameTv2 = (TextView) convertView.findViewById(R.id.adapter_medal_item_name_tv2);
            holderView.medalDescTv2 = (TextView) convertView.findViewById(R.id.adapter_medal_item_desc_tv2);
            holderView.medalIv2 = (SimpleDraweeView) convertView.findViewById(R.id.adapter_medal_item_iv2);

            holderView.medalNameTv3 = (TextView) convertView.findViewById(R.id.adapter_medal_item_name_tv3);
            holderView.medalDescTv3 = (TextView) convertView.findViewById(R.id.adapter_medal_item_desc_tv3);
            holderView.medalIv3 = (SimpleDraweeView) convertView.findViewById(R.id.adapter_medal_item_iv3);

            holderView.medalNameTv4 = (TextView) convertView.findViewById(R.id.adapter_medal_item_name_tv4);
            holderView.medalDescTv4 = (TextView) convertView.findViewById(R.id.adapter_medal_item_desc_tv4);
            holderView.medalIv4 = (SimpleDraweeView) convertView.findViewById(R.id.adapter_medal_item_iv4);

            holderView.ll1 = (LinearLayout) convertView.findViewById(R.id.ll1);
            holderView.ll2 = (LinearLayout) convertView.findViewById(R.id.ll2);
            holderView.ll3 = (LinearLayout) convertView.findViewById(R.id.ll3);
            holderView.ll4 = (LinearLayout) convertView.findViewById(R.id.ll4);

            // Storing the holder as the tag lets a recycled row skip all sixteen findViewById
            // lookups above.
            convertView.setTag(holderView);

        } else {
            holderView = (HolderView) convertView.getTag();
        }

        if (i < mData.size()) {
            int total = mData.size();

            // Row i covers flat indices 4i to 4i+3, so row 2 reads items 8, 9, 10 and 11. The
            // first cell always has an item, because getCount only yields rows whose first index
            // is below the list size.
            int index1 = i * 4;

            int index2 = i * 4 + 1;

            int index3 = i * 4 + 2;

            int index4 = i * 4 + 3;
            final Discuss discuss = mData.get(index1);

            // A discussion whose previews are null or empty gets a null URI, which clears the
            // image; otherwise a recycled row would keep the picture of the discussion it showed
            // before.
            if (discuss.getPreviews() != null && discuss.getPreviews().size() > 0) {
                String urlIv = Utils.getAliThumbnailUrl(discuss.getPreviews().get(0).getImgUrl(), mImageSize, 50);
                // Uri.parse throws on null, so a missing thumbnail URL is parsed as an empty
                // string instead.
                holderView.medalIv1.setImageURI(Uri.parse(urlIv == null ? "" : urlIv));
            } else {
                holderView.medalIv1.setImageURI((Uri) null);
            }
            holderView.medalNameTv1.setText(discuss.getName());
            // my_posts is a format string whose argument is the discussion's post count.
            holderView.medalDescTv1.setText(context.getString(R.string.my_posts, discuss.getMyPosts()));

            // The listener is replaced on every bind and captures this final discuss, so a
            // recycled row opens the discussion it now shows.
            holderView.ll1.setOnClickListener(new XixinOnClickListener() {
                @Override
                public void avertRepeatOnClick(View view) {
                    jumpToTopicDiscuss(discuss);
                }
            });

            // With 10 items, row 2 has index2 = 9, below the total of 10, so cell two is filled,
            // while index3 = 10 and index4 = 11 are not, so cells three and four are hidden.
            if (index2 < total) {
                final Discuss discuss2 = mData.get(index2);

                if (discuss2.getPreviews() != null && discuss2.getPreviews().size() > 0) {
                    String urlIv = Utils.getAliThumbnailUrl(discuss2.getPreviews().get(0).getImgUrl(), mImageSize, 50);
                    holderView.medalIv2.setImageURI(Uri.parse(urlIv == null ? "" : urlIv));
                } else {
                    holderView.medalIv2.setImageURI((Uri) null);
                }
                holderView.medalNameTv2.setText(discuss2.getName());
                holderView.medalDescTv2.setText(context.getString(R.string.my_posts, discuss2.getMyPosts()));

                // Set back to VISIBLE on each bind because a recycled view may come from a short
                // last row where this cell was hidden.
                holderView.ll2.setVisibility(View.VISIBLE);
                holderView.ll2.setOnClickListener(new XixinOnClickListener() {
                    @Override
                    public void avertRepeatOnClick(View view) {
                        jumpToTopicDiscuss(discuss2);
                    }
                });
            } else {
                // INVISIBLE rather than GONE keeps the empty cell's space in the layout.
                holderView.ll2.setVisibility(View.INVISIBLE);
            }


            // Same steps as cell two, for the third item of the row.
            if (index3 < total) {
                final Discuss discuss3 = mData.get(index3);

                if (discuss3.getPreviews() != null && discuss3.getPreviews().size() > 0) {
                    String urlIv = Utils.getAliThumbnailUrl(discuss3.getPreviews().get(0).getImgUrl(), mImageSize, 50);
                    holderView.medalIv3.setImageURI(Uri.parse(urlIv == null ? "" : urlIv));
                } else {
                    holderView.medalIv3.setImageURI((Uri) null);
                }
                holderView.medalNameTv3.setText(discuss3.getName());
                holderView.medalDescTv3.setText(context.getString(R.string.my_posts, discuss3.getMyPosts()));
                holderView.ll3.setVisibility(View.VISIBLE);
                holderView.ll3.setOnClickListener(new XixinOnClickListener() {
                    @Override
                    public void avertRepeatOnClick(View view) {
                        jumpToTopicDiscuss(discuss3);
                    }
                });
            } else {
                holderView.ll3.setVisibility(View.INVISIBLE);
            }


            // Same steps as cell two, for the fourth item of the row.
            if (index4 < total) {
                final Discuss discuss4 = mData.get(index4);

                if (discuss4.getPreviews() != null && discuss4.getPreviews().size() > 0) {
                    String urlIv = Utils.getAliThumbnailUrl(discuss4.getPreviews().get(0).getImgUrl(), mImageSize, 50);
                    holderView.medalIv4.setImageURI(Uri.parse(urlIv == null ? "" : urlIv));
                } else {
                    holderView.medalIv4.setImageURI((Uri) null);
                }
                holderView.medalNameTv4.setText(discuss4.getName());
                holderView.medalDescTv4.setText(context.getString(R.string.my_posts, discuss4.getMyPosts()));
                holderView.ll4.setVisibility(View.VISIBLE);
                holderView.ll4.setOnClickListener(new XixinOnClickListener() {
                    @Override
                    public void avertRepeatOnClick(View view) {
                        jumpToTopicDiscuss(discuss4);
                    }
                });
            } else {
                holderView.ll4.setVisibility(View.INVISIBLE);
            }

        }


        return convertView;
    }


    /**
     * Holds each of the four cells' name, post-count and image views plus the cell's container,
     * which takes the click and carries the visibility.
     */
    private class HolderView {
        private TextView medalNameTv1;
        private TextView medalDescTv1;
        private SimpleDraweeView medalIv1;

        private TextView medalNameTv2;
        private TextView medalDescTv2;
        private SimpleDraweeView medalIv2;

        private TextView medalNameTv3;
        private TextView medalDescTv3;
        private SimpleDraweeView medalIv3;

        private TextView medalNameTv4;
        private TextView medalDescTv4;
        private SimpleDraweeView medalIv4;


        private LinearLayout ll1;
        private LinearLayout ll2;
        private LinearLayout ll3;
        private LinearLayout ll4;
    }


    /**
     * Every filled cell of every row opens its discussion through this one call, from the activity
     * the adapter was built with.
     */
    private void jumpToTopicDiscuss(Discuss d) {
        // 跳转到话题圈子详情
        TopicJumpManager.jumpToTopicDiscussDetailsActivity(context, d, 1, R.string.space);
    }
}
