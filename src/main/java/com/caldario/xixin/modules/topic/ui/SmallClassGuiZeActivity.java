/*
 * Shows a rules screen whose content depends on the "small_class_or_zhuan_kan_type" intent extra.
 * With 0, the default, the screen shows the small-class title and four images. Any other value
 * shows the other title, three images and hides the fourth. Each image click opens a fixed post
 * detail, choosing the post id by the same type.
 */
package com.caldario.xixin.modules.topic.ui;

import android.view.View;
import android.widget.ImageView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.ui.BaseActivity;

public class SmallClassGuiZeActivity extends BaseActivity {

    private ImageView ivSmallClassGz1;

    private ImageView ivSmallClassGz2;
    private ImageView ivSmallClassGz3;
    private ImageView ivSmallClassGz4;
    /**
     * Stays 0 unless the intent carries the extra; the click handling and loadData both branch on
     * it.
     */
    private int type;
    private XixinOnClickListener clickListener = new XixinOnClickListener() {
        // One TopicPost is reused for every click, and only its id is overwritten before each
        // jump.
        TopicPost topicPost = new TopicPost();

        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
                case R.id.iv_small_class_gz_1:
                    if (type == 0) {
                        topicPost.setId("587749049cfb0d256449babb");
                    } else {
                        topicPost.setId("587c2621cf9e576ddb93205d");
                    }
                    TopicJumpManager.jumpToTopicPostDetailActivity(SmallClassGuiZeActivity.this, topicPost, 1, R.string.space);
                    break;
                case R.id.iv_small_class_gz_2:
                    if (type == 0) {
                        topicPost.setId("58774b539cfb0d256449baf2");
                    } else {
                        topicPost.setId("587c2645cf9e576ddb932062");
                    }
                    TopicJumpManager.jumpToTopicPostDetailActivity(SmallClassGuiZeActivity.this, topicPost, 1, R.string.space);
                    break;
                case R.id.iv_small_class_gz_3:
                    if (type == 0) {
                        topicPost.setId("587752ba9cfb0d256449bc14");
                    } else {
                        topicPost.setId("587c2683cf9e576ddb932070");
                    }
                    TopicJumpManager.jumpToTopicPostDetailActivity(SmallClassGuiZeActivity.this, topicPost, 1, R.string.space);
                    break;
                // The fourth image opens a post only for type 0; for other types it is hidden by
                // loadData and a click does nothing.
                case R.id.iv_small_class_gz_4:
                    if (type == 0) {
                        topicPost.setId("58788a7a749fb524d0c0f065");
                        TopicJumpManager.jumpToTopicPostDetailActivity(SmallClassGuiZeActivity.this, topicPost, 1, R.string.space);
                    }

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int setView() {
        return R.layout.activity_small_class_gz;
    }

    @Override
    protected void findViews() {
        ivSmallClassGz1 = (ImageView) findViewById(R.id.iv_small_class_gz_1);
        ivSmallClassGz2 = (ImageView) findViewById(R.id.iv_small_class_gz_2);
        ivSmallClassGz3 = (ImageView) findViewById(R.id.iv_small_class_gz_3);
        ivSmallClassGz4 = (ImageView) findViewById(R.id.iv_small_class_gz_4);
    }

    @Override
    protected void init() {
        if (getIntent() != null) {
            // Read here because loadData and the click listener branch on type, so it must be set
            // before either runs.
            type = getIntent().getIntExtra("small_class_or_zhuan_kan_type", 0);
        }
    }

    @Override
    protected void initEvent() {
        ivSmallClassGz1.setOnClickListener(clickListener);
        ivSmallClassGz2.setOnClickListener(clickListener);
        ivSmallClassGz3.setOnClickListener(clickListener);
        ivSmallClassGz4.setOnClickListener(clickListener);
    }

    @Override
    protected void loadData() {
        // Type 0 selects the small-class title and images and shows the fourth image. Any other
        // value uses the other image set and hides the fourth.
        if (type == 0) {
            setTitleText("小班规则");
            ivSmallClassGz4.setVisibility(View.VISIBLE);
            ivSmallClassGz1.setImageResource(R.mipmap.topic_small_class_gz_1);
            ivSmallClassGz2.setImageResource(R.mipmap.topic_small_class_gz_2);
            ivSmallClassGz3.setImageResource(R.mipmap.topic_small_class_gz_3);
            ivSmallClassGz4.setImageResource(R.mipmap.topic_small_class_gz_4);
        } else {
            setTitleText("专刊规则");
            ivSmallClassGz4.setVisibility(View.GONE);
            ivSmallClassGz1.setImageResource(R.mipmap.topic_zhuan_kan_gz_1);
            ivSmallClassGz2.setImageResource(R.mipmap.topic_zhuan_kan_gz_2);
            ivSmallClassGz3.setImageResource(R.mipmap.topic_zhuan_kan_gz_3);
        }
    }

    @Override
    public void recycleResource() {
    }
}
