/*
 * Lets the user pick an image for a discussion and create a puzzle task from it. The Discuss
 * arrives as a serializable intent extra in init, and loadData then fetches the next task level to
 * fill the level, day, name and description views. The album picker returns a local image path
 * through onActivityResult. Confirming uploads that file through the shared AliFileManager, and
 * the upload listener turns the returned key into an image URL. Only then is createDiscussTask
 * called, which posts a CreateTask event and closes the screen.
 */
package com.caldario.xixin.modules.growth.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWLog;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.DisscussTask;
import com.caldario.xixinbase.modules.topic.bean.DisscussTaskLevel;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.ActivityJumpManager;
import com.caldario.xixinbase.util.AliFileManager;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

public class CreateDiscussTaskActivity extends BaseActivity {


    private SimpleDraweeView mTaskIv;
    private RelativeLayout mAddIvLl;
    /**
     * Set in init from the intent extra; the title, the progress text and both requests read it,
     * so it must be present.
     */
    private Discuss mDiscuss;
    private TextView mTaskLevelTv;
    private TextView mDayTv;
    private TextView mTaskNameTv;
    private TextView mTaskDescTv;
    /**
     * Stays null until the level request succeeds and is only used to fill the views.
     */
    private DisscussTaskLevel mDisscussTaskLevel;
    /**
     * Local file path from the album picker; null or empty means no image is chosen yet, and
     * confirm then only shows an error toast.
     */
    private String mTaskPath;
    /**
     * Image URL built from the upload key and sent as the task image in createDiscussTask.
     */
    private String mTaskIvUrl;


    @Override
    protected int setView() {
        return R.layout.activity_create_discuss_task;
    }

    @Override
    protected void findViews() {

        mAddIvLl = (RelativeLayout) findViewById(R.id.activity_create_discuss_task_add_ll);
        mTaskIv = (SimpleDraweeView) findViewById(R.id.activity_create_discuss_task_iv);
        mTaskLevelTv = (TextView) findViewById(R.id.activity_create_discuss_task_level_tv);
        mDayTv = (TextView) findViewById(R.id.activity_create_discuss_task_day_tv);
        mTaskNameTv = (TextView) findViewById(R.id.activity_create_discuss_task_name_tv);
        mTaskDescTv = (TextView) findViewById(R.id.activity_create_discuss_task_desc_tv);
    }

    @Override
    protected void init() {

        // No null check follows, so a launch without this extra fails at getName on the next line.
        mDiscuss = (Discuss) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
        setTitleText(mDiscuss.getName() + "基地拼图任务");
        setRightBtnText(R.string.comfirm);
    }

    @Override
    protected void initEvent() {

        setRightBtnListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                if (mTaskPath == null || "".equals(mTaskPath)) {
                    showToastError("请先上传拼图图片");
                } else {
                    // Disabled before uploading so another tap cannot start a second upload; the
                    // upload-failure and request-failure paths set it back to true.
                    setRightBtnEnable(false);
                    uploadTaskIv();
                }
            }
        });
        mAddIvLl.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                // Request code 2 is the case handled in onActivityResult.
                ActivityJumpManager.jumpToAlbum(CreateDiscussTaskActivity.this, 2, R.string.space);
            }
        });
    }

    @Override
    protected void loadData() {

        getDiscussTaskLevelById();
    }

    @Override
    public void recycleResource() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CWLog.i("AliKey", "recycleResource()");
        // Unregistering here stops upload callbacks from reaching this activity after it is
        // destroyed.
        AliFileManager.getInstance().unRegisteUploadFillListener(aliUploadFileListener);
    }

    private void getDiscussTaskLevelById() {
        TopicRequestUtil.getDiscussTaskLevelById(mDiscuss.getId(), new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                // A null result leaves the views with their layout defaults.
                mDisscussTaskLevel = (DisscussTaskLevel) data;
                if (mDisscussTaskLevel != null) {
                    // The level number has "" appended so it is passed as a string argument to the
                    // task_level format string.
                    mTaskLevelTv.setText(getString(R.string.task_level, mDisscussTaskLevel.getNextLevel() + ""));
                    mDayTv.setText(mDisscussTaskLevel.getNextLevelMaxDay() + "");
                    mTaskNameTv.setText(mDisscussTaskLevel.getNextLevelName());
                    mTaskDescTv.setText(mDisscussTaskLevel.getNextLevelDesc());
                }
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
            }
        });
    }

    private void createDiscussTask() {
        showMiddleProgressBar(mDiscuss.getName() + "基地拼图任务");
        TopicRequestUtil.createDiscussTask(mDiscuss.getId(), mTaskIvUrl, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                DisscussTask disscussTask = (DisscussTask) data;
                showToastSuccess("创建任务成功");
                TopicEventFactory.CreateTask createTask = new TopicEventFactory.CreateTask();
                createTask.setDisscussTask(disscussTask);
                // Posted before finish so that any EventBus subscribers receive the new task.
                EventBus.getDefault().post(createTask);
                finish();
                hideMiddleProgressBar();
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                showToastError(R.string.request_fail);
                hideMiddleProgressBar();
                // Re-enabled so the user can retry; a retry calls uploadTaskIv again, which
                // uploads the file again before creating the task.
                setRightBtnEnable(true);
            }
        });

    }

    /**
     * Registered in uploadTaskIv and removed in onDestroy.
     */
    private AliFileManager.AliUploadFileListener aliUploadFileListener = new AliFileManager.AliUploadFileListener() {

        @Override
        public void success(String _path, String _key) {
            super.success(_path, _key);
            CWLog.i("AliKey", "path=" + _path + "-->key=" + _key);
            // The manager is a shared instance, so a success callback is acted on only when its
            // path matches the file chosen here.
            if (mTaskPath.equals(_path)) {
                mTaskIvUrl = AliFileManager.getInstance().getAliFileImgUrl(_key);
                // The progress bar stays visible; createDiscussTask shows it again and hides it
                // when the request finishes.
                createDiscussTask();
            }
        }

        @Override
        public void failed(String _path, Exception _exception) {
            super.failed(_path, _exception);
            hideMiddleProgressBar();
            setRightBtnEnable(true);
            showToastAlert("上次拼图失败");
        }

        @Override
        public void progress(String _path, long _curSize, long _totalSize) {
            super.progress(_path, _curSize, _totalSize);

        }
    };

    private void uploadTaskIv() {
        CWLog.i("AliKey", "uploadTaskIv():基地拼图任务");
        showMiddleProgressBar(mDiscuss.getName() + "基地拼图任务");
        // Uploads into the folder from getAliFileHeadImagePath; the outcome arrives through
        // aliUploadFileListener.
        AliFileManager.getInstance().uploadFile(mTaskPath, AliFileManager.getAliFileHeadImagePath());
        AliFileManager.getInstance().registUploadFillListener(aliUploadFileListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent leaves any earlier choice in mTaskPath.
        if (data != null) {
            switch (requestCode) {
                case 2:
                    mTaskPath = data.getStringExtra("INTENT_SELETER_IMAGE_PATH");
                    // The file scheme lets the drawee view load the local path as a preview.
                    mTaskIv.setImageURI(Uri.parse("file://" + mTaskPath));
                    break;
            }
        }

    }
}
