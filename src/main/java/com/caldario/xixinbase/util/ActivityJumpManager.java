/*
 * Builds and launches Intents for the app's own screens and for system actions such as the camera,
 * gallery, dialer, settings and browser. Launches into app screens start from getBaseIntent, which
 * stamps the Intent with INTENT_FLAG_SOURCE set to true and the caller's GO_BACK_ID. Each method
 * then adds its own string-keyed extras and calls startActivity or startActivityForResult on the
 * passed Activity. System intents skip getBaseIntent, but most of them add INTENT_FLAG_SOURCE by
 * hand. Several system launches sit in a try block, so a missing handler is only printed or shown
 * as a toast. The extra keys are plain string literals, and the receiving screens must read them
 * with exactly the same spelling.
 */
package com.caldario.xixinbase.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.caldario.libs.widget.CWToast;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.bean.DownLoadDetailInfo;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.ui.CWSeeImageActivity;
import com.caldario.xixinbase.ui.CameraActivity;
import com.caldario.xixinbase.ui.CropImgActivity;
import com.caldario.xixinbase.ui.DownLoadActivity;
import com.caldario.xixinbase.ui.InstallActivity;
import com.caldario.xixinbase.ui.SelectPhotoActivity;
import com.caldario.xixinbase.ui.VideoRecordActivity;
import com.caldario.xixinbase.ui.XixinBrowserActivity;
import com.tencent.smtt.sdk.TbsVideo;

import java.io.File;
import java.util.ArrayList;

public class ActivityJumpManager {

    /**
     * Extra key under which getBaseIntent stores the int passed as goBackId. Methods here that
     * take no goBackId pass R.string.space instead.
     */
    public static final String GO_BACK_ID = "GO_BACK_ID";

    /**
     * Extra key set to true on the Intents this class starts, either by getBaseIntent or by hand
     * on system intents.
     */
    public static final String INTENT_FLAG_SOURCE = "INTENT_FLAG_SOURCE";


    /**
     * Common starting point for opening an app screen: an explicit Intent to cls carrying
     * INTENT_FLAG_SOURCE=true and GO_BACK_ID=goBackId. It only builds the Intent; callers add
     * their extras and start it themselves, and jumpToChildStartDiscussion hands it to a
     * LocalActivityManager instead.
     */
    public static Intent getBaseIntent(int goBackId, Context act, Class cls){
        Intent intent = new Intent(act, cls);
        intent.putExtra(INTENT_FLAG_SOURCE, true);
        intent.putExtra(GO_BACK_ID, goBackId);
        return intent;
    }
    /**
     * 跳转到下载管理列表
     */
    public static void jumpToDownLoad(Activity act, int goBackId, int requestCode, DownLoadDetailInfo bean, boolean isAddNewTask) {
        Intent mIntent = getBaseIntent(goBackId, act, DownLoadActivity.class);
        Bundle bundle =new Bundle();
        bundle.putBoolean("INTENT_FLAG_TYPE", isAddNewTask);
        // The Bundle, including the INTENT_FLAG_TYPE new-task flag, is attached only when bean is
        // non-null. With a null bean the screen starts with neither extra.
        if(bean != null) {
            bundle.putSerializable("INTENT_FLAG_OBJ", bean);
            mIntent.putExtras(bundle);
        }
        // A requestCode of -1 means no result is wanted, so startActivity is used. Any other
        // value, e.g. 3, goes to startActivityForResult and comes back to the caller's
        // onActivityResult with code 3.
        if (requestCode == -1) {
            act.startActivity(mIntent);
        } else {
            act.startActivityForResult(mIntent, requestCode);
        }
    }

    /**
     * The caller chooses the target class; the user info travels as a Serializable under
     * INTENT_FLAG_USER_INFO.
     */
    public static void jumpToMyQR(Activity act, int goBackId, Class cls, UserInfo userInfo) {
        Intent intent = getBaseIntent(goBackId, act, cls);
        Bundle bundle = new Bundle();
        bundle.putSerializable("INTENT_FLAG_USER_INFO", userInfo);
        intent.putExtras(bundle);
        act.startActivity(intent);
    }


    /**
     * jumpType is passed through as INTENT_FLAG_JUMP_TYPE, and the result returns under
     * requestCode.
     */
    public static void jumpToCamera(Activity act, int goBackId, int requestCode, int jumpType) {
        Intent intent = getBaseIntent(goBackId, act, CameraActivity.class);
        intent.putExtra("INTENT_FLAG_JUMP_TYPE", jumpType);
        act.startActivityForResult(intent, requestCode);
    }


