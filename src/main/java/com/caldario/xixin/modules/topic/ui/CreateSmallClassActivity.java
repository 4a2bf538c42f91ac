/*
 * Collects the settings for a new small class and passes them on to the post-writing screen. The
 * logo is picked in the album (request 2), cropped (request 3) and kept as iconPath. The fee comes
 * back as a SettingCopyrightEvent over EventBus, and the verification switch sets needYz. The
 * title bar's right button runs checkData to fill mSmallClass, then opens the writing screen with
 * request 7; a RESULT_OK for request 7 closes this screen. The button does nothing unless the
 * launching intent carried a Discuss under "discuss_data".
 */
package com.caldario.xixin.modules.topic.ui;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixin.modules.topic.util.StringUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.SmallClass;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.ActivityJumpManager;
import com.caldario.xixinbase.widget.switchbutton.SwitchButton;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

public class CreateSmallClassActivity extends BaseActivity {

    private TextView tvTag;
    private SimpleDraweeView ivClassLogo;
    private TextView tvClassName;
    private EditText etClassName;
    private TextView tvCose;
    private TextView tvCoseValue;
    private SwitchButton mVerifBtn;
    /**
     * Built once per screen. findViews sets type 1 and needYz 0, and checkData adds icon, name and
     * fee just before it is handed on.
     */
    private SmallClass mSmallClass = new SmallClass();
    private Discuss mDiscuss;
    private String iconPath;
    /**
     * The last fee event received. While it is null, checkData leaves the fee fields of
     * mSmallClass unset.
     */
    private TopicEventFactory.SettingCopyrightEvent copyright;

    @Override
    protected int setView() {
        return R.layout.activity_create_small_class;
    }

    @Override
    protected void findViews() {
        tvTag = (TextView) findViewById(R.id.tv_tag);
        ivClassLogo = (SimpleDraweeView) findViewById(R.id.iv_class_logo);
        tvClassName = (TextView) findViewById(R.id.tv_class_name);
        etClassName = (EditText) findViewById(R.id.et_class_name);
        tvCose = (TextView) findViewById(R.id.tv_cose);
        tvCoseValue = (TextView) findViewById(R.id.tv_cose_value);
        mVerifBtn = (SwitchButton) findViewById(R.id.iv_verify);
        ivClassLogo.setOnClickListener(clickListener);
        tvCoseValue.setOnClickListener(clickListener);
        setTitleText("创建小班");
        mSmallClass.setType(1);
        mSmallClass.setNeedYz(0);
        setRightBtnText("下一步");
    }

    @Override
    protected void init() {
        mDiscuss = (Discuss) getIntent().getSerializableExtra("discuss_data");
    }

    /**
     * 设置价钱
     *
     * @param event
     */
    public void onEventMainThread(TopicEventFactory.SettingCopyrightEvent event) {
        if (event != null) {
            copyright = event;
            // Type 2 is labelled as yuan of change, and every other type as candies.
            tvCoseValue.setText(event.getFee()+""+(event.getFeeType() == 2 ? "元零钱" : "个糖果"));
        }
    }

    @Override
    public void recycleResource() {

    }

    private XixinOnClickListener clickListener = new XixinOnClickListener() {

        @Override
        public void avertRepeatOnClick(View view) {
            switch (view.getId()) {
                case R.id.iv_class_logo:
                    ActivityJumpManager.jumpToAlbum(CreateSmallClassActivity.this, 2, R.string.space, true);
                    break;
                case R.id.tv_cose_value:
                    TopicJumpManager.jumpToSettingCopyrightActivity(CreateSmallClassActivity.this, R.string.space, 1,0);
                    break;
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for all three request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case 2: // 选择图片
                    String filePath = data.getStringExtra("INTENT_SELETER_IMAGE_PATH");
                    if (filePath != null) {
                        // The picked image is not used directly; it is sent to the cropper, whose
                        // result arrives under request code 3.
                        ActivityJumpManager.cropImage(this, R.string.space, filePath, 3);
                    }
                    break;
                case 3: // 裁剪完成
                    iconPath = data.getStringExtra("cropedImagePath");
                    // Only the cropped path is kept and shown; checkData requires it to be set.
                    IVUtils.setImageFile(ivClassLogo, iconPath);
                    break;
                case 7: //创建成功
                    // The class has been created on the writing screen, so this screen closes as
                    // well.
                    finish();
                    break;
            }
        }

    }


    /**
     * Returns false after a toast for the first missing field, checking the logo before the name.
     * mSmallClass is only filled once both are present.
     */
    private boolean checkData() {
        if (StringUtils.isEmpty(iconPath)) {
            showToastAlert("请选择小班头像");
            return false;
        }

        if (StringUtils.isEmpty(etClassName.getText().toString())) {
            showToastAlert("请输入小班名称");
            return false;
        }

        mSmallClass.setIcon(iconPath);
        mSmallClass.setName(etClassName.getText().toString().trim());
        if(copyright != null){
            mSmallClass.setFeeType(copyright.getFeeType());
            // Type 2 amounts are entered in yuan and stored as cents, e.g. 1.5 becomes 150; the
            // amount is rounded to the nearest cent, so 0.999 becomes 100. Other types are truncated to whole counts.
            if(copyright.getFeeType() == 2){
                mSmallClass.setFee(Math.round(copyright.getFee()*100));
            }else{
                mSmallClass.setFee((int) copyright.getFee());
            }
        }
        return true;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initEvent() {
        setRightBtnListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                // Because of the short-circuit, without a Discuss the check is not run and no
                // toast appears.
                if(mDiscuss != null && checkData()){
                    TopicJumpManager.jumpToWriteTopicPostActivity(CreateSmallClassActivity.this, mSmallClass,mDiscuss,7,R.string.space);
                }
            }
        });

        mVerifBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecken) {
                // The switch maps checked to needYz 1 and unchecked to 0, the same value findViews
                // sets at start.
                if(isChecken){
                    mSmallClass.setNeedYz(1);
                }else{
                    mSmallClass.setNeedYz(0);
                }
            }
        });
        // Paired with the unregister in onDestroy; fee events are only received between the two.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
