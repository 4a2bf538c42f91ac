/*
 * Hosts a two-pane drawer screen for one zhuanKan: the main reading fragment in the content area
 * and the chapter list fragment in the left drawer, both created in init. loadData reads the id
 * from the intent and starts two requests. The auto-pay request, on success, starts the
 * chapter-list request, which fills both fragments and opens the first chapter. The detail request
 * stores zhuanKan, which decides whether leaving shows a subscribe dialog. The activity is
 * registered on EventBus from initEvent to onDestroy, and price-update events patch the cached
 * auto-pay info and push it to the main fragment.
 */
package com.caldario.xixin.modules.topic.ui;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.cardgame.event.CardGameEventFactory;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanAutoPay;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanBook;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanItem;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.KHBVideo.KHBVideoPlayer;
import com.caldario.xixinbase.widget.CWPopDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

public class NovelActivity extends BaseFragmentActivity {
    /**
     * Public so that NovelLeftFragment can reach it through a cast of getActivity() to load posts
     * and stop refresh or load-more.
     */
    public NovelMainFragment mainFragment;
    public NovelLeftFragment leftFragment;
    private ZhuanKan zhuanKan;

    /**
     * Built lazily on the first showAutoFreeDialog call and reused afterwards, together with the
     * view fields below.
     */
    private CWPopDialog mDialogAutoFree;
    private TextView mDialogContent, mDialogDismiss, mDialogOk, mTitleDialog;
    private CheckBox mChexkBox;

    /**
     * Ignored until getZkAuto has stored auto-pay info, so a price update that arrives earlier is
     * dropped. Otherwise the fee and fee type are changed in place and the same object is handed
     * back to the main fragment.
     */
    public void onEventMainThread(CardGameEventFactory.UpdateZkPrice event) {
        if (event != null && mZhuanKanAutoPay != null) {
            mZhuanKanAutoPay.setFee(event.getFee());
            mZhuanKanAutoPay.setFeeType(event.getFeeType());
            mainFragment.setZkAuto(mZhuanKanAutoPay);
        }
    }

    /**
     * Set only by a successful auto-pay response whose result is non-null.
     */
    private ZhuanKanAutoPay mZhuanKanAutoPay;

    private DrawerLayout drawerLayout;

    private List<ZhuanKanItem> zhuanKanItemList;

    /**
     * Read in loadData and used again later by the subscribe request in the dialog.
     */
    private String zkId;

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    public FrameLayout mContentMain;
    private FrameLayout mContentLeft;

    @Override
    public void recycleResource() {

    }

    @Override
    protected int setView() {
        return R.layout.activity_novel;
    }

    @Override
    protected void findViews() {
        mContentMain = (FrameLayout) findViewById(R.id.content_main);
        mContentLeft = (FrameLayout) findViewById(R.id.content_left);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
    }

    @Override
    protected void initEvent() {
        EventBus.getDefault().register(this);
    }

    /**
     * Leaves directly when the detail has not loaded, when the zhuanKan's student equals the
     * current user info, or when a book record exists. Only a loaded zhuanKan from another student
     * with no book record brings up the subscribe dialog, and that dialog finishes the activity
     * from either button.
     */
    public void goBack() {
        if (zhuanKan != null) {
            if (zhuanKan.getStudent().equals(getUserInfo())) {
                finish();
            } else {
                if (zhuanKan.getZkBook() == null) {
                    showAutoFreeDialog();
                } else {
                    finish();
                }
            }
        } else {
            finish();
        }
    }

