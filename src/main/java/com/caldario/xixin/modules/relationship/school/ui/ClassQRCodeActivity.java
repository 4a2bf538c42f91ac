/*
 * Shows the class from the intent extra "INTENT_FLAG_OBJ" with its name, its number and a QR code
 * image that the SimpleDraweeView loads from a TPAction URL. init reads the class and the user's
 * role. The share button's listener, set in initEvent, reads both at click time to build a
 * ShareInfo and open the share dialog. Weibo share results arrive through onResponse, and QQ
 * results go to qqShareListener.
 */
package com.caldario.xixin.modules.relationship.school.ui;

import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.util.XixinUtils;
import com.caldario.xixinbase.bean.ShareInfo;
import com.caldario.xixinbase.modules.relation.bean.MateClassInfo;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.TPAction;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * @ClassName ClassQRCodeActivity
 */
public class ClassQRCodeActivity extends BaseActivity implements IWeiboHandler.Response{
    private SimpleDraweeView mQrIv;
    private TextView mClassNameTv, mClassNoTv;
    private Button mShareBtn;
    private MateClassInfo mClassInfo;

    private int userRole;

    @Override
    protected int setView() {
        return R.layout.activity_class_qr_code;
    }

    @Override
    protected void findViews() {
        mQrIv = (SimpleDraweeView) findViewById(R.id.activity_class_qr_code_iv);
        mClassNameTv = (TextView) findViewById(R.id.activity_class_name_tv);
        mClassNoTv = (TextView) findViewById(R.id.activity_class_no_tv);
        mShareBtn = (Button) findViewById(R.id.activity_class_share_btn);
    }

    @Override
    protected void initEvent() {
        mShareBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ShareInfo shareInfo = new ShareInfo();
                // The shared link carries the group id and is wrapped by TPAction.getJumpUrl. The
                // content id and image come from the same class.
                String classUrl = "http://share.edu.example/teacher/classroom?id=" + mClassInfo.getGroupId();
                shareInfo.setUrl(TPAction.getJumpUrl(classUrl));
                shareInfo.setContentId(mClassInfo.getGroupId() + "");
                shareInfo.setImagePath(mClassInfo.getGroupAvatar());

                // Roles 2 and 1 get different title and summary strings and different last
                // arguments to showShareDialog (2 and 0). Role 2's summary also names the current
                // user. Other roles get no dialog, and role 4 never sees the button.
                if (userRole == 2) {
                    shareInfo.setTitle(getString(R.string.t_share_class_to_other_title));
                    shareInfo.setSummary(getString(R.string.t_share_class_to_other_content, getUserInfo().getUserName(), mClassInfo.getGroupName()));
                    XixinUtils.showShareDialog(ClassQRCodeActivity.this,qqShareListener, shareInfo, 2);
                } else if (userRole == 1) {
                    shareInfo.setTitle(getString(R.string.s_share_class_to_other_title));
                    shareInfo.setSummary(getString(R.string.s_share_class_to_other_content, mClassInfo.getGroupName()));
                    XixinUtils.showShareDialog(ClassQRCodeActivity.this,qqShareListener, shareInfo, 0);
                }
            }
        });
    }

    @Override
    protected void init() {

        mClassInfo = (MateClassInfo) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
        userRole = getUserInfo().getUserRole();
        setTitleText(mClassInfo.getGroupName());

        mClassNameTv.setText(mClassInfo.getGroupName());
        mClassNoTv.setText(getString(R.string.class_no1, mClassInfo.getGroupId()));

        if (userRole == 4) {
            mShareBtn.setVisibility(View.GONE);
        }
        
        // The QR request uses type 7, size m and stream format, then appends a data parameter
        // holding a JSON object with the class's getId(). This is a different accessor from the
        // getGroupId() used for the share link and the class number.
        String url = TPAction.ACTION_QR_GCARD + "?type=" + 7 +"&size=m" + "&format=stream";
        String jsonData = "&data={\"id\":\"" + mClassInfo.getId() +"\"}";
        url += jsonData;
        mQrIv.setImageURI(Uri.parse(url));
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void recycleResource() {

    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        // Codes 0, 1 and 2 show the success, cancel and failure messages; other codes show
        // nothing.
        switch (baseResp.errCode) {
            case 0:
                showToastSuccess(R.string.share_success);
                break;
            case 1:
                showToastSuccess(R.string.share_cancel);
                break;
            case 2:
                showToastSuccess(R.string.share_fail);

                break;
        }
    }

    /**
     * Passed to the share dialog. Each callback is empty, so QQ share outcomes produce no message.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
        }
        @Override
        public void onComplete(Object response) {
        }
        @Override
        public void onError(UiError e) {
        }
    };
}
