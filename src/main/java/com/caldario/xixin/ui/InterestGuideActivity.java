/*
 * Shows the user's joined topics in a grid above a list of topic groups, and createTextview
 * animates a chosen topic's name from the list into the grid, then adds it there. Both lists are
 * loaded by TopicRequestUtil in loadData and shown by adapters that hold the same myInterest list
 * object as this activity. The right button sends everything in myInterest in one join request, or
 * just finishes when it is empty. A successful join sets isDataChange, and onDestroy then posts an
 * InterestEvent.
 */
package com.caldario.xixin.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.adapters.InterestAdapter;
import com.caldario.xixin.adapters.InterestGroupAdapter;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.DiscussAndStudentRelation;
import com.caldario.xixinbase.modules.topic.bean.DisscussGroup;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 感兴趣的话题：上面是我的话题（可退出），下面按分组列出话题，点一个加到我的话题，完成时加入新选的话题
 */
public class InterestGuideActivity extends BaseActivity {

    /** 我的话题，包括刚选的 */
    private final List<Discuss> myDiscuss = new ArrayList<Discuss>();
    /** 刚选的话题，完成时加入 */
    private final List<Discuss> myInterest = new ArrayList<Discuss>();
    /**
     * Topic groups shown in the lower list; loadData fills it once.
     */
    private final List<DisscussGroup> disscussGroups = new ArrayList<DisscussGroup>();
    private RelativeLayout mRootRl;
    private GridView mMyGv;
    private ListView mGroupLv;
    private InterestAdapter mMyAdapter;
    private InterestGroupAdapter mGroupAdapter;
    /**
     * Set after a successful join; onDestroy posts the refresh event only when it is true.
     */
    public boolean isDataChange = false;

    @Override
    protected int setView() {
        return R.layout.activity_interest_guide;
    }

    @Override
    protected void findViews() {
        mRootRl = (RelativeLayout) findViewById(R.id.interest_guide_rl);
        mMyGv = (GridView) findViewById(R.id.interest_guide_my_gv);
        mGroupLv = (ListView) findViewById(R.id.interest_guide_group_lv);
    }

    @Override
    protected void initEvent() {
        setRightBtnListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                // The adapters hold this same list, so its size counts the picks made through
                // them; with none there is nothing to send.
                if (myInterest.size() > 0) {
                    joinDiscuss();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void init() {
        setTitleText(R.string.interest_title);
        setRightBtnText(R.string.complete);
        mMyAdapter = new InterestAdapter(myDiscuss, myInterest, this, false);
        mMyAdapter.setIsShowDel(true);
        mMyGv.setAdapter(mMyAdapter);
        // The group adapter gets the same myInterest object, so any picks it records are what
        // joinDiscuss later sends.
        mGroupAdapter = new InterestGroupAdapter(disscussGroups, myInterest, this);
        mGroupLv.setAdapter(mGroupAdapter);
    }

    @Override
    protected void loadData() {
        // The two requests are independent, so either list may fill first; each callback appends
        // instead of replacing, so a second loadData would duplicate items.
        TopicRequestUtil.getMyInterestDiscuss(0, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int code) {
                // The callback's data is cast unchecked to a list of Discuss, and the grid is
                // resized after the new items are in.
                myDiscuss.addAll((List<Discuss>) data);
                mMyAdapter.notifyDataSetChanged();
                setGridViewHeight();
            }
        });
        TopicRequestUtil.getDiscussGroup(new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int code) {
                disscussGroups.addAll((List<DisscussGroup>) data);
                mGroupAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 我的话题全部显示，不滚动
     */
    public void setGridViewHeight() {
        // The height logic lives in the group adapter, which is handed the grid to resize.
        mGroupAdapter.setGridViewHeight(mMyGv);
    }

    /**
     * 选中的话题从它在屏幕上的位置(x, y)飞到我的话题里
     */
    public void createTextview(final Discuss d, int width, float y, float x) {
        // The parameter order is y before x.
        final TextView tv = new TextView(this);
        tv.setText(d.getName());
        tv.setWidth(width);
        // The temporary label goes on the root layout so it can travel across both the list and
        // the grid.
        mRootRl.addView(tv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int[] rootPos = new int[2];
        int[] myPos = new int[2];
        mRootRl.getLocationOnScreen(rootPos);
        mMyGv.getLocationOnScreen(myPos);
        // TranslateAnimation takes fromX, toX, fromY, toY relative to the label, which sits at the
        // root's origin, so the root's screen position is subtracted. Example: root at screen (0,
        // 200), topic at (300, 900), grid at (0, 300) moves the label from (300, 700) to (0, 100).
        TranslateAnimation animation = new TranslateAnimation(x - rootPos[0], myPos[0] - rootPos[0],
                y - rootPos[1], myPos[1] - rootPos[1]);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The removal is posted so the parent is not changed while it is still drawing the
                // ending animation.
                mRootRl.post(new Runnable() {
                    @Override
                    public void run() {
                        mRootRl.removeView(tv);
                    }
                });
                // Guards against showing a topic twice when it is already in the grid; this relies
                // on Discuss equality.
                if (!myDiscuss.contains(d)) {
                    myDiscuss.add(d);
                }
                mMyAdapter.notifyDataSetChanged();
                setGridViewHeight();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        tv.startAnimation(animation);
    }

    private void joinDiscuss() {
        showMiddleProgressBar(getString(R.string.interest_title));
        // Each chosen topic becomes a relation holding only its id, and all of them go in one
        // request.
        ArrayList<DiscussAndStudentRelation> ds = new ArrayList<DiscussAndStudentRelation>();
        for (Discuss discuss : myInterest) {
            DiscussAndStudentRelation d = new DiscussAndStudentRelation();
            d.setDiscussId(discuss.getId());
            ds.add(d);
        }
        TopicRequestUtil.joinDiscuss(ds, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int code) {
                hideMiddleProgressBar();
                isDataChange = true;
                // Cleared before finishing, so the picks are not sent again.
                myInterest.clear();
                finish();
            }

            @Override
            public void failed(int errCode, Object data) {
                hideMiddleProgressBar();
                // On failure the picks stay in myInterest, so pressing the button again retries
                // the whole set.
                showToastError(R.string.request_fail);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // 加入或退出过话题时通知话题列表刷新
        if (isDataChange) {
            EventBus.getDefault().post(new TopicEventFactory.InterestEvent());
        }
        super.onDestroy();
    }

    @Override
    public void recycleResource() {
    }
}