    @Override
    protected void init() {
        hideTitleBar();
        FragmentManager fm = getSupportFragmentManager();
        // 开启Fragment事务
        FragmentTransaction ft = fm.beginTransaction();
        mainFragment = new NovelMainFragment();
        leftFragment = new NovelLeftFragment();
        ft.replace(R.id.content_main, mainFragment, "MainFragment");
        ft.replace(R.id.content_left, leftFragment, "LeftFragment");
        ft.commit();

        // The drawer starts locked closed, so the user cannot swipe the chapter list open.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Returning false declines every drag-and-drop event on the drawer layout.
        drawerLayout.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent dragEvent) {
                return false;
            }
        });

        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View view, float v) {

            }

            @Override
            public void onDrawerOpened(View view) {
            }

            // Reapplies the closed lock each time the drawer closes, so any unlock used to open it
            // lasts only until it closes again.
            @Override
            public void onDrawerClosed(View view) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int i) {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every video player when the screen loses the foreground, so playback does not
        // continue in the background.
        KHBVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void loadData() {
        // Unchecked cast of the serializable extra. A missing extra leaves the field null.
        zhuanKanItemList = (List<ZhuanKanItem>) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");

        zkId = getIntent().getStringExtra("zhuankan_novel_id");
        // Without an id nothing can be loaded, so the activity finishes and shows an error toast.
        // The calls below rely on init having already created mainFragment.
        if (!TextUtils.isEmpty(zkId)) {
            // Both requests run independently. The chapter list is requested only after the
            // auto-pay call succeeds with a non-null result.
            getZkAuto(zkId);

            mainFragment.setmZhuanKanId(zkId);
            getSpecialDetail(zkId);
        } else {
            finish();
            showToastError("专刊目录为空");
        }
    }

    /**
     * Applies the same decision as goBack to the back key. In the dialog case it returns false
     * without calling super, so the default back handling never finishes the activity. All other
     * keys and cases go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        if (zhuanKan != null) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (zhuanKan.getStudent().equals(getUserInfo())) {
                    ret = super.onKeyDown(keyCode, event);
                } else {
                    if (zhuanKan.getZkBook() == null) {
                        showAutoFreeDialog();
                        ret = false;
                    } else {
                        ret = super.onKeyDown(keyCode, event);
                    }

                }
            } else {
                ret = super.onKeyDown(keyCode, event);
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * An empty or null list, or a failed request, shows an error and finishes. A non-empty list
     * goes to both fragments, and the first item's post is opened at index 0 with the clear flag
     * set and the scroll-top and end flags unset.
     */
    private void getzhuankanDetailItems(String id) {


        TopicRequestUtil.getzhuankanDetailItems(id,
                new BaseDao.BaseCallBack() {

                    @Override
                    public void success(Object result, int threadType) {
                        super.success(result, threadType);
                        // Callbacks can arrive after the activity is destroyed. This check keeps
                        // them from touching the fragments or calling finish on it.
                        if (!isDestroy) {
                            List<ZhuanKanItem> object = (List<ZhuanKanItem>) result;
                            if (object == null || object.isEmpty()) {
                                showToastError("专刊目录为空");
                                finish();
                            } else {
                                leftFragment.setData(object);
                                mainFragment.setZkData(object);
                                mainFragment.getTopicPostDetail(object.get(0).getPostId(), true, false, false, 0);
                            }
                        }
                    }

                    @Override
                    public void failed(int errno, Object result) {
                        super.failed(errno, result);
                        if (!isDestroy) {
                            showToastError("专刊目录为空");
                            finish();
                        }
                    }
                });
    }

    /**
     * A failure only shows an alert and does not finish. A null success result stops the chain, so
     * no chapter list is requested and the screen stays empty.
     */
    private void getZkAuto(final String zkId) {
        TopicRequestUtil.getZhuanKanAuto(zkId, new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errno, Object obj) {
                super.failed(errno, obj);
                if (!isDestroy) {
                    showToastAlert("获取付费失败：" + obj);
                }
            }

            @Override
            public void success(Object object, int threadType) {
                super.success(object, threadType);
                if (!isDestroy) {
                    ZhuanKanAutoPay zhuanKanAutoPay = (ZhuanKanAutoPay) object;
                    if (zhuanKanAutoPay != null) {
                        mZhuanKanAutoPay = zhuanKanAutoPay;
                        // Starts the chapter-list request before the auto-pay info is passed to
                        // the main fragment.
                        getzhuankanDetailItems(zkId);
                        mainFragment.setZkAuto(zhuanKanAutoPay);
                    }
                }
            }
        });
    }


    /**
     * A 404 means the zhuanKan is gone, so the activity finishes. Any other error only shows a
     * toast. Until a success stores zhuanKan, back and goBack exit without the dialog.
     */
    private void getSpecialDetail(String zkId) {
        TopicRequestUtil.getzhuankanDetail(zkId, new BaseDao.BaseCallBack() {

            @Override
            public void failed(int errno, Object obj) {
                super.failed(errno, obj);
                if (!isDestroy) {
                    if (errno == 404) {
                        showToastError("获取专刊详情失败：专刊已删除");
                        finish();
                    } else {
                        // Casts the error payload to String, so the payload is assumed to be a
                        // message.
                        showToastError("获取专刊详情失败：" + (String) obj);
                    }
                }
            }

            @Override
            public void success(Object result, int threadType) {
                super.success(result, threadType);
                if (!isDestroy) {
                    ZhuanKan tempObject = (ZhuanKan) result;
                    if (tempObject != null) {
                        zhuanKan = tempObject;
                    }
                }
            }
        });
    }

    /**
     * Returns early while finishing, because showing a dialog on a closing activity would fail.
     */
    public void showAutoFreeDialog() {
        if (isFinishing()) {
            return;
        }
        if (mDialogAutoFree == null) {
            mDialogAutoFree = new CWPopDialog(this, false, "#22000000");
            View headView = LayoutInflater.from(this).inflate(
                    R.layout.dialog_pay_post_view, null, false);
            mDialogAutoFree.setContentView(headView);
            mDialogContent = (TextView) headView.findViewById(R.id.tv_content_dialog);
            mTitleDialog = (TextView) headView.findViewById(R.id.tv_title_dialog);
            mChexkBox = (CheckBox) headView.findViewById(R.id.cb_auto_pay);
            mDialogDismiss = (TextView) headView.findViewById(R.id.tv_cancel);
            mDialogOk = (TextView) headView.findViewById(R.id.tv_ok);
            // The auto-pay checkbox in the shared layout is hidden because this dialog only offers
            // subscribing.
            mChexkBox.setVisibility(View.GONE);
        }

        // Title, text and both click listeners are reset on every show, so the reused dialog
        // always behaves the same way.
        if (mDialogAutoFree != null) {
            mTitleDialog.setText("订阅");
            mDialogContent.setText("喜欢此专刊就订阅吧？");

            mDialogDismiss.setOnClickListener(new XixinOnClickListener() {
                @Override
                public void avertRepeatOnClick(View v) {
                    // Dismissing the dialog also leaves the screen.
                    if (mDialogAutoFree != null) {
                        mDialogAutoFree.dismiss();
                        finish();
                    }
                }
            });
            mDialogOk.setOnClickListener(new XixinOnClickListener() {
                @Override
                public void avertRepeatOnClick(View v) {
                    // Starts the subscribe request and then finishes the activity right away
                    // without waiting. The toasts and the book-status event are sent later, from
                    // the callbacks.
                    TopicRequestUtil.booksZhuanKan(zkId, new BaseDao.BaseCallBack() {
                        @Override
                        public void success(Object obj) {
                            super.success(obj);
                            showToastSuccess("订阅成功");
                            ZhuanKanBook kanBook = (ZhuanKanBook) obj;
                            if (kanBook != null) {
                                // Broadcasts the new book record so that other screens can update
                                // their subscription state.
                                TopicEventFactory.getInstance().sendZhuanKanBookStatus(
                                        kanBook);
                            }
                        }

                        @Override
                        public void failed(int errCode, Object obj) {
                            super.failed(errCode, obj);
                            showToastSuccess("订阅失败:" + obj);
                        }
                    });
                    finish();
                }
            });

            mDialogAutoFree.showDialog(false);
        }
    }
}
