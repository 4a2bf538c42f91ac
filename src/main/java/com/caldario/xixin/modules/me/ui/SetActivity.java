/*
 * Settings screen that can clear two groups of chat sessions, empty the app's cache folder, open
 * feedback and about pages, and log out. BaseActivity drives the lifecycle: setView supplies the
 * layout, findViews binds the rows, init starts a background size scan of the cache folder, and
 * initEvent attaches one shared click listener. Each destructive action first asks in a confirm
 * dialog, then does its work on a worker thread and returns to the UI thread to toast and hide the
 * progress bar. The cache-size label is filled by setFileSize, both when the screen opens and
 * again after a cache clear.
 */
package com.caldario.xixin.modules.me.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.me.util.MeJumpManager;
import com.caldario.xixin.util.LogoutUtil;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixin.util.XixinUtils;
import com.caldario.xixinbase.application.XiXinApplication;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.dao.SessionDao;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.ThreadTask;
import com.caldario.xixinbase.widget.CWDialog;

import java.io.File;

public class SetActivity extends BaseActivity {

    private RelativeLayout mClearPersonalRl;
    private RelativeLayout mClearGroupMsgRl;
    private RelativeLayout mClearCacheRl;
    private RelativeLayout mFeedBackRl;
    private RelativeLayout mAboutRl;
    private TextView mLogOutTv;
    /**
     * Bytes per megabyte (1,048,576), used to turn the folder byte count into the megabyte figure
     * shown in the label.
     */
    private static final int M_M = 1024 * 1024;

    private TextView mClearCacheTv;

    /**
     * Read once when the activity is constructed; packagesFile below is used only for the size
     * scan, while deleteTinypatFiles asks CWSystem for the path again.
     */
    private String rootPath = CWSystem.getMobilePatpatPath(); // 获得包下file文件目录
    private File packagesFile = new File(rootPath);
    /**
     * Written on a worker thread in setFileSize and read in the UI runnable that the same worker
     * posts afterwards, so the label shows the value just computed.
     */
    private float fileSize; // 缓存目录大小 M为单位

    @Override
    protected int setView() {
        return R.layout.activity_set;
    }

    @Override
    protected void findViews() {
        mClearPersonalRl = (RelativeLayout) findViewById(R.id.activity_set_clear_personal_msg_rl);
        mClearGroupMsgRl = (RelativeLayout) findViewById(R.id.activity_set_clear_group_msg_rl);
        mClearCacheRl = (RelativeLayout) findViewById(R.id.activity_set_clear_cache_rl);
        mFeedBackRl = (RelativeLayout) findViewById(R.id.activity_set_feedback_rl);
        mAboutRl = (RelativeLayout) findViewById(R.id.activity_set_about_rl);
        mClearCacheTv = (TextView) findViewById(R.id.activity_set_clear_cache_tv);
        mLogOutTv = (TextView) findViewById(R.id.activity_set_logout_tv);
    }

    @Override
    protected void init() {
        setTitleText(R.string.set);
        // This progress bar is hidden by setFileSize's UI callback once the cache size has been
        // measured.
        showMiddleProgressBar(getString(R.string.set));
        setFileSize();

    }

    @Override
    protected void initEvent() {
        mClearPersonalRl.setOnClickListener(clickListener);
        mClearGroupMsgRl.setOnClickListener(clickListener);
        mClearCacheRl.setOnClickListener(clickListener);
        mFeedBackRl.setOnClickListener(clickListener);
        mAboutRl.setOnClickListener(clickListener);
        mLogOutTv.setOnClickListener(clickListener);
    }

    @Override
    protected void loadData() {


    }

    @Override
    public void recycleResource() {

    }

    /**
     * One listener serves all six views registered in initEvent and dispatches on the clicked
     * view's id; ids not listed fall through to the empty default.
     */
    private XixinOnClickListener clickListener = new XixinOnClickListener() {

        @Override
        public void avertRepeatOnClick(View v) {
            int rid = v.getId();
            switch (rid) {
                case R.id.activity_set_clear_personal_msg_rl:
                    clearMsgDialog();
                    break;
                case R.id.activity_set_clear_group_msg_rl:
                    clearMsgRecordDialog();
                    break;
                case R.id.activity_set_clear_cache_rl:
                    clearCacheDialog();
                    break;
                case R.id.activity_set_feedback_rl:

                    String feedUrl = "https://www.wenjuan.com/s/MzaAVv";

                    // Opens the feedback page in the in-app browser with a fixed title and an
                    // empty fourth text argument.
                    XiXinJumpActivityManager.jumpToBrowser(SetActivity.this,
                            R.string.space, feedUrl, "意见反馈", "", false);
                    break;
                case R.id.activity_set_about_rl:
                    MeJumpManager.jumpToAbout(SetActivity.this, R.string.space);
                    break;
                case R.id.activity_set_logout_tv:
                    exitDialog();
                    break;
                default:
                    break;
            }
        }
    };

