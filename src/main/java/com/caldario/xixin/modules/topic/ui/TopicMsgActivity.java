package com.caldario.xixin.modules.topic.ui;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.ViewPagerAdapter;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.TopicMsgAmount;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts five tabbed lists in a ViewPager. Tab order is fixed as topic 0, task 1, attention 2,
 * comment 3, drafts 4, and the click handler, setmViewPagerColor and loadData must all agree on
 * it.
 */
public class TopicMsgActivity extends BaseFragmentActivity {
    private ViewPager runkingViewpage;
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private TextView tvMyTopic, tvMyComment, tvMyDrafts, tvMyAttention, tvCommentCount, tvDraftsCount, tvAttentionCount, tvTaskCount, tvMyTask;
    private RelativeLayout rlMyDrafts, rlMyTopic, rlMyComment, rlMyAttention, rlMyTask;
    private ViewPagerAdapter mAdapter;
    private int itemPage;
    private View currTextView;
    private LinearLayout llLine;

    @Override
    protected int setView() {
        return R.layout.activity_topic_msg;
    }

    @Override
    protected void findViews() {
        runkingViewpage = (ViewPager) findViewById(R.id.runking_viewpage);
        tvMyTopic = (TextView) findViewById(R.id.tv_my_topic);
        tvMyComment = (TextView) findViewById(R.id.tv_my_comment);
        tvMyDrafts = (TextView) findViewById(R.id.tv_my_drafts);
        tvMyAttention = (TextView) findViewById(R.id.tv_my_attention);
        tvCommentCount = (TextView) findViewById(R.id.tv_comment_count);
        tvDraftsCount = (TextView) findViewById(R.id.tv_drafts_count);
        tvAttentionCount = (TextView) findViewById(R.id.tv_attention_count);
        tvTaskCount = (TextView) findViewById(R.id.tv_task_count);
        tvMyTask = (TextView) findViewById(R.id.tv_my_task);

        rlMyDrafts = (RelativeLayout) findViewById(R.id.rl_my_drafts);
        rlMyTopic = (RelativeLayout) findViewById(R.id.rl_my_topic);
        rlMyComment = (RelativeLayout) findViewById(R.id.rl_my_comment);
        rlMyAttention = (RelativeLayout) findViewById(R.id.rl_my_attention);
        rlMyTask = (RelativeLayout) findViewById(R.id.rl_my_task);

        llLine = (LinearLayout) findViewById(R.id.ll_line);
    }

    @Override
    protected void initEvent() {
        setRightBtnListener(clickListener);
        tvMyTopic.setOnClickListener(clickListener);
        tvMyComment.setOnClickListener(clickListener);
        tvMyDrafts.setOnClickListener(clickListener);
        tvMyTask.setOnClickListener(clickListener);
        rlMyTask.setOnClickListener(clickListener);
        rlMyDrafts.setOnClickListener(clickListener);
        rlMyTopic.setOnClickListener(clickListener);
        rlMyComment.setOnClickListener(clickListener);
        rlMyAttention.setOnClickListener(clickListener);
        // The indicator line starts under the topic tab, so currTextView must match that starting
        // position or the first scroll offset is wrong.
        currTextView = rlMyTopic;
        tvMyTopic.setSelected(true);

        // Swipes reach the pager without a click, so the tab styling is refreshed here as well.
        runkingViewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setmViewPagerColor(position);
            }

            @Override
            public void onPageScrolled(int positon, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }

    @Override
    protected void init() {
        setTitleText(R.string.topic_msg);
    }

