/*
 * Collects a name, a phone number and an optional description to support the ZhuanKan passed in by
 * the launching intent, and submits them as a ZhuanKanTask. The create-task button, wrapped in
 * XixinOnClickListener, runs commitZhiChi. That method checks that name and phone are filled
 * before calling TopicRequestUtil.createOtherSupportDream. Success closes the screen; failure
 * shows an error toast and leaves the form open for another try.
 */
package com.caldario.xixin.modules.topic.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.util.StringUtils;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanTask;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;

/**
 * <b>功能描述：</b>支持TA
 */
public class ZhiChiTaActivity extends BaseActivity {

    private TextView tvNameTag;
    private EditText etName;
    private TextView tvPhoneTag;
    private EditText etPhone;
    private EditText etTaskDesc;
    private TextView tvCreateTask;
    /**
     * Read from the "zhuan_kan_data" extra in init. It stays null when the intent lacks that
     * extra, and the task is then sent without a ZhuanKan id.
     */
    private ZhuanKan mZhuanKan;

    @Override
    protected int setView() {
        return R.layout.activity_zhi_chi_ta;
    }

    @Override
    protected void findViews() {
        tvNameTag = (TextView) findViewById(R.id.tv_name_tag);
        etName = (EditText) findViewById(R.id.et_name);
        tvPhoneTag = (TextView) findViewById(R.id.tv_phone_tag);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etTaskDesc = (EditText) findViewById(R.id.et_task_desc);
        tvCreateTask = (TextView) findViewById(R.id.tv_create_task);
    }

    @Override
    protected void init() {
        if (getIntent() != null) {
            mZhuanKan = (ZhuanKan) getIntent().getSerializableExtra("zhuan_kan_data");
        }
    }

    @Override
    protected void initEvent() {
        setTitleText("支持TA");
        tvCreateTask.setOnClickListener(clickListener);
    }

    @Override
    protected void loadData() {
    }


    private XixinOnClickListener clickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View view) {

            switch (view.getId()) {
                case R.id.tv_create_task:
                    commitZhiChi();
                    break;
                default:
                    break;
            }
        }
    };

    private void commitZhiChi() {
        // Name is checked before phone, so only the first missing field is reported; the
        // description may be left empty.
        if (etName == null || StringUtils.isEmpty(etName.getText().toString())) {
            showToastAlert("请填写姓名");
        } else if (etPhone == null || StringUtils.isEmpty(etPhone.getText().toString())) {
            showToastAlert("请填写电话");
        } else {
            ZhuanKanTask task = new ZhuanKanTask();
            if (mZhuanKan != null) {
                task.setZhuankanId(mZhuanKan.getId());
            }
            task.setName(etName.getText().toString());
            task.setPhone(etPhone.getText().toString());
            task.setDesc(etTaskDesc.getText().toString());

            // On success the screen toasts, hides loading and finishes. On failure the payload is
            // cast to String for the toast and the entered text is kept.
            TopicRequestUtil.createOtherSupportDream(task, new BaseDao.BaseCallBack() {
                @Override
                public void failed(int errCode, Object data) {
                    super.failed(errCode, data);
                    showToastError("支持梦想失败："+(String)data);
                }

                @Override
                public void success(Object data, int requestCode) {
                    super.success(data, requestCode);
                    ZhuanKanTask task = (ZhuanKanTask) data;
                    showToastSuccess("支持梦想成功");
                    setLoadingGone();
                    finish();

                }
            });
        }
    }

    @Override
    public void recycleResource() {
        // Hides the soft keyboard attached to the name field when the base activity releases its
        // resources.
        popupInputMethodWindow(etName, false);
    }
}
