/*
 * Shows an invite card with the user's avatar, name, id and an invite code, and shares a picture
 * of that card to QQ or WeChat. init fills in the avatar and name at once and starts
 * getTaskByType, whose callback later writes the code from the returned Mission. A tap on one of
 * four share rows first runs getDreamPost, which draws the card layout into a bitmap, writes it as
 * a PNG and leaves its path in imageUrl. The branch then builds a ShareInfo with that path and
 * hands it to the matching share helper. The SDK objects are static and made lazily, so they
 * outlive a single activity instance.
 */
package com.caldario.xixin.modules.relationship.studymate.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixin.util.XixinUtils;
import com.caldario.xixinbase.bean.ShareInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.setting.bean.Mission;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.CWSystem;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareKhbActivity extends BaseActivity {
    private SimpleDraweeView mAvatarIv;
    private TextView mNameTv;
    private TextView mInviteCodeTv;
    private LinearLayout qqll;
    private LinearLayout wxll;
    private LinearLayout pyqll;
    private LinearLayout kjll;

    /**
     * Static, so one instance per process is shared by every ShareKhbActivity; it is made on first
     * use with the activity that needed it and then reused.
     */
    private static IWXAPI mWeixinAPI;
    private static Tencent mTencent;

    /**
     * Local path of the card file written by the last getDreamPost call; each share branch reads
     * it right after that call.
     */
    private String imageUrl;
    private String mBgPath;
    /**
     * Null until getTaskByType succeeds; its code is the one shown on the card.
     */
    private Mission mMission;
    @Override
    protected int setView() {
        return R.layout.activity_share_khb;
    }

    @Override
    protected void findViews() {
        mAvatarIv = (SimpleDraweeView) findViewById(R.id.activity_share_avatar_iv);
        mNameTv = (TextView) findViewById(R.id.activity_share_name_tv);
        mInviteCodeTv = (TextView) findViewById(R.id.activity_share_code_tv);

        qqll = (LinearLayout) findViewById(R.id.share_invite_qq_ll);
        wxll = (LinearLayout) findViewById(R.id.share_invite_wechat_ll);
        pyqll = (LinearLayout) findViewById(R.id.share_invite_moments_ll);
        kjll = (LinearLayout) findViewById(R.id.share_invite_qzone_ll);
        mShareRl = (RelativeLayout) findViewById(R.id.activity_share_khb_rl);
    }

    @Override
    protected void init() {
        setTitleText("邀请卡");
        setRightBtnText("邀请明细");

        // A missing avatar falls back to an empty string, so Uri.parse always gets a non-null
        // value.
        mAvatarIv.setImageURI(Uri.parse(getUserInfo().getAvatar() != null ? getUserInfo().getAvatar() : ""));
        // Shown as the name followed by the id in brackets, e.g. name "abc" and id 42 give
        // "abc(42)".
        mNameTv.setText(getUserInfo().getUserName() + "(" + getUserInfo().getUserId() + ")");
        getTaskByType();
    }

    @Override
    protected void initEvent() {
        setRightBtnListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                StudyMateJumpManager.jumpToActivityInviteCode(ShareKhbActivity.this, R.string.space);
            }
        });
        qqll.setOnClickListener(clickListener);
        wxll.setOnClickListener(clickListener);
        pyqll.setOnClickListener(clickListener);
        kjll.setOnClickListener(clickListener);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void recycleResource() {

    }

    /**
     * One listener serves all four share rows and picks a branch by view id. The branches differ
     * only in the SDK they prepare and the first argument to the helper: 1 and 2 go to the QQ
     * helper with qqShareListener, 3 and 4 go to the WeChat helper with no listener. Any other id
     * does nothing.
     */
    XixinOnClickListener clickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            if (v.getId()== R.id.share_invite_qq_ll) {
                // Must come first: it writes the card file and sets imageUrl, which the ShareInfo
                // below reads.
                getDreamPost();
                initTencent();
                setValideSource(false);
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.setType(1);
                shareInfo.setImageLocalPath(imageUrl);
                XixinUtils.initQQShare(1, mTencent, shareInfo,ShareKhbActivity.this, qqShareListener);
            }else if(v.getId()==R.id.share_invite_wechat_ll){
                getDreamPost();
                initmWeixinAPI();
                setValideSource(false);
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.setType(1);
                shareInfo.setImageLocalPath(imageUrl);
                XixinUtils.initWeChatShare(3, mWeixinAPI, shareInfo,ShareKhbActivity.this, null);
            } else if (v.getId()==R.id.share_invite_moments_ll) {
                getDreamPost();
                initmWeixinAPI();
                setValideSource(false);
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.setType(1);
                shareInfo.setImageLocalPath(imageUrl);
                XixinUtils.initWeChatShare(4, mWeixinAPI, shareInfo,ShareKhbActivity.this, null);
            } else if (v.getId()== R.id.share_invite_qzone_ll) {
                getDreamPost();
                initTencent();
                setValideSource(false);
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.setType(1);
                shareInfo.setImageLocalPath(imageUrl);
                XixinUtils.initQQShare(2, mTencent, shareInfo,ShareKhbActivity.this, qqShareListener);
            }
        }
    };

    /**
     * Requests the task with type 14 and, on success, keeps the Mission and writes its code into
     * the card on the UI thread. The progress bar shown here is hidden on both success and
     * failure.
     */
    private void getTaskByType(){
        showMiddleProgressBar(getString(R.string.invite_code));
        StudyRequestUtil.getTaskByType(14, new BaseDao.BaseCallBack(){
            @Override
            public void success(Object data, int actionId) {
                super.success(data, actionId);
                hideMiddleProgressBar();
                // The result is cast straight to Mission; any other type would throw
                // ClassCastException here.
                mMission = (Mission)data;
                runOnUiThread(new Runnable() {
                    public void run() {
                        mInviteCodeTv.setText(mMission.getCode());
                    }
                });


            }

            @Override
            public void failed(int errCode) {
                hideMiddleProgressBar();
                super.failed(errCode);
            }
        });
    }

    private RelativeLayout mShareRl;
    private Bitmap mCacheBitmap;
    private Bitmap mBitmap;
    /**
     * Copies what the view last drew into a new ARGB_8888 bitmap of the same size and returns it,
     * or returns null when the view yields no drawing cache. The copy is kept in mBitmap and the
     * cache in mCacheBitmap so that onDestroy can reach them.
     */
    public Bitmap getViewBitmap(View view) {
        Bitmap bitmap = null;
        // Dropping focus and pressed state keeps those highlights out of the picture.
        view.clearFocus();
        view.setPressed(false);
        // 能画缓存就返回false
        boolean willNotCache = view.willNotCacheDrawing();
        view.buildDrawingCache();
        mCacheBitmap = view.getDrawingCache();
        if (mCacheBitmap != null) {
            // A copy is made because the cache belongs to the view and is released by
            // destroyDrawingCache just below.
            mBitmap = Bitmap.createBitmap(mCacheBitmap.getWidth(), mCacheBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mBitmap);
            canvas.drawBitmap(mCacheBitmap, 0, 0, null);
            view.destroyDrawingCache();
            // Puts back the flag that was read before the cache was built.
            view.setWillNotCacheDrawing(willNotCache);
            bitmap = mBitmap;
        }
        return bitmap;
    }


    /**
     * All three callbacks are empty, so the outcome of a QQ share is ignored.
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
        // 把分享卡片截图保存到本地. Each share writes the card anew, so an invite code, name or avatar
        // that arrived or changed since the last share is in the picture.
        private void getDreamPost() {
            // The literal 1 is appended as a digit, e.g. user id 42 gives <image path>/sharekhb142
            // with no extension. The same user always gets the same path, so each share overwrites
            // the previous file.
            imageUrl = CWSystem.getImagePath() + File.separator + "sharekhb"+1+getUserInfo().getUserId();
            saveFile(getViewBitmap(mShareRl), imageUrl);
        }

        /**
         * Writes the bitmap as PNG to the path; PNG is lossless, so the 90 quality hint has no
         * effect. Errors are printed and swallowed, so the caller goes on to share whatever file
         * is at the path.
         */
        public void saveFile(Bitmap bm, String filepath) {
            try {
                FileOutputStream out = new FileOutputStream(filepath);
                if (out != null) {
                    bm.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.flush();
                    out.close();
                }
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    /**
     * Only the first call in the process builds the instance; later calls reuse it.
     */
    private void initTencent() {
        if (mTencent == null) {
            mTencent = Tencent.createInstance("QQ_APP_ID", this);
        }
    }

    /**
     * Same lazy pattern as initTencent, here for the WeChat API object.
     */
    private void initmWeixinAPI(){
        if (mWeixinAPI == null) {
            mWeixinAPI = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID");
        }
    }

    /**
     * Frees the bitmaps kept from the last getViewBitmap call.
     */
    @Override
        protected void onDestroy() {
            super.onDestroy();
            if (mBitmap != null) {
                mBitmap.recycle();
            }
            if (mCacheBitmap != null) {
                mCacheBitmap.recycle();
            }
        }
}
