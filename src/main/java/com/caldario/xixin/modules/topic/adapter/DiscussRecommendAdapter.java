/*
 * Binds a list of Discuss items to rows showing a name, a line built from the post count and the
 * first student's name, and up to three preview thumbnails; tapping a row opens that discussion's
 * details. getView reuses rows through a holder kept in the view tag and hands each row to
 * dealDynamicView to fill. The list is held by reference, so the caller changes it and then calls
 * notifyDataSetChanged.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class DiscussRecommendAdapter extends BaseAdapter {
    /**
     * Set to 60 and passed with the 200 by 200 mImageSize to getAliThumbnailUrl for every preview
     * image.
     */
    private final int quality;
    private ImageSize mImageSize;

    private Activity mActivity;
    private final LayoutInflater layoutInflater;
    private List<Discuss> discussList;
    private UserInfo mUserInfo;

    public DiscussRecommendAdapter(Activity ctx, List<Discuss> list,
                                   UserInfo info) {
        quality = 60;
        mImageSize = new ImageSize(200, 200);
        this.mActivity = ctx;
        this.discussList = list;
        this.mUserInfo = info;
        layoutInflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        // Reads the size on each call, so changes made by the caller to the shared list show up
        // after notifyDataSetChanged; the list must not be null.
        return discussList.size();
    }

    @Override
    public Object getItem(int position) {
        return discussList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item when the list changes.
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler mViewHodler = null;
        // New rows are inflated against the parent without attaching, since the ListView attaches
        // the returned view; the holder goes in the tag so recycled rows skip the view lookups.
        if (convertView == null) {
            convertView = layoutInflater.inflate(
                    R.layout.activity_topic_discuss_recommend_item, parent,
                    false);
            mViewHodler = new ViewHodler();
            findViewById(convertView, mViewHodler);
            convertView.setTag(mViewHodler);
        } else {
            mViewHodler = (ViewHodler) convertView.getTag();
        }
        // A position past the end leaves a recycled row showing its earlier content.
        if (position < discussList.size()) {
            final Discuss item = discussList.get(position);
            dealDynamicView(mViewHodler, item);
        }
        return convertView;
    }

    private void findViewById(View convertView, ViewHodler mViewHodler) {
        mViewHodler.rlTag= (RelativeLayout) convertView.findViewById(R.id.rl_tag);
        mViewHodler.discussNameTx = (TextView) convertView
                .findViewById(R.id.discuss_name_tx);

        mViewHodler.discussNameTx = (TextView) convertView
                .findViewById(R.id.discuss_name_tx);
        mViewHodler.discussNumberTx = (TextView) convertView
                .findViewById(R.id.discuss_number_tx);

        mViewHodler.img1 = (SimpleDraweeView) convertView
                .findViewById(R.id.img_1);
        mViewHodler.img2 = (SimpleDraweeView) convertView
                .findViewById(R.id.img_2);
        mViewHodler.img3 = (SimpleDraweeView) convertView
                .findViewById(R.id.img_3);
    }

    private void dealDynamicView(final ViewHodler mViewHodler, final Discuss item) {
        mViewHodler.discussNameTx.setText(item.getName());
        // Stays empty when there are no students or the first has a null name; for example an
        // empty students list gives "", and the count line is formatted with the count and "".
        String zhuchiren = "";
        if (item.getStudents()!=null&&!item.getStudents().isEmpty()&&item.getStudents().get(0).getUserName()!=null){
            zhuchiren = item.getStudents().get(0).getUserName();
        }
        // The format string receives two arguments: the post count and the first student's name.
        mViewHodler.discussNumberTx.setText(mActivity.getString(
                R.string.discuss_number, item.getPostsCount(),zhuchiren));
        List<Discuss.Previews> previews = item.getPreviews();
        // One preview shows img1 only, two show img1 and img2, three or more fill all three and
        // ignore the rest. INVISIBLE keeps each slot's space so the row layout stays the same. A
        // null image URL skips setImageURI, so that view keeps the image already set on it.
        if (previews != null && previews.size() > 0) {
            if (previews.size() == 1) {
                mViewHodler.img1.setVisibility(View.VISIBLE);
                mViewHodler.img2.setVisibility(View.INVISIBLE);
                mViewHodler.img3.setVisibility(View.INVISIBLE);

                if (previews.get(0).getImgUrl() !=null){
                    String url1  = com.caldario.xixinbase.util.Utils.getAliThumbnailUrl(previews.get(0).getImgUrl(), mImageSize, quality);
                    mViewHodler.img1.setImageURI(Uri.parse(url1));
                }
            }
            if (previews.size() == 2) {
                mViewHodler.img1.setVisibility(View.VISIBLE);
                mViewHodler.img2.setVisibility(View.VISIBLE);
                mViewHodler.img3.setVisibility(View.INVISIBLE);

                if (previews.get(0).getImgUrl() != null) {
                    String url1 = com.caldario.xixinbase.util.Utils.getAliThumbnailUrl(previews.get(0).getImgUrl(), mImageSize, quality);
                    mViewHodler.img1.setImageURI(Uri.parse(url1));
                }
                if (previews.get(1).getImgUrl() != null) {

                    String url2 = com.caldario.xixinbase.util.Utils.getAliThumbnailUrl(previews.get(1).getImgUrl(), mImageSize, quality);
                    mViewHodler.img2.setImageURI(Uri.parse(url2));
                }


            }
            if (previews.size() >= 3) {
                mViewHodler.img1.setVisibility(View.VISIBLE);
                mViewHodler.img2.setVisibility(View.VISIBLE);
                mViewHodler.img3.setVisibility(View.VISIBLE);

                if (previews.get(0).getImgUrl() != null) {
                    String url1 = com.caldario.xixinbase.util.Utils.getAliThumbnailUrl(previews.get(0).getImgUrl(), mImageSize, quality);
                    mViewHodler.img1.setImageURI(Uri.parse(url1));
                }
                if (previews.get(1).getImgUrl() != null) {

                    String url2 = com.caldario.xixinbase.util.Utils.getAliThumbnailUrl(previews.get(1).getImgUrl(), mImageSize, quality);
                    mViewHodler.img2.setImageURI(Uri.parse(url2));
                }

                if (previews.get(2).getImgUrl() != null) {
                    String url3 = com.caldario.xixinbase.util.Utils.getAliThumbnailUrl(previews.get(2).getImgUrl(), mImageSize, quality);
                    mViewHodler.img3.setImageURI(Uri.parse(url3));
                }
            }
        } else {
            mViewHodler.img1.setVisibility(View.INVISIBLE);
            mViewHodler.img2.setVisibility(View.INVISIBLE);
            mViewHodler.img3.setVisibility(View.INVISIBLE);
        }
        // The listener is set on every bind so it captures this row's item; a recycled row gets
        // its listener replaced.
        mViewHodler.rlTag.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                TopicJumpManager.jumpToTopicDiscussDetailsActivity(mActivity,item, 1,R.string.space);
            }
        });
    }

    /**
     * Caches one row's views so binding does not repeat findViewById.
     */
    private class ViewHodler {
        public TextView discussNameTx;
        public TextView discussNumberTx;
        public SimpleDraweeView img1;
        public SimpleDraweeView img2;
        public SimpleDraweeView img3;
        public RelativeLayout rlTag;
    }
}
