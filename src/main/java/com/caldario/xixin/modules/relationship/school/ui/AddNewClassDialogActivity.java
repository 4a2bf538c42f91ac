/*
 * Dialog-style screen that joins the user to an existing class, either by a typed class number or
 * through a scanner. Confirm parses the number and sends a join request. A successful join, or a
 * scan that returns RESULT_OK with request code 1, sets RESULT_OK and finishes so the caller can
 * react. Join failures are mapped from error codes to toast messages.
 */
package com.caldario.xixin.modules.relationship.school.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.relation.bean.MateClassInfo;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.ui.BaseActivity;

/**
 * 添加班级界面
 */
public class AddNewClassDialogActivity extends BaseActivity {
    private Button mCancelBtn;
    private Button mConfirmBtn;
    private EditText mClassNoEt;
    private ImageView mScanIv;

    /**
     * Holds the last successfully parsed class number, set just before the join request.
     */
    private long mClassId;
    @Override
    protected int setView() {
        return R.layout.activity_add_new_class_dialog;
    }

    @Override
    protected void findViews() {
        mClassNoEt = (EditText) findViewById(R.id.add_new_class_no_et);
        mScanIv = (ImageView) findViewById(R.id.add_new_scan_iv);
        mCancelBtn = (Button) findViewById(R.id.button_cancel);
        mConfirmBtn = (Button) findViewById(R.id.button_ok);

    }

    @Override
    protected void initEvent() {
        mCancelBtn.setOnClickListener(clickListener);
        mConfirmBtn.setOnClickListener(clickListener);
        mScanIv.setOnClickListener(clickListener);
    }

    @Override
    protected void init() {
        hideTitleBar();
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void recycleResource() {

    }

    private XixinOnClickListener clickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            int vid = v.getId();
            if (vid == R.id.add_new_scan_iv) {
                // onActivityResult treats a RESULT_OK with request code 1 as a completed scan and
                // closes this screen.
                XiXinJumpActivityManager.jumpToCapture(AddNewClassDialogActivity.this, R.string.space);
            } else if (vid == R.id.button_cancel) {
                finish();
            } else if (vid == R.id.button_ok) {
                dealConfirm();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // request code 1: scan capture
        if (resultCode == RESULT_OK && requestCode == 1) {
			Intent intent = new Intent();  
			// The intent carries no extras; the caller learns only that the result was OK.
			setResult(RESULT_OK, intent);
			finish();
        }

    }

    private void dealConfirm() {
        String classString = mClassNoEt.getText().toString();
        // For example, "12345" parses to 12345, while "12a" or an empty field throws
        // NumberFormatException and shows the alert instead of sending a request.
        try {
            mClassId = Long.parseLong(classString);
            studentIntoClass();
        } catch (Exception e) {
            showToastAlert("输入的班级号有误，请重新输入");
        }
    }

    private void studentIntoClass() {
        // The class number is sent as its decimal string.
        RelationDao.getInstance().joinStudentToClass("" + mClassId, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data) {
                hideMiddleProgressBar();
                // An empty or null response returns without a toast and leaves the screen open.
                if (data == null || "".equals(data.toString())) {
                    return;
                }
                MateClassInfo gInfo = (MateClassInfo) data;
                String classname = gInfo.getGroupName();
                showToastSuccess("成功加入" + classname);
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void failed(int e) {
                hideMiddleProgressBar();
                // Codes 1 and 2 are reported as already a member and code 5 as no such class. Any
                // other code shows a retry message and keeps the screen open.
                if (e == 2 || e == 1) {
                    showToastError("你已在该班级哦~");
                } else if (e == 5) {
                    showToastError("该班级不存在~");
                } else {
                    showToastError("网络不稳定，请重新加入班级！");
                }
            }
        });
    }
}
