/*
 * Builds a partner-invite screen with an icon, a signature line, an invite button and an
 * introduction media gallery. findViews looks up the views and then calls adjustViews, which sizes
 * the button and icon as squares one sixth of the screen width. initEvent registers one shared
 * click listener. That listener only reacts to the "to intimate" text, which opens a confirmation
 * dialog. The gallery's item-click handler, loadData and recycleResource have empty bodies.
 */
package com.caldario.xixin.modules.relationship.studymate.ui;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixin.modules.relationship.studymate.adapter.IntroductionMediaAdapter;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.AlignLeftGallery;
import com.caldario.xixinbase.widget.CWDialog;

public class InvitePartnerActivity extends BaseActivity {

    ImageView imageIcon;
    TextView signatureDetails;
    TextView inviteToIntimate;
    Button mInvite;
    AlignLeftGallery mGallery;

    IntroductionMediaAdapter mAdapter;
    @Override
    protected int setView() {
        return R.layout.activity_invite_partner;
    }

    @Override
    protected void findViews() {
        imageIcon = (ImageView) findViewById(R.id.invite_partner_icon);
        signatureDetails = (TextView)findViewById(R.id.invite_partner_personal_signature_details);
        inviteToIntimate = (TextView)findViewById(R.id.invite_partner_to_intimate);
        mInvite = (Button) findViewById(R.id.invite_partner_button);
        mGallery =(AlignLeftGallery)findViewById(R.id.invite_partner_introduction_media);
        adjustViews();
    }

    private void adjustViews(){
        // For example, a screen 1080 pixels wide makes both views 180 by 180.
        int width = DeviceUtils.getScreenWdith();
        ViewGroup.LayoutParams lp = mInvite.getLayoutParams();
        // The casts require both views to sit directly inside a RelativeLayout in
        // activity_invite_partner. The params are changed in place rather than reassigned.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)lp;
        params.width = params.height = width/6;
        ViewGroup.LayoutParams lp1 =  imageIcon.getLayoutParams();
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams)lp1;
        params1.width = params1.height = width/6;
    }

    @Override
    protected void init() {
        setFlingFinish(false);
        setTitleText(getString(R.string.invite_partner));
        showBackBar();
        setBackText("Back");
    }

    @Override
    protected void initEvent() {
        // The signature line is filled from a fixed string resource, not from any user data.
        signatureDetails.setText(getString(R.string.random));
        inviteToIntimate.setOnClickListener(xixinOnClickListener);
        // The invite button shares the listener, but the listener's switch has a case only for
        // invite_partner_to_intimate.
        mInvite.setOnClickListener(xixinOnClickListener);
        mGallery.setOnItemClickListener(new AlignLeftGallery.IOnItemClickListener() {
            @Override
            public void onItemClick(int positin) {

            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void recycleResource() {

    }

    private XixinOnClickListener xixinOnClickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.invite_partner_to_intimate:
                    showDialog();
                    break;
            }
        }
    };

    private void showDialog() {
        CWDialog dialog = new CWDialog(InvitePartnerActivity.this,false,false);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_invite_intimate_partner,null);
        dialog.setContentView(view);
        // Touching outside the dialog does not close it. The cancel button is the only handler
        // that calls dismiss.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setPositiveButton(getString(R.string.dialog_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.setNegativeButton(getString(R.string.dialog_btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // This window flag lets the device lock while the dialog is showing and the screen is on.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        dialog.show();
    }

}