    private XixinOnClickListener clickListener = new XixinOnClickListener() {

        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
            case R.id.tv_my_topic:
                // Each index below must match the order fragments are added in loadData.
                setmViewPager(0);
                break;
            case R.id.rl_my_task:
            case R.id.tv_my_task:
                setmViewPager(1);
                // Opening a tab hides its unread badge. The badge only reappears if a count setter
                // is called again with a positive value.
                tvTaskCount.setVisibility(View.GONE);
                break;
            case R.id.rl_my_attention:
                setmViewPager(2);
                tvAttentionCount.setVisibility(View.GONE);
                break;
            case R.id.tv_my_comment:
                setmViewPager(3);
                tvCommentCount.setVisibility(View.GONE);
                break;
            case R.id.tv_my_drafts:
                setmViewPager(4);
                tvDraftsCount.setVisibility(View.GONE);
                break;
            default:
                break;
            }
        }
    };

    /**
     * Moves the pager and restyles the tabs. The null check guards only the pager; restyling still
     * runs and needs the tab views from findViews.
     */
    public void setmViewPager(int position) {
        if (runkingViewpage != null) {
            runkingViewpage.setCurrentItem(position);
        }
        setmViewPagerColor(position);
    }

    /**
     * Clears bold and selected state on every tab, then marks only the one at position. A position
     * outside 0 to 4 leaves every tab unmarked and the indicator where it was.
     */
    public void setmViewPagerColor(int position) {
        TextPaint topicTp = tvMyTopic.getPaint();
        TextPaint taskTp = tvMyTask.getPaint();
        TextPaint attTp = tvMyAttention.getPaint();
        TextPaint commentTp = tvMyComment.getPaint();
        TextPaint draftTp = tvMyDrafts.getPaint();

        taskTp.setFakeBoldText(false);
        attTp.setFakeBoldText(false);
        commentTp.setFakeBoldText(false);
        draftTp.setFakeBoldText(false);
        topicTp.setFakeBoldText(false);

        tvMyTopic.setSelected(false);
        tvMyTask.setSelected(false);
        tvMyAttention.setSelected(false);
        tvMyComment.setSelected(false);
        tvMyDrafts.setSelected(false);
        if (position == 0) {
            tvMyTopic.setSelected(true);
            topicTp.setFakeBoldText(true);
            setSelectView(rlMyTopic);
        } else if (position == 1) {
            tvMyTask.setSelected(true);
            taskTp.setFakeBoldText(true);
            setSelectView(rlMyTask);
        } else if (position == 2) {
            tvMyAttention.setSelected(true);
            attTp.setFakeBoldText(true);
            setSelectView(rlMyAttention);
        } else if (position == 3) {
            tvMyComment.setSelected(true);
            commentTp.setFakeBoldText(true);
            setSelectView(rlMyComment);
        } else if (position == 4) {
            tvMyDrafts.setSelected(true);
            draftTp.setFakeBoldText(true);
            setSelectView(rlMyDrafts);
        }
    }

    /**
     * The indicator moves relative to its current offset, so currTextView must always name the tab
     * it sits under. Returning early on the same tab avoids scrolling by zero and keeps that
     * pairing.
     */
    private void setSelectView(View tv) {
        if (currTextView == tv) {
            return;
        }
        // shift the indicator line by the distance between the old and new tab
        int movexView = currTextView.getLeft() - tv.getLeft();
        currTextView = tv;
        llLine.scrollBy(movexView, 0);
    }

    @Override
    protected void loadData() {
        // Clearing first lets a repeated load rebuild the list without duplicate pages.
        fragmentList.clear();
        MsgMyTopicFragment myTopicFragment = new MsgMyTopicFragment();
        MsgMyTaskFragment msgMyTaskFragment = new MsgMyTaskFragment();
        AttentionFragment myAttentionFragment = new AttentionFragment();
        DynamicMyTopicFragment myCommentFragment = new DynamicMyTopicFragment();
        MsgDraftsFragment draftsFragment = new MsgDraftsFragment();
        fragmentList.add(myTopicFragment);
        fragmentList.add(msgMyTaskFragment);
        fragmentList.add(myAttentionFragment);
        fragmentList.add(myCommentFragment);
        fragmentList.add(draftsFragment);

        if (getIntent() != null) {
            itemPage = getIntent().getIntExtra("topic_msg_page_item", 0);
            // A page index from the intent is clamped to the range 0 to size minus 1. For example,
            // 7 becomes 4 and -1 becomes 0.
            if (itemPage >= fragmentList.size()) {
                itemPage = fragmentList.size() - 1;
            }
            if (itemPage < 0) {
                itemPage = 0;
            }
        }
        // The adapter is attached about 100 ms after loading rather than at once. It is created
        // only once, so later runs reuse the same adapter over the rebuilt list.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mAdapter == null) {
                    mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
                }
                runkingViewpage.setAdapter(mAdapter);
                // A limit of 4 keeps all five pages alive once created, so switching tabs does not
                // recreate fragments.
                runkingViewpage.setOffscreenPageLimit(4);
                runkingViewpage.setCurrentItem(itemPage);
            }
        }, 100);
        TopicRequestUtil.getMyTopicPostMsgByUserId(getUserInfo().getUserId(), new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                TopicMsgAmount mTopicMsgAmount = (TopicMsgAmount) data;
                if (mTopicMsgAmount != null) {
                    // The unread count is total minus read. For example, 12 news and 9 read shows
                    // a badge of 3. Zero or negative results leave the badge unchanged.
                    setAttentionCount(mTopicMsgAmount.getFanNews() - mTopicMsgAmount.getFanRead());
                    setTaskCount(mTopicMsgAmount.getTaskNews() - mTopicMsgAmount.getTaskRead());
                }
            }

            @Override
            public void failed(int requestCode, Object data) {
                super.failed(requestCode, data);
            }
        });
    }

    @Override
    public void recycleResource() {
    }

    /**
     * Only positive counts are shown. A count of zero does not hide a badge that is already
     * visible.
     */
    public void setCommentCount(int count) {
        if (count > 0) {
            tvCommentCount.setText(count + "");
            tvCommentCount.setVisibility(View.VISIBLE);
        }
    }

    public void setAttentionCount(int count) {
        if (count > 0) {
            tvAttentionCount.setText(count + "");
            tvAttentionCount.setVisibility(View.VISIBLE);
        }
    }

    public void setTaskCount(int count) {
        if (count > 0) {
            tvTaskCount.setText(count + "");
            tvTaskCount.setVisibility(View.VISIBLE);
        }
    }

    public void setDraftsCount(int count) {
        if (count > 0) {
            tvDraftsCount.setText(count + "");
            tvDraftsCount.setVisibility(View.VISIBLE);
        }
    }
}
