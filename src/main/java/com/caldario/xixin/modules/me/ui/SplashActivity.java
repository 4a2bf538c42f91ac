/*
 * Launch splash that fetches welcome-screen ads and shows one per launch in rotation. It closes
 * after a six-second countdown, when skip is tapped, when the ad is tapped, or when no ad is
 * available. loadData requests the ads; on success the list goes to setData, and on failure
 * gotoMain is called. setData picks the next index from a stored position, loads the image, starts
 * the countdown, reports the ad, wires the ad click, caches the list to filePath off the UI thread
 * and stores the new index. gotoMain only finishes the activity.
 */
package com.caldario.xixin.modules.me.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.baidu.mobstat.StatService;
import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixin.modules.study.util.StudyConstants;
import com.caldario.xixin.util.GuangGaoUtils;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.GuangGao;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends BaseActivity{

    private SimpleDraweeView mAdImg;
    /**
     * Shared-preference key that holds the index of the ad shown last, so the next launch moves on
     * to the following one.
     */
    public static final String SPLASH_AD_POSITION = "SPLASH_AD_POSITION";
    private int position;
    private Button jumpToMain;

    private CountDownTimer mCountDownTimer;
    private long countDownInterval = 1000;
    /**
     * Countdown length in seconds; startTimer receives 6 × 1000 = 6000 ms.
     */
    private int countDownTime = 6;

    @Override
    protected int setView() {
        return R.layout.activity_splash;
    }

    @Override
    protected void findViews() {
        mAdImg = (SimpleDraweeView) findViewById(R.id.activity_splash_ad_img);
        jumpToMain = (Button) findViewById(R.id.jumpto_main);
    }

    @Override
    protected void init() {
        hideTitleBar();
        setIsShowNetRl(false);
        // saveFile writes to filePath, so it has to be set before an ad list arrives.
        filePath = StudyConstants.getSplashPath();
    }

    @Override
    protected void initEvent() {
        jumpToMain.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                gotoMain();
            }
        });
    }

    @Override
    protected void loadData() {
        getSplashAd();
    }

    @Override
    public void recycleResource() {

    }

	private void getSplashAd() {
		// Requests ads sized to the screen width and the splash_ad_height_465 dimension.
		TopicRequestUtil.getSeniorGuangGao(this, GuangGao.Source.WELCOME, DeviceUtils.getScreenWdith(), getResources().getDimensionPixelOffset(R.dimen.splash_ad_height_465), new BaseDao.BaseCallBack() {
			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
				gotoMain();
			}

			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				hideMiddleProgressBar();
				@SuppressWarnings("unchecked")
				List<GuangGao> adList = (List<GuangGao>) data;
				setData(adList, true);
			}
		});
	}

    public void setData(final List<GuangGao> adList, boolean flag) {
        if(adList == null || adList.isEmpty()){
            gotoMain();
        } else {
            // Rotation example: stored 2 with three ads gives 3, which wraps to 0; stored 0 with a
            // single ad gives 1, which also wraps to 0.
            int posit = CWSys.getSharedInt(SPLASH_AD_POSITION, 0);
            position = posit;
            position++;
            if(position >= adList.size()){
                position = 0;
            }
            final GuangGao ad = adList.get(position);
            // The thumbnail is requested at screen width with height 0; a null result becomes an
            // empty URI.
            String url = Utils.getAliThumbnailUrl(ad.getImgUrl(), new ImageSize(DeviceUtils.getScreenWdith(), 0), 99);
            mAdImg.setImageURI(Uri.parse(url == null ? "" : url));
            startTimer(countDownTime * countDownInterval);
            if (ad != null) {
                GuangGaoUtils.submitGuangGao(this, ad ,false);
            }
            mAdImg.setOnClickListener(new XixinOnClickListener() {
                @Override
                public void avertRepeatOnClick(View v) {
                    // The countdown is cancelled first, so its onFinish cannot call gotoMain on
                    // top of the ad jump.
                    cancelTimer();
					Map<String, String> attributes = new HashMap<String, String>();
					attributes.put("adimage", ad.getImg_url());
					attributes.put("adlink", ad.getDeep_link());
					StatService.onEvent(SplashActivity.this, "splash_jumpto_ad", "闪屏页跳转广告页", 1, attributes);

                    GuangGaoUtils.clickJumpGuangGao(SplashActivity.this, ad, SplashActivity.this, getUserInfo().getUserId());
                    finish();
                }
            });
            // The list is written to disk only when flag is true, which getSplashAd always passes.
            if (flag) {
                saveFile(adList);
            }
            // The preference is rewritten only when the index changed; with a single ad the value
            // stays 0 and no write happens.
            if (posit != position) {
                CWSys.setSharedInt(SPLASH_AD_POSITION, position);
            }
        }
    }

    private void startTimer(long millisInFuture) {
        // A zero duration is the end signal that onFinish sends: it stops any timer and leaves
        // through gotoMain.
        if (millisInFuture == 0) {
            cancelTimer();
            gotoMain();
        } else {
            if (jumpToMain != null) {
                // Shows the starting seconds straight away, e.g. "跳过 6s", because CountDownTimer's
                // first onTick arrives only after it starts.
                jumpToMain.setText("跳过 " + millisInFuture / countDownInterval + "s");
            }
            mCountDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {

                @Override
                public void onTick(long millisUntilFinished) {
                    if (jumpToMain != null) {
                        // Integer division truncates, so 4,999 ms remaining shows as "跳过 4s".
                        jumpToMain.setText("跳过 " + millisUntilFinished / countDownInterval + "s");
                    }
                }

                @Override
                public void onFinish() {
                    if (jumpToMain != null) {
                        jumpToMain.setText("跳过 " + 0 + "s");
                    }
                    startTimer(0);
                }
            };
            mCountDownTimer.start();
        }
    }

    private void cancelTimer() {
        if(mCountDownTimer != null){
            mCountDownTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returns before calling super, so the Activity's default back-key handling is
            // bypassed while the splash is showing.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private String filePath;

    private void saveFile(final List<GuangGao> adList) {
        if (adList == null && adList.size() == 0) {
            return;
        }
        // Serializing the list runs on a worker thread; any exception is only printed, so a failed
        // write leaves the splash flow unaffected.
        executeOtherThread(new Runnable() {

            @Override
            public void run() {
                try {
                    CWSystem.setSerializableObject(filePath, adList);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 1);

    }

    public void gotoMain(){
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
