/*
 * Lets a class manager edit a class's name, grade, avatar and whether students may join, and also
 * dismiss the class or open the screens for transferring it and sharing its QR code. init shows
 * the MateClassInfo passed in the intent, then loadData replaces it with a copy fetched from the
 * server and shows it again. The confirm button saves directly through modifyClassInfo when no new
 * avatar was cropped. Otherwise it first uploads the cropped file, and the shared upload manager's
 * completion callback sets the avatar URL and then calls modifyClassInfo. The upload listener is
 * registered in init and removed in onDestroy.
 */
package com.caldario.xixin.modules.relationship.school.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.broadcast.util.BroadcastUtils;
import com.caldario.xixin.modules.relationship.school.util.SchoolJumpActivityManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.bean.MediaInfo;
import com.caldario.xixinbase.modules.chat.bean.MsgContentFactory;
import com.caldario.xixinbase.modules.chat.net.BroadcastRequestUtil;
import com.caldario.xixinbase.modules.relation.bean.MateClassInfo;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.modules.relation.net.RelationRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.ActivityJumpManager;
import com.caldario.xixinbase.util.AsyncUploadLargeFileManager;
import com.caldario.xixinbase.util.StringFomat;
import com.caldario.xixinbase.widget.CWDialog;
import com.caldario.xixinbase.widget.ListWheelDialog;
import com.caldario.xixinbase.widget.switchbutton.SwitchButton;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class ManageClassActivity extends BaseActivity {

    private TextView mDismissClassBtn;
    private SimpleDraweeView mClassAvatarIv;
    private EditText mClassNameEt;
    private TextView mClassGradeTv;
    private TextView mClassNoTv;
    private TextView mCreationTimeTv;
    private SwitchButton mAllowStudentToJoinInSb;
    private RelativeLayout mTransferClassLl;
    private RelativeLayout mClassNoRl;
    private RelativeLayout mClassGradeRl;
    /**
     * Parallel to mGradeNamesValue: the name at index i belongs to the value at index i, so a
     * chosen name can be turned back into the grade id stored in mCurrentValue.
     */
    private ArrayList<String> mGradeNames = new ArrayList<String>();
    /**
     * Grade id saved as gradeId on confirm; stays 0 if the class info has no gradeId and no grade
     * is picked.
     */
    private int mCurrentValue;
    private int[] mGradeNamesValue;

    private MateClassInfo mClassInfo;
    /**
     * Empty until a crop result arrives, which is how the confirm button tells whether an upload
     * must happen before saving.
     */
    private String mClassAvatarPath = "";


    /**
     * Listens on a process-wide singleton, so it hears uploads started by other screens too.
     */
    private AsyncUploadLargeFileManager.UploadFileListener mUploadFileListener = new AsyncUploadLargeFileManager.UploadFileListener() {

        @Override
        public void updateProgress(int total, int current, String sendId) {

            super.updateProgress(total, current, sendId);
        }

        @Override
        public void updateCompleted(Object obj, String sendId) {
            super.updateCompleted(obj, sendId);
            // Only the upload of this screen's cropped avatar, keyed by its local path, is taken.
            if (!mClassAvatarPath.equals(sendId)) {
                return;
            }

            // The upload result is turned into an http URL that replaces the avatar, and only then
            // is the class saved, so the saved record never points at the local file.
            mClassInfo.setGroupAvatar(BroadcastUtils.getUploadHttpUrl(obj));
            modifyClassInfo();
        }

        @Override
        public void error(int errorCode, String sendId) {
            super.error(errorCode, sendId);

        }
    };


    @Override
    protected int setView() {
        return R.layout.activity_manage_class;
    }

    @Override
    protected void findViews() {

        mDismissClassBtn = (TextView) findViewById(R.id.activity_manage_class_dismiss_btn);
        mClassNameEt = (EditText) findViewById(R.id.activity_manage_class_name_tv);
        mClassGradeTv = (TextView) findViewById(R.id.activity_manage_class_grade_tv);
        mClassNoTv = (TextView) findViewById(R.id.activity_manage_class_no_tv);
        mCreationTimeTv = (TextView) findViewById(R.id.activity_manage_create_time_tv);
        mAllowStudentToJoinInSb = (SwitchButton) findViewById(R.id.activity_manage_class_allow_sb);
        mTransferClassLl = (RelativeLayout) findViewById(R.id.activity_manage_class_transfer_class_ll);
        mClassNoRl = (RelativeLayout) findViewById(R.id.activity_manage_class_no_rl);
        mClassGradeRl = (RelativeLayout) findViewById(R.id.activity_manage_class_grade_rl);

        mClassAvatarIv = (SimpleDraweeView) findViewById(R.id.activity_manage_class_avatar_iv);
    }

    @Override
    protected void initEvent() {
        mDismissClassBtn.setOnClickListener(onClick);
        mTransferClassLl.setOnClickListener(onClick);
        mClassNoRl.setOnClickListener(onClick);
        mClassGradeRl.setOnClickListener(onClick);
        mClassAvatarIv.setOnClickListener(onClick);

        // Confirm saves the class, going through the avatar upload first when a crop was made.
        setRightBtnListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {

                if (!mClassAvatarPath.equals("")) {
                    uploadClassAvatar();
                } else {
                    modifyClassInfo();
                }

            }
        });
    }

    @Override
    protected void init() {
        // The intent must carry a MateClassInfo under this key, because the next line dereferences
        // it at once.
        mClassInfo = (MateClassInfo) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
        //设置管理员Id
        mClassInfo.setManageId(getUserInfo().getUserId());
        setTitleText(R.string.manage_class);
        setRightBtnText(R.string.confirm);

        // The names are copied into a list so that indexOf can map between wheel text and
        // position.
        String grades[] = getResources().getStringArray(R.array.grade_array_all);

        mGradeNamesValue = getResources().getIntArray(R.array.grade_array_all_value);
        for (int i = 0; i < grades.length; i++) {
            mGradeNames.add(grades[i]);
        }

        AsyncUploadLargeFileManager.getInstance().registerListener(mUploadFileListener);

        // Default shown before class data is bound; setClassDetailInfo then sets it from
        // notAllowed.
        mAllowStudentToJoinInSb.setChecked(true);
        // Shows the intent copy at once, while loadData fetches a fresh one.
        setClassDetailInfo();
    }

    @Override
    protected void loadData() {
        fillClassInfo();
    }

    @Override
    public void recycleResource() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AsyncUploadLargeFileManager.getInstance().unRegisterListener(mUploadFileListener);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            // 2: album picked, 3: image cropped
            if (requestCode == 2) {
                String imageUrl = data.getStringExtra("INTENT_SELETER_IMAGE_PATH");
                // The picked image goes to cropping with request code 3, whose result is handled
                // by the branch below.
                cropImage(imageUrl);
            } else if (requestCode == 3) {

                // The cropped file is only previewed here; it is uploaded when confirm is pressed.
                mClassAvatarPath = data.getStringExtra("cropedImagePath");
                mClassAvatarIv.setImageURI(Uri.parse("file://" + mClassAvatarPath));
            }
        }
    }

    public void cropImage(String imagePath) {
        // Request code 3 must match the crop branch in onActivityResult.
        ActivityJumpManager.cropImage(this, R.string.space, imagePath, 3);
    }


    private void showDismissClassDialog() {
        CWDialog dialog = new CWDialog(this, false, false);
        dialog.setMessage(R.string.comfirm_dissolve_class);

        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                quitMateClass();
            }
        });
        dialog.show();
    }


    /**
     * On success, RESULT_OK lets the calling screen know the class is gone before this screen
     * closes.
     */
    private void quitMateClass() {

        RelationDao.getInstance().dismissMateClass(mClassInfo.getId(), mClassInfo.getGroupId(), new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data) {
                super.success(data);
                showToastSuccess("解散班级成功~");
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void failed(int errCode, Object data) {
                showToastError("解散班级失败~");
                super.failed(errCode, data);
            }
        });
    }

    private void fillClassInfo() {
        showMiddleProgressBar(getString(R.string.manage_class));
        // The reply may arrive off the main thread, so view updates are posted with runOnUiThread.
        RelationRequestUtil.queryMateClassById(mClassInfo.getId(), new BaseDao.BaseCallBack() {
            @Override
            public void success(final Object data) {
                super.success(data);
                // The server copy replaces the intent copy, so qunType and the manager id are set
                // on it again.
                mClassInfo = (MateClassInfo) data;
                mClassInfo.setQunType(11);
                //设置管理员Id
                mClassInfo.setManageId(getUserInfo().getUserId());
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        setClassDetailInfo();
                        hideMiddleProgressBar();
                    }
                });
            }

            @Override
            public void failed(int code, Object msg) {
                hideMiddleProgressBar();
                // Falls back to a fixed message when the server gives none.
                if (msg == null || msg.equals("")) {
                    showToastError(R.string.getClassInfo_failed);
                } else {
                    showToastError(msg.toString());
                }
            }

        });
    }


    /**
     * 填充班级详细数据
     */
    private void setClassDetailInfo() {


        mClassNameEt.setText(mClassInfo.getGroupName());
        if (mClassInfo.getGroupName() != null) {
            // Puts the cursor after the last character of the class name.
            mClassNameEt.setSelection(mClassInfo.getGroupName().length());
        }
        mClassGradeTv.setText(mClassInfo.getGradeName());
        mClassNoTv.setText(mClassInfo.getGroupId() + "");
        if (mClassInfo.getCreateDate() != null) {
            mCreationTimeTv.setText(StringFomat.formatAlbumDate((mClassInfo.getCreateDate())) + "");
        }

        if (mClassInfo.getGroupAvatar() != null) {
            mClassAvatarIv.setImageURI(Uri.parse(mClassInfo.getGroupAvatar()));
        }
        // notAllowed 0 turns the switch on, any other value turns it off; modifyClassInfo maps it
        // back the same way.
        mAllowStudentToJoinInSb.setChecked(mClassInfo.getNotAllowed() == 0);

        if (mClassInfo.getGradeId() != null) {
            // gradeId is kept as a string and must parse as an int here.
            mCurrentValue = Integer.parseInt(mClassInfo.getGradeId());
        }
    }

    private void uploadClassAvatar() {
        // Completion is recognised in mUploadFileListener by comparing its sendId with
        // mClassAvatarPath.
        MediaInfo bmi = (MediaInfo) MsgContentFactory.productMsgContent(1);
        bmi.setLocalPath(mClassAvatarPath);
        bmi.setMediaUrl(mClassAvatarPath);
        bmi.setMediaFormat("jpg");
        BroadcastRequestUtil.upLoadBroadcastFile(bmi, getUserInfo().getUserId());
    }

    private void modifyClassInfo() {
        // The button text is cleared while the request runs and restored only on failure; on
        // success the screen closes.
        setRightBtnText("");
        showMiddleProgressBar(getString(R.string.manage_class));

        // Form values are copied into mClassInfo just before the request: for example, a switch
        // turned off sends notAllowed 1, and the trimmed name text becomes groupName.
        mClassInfo.setGroupName(mClassNameEt.getText().toString().trim());
        mClassInfo.setGradeId(mCurrentValue + "");
        mClassInfo.setNotAllowed(mAllowStudentToJoinInSb.isChecked() ? 0 : 1);
        RelationDao.getInstance().modifyMateClass(mClassInfo, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data) {
                super.success(data);
                hideMiddleProgressBar();
                showToastSuccess("修改班级信息成功~");
                finish();
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                hideMiddleProgressBar();
                setRightBtnText(R.string.confirm);
                showToastError("修改班级信息失败~");
            }
        });

    }

    private XixinOnClickListener onClick = new XixinOnClickListener() {

        @Override
        public void avertRepeatOnClick(View v) {
            int rid = v.getId();
            if (rid == R.id.activity_manage_class_dismiss_btn) {
                showDismissClassDialog();
            } else if (rid == R.id.activity_manage_class_transfer_class_ll) {
                SchoolJumpActivityManager.jumpToSearchTeacher(ManageClassActivity.this, mClassInfo, SearchAndAddTeacherActivity.TRANSFER_CLASS_MANAGE);
            } else if (rid == R.id.activity_manage_class_no_rl) {
                SchoolJumpActivityManager.jumpToShareQRClassClass(ManageClassActivity.this, mClassInfo);
            } else if (rid == R.id.activity_manage_class_grade_rl) {
                hideSoftInput(mClassNameEt);
                // The wheel opens on the position of the grade now shown; indexOf gives -1 when
                // that text is not in the list.
                final ListWheelDialog mChooseDialog = new ListWheelDialog(ManageClassActivity.this, mGradeNames, mGradeNames.indexOf(mClassGradeTv.getText().toString()));
                mChooseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        String text = mChooseDialog.getMcurrentText();
                        mClassGradeTv.setText(text);
                        // Maps the chosen name back to its value: choosing the third name gives
                        // index 2, so mCurrentValue becomes mGradeNamesValue[2].
                        int index = mGradeNames.indexOf(text);
                        mCurrentValue = mGradeNamesValue[index];
                    }
                });

                mChooseDialog.show();

            } else if (rid == R.id.activity_manage_class_avatar_iv) {
                // Request code 2 must match the album branch in onActivityResult.
                ActivityJumpManager.jumpToAlbum(ManageClassActivity.this, 2, R.string.space);
            }
        }
    };

}