    public static void jumpToSystemCamera(Activity act, File mediaFile, int requestCode) {
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The photo is written to mediaFile through EXTRA_OUTPUT. If building the file Uri throws,
        // the trace is printed and the camera still starts, just without the output extra.
        try {
            takePhotoIntent.putExtra(INTENT_FLAG_SOURCE, true);
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mediaFile));
        } catch (Exception e) {
            e.printStackTrace();
        }
        act.startActivityForResult(takePhotoIntent, requestCode);
    }

    /**
     * The SelectPhotoActivity overloads differ only in their extras: path_list passes paths
     * already chosen, select_max_image sets a selection cap, and is_seletor_head_img and
     * is_seletor_qr_img switch modes.
     */
    public static void jumpToAlbum(Activity act, int requestCode, int goBackId, ArrayList<String> picList){
        Intent intent = ActivityJumpManager.getBaseIntent(goBackId, act, SelectPhotoActivity.class);
        intent.putStringArrayListExtra("path_list", picList);
        act.startActivityForResult(intent, requestCode);
    }

    public static void jumpToAlbum(Activity act, int requestCode, int goBackId, int maxLen, ArrayList<String> picList){
        Intent intent = ActivityJumpManager.getBaseIntent(goBackId, act, SelectPhotoActivity.class);
        intent.putStringArrayListExtra("path_list", picList);
        intent.putExtra("select_max_image", maxLen);
        act.startActivityForResult(intent, requestCode);
    }

    public static void jumpToAlbum(Activity act, int requestCode, int goBackId, int maxLen){
        Intent intent = ActivityJumpManager.getBaseIntent(goBackId, act, SelectPhotoActivity.class);
        intent.putExtra("select_max_image", maxLen);
        act.startActivityForResult(intent, requestCode);
    }

    public static void jumpToAlbum(Activity act, int requestCode, int goBackId, boolean selectImg){
        Intent intent = ActivityJumpManager.getBaseIntent(goBackId, act, SelectPhotoActivity.class);
        intent.putExtra("is_seletor_head_img", selectImg);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * Picks a QR image; there is no goBackId parameter, so R.string.space is sent as GO_BACK_ID.
     */
    public static void jumpToAlbum(Activity act, int requestCode,boolean selectQr) {
        Intent intent = ActivityJumpManager.getBaseIntent(R.string.space, act, SelectPhotoActivity.class);
        intent.putExtra("is_seletor_qr_img", selectQr);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as jumpToAlbum(act, requestCode, goBackId, true): it always opens in head-image mode.
     */
    public static void jumpToAlbum(Activity act, int requestCode, int goBackId){
        Intent data = ActivityJumpManager.getBaseIntent(goBackId, act, SelectPhotoActivity.class);
        data.putExtra("is_seletor_head_img", true);
        act.startActivityForResult(data, requestCode);
    }

    /**
     * If no activity handles ACTION_PICK for external images, the exception is printed and nothing
     * starts.
     */
    public static void jumpToSysAlbum(Activity act, int jumpCode) {
        try {
            Intent getAlbum = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            getAlbum.putExtra(INTENT_FLAG_SOURCE, true);
            act.startActivityForResult(getAlbum, jumpCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows one image with INTENT_FLAG_SHOW_MENU false and INTENT_FLAG_HEAD_IV fixed at 1.
     */
    public static void jumpToCwSeeImage(Activity act, int goBackId, String imageUrl){
        Intent data = ActivityJumpManager.getBaseIntent(goBackId, act, CWSeeImageActivity.class);
        data.putExtra("path", imageUrl);
        data.putExtra("INTENT_FLAG_SHOW_MENU", false);
        data.putExtra("INTENT_FLAG_HEAD_IV", 1);
        act.startActivity(data);
    }

    /**
     * The keys INTENET_BOOLEAN_IS_MORE and INTENET_BOOLEAN_IS_NEED_JUMP_LOGIN keep this spelling
     * in every jumpToBrowser overload, so the browser screen must read them the same way.
     */
    public static void jumpToBrowser(Activity context, int goBackId, String url, String title, String thumbnail, boolean isMore) {
        Intent intent = ActivityJumpManager.getBaseIntent(goBackId, context,XixinBrowserActivity.class);
        intent.putExtra("INTENT_STRING_URL", url);
        intent.putExtra("INTENT_STRING_TITLE", title);
        intent.putExtra("INTENT_STRING_THUMBNAIL", thumbnail);
        intent.putExtra("INTENET_BOOLEAN_IS_MORE", isMore);
        context.startActivity(intent);
    }

    /**
     * Shortcut that always passes isMore as true.
     */
    public static void jumpToBrowser(Activity context, int goBackId, String url, String title, String thumbnail) {
        jumpToBrowser(context, goBackId,url, title, thumbnail, true);
    }

    /**
     * Unlike the thumbnail overloads, this one sends no INTENT_STRING_THUMBNAIL extra.
     */
    public static void jumpToBrowser(Activity context, int goBackId, String url, String title, boolean isMore, boolean isNeedJumpLogin) {
        Intent intent = ActivityJumpManager.getBaseIntent(goBackId, context,XixinBrowserActivity.class);
        intent.putExtra("INTENT_STRING_URL", url);
        intent.putExtra("INTENT_STRING_TITLE", title);
        intent.putExtra("INTENET_BOOLEAN_IS_MORE", isMore);
        intent.putExtra("INTENET_BOOLEAN_IS_NEED_JUMP_LOGIN", isNeedJumpLogin);
        context.startActivity(intent);
    }

    public static void jumpToBrowser(Activity context, int goBackId, String url, String title, boolean isMore, boolean isNeedJumpLogin, String thumbnail) {
        Intent intent = ActivityJumpManager.getBaseIntent(goBackId, context,XixinBrowserActivity.class);
        intent.putExtra("INTENT_STRING_URL", url);
        intent.putExtra("INTENT_STRING_TITLE", title);
        intent.putExtra("INTENET_BOOLEAN_IS_MORE", isMore);
        intent.putExtra("INTENT_STRING_THUMBNAIL", thumbnail);
        intent.putExtra("INTENET_BOOLEAN_IS_NEED_JUMP_LOGIN", isNeedJumpLogin);
        context.startActivity(intent);
    }

    public static void jumpToBrowserForResult(Activity context, int goBackId, String url, String title, boolean isMore, boolean isNeedJumpLogin) {
        Intent intent = ActivityJumpManager.getBaseIntent(goBackId, context,XixinBrowserActivity.class);
        intent.putExtra("INTENT_STRING_URL", url);
        intent.putExtra("INTENT_STRING_TITLE", title);
        intent.putExtra("INTENET_BOOLEAN_IS_MORE", isMore);
        intent.putExtra("INTENET_BOOLEAN_IS_NEED_JUMP_LOGIN", isNeedJumpLogin);
        // The request code is fixed at 0xff (255), so the caller's onActivityResult must match on
        // 255.
        context.startActivityForResult(intent, 0xff);
    }

    /**
     * Opens the wireless settings page; a launch failure is only printed.
     */
    public static void jumpToWifiSetting(Context context){
        try {
            Intent wifiSettingsIntent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
            wifiSettingsIntent.putExtra(INTENT_FLAG_SOURCE, true);
            context.startActivity(wifiSettingsIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same gallery picker as jumpToSysAlbum, but it also stamps GO_BACK_ID.
     */
    public static void jumpToSystemAlbum(Activity context, int goBackId, int requestCode) {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.putExtra(INTENT_FLAG_SOURCE, true);
            intent.putExtra(GO_BACK_ID, goBackId);
            context.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void jumpToSysBrowser(Activity context, Uri uri) {
        try {
            Intent intent= new Intent(Intent.ACTION_VIEW, uri);
            intent.putExtra(INTENT_FLAG_SOURCE, true);
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure, such as no app able to handle ACTION_VIEW for the Uri, shows a toast
            // asking the user to install a browser.
            CWToast.makeText_2(context, "请安装浏览器", Toast.LENGTH_SHORT).show();
        }
    }

    public static void jumpToInstall(Context context, String apkFileName) {
        Intent intent = new Intent(context, InstallActivity.class);
        intent.putExtra(INTENT_FLAG_SOURCE, true);
        // The extra's key is APK_FILE_PATH itself, and its value is that same constant with
        // apkFileName appended; for example, "a.apk" gives APK_FILE_PATH + "a.apk".
        intent.putExtra(CWUpdate.UpdateVersion.APK_FILE_PATH, CWUpdate.UpdateVersion.APK_FILE_PATH + apkFileName);
        context.startActivity(intent);
    }

    public static void jumpToDialing(Activity context, String telPhoneNum) {
        try {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.putExtra(INTENT_FLAG_SOURCE, true);
            // Adds the tel: scheme only when it is missing, so "123" becomes "tel:123" and
            // "tel:123" stays as is. ACTION_CALL places the call directly; a SecurityException
            // from a missing CALL_PHONE permission, or a null number, is caught and printed.
            intent.setData(Uri.parse(telPhoneNum.startsWith("tel:") ? telPhoneNum : "tel:" + telPhoneNum));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void jumpToVideoRecord(Activity act, int goBackId) {
        Intent intent = getBaseIntent(goBackId, act, VideoRecordActivity.class);
        act.startActivity(intent);
    }


    /**
     * Every cropImage overload sends imagePath; the others add INTENT_FLAG_JUMP_TYPE or a
     * cropWidth/cropHeight pair. The result returns under requestCode.
     */
    public static void cropImage(Activity act, int goBackId, String imagePath, int requestCode) {
        Intent intent = getBaseIntent(goBackId, act, CropImgActivity.class);
        intent.putExtra("imagePath", imagePath);
        act.startActivityForResult(intent, requestCode);
    }

    public static void cropImage(Activity act, int goBackId, String imagePath, int requestCode, int jumpType) {
        Intent intent = getBaseIntent(goBackId, act, CropImgActivity.class);
        intent.putExtra("imagePath", imagePath);
        intent.putExtra("INTENT_FLAG_JUMP_TYPE", jumpType);
        act.startActivityForResult(intent, requestCode);
    }

    public static void cropImage(Activity act, int goBackId, String imagePath, int requestCode, int cropWidth, int cropHeight){
        Intent intent = getBaseIntent(goBackId, act, CropImgActivity.class);
        intent.putExtra("imagePath", imagePath);
        intent.putExtra("cropWidth", cropWidth);
        intent.putExtra("cropHeight", cropHeight);
        act.startActivityForResult(intent, requestCode);
    }

    public static View jumpToChildStartDiscussion(Activity activity, Class clazz, LocalActivityManager manager, String idString) {
        Intent intent = getBaseIntent(R.string.space, activity, clazz);
        // Runs clazz inside the host through the LocalActivityManager under idString, then returns
        // its window's decor view for the caller to place in its own layout.
        Window window = manager.startActivity(idString, intent);
        return window.getDecorView();
    }


    public static void jumpToChooseFiles(Activity act, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // The image ACTION_GET_CONTENT request is wrapped in a system chooser titled "choose
        // file". The chooser Intent is the one started, and the pick returns under requestCode.
        Intent intent2 = Intent.createChooser(intent, "选择文件");
        intent2.putExtra(INTENT_FLAG_SOURCE, true);
        intent.putExtra(INTENT_FLAG_SOURCE, true);
        act.startActivityForResult(intent2, requestCode);
    }



    @TargetApi(21)
    public static void jumpToChooseFilesFor5(Activity act, int requestCode) {
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "选择文件");
        chooserIntent.putExtra(INTENT_FLAG_SOURCE, true);
        act.startActivityForResult(chooserIntent, requestCode);
    }


    public static void jumpToOpenVideo(Activity act, String videoUrl, long mediaDruation) {
        // Plays through the TBS player when TbsVideo reports it usable, starting full screen with
        // the small window off. Otherwise it hands the URL to any app that views video/mp4. On
        // both paths, setValideSource(false) is called on a BaseActivity or BaseFragmentActivity
        // host just before the launch.
        if(TbsVideo.canUseTbsPlayer(act)){
            Bundle bundle = new Bundle();
            bundle.putBoolean("standardFullScreen", false);//true表示标准全屏，false表示全屏
            bundle.putBoolean("supportLiteWnd", false);//false：关闭小窗；true：开启小窗；默认不开启小窗
            bundle.putInt("DefaultVideoScreen", 2);//1：以页面内开始播放，2：以全屏开始播放；默认全屏
            if(act instanceof BaseActivity){
                ((BaseActivity) act).setValideSource(false);
            }else if(act instanceof BaseFragmentActivity){
                ((BaseFragmentActivity)act).setValideSource(false);
            }
            TbsVideo.openVideo(act,videoUrl,bundle);
        }else{
            Uri uri = Uri.parse(videoUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "video/mp4");
            if(act instanceof BaseActivity){
                ((BaseActivity) act).setValideSource(false);
            }else if(act instanceof BaseFragmentActivity){
                ((BaseFragmentActivity)act).setValideSource(false);
            }
            // This fallback is not wrapped in a try block, unlike the system launches above, so an
            // exception from a missing video handler reaches the caller.
            act.startActivity(intent);
        }
    }

}
