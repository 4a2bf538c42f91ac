/*
 * Backs a list of topic head rows, one row per TopicHeads item in the list given to the
 * constructor. getView inflates the row layout only when there is no recycled view, caches the
 * child views in a ViewHodler stored as the view's tag, and then calls dealItemView to bind the
 * item. dealItemView chooses the header colour, header text and content text by the item's source
 * type, picks the thumbnail by attachment type, and attaches a click listener that opens a screen
 * for that source type. The adapter keeps a reference to the caller's list rather than a copy, so
 * later changes to that list show up on the next refresh.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.DisplayImageOptions;
import com.caldario.libs.imageloader.core.ImageLoader;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixin.modules.topic.util.TopicUtils;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.TopicHeads;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.Utils;

import java.util.List;

public class TopicHeadsAdapter extends BaseAdapter {
    private Activity mActivity;
    private List<TopicHeads> topicHeadsList;
    private final LayoutInflater layoutInflater;
    /**
     * Display options used for every thumbnail load in dealItemView; they are read once, in the
     * constructor.
     */
    private DisplayImageOptions mOptions;

    public TopicHeadsAdapter(Activity activity, List<TopicHeads> items) {
        mActivity = activity;
        topicHeadsList = items;
        layoutInflater = LayoutInflater.from(activity);
        mOptions = Constants.getFCOptions();
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must not be null, because size() is called on it
        // directly.
        return topicHeadsList.size();
    }

    @Override
    public Object getItem(int position) {
        return topicHeadsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so an id no longer points to the same item after
        // the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler mViewHodler = null;
        // A row view is inflated only once and then reused, so every field bound in dealItemView
        // must be set on each call or the previous row's values will remain.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.activity_topic_disscu_heads_item, parent, false);
            mViewHodler = new ViewHodler();
            findViewById(convertView, mViewHodler);
            convertView.setTag(mViewHodler);
        } else {
            mViewHodler = (ViewHodler) convertView.getTag();
        }
        // If the position is past the end of the list, the recycled row is returned without being
        // rebound.
        if (position < topicHeadsList.size()) {
            TopicHeads item = topicHeadsList.get(position);
            dealItemView(mViewHodler, item);
        }
        return convertView;
    }

    private void findViewById(View convertView, ViewHodler mViewHodler) {
        mViewHodler.topTitleLayout = (LinearLayout) convertView.findViewById(R.id.top_title_layout);
        mViewHodler.contentLayout = (RelativeLayout) convertView.findViewById(R.id.content_layout);
        mViewHodler.topTitleTx = (TextView) convertView.findViewById(R.id.top_title_tx);
        mViewHodler.contentText = (TextView) convertView.findViewById(R.id.content_text);
        mViewHodler.contentTitle = (TextView) convertView.findViewById(R.id.content_title);
        mViewHodler.contentImage = (ImageView) convertView.findViewById(R.id.content_image);
    }

    /**
     * Caches the row's child views so that findViewById runs only once per inflated row rather
     * than on every bind.
     */
    private class ViewHodler {
        private LinearLayout topTitleLayout;
        private RelativeLayout contentLayout;
        private TextView topTitleTx;
        private TextView contentText;
        private TextView contentTitle;
        private ImageView contentImage;
    }

    /**
     * Fills one row. Returns early, after clearing the titles, text, image and click listener,
     * when the item or its source is null or empty.
     */
    private void dealItemView(ViewHodler mViewHodler, final TopicHeads item) {
        if(item == null || item.getSource() == null || "".equals(item.getSource())){
           mViewHodler.contentTitle.setText(null);
           mViewHodler.topTitleTx.setText(null);
           mViewHodler.contentText.setText(null);
           mViewHodler.contentImage.setVisibility(View.INVISIBLE);
           mViewHodler.contentLayout.setOnClickListener(null);
           return;
        }
        mViewHodler.contentTitle.setText(item.getTitle());
        // Source values are compared with equals against the SourceType constants; a source
        // matching neither constant sets only the title, thumbnail and click listener, and the
        // header and content text keep their earlier values.
        if(item.getSource().equals(TopicHeads.SourceType.DUOBAO)){
            mViewHodler.topTitleLayout.setBackgroundColor(Color.parseColor("#ffed96"));
            mViewHodler.topTitleTx.setText(mActivity.getString(R.string.topic_heads_duobao));
            // The duobao content string takes two format arguments, the item's numbers followed by
            // its amount, in that order.
            mViewHodler.contentText.setText(
                    mActivity.getString(R.string.topic_heads_duobao_content, item.getNumbers(),
                            item.getAmount()));
        }else if (item.getSource().equals(TopicHeads.SourceType.POST)){
            mViewHodler.topTitleLayout.setBackgroundColor(Color.parseColor("#ffc1a8"));
            mViewHodler.topTitleTx.setText(mActivity.getString(R.string.topic_heads_post));
            String contentText =
                    mActivity.getString(R.string.topic_heads_post_content, item.getCommentsCount());
            // The star line is appended only when the star and its user name are both present, so
            // a post without a star shows only the comment count.
            if (item.getStar() != null && item.getStar().getUserName() != null) {
                contentText +=
                        mActivity.getString(R.string.topic_heads_post_content_star, item.getStar().getUserName());
            }
            mViewHodler.contentText.setText(contentText);
        }
        // The attachment type is worked out from the attachment list alone. INVISIBLE is used for
        // no attachments so that the image keeps its space in the layout.
        String type = TopicUtils.getAttachmentsTypeByAttachments(item.getAttachments());
        if (type.equals(com.caldario.xixinbase.modules.studyproduct.bean.Attachment.AttachmentType.TYPE_NO)) {
            mViewHodler.contentImage.setVisibility(View.INVISIBLE);
        } else if (type.equals(com.caldario.xixinbase.modules.studyproduct.bean.Attachment.AttachmentType.TYPE_VOICE)) {
            mViewHodler.contentImage.setVisibility(View.VISIBLE);
            try {
                // The drawable is cleared first so that a thumbnail loaded into this recycled row
                // earlier does not cover the icon set as the background.
                mViewHodler.contentImage.setImageDrawable(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mViewHodler.contentImage.setBackgroundResource(R.mipmap.topic_video);
        } else if (type.equals(com.caldario.xixinbase.modules.studyproduct.bean.Attachment.AttachmentType.TYPE_PICTURE)) {
            mViewHodler.contentImage.setVisibility(View.VISIBLE);
            // Removing the background drops the icon a recycled row may have shown for a voice
            // attachment before the thumbnail loads over it.
            mViewHodler.contentImage.setBackgroundResource(0);
            // Only the first attachment is shown, and only when it is not null.
            if (item.getAttachments().size() > 0 && item.getAttachments().get(0) != null) {
                String mPicUrl =
                        Utils.getPicturThumbnailUrl(item.getAttachments().get(0).getUrl(),
                                Constants.headImageSize);
                ImageLoader.getInstance().displayImage(mPicUrl, mViewHodler.contentImage, mOptions, null);
            }
        }
        // The listener is replaced on every bind. The item captured in it is the one for this
        // bind, so a recycled row opens its current item.
        mViewHodler.contentLayout.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                // This repeats the entry check of dealItemView, so a click never acts on an item
                // without a source.
                if(item == null || item.getSource() == null || "".equals(item.getSource())){
                    return;
                }
                if (item.getSource().equals(TopicHeads.SourceType.DUOBAO)) {
                    TopicJumpManager.jumpToDuoBaoHomeActivity(mActivity, R.string.space);
                } else if (item.getSource().equals(TopicHeads.SourceType.POST)) {
                    Discuss discuss = new Discuss();
                    // The discussion id is a fixed value rather than one taken from the item; only
                    // the title is copied, into both the name and the description.
                    discuss.setId("57627796b56adef002d0aba5");
                    discuss.setName(item.getTitle());
                    discuss.setDesc(item.getTitle());
                    TopicJumpManager.jumpToTopicDiscussDetailsActivity(mActivity, discuss, 2, R.string.space);
                }
            }
        });
    }
}