    private void exitDialog() {
        final CWDialog dialog = new CWDialog(this, false, false);
        dialog.setTitle(R.string.tips);
        dialog.setTitleTextColor(Color.BLACK);
        dialog.setMessage(getString(R.string.logout_sure), 18, Color.BLACK);
        dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface interDialog, int which) {

                showMiddleProgressBar(getString(R.string.set));
                dialog.setMessage(getString(R.string.logouting));
                ((XiXinApplication) getApplication()).setCus(null);
                LogoutUtil.logOut(getXiXinApplication(), SetActivity.this);
                interDialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Confirming deletes sessions of types 6 and 26 on the DB worker thread; the deletion is
     * skipped when getUserInfo returns null, but the dialog is dismissed either way.
     */
    private void clearMsgDialog() {
        final CWDialog dialog = new CWDialog(this, false, false);
        dialog.setTitle(R.string.tips);
        dialog.setTitleTextColor(Color.BLACK);
        dialog.setMessage(getString(R.string.clear_msg), 18, Color.BLACK);
        dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface interDialog, int which) {
                showMiddleProgressBar(getString(R.string.me));
                if (getUserInfo() != null) {
                    executeDBThread(new Runnable() {
                        @Override
                        public void run() {
                            SessionDao.deleteSessionBySessionType(6, true, true);
                            SessionDao.deleteSessionBySessionType(26, true, true);

                            // The deletions run off the main thread, so the toast and progress-bar
                            // change are posted back with runOnUiThread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    showToastSuccess("清空个人消息列表成功~");

                                    hideMiddleProgressBar();
                                }
                            });

                        }
                    }, 1);
                }
                interDialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Same flow as clearMsgDialog but for session types 2 and 1; the call for type 1 passes false
     * as its second flag, unlike every other deletion in this class.
     */
    private void clearMsgRecordDialog() {
        final CWDialog dialog = new CWDialog(this, false, false);
        dialog.setTitle(R.string.tips);
        dialog.setTitleTextColor(Color.BLACK);
        dialog.setMessage(getString(R.string.clear_msg_record), 18, Color.BLACK);
        dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface interDialog, int which) {
                showMiddleProgressBar(getString(R.string.me));
                if (getUserInfo() != null) {

                    executeDBThread(new Runnable() {
                        @Override
                        public void run() {
                            SessionDao.deleteSessionBySessionType(2, true, true);
                            SessionDao.deleteSessionBySessionType(1, false, true);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    showToastSuccess("清除群聊天消息成功~");

                                    hideMiddleProgressBar();
                                }
                            });

                        }
                    }, 1);
                }
                interDialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Unlike the two message dialogs, this one does not check getUserInfo, so the cache is cleared
     * whether or not a user is present.
     */
    private void clearCacheDialog() {
        final CWDialog dialog = new CWDialog(this, false, false);
        dialog.setTitle(R.string.tips);
        dialog.setTitleTextColor(Color.BLACK);
        dialog.setMessage(getString(R.string.clear_cache), 18, Color.BLACK);
        dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface interDialog, int which) {
                showMiddleProgressBar(getString(R.string.me));
                executeDBThread(new Runnable() {
                    @Override
                    public void run() {
                        deleteTinypatFiles();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToastSuccess("清空缓存数据成功~");
                                hideMiddleProgressBar();
                            }
                        });
                    }
                }, 1);
                interDialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 清空缓存目录下除log和skin外的文件
     */
    private void deleteTinypatFiles() {
        File file = new File(CWSystem.getMobilePatpatPath());
        if (file != null) {
            // listFiles returns null when the path is missing or not a directory; the null check
            // then skips straight to recomputing the size.
            File[] items = file.listFiles();
            if (items != null) {
                for (File item : items) {
                    // The match is a substring test on the whole absolute path, so any entry whose
                    // path contains "log" or "skin" anywhere is kept, e.g. a folder named "blogs"
                    // or "catalog".
                    if (item.getAbsolutePath().indexOf("log") == -1
                            && item.getAbsolutePath().indexOf("skin") == -1) { // 不删除log和skin目录
                        try {
                            // Each entry has its own try, so a failure on one folder does not stop
                            // the others. A top-level plain file is left in place, because
                            // deleteFilesByDirectory acts only on directories, and each top-level
                            // folder is emptied but not removed.
                            deleteFilesByDirectory(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Recomputes the label after the deletion; setFileSize starts its own background task,
            // so it is safe to call from this worker thread.
            setFileSize();
        }
    }

    /**
     * Depth-first: a subdirectory is emptied by the recursive call before its own delete, since
     * File.delete fails on a non-empty directory; the boolean result of delete is ignored.
     */
    private void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            if (directory.listFiles() != null && directory.listFiles().length > 0) {
                for (File item : directory.listFiles()) {
                    if (item != null) {
                        if (item.exists() && item.isDirectory()) {
                            deleteFilesByDirectory(item);
                        }
                        item.delete();
                    }
                }
            }
        }
    }

    private void setFileSize() {
        ThreadTask.getInstance().executorOtherThread(new Runnable() {
            @Override
            public void run() {
                // For example, a folder of 3,145,728 bytes divided by 1,048,576 gives 3, which the
                // label shows as "（3.0M）".
                fileSize = XixinUtils.getFolderSize(packagesFile) / M_M;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Also hides the progress bar shown in init, so the screen's first spinner
                        // ends only when this scan finishes.
                        hideMiddleProgressBar();
                        mClearCacheTv.setText("（" + fileSize + "M）");
                    }
                });
            }
        }, 10);
    }
}
