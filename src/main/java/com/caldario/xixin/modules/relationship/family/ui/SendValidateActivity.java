/*
 * Shows the activity_send_valide layout and looks up its avatar image, name text and send button.
 * The other lifecycle hooks have empty bodies, so nothing here puts data into these views or
 * attaches a listener to the button.
 */
package com.caldario.xixin.modules.relationship.family.ui;

import android.widget.Button;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.ui.BaseActivity;
import com.facebook.drawee.view.SimpleDraweeView;

public class SendValidateActivity extends BaseActivity {


    private SimpleDraweeView mIvAvatar;
    private TextView mTvName;
    private Button mBtnValide;

    @Override
    protected int setView() {
        return R.layout.activity_send_valide;

    }

    @Override
    protected void findViews() {
        mIvAvatar = (SimpleDraweeView) findViewById(R.id.send_valide_head);
        mTvName = (TextView) findViewById(R.id.send_valide_name);
        mBtnValide = (Button) findViewById(R.id.send_valide_send);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void recycleResource() {

    }
}
