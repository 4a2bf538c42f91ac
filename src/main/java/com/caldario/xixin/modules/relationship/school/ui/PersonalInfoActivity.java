/*
 * Shows a user's profile, with name, account line, birthday, address, school, signature, voice
 * clip, VIP, bang, medals and photos, and changes its buttons and sections by the integer type
 * passed in the intent. The intent's UserInfo is drawn first by refreshUI. getPersonalInfo and
 * getPersonalBg then reload it and call refreshUI and refreshBgUi again, and EventBus events from
 * edit screens do the same. mBgs is the photo list shared by the avatar pager, the five fixed
 * slots, the image viewer and photo deletion. mPlayState drives voice playback: playVoic plays a
 * cached file or starts a download that calls it again, and a new recording goes recorder result →
 * upload → uploadFileListener → modifyStudentAudio.
 */
package com.caldario.xixin.modules.relationship.school.ui;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.audio.play.AudioPlayer;
import com.caldario.libs.audio.play.OnPlayListener;
import com.caldario.libs.utils.AsyncDownload;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.libs.utils.StringUtils;
import com.caldario.xixin.modules.chat.broadcast.util.BroadcastJumpActivityManager;
import com.caldario.xixin.modules.chat.broadcast.util.BroadcastUtils;
import com.caldario.xixin.modules.chat.util.ChatJumpManager;
import com.caldario.xixin.modules.me.adapter.MedalAdapter;
import com.caldario.xixin.modules.me.util.MeJumpManager;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixinbase.bean.SchoolInfo;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.bean.MediaInfo;
import com.caldario.xixinbase.modules.chat.bean.MsgContentFactory;
import com.caldario.xixinbase.modules.chat.dao.SessionDao;
import com.caldario.xixinbase.modules.chat.net.BroadcastRequestUtil;
import com.caldario.xixinbase.modules.relation.bean.FamilyUserInfo;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.relation.bean.MateClassInfo;
import com.caldario.xixinbase.modules.relation.bean.RelationEventFactory;
import com.caldario.xixinbase.modules.relation.bean.StudentRemarks;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.modules.relation.net.RelationRequestUtil;
import com.caldario.xixinbase.modules.setting.bean.Medal;
import com.caldario.xixinbase.modules.studymate.bean.PersonInfoEventFactory;
import com.caldario.xixinbase.modules.studymate.bean.StudentMedia;
import com.caldario.xixinbase.modules.studymate.bean.StudymateInfo;
import com.caldario.xixinbase.modules.studymate.dao.StudyMateDao;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.AsyncUploadLargeFileManager;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.StringFomat;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.BottomMenuDialog;
import com.caldario.xixinbase.widget.CWDialog;
import com.caldario.xixinbase.widget.MedalWheelChooser;
import com.caldario.xixinbase.widget.PlayVoiceAnim;
import com.caldario.xixinbase.widget.viewpager.MyImgScroll;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PersonalInfoActivity extends BaseActivity {

    /**
     * Request code passed to the recorder in the my_voice_iv click and matched in onActivityResult
     * to pick up the recorded clip.
     */
    private static final int RECORDE_REQUEST_CODE = 1;// 录音请求码

    /**
     * 头像相关信息
     */
    private List<String> mImgViewList = new ArrayList<String>();

    /**
     * Avatar pager views, filled alongside mImgViewList by createImageView; both lists are handed
     * to mImgScroll.start in loadData, and later additions reach the pager through
     * notifyDataSetChanged.
     */
    private List<SimpleDraweeView> imgViewList1 = new ArrayList<SimpleDraweeView>();
    // 背景图list
    private List<StudentMedia> mBgs = new ArrayList<StudentMedia>();
    private MyImgScroll mImgScroll;
    private LinearLayout ovalLayout;
    private ScrollView mFullRl;
    private TextView mStudentNameTv, mAddRemarkTv, mRemarkTv, mAddressTv, mSchoolTv, mRelativesTv, mAccountTv, mSignatureTv, mBirthTv, mVipTv, mPlayTimeTv, mBangNameTv;
    private TextView mMateAblumTv, mMateDynamicTv, mMateCloseValueTv;// 进入同学相册，进入学伴动态，查看亲密等级
    private Button mBtn;
    private LinearLayout mPersonalLl, mDownLl, mChatLl, mMateStatusLl;
    private RelativeLayout mUpRl, mBirthRl, mSignatureRl, mVoiceRl;
    private int mScreenHeight;
    private int mUpHeight, mDownHeight;
    private ImageView mCloseBtn, mCameraIv, mAvatarIv, mIntoMsgIv, mMyVoice, mMyAblum;
    private SimpleDraweeView mMyImg1, mMyImg2, mMyImg3, mMyImg4, mMyImg5;
    private UserInfo mUserInfo;
    private GroupInfo mGroupInfo;
    private String familyRelationshipId, rName;
    private List<StudymateInfo> friends;
    private PlayVoiceAnim mPlay;
    // 标示是否老师、学生、亲人、未激活账号信息
    private int mUserType;
    private LinearLayout mMyselfLl;
    private AudioPlayer mCWAudioReader;
    /**
     * Pending profile voice clip: onActivityResult sets its duration and local path,
     * uploadFileListener adds the uploaded URL, and modifyStudentAudio sends it to the server.
     */
    private StudentMedia mStudentMedia = new StudentMedia();
    // 初始化，下载，播放
    private static final int PLAY_STATE_INIT = 0, PLAY_STATE_DOWNLOAD = 1, PLAY_STATE_PLAYING = 2;
    /**
     * Changed only by playVoic, loadAudio, stopAction and the player's stop callback; in INIT or
     * DOWNLOAD a tap tries to play, in PLAYING a tap stops.
     */
    private int mPlayState = PLAY_STATE_INIT;

    /**
     * Relationship code to display name, built in init from two parallel resource arrays and read
     * by refreshUI for types 3 and 7.
     */
    private HashMap<Integer, String> relations = new HashMap<Integer, String>();
    /**
     * Subject names keyed by the subject value written as a String, built in init only for type 1
     * and for type 5 with role 2; for other types it stays empty, so every lookup returns null.
     */
    private HashMap<String, String> gradeHs = new HashMap<String, String>();
    /**
     * Set in init only for types 3 and 7 from the FamilyUserInfo passed in; refreshUI reads its
     * relationship and removeFamily reads its id.
     */
    private FamilyUserInfo.OtherInfo otherInfo;

    // 勋章
    private ImageView mMoreIv;
    private TextView mMyMedalTv, mSelectMedalTv, mAllMedalTv;
    private MedalWheelChooser mChooseMedalContainer;
    private GridView mMyMedalGv;
    private MedalAdapter medalAdapter;
    private List<com.caldario.xixinbase.modules.setting.bean.Medal> mMyMedals = new ArrayList<com.caldario.xixinbase.modules.setting.bean.Medal>();
    private TextView mMyMedalCountTv;

    /**
     * Study mate entry of the shown user found in init, or null when the user is not among the
     * friends; with null the VIP and medal cache updates, the closeness link and mate removal are
     * skipped and chat opens with mUserInfo.
     */
    private StudymateInfo mStudyMateInfo;

    /**
     * Built by refreshUI only for type 6 and opened by the more icon, which only type 6 shows.
     */
    private BottomMenuDialog bottonChooseMenu;

    /**
     * From the REMIND extra; when true a successful mate removal sets RESULT_OK before finishing.
     */
    private boolean isChat;

    @Override
    protected int setView() {
        return R.layout.activity_personal_info;
    }

    @Override
    protected void preCreate() {
        super.preCreate();
        // All intent extras are read here before the views exist; init and refreshUI dereference
        // the user info without a check, and the type falls back to 0 when the extra is absent.
        mUserInfo = (UserInfo) getIntent().getSerializableExtra("INTENT_FLAG_USER_INFO");
        familyRelationshipId = getIntent().getStringExtra("INTENT_FLAG_ID");
        mGroupInfo = (GroupInfo) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
        mUserType = getIntent().getIntExtra("INTENT_FLAG_TYPE", 0);
        isChat = getIntent().getBooleanExtra("REMIND", false);
    }

    public void onEventMainThread(PersonInfoEventFactory.DealModifyInfoEvent event) {
        // Reloads from getUserInfo(), the info the base activity keeps, instead of asking the
        // server, then redraws the text parts; photos arrive through the separate background event
        // below.
        mUserInfo = getUserInfo();
        refreshUI();
    }

    public void onEventMainThread(PersonInfoEventFactory.DealModifyInfoBgEvent event) {
        // The event's list replaces mBgs as a whole, so refreshBgUi chooses pager, slots or
        // default avatar from the new size.
        mBgs.clear();
        mBgs.addAll(event.getBgs());
        refreshBgUi();
    }

    @Override
    protected void findViews() {
        mFullRl = (ScrollView) findViewById(R.id.full_rl);
        mImgScroll = (MyImgScroll) findViewById(R.id.activity_personal_avatar_pager);
        ovalLayout = (LinearLayout) findViewById(R.id.vb);
        mStudentNameTv = (TextView) findViewById(R.id.activity_personal_name_tv);
        mAddRemarkTv = (TextView) findViewById(R.id.activity_personal_add_remark_tv);
        mRemarkTv = (TextView) findViewById(R.id.activity_personal_remark_tv);
        mAddressTv = (TextView) findViewById(R.id.activity_personal_address_tv);
        mSchoolTv = (TextView) findViewById(R.id.activity_personal_school_tv);
        mRelativesTv = (TextView) findViewById(R.id.activity_personal_relatives_tv);
        mBtn = (Button) findViewById(R.id.activity_personal_btn);
        mChatLl = (LinearLayout) findViewById(R.id.activity_personal_ll);
        mPersonalLl = (LinearLayout) findViewById(R.id.activity_personal_ll);
        mDownLl = (LinearLayout) findViewById(R.id.activity_personal_down_ll);
        mUpRl = (RelativeLayout) findViewById(R.id.activity_personal_up_rl);
        mCloseBtn = (ImageView) findViewById(R.id.activity_personal_close_iv);
        mBirthRl = (RelativeLayout) findViewById(R.id.activity_personal_birthday_rl);
        mSignatureRl = (RelativeLayout) findViewById(R.id.activity_personal_signature_rl);
        mBirthTv = (TextView) findViewById(R.id.activity_personal_birthday_tv);
        mSignatureTv = (TextView) findViewById(R.id.activity_personal_signature_tv);
        mAccountTv = (TextView) findViewById(R.id.activity_personal_account_tv);
        mCameraIv = (ImageView) findViewById(R.id.activity_personal_camera_iv);
        mAvatarIv = (ImageView) findViewById(R.id.activity_personal_avatar_iv);
        mVoiceRl = (RelativeLayout) findViewById(R.id.activity_personal_voice_rl);
        mPlay = (PlayVoiceAnim) findViewById(R.id.paly_voice);
        mPlayTimeTv = (TextView) findViewById(R.id.paly_voice_time_tv);
        mVipTv = (TextView) findViewById(R.id.activity_personal_vip_tv);
        mIntoMsgIv = (ImageView) findViewById(R.id.activity_personal_msg_iv);
        mScreenHeight = DeviceUtils.getScreenHeight();

        mMyselfLl = (LinearLayout) findViewById(R.id.activity_personal_myself_ll);
        mMyImg1 = (SimpleDraweeView) findViewById(R.id.my_img1);
        mMyImg2 = (SimpleDraweeView) findViewById(R.id.my_img2);
        mMyImg3 = (SimpleDraweeView) findViewById(R.id.my_img3);
        mMyImg4 = (SimpleDraweeView) findViewById(R.id.my_img4);
        mMyImg5 = (SimpleDraweeView) findViewById(R.id.my_img5);
        mMyAblum = (ImageView) findViewById(R.id.my_album_iv);
        mMyVoice = (ImageView) findViewById(R.id.my_voice_iv);

        mMyMedalTv = (TextView) findViewById(R.id.activity_personal_title_tv);
        mSelectMedalTv = (TextView) findViewById(R.id.activity_personal_select_title_tv);
        mAllMedalTv = (TextView) findViewById(R.id.activity_personal_all_medal_tv);
        mMyMedalGv = (GridView) findViewById(R.id.medal_gv);

        mMyMedalCountTv = (TextView) findViewById(R.id.medal_tv);
        mMoreIv = (ImageView) findViewById(R.id.activity_personal_more_iv);
        mMateStatusLl = (LinearLayout) findViewById(R.id.activity_personal_status_ll);
        mMateAblumTv = (TextView) findViewById(R.id.activity_personal_status_ablum_tv);
        mMateDynamicTv = (TextView) findViewById(R.id.activity_personal_status_dynamic_tv);
        mMateCloseValueTv = (TextView) findViewById(R.id.activity_personal_status_close_tv);
        mBangNameTv = (TextView) findViewById(R.id.activity_personal_bang_name_tv);
    }

    @Override
    protected void initEvent() {
        // Every clickable view shares one listener that switches on the view id.
        mBtn.setOnClickListener(onClickListener);
        mAddRemarkTv.setOnClickListener(onClickListener);
        mRemarkTv.setOnClickListener(onClickListener);
        mCloseBtn.setOnClickListener(onClickListener);
        mCameraIv.setOnClickListener(onClickListener);
        mIntoMsgIv.setOnClickListener(onClickListener);
        mPlay.setOnClickListener(onClickListener);

        mMyImg1.setOnClickListener(onClickListener);
        mMyImg2.setOnClickListener(onClickListener);
        mMyImg3.setOnClickListener(onClickListener);
        mMyImg4.setOnClickListener(onClickListener);
        mMyImg5.setOnClickListener(onClickListener);
        mMyVoice.setOnClickListener(onClickListener);
        mMyAblum.setOnClickListener(onClickListener);

        mAllMedalTv.setOnClickListener(onClickListener);
        mSelectMedalTv.setOnClickListener(onClickListener);
        mMoreIv.setOnClickListener(onClickListener);
        mMateAblumTv.setOnClickListener(onClickListener);
        mMateDynamicTv.setOnClickListener(onClickListener);
        mMateCloseValueTv.setOnClickListener(onClickListener);

        // Paired with unRegisterListener in onDestroy, so the listener is registered only for the
        // life of this activity.
        AsyncUploadLargeFileManager.getInstance().registerListener(uploadFileListener);
    }

    @Override
    protected void init() {

        friends = RelationDao.getInstance().getFriends();
        // The study mate entry of this user, when there is one, carries the friendship that the
        // remove menu, the chat, the closeness link and the VIP and medal updates use.
        for (StudymateInfo friend : friends) {
            // There is no break, so when several entries share the user id the last one is kept.
            if (friend.getUserId() == mUserInfo.getUserId()) {
                mStudyMateInfo = friend;
            }
        }
        // Seeds the photo list from the passed-in info so the slot clicks and the image viewer
        // have entries before getPersonalBg replaces the list; a null or empty image list leaves
        // it empty.
        mBgs.clear();
        if (mUserInfo.getImages() != null && mUserInfo.getImages().size() > 0) {
            mBgs.addAll(mUserInfo.getImages());
        }

        // Registered before the first refreshUI and unregistered in recycleResource; the
        // onEventMainThread methods receive edits made on other screens.
        EventBus.getDefault().register(this);
        hideTitleBar();
        String[] relationName = getResources().getStringArray(R.array.family_relation_name);
        int[] relationValue = getResources().getIntArray(R.array.family_relation_value);

        // Name i is paired with value i, so the value array must be at least as long as the name
        // array or the loop throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < relationName.length; i++) {
            relations.put(relationValue[i], relationName[i]);
        }

        // Types 3 and 7 cast mUserInfo to FamilyUserInfo, so callers must pass that subclass for
        // these types; a plain UserInfo throws ClassCastException here.
        if (mUserType == 3) {
            otherInfo = ((FamilyUserInfo) mUserInfo).getOtherInfo();
        } else if (mUserType == 7) {
            otherInfo = ((FamilyUserInfo) mUserInfo).getOtherInfo();
        } else if (mUserType == 1 || (mUserType == 5 && mUserInfo.getUserRole() == 2)) {
            // The subject map stores each resource integer as a String key, and refreshUI looks
            // names up by getSubjectId().
            String[] subjectName = getResources().getStringArray(R.array.subject_name);
            int[] subjectValue = getResources().getIntArray(R.array.subject_value);

            for (int i = 0; i < subjectName.length; i++) {
                gradeHs.put(String.valueOf(subjectValue[i]), subjectName[i]);
            }
        }

        // refreshUI reads relations, gradeHs and otherInfo, which is why it runs only after they
        // are filled.
        refreshUI();

        // rName is read by refreshUI as the relatives label for type 2.
        rName = mUserInfo.getNickName();
    }

    @Override
    protected void loadData() {
        // Every type except 5 starts the avatar pager with the still empty URL and view lists;
        // createImageView fills them later and notifyDataSetChanged redraws. Type 5 uses the five
        // fixed photo slots instead.
        if (mUserType != 5) {
            mImgScroll.start(this, mImgViewList, imgViewList1, 0, ovalLayout, R.layout.ad_bottom_item, R.id.ad_item_v, R.drawable.dot_focused, R.drawable.dot_normal);
        }
        // Both requests run without waiting on each other; each success callback redraws only its
        // own part, photos through refreshBgUi and text through refreshUI.
        getPersonalBg();
        getPersonalInfo();
        // The remark name is fetched only when the logged-in user's role is 2 and the shown user's
        // role is 1.
        if (getUserInfo().getUserRole() == 2 && mUserInfo.getUserRole() == 1)
            getStudentRemarkName();
    }

    /**
     * Redraws the text fields and sections from mUserInfo and mUserType. It runs from init, after
     * getPersonalInfo reloads and on DealModifyInfoEvent, so each branch must be fine to run
     * again; for types 5 and 6 a rerun rebuilds the medal adapter, the chooser or the bottom menu,
     * and requests the medals again.
     */
    private void refreshUI() {
        mStudentNameTv.setText(mUserInfo.getUserName());
        // The birthday is multiplied by 1000 to turn a value in seconds into the milliseconds the
        // formatter takes; getAge gets the same scaled value for type 5 with role 2.
        mBirthTv.setText(StringFomat.formatAlbumDate(mUserInfo.getBirthday() * 1000L));
        String nowaddress = mUserInfo.getAreaCode();
        if (nowaddress != null) {
            nowaddress = nowaddress.trim();
        }
        String address = "";
        // The trimmed area code must be longer than one character and is looked up only when
        // address.db exists in the app's files dir and is non-empty; any miss leaves address
        // empty, which hides the row.
        if (nowaddress != null && nowaddress.length() > 1) {
            File file1 = new File(getFilesDir(), "address.db");
            if (file1.exists() && file1.length() > 0) {
                address = Utils.getAddress(file1 + "", nowaddress);
            }


        }
        if ("".equals(address)) {
            mAddressTv.setVisibility(View.GONE);
        } else {
            mAddressTv.setVisibility(View.VISIBLE);
            mAddressTv.setText(address);
        }
        SchoolInfo sc = mUserInfo.getSchool();
        if (sc != null && sc.getName() != null) {
            mSchoolTv.setVisibility(View.VISIBLE);
            mSchoolTv.setText(sc.getName());
        } else {
            mSchoolTv.setVisibility(View.GONE);
        }
        int sex = mUserInfo.getSex();
        String info;
        // Sex 0 gives "女，", any other value "男，"; the account line is that prefix, an optional
        // subject name with "，", then the user id, e.g. sex 1, subject "数学", id 123 → "男，数学，123".
        if (sex == 0) {
            info = "女，";
        } else {
            info = "男，";
        }
        if (mUserType == 1) {
            mPersonalLl.setVisibility(View.GONE);
            mRelativesTv.setVisibility(View.GONE);
            mIntoMsgIv.setVisibility(View.VISIBLE);
            String s = gradeHs.get(mUserInfo.getSubjectId());
            // A null lookup, as for a subject missing from the map, leaves out the subject part.
            if (!"".equals(s) && s != null) {
                info = info + s + "，";
            }
        } else if (mUserType == 5 && mUserInfo.getUserRole() == 2) {// 老师
            // Type 5 with role 2 puts the age in front of the birthday: getAge on the same
            // timestamp, joined with "，".
            int age = getAge(new Date(mUserInfo.getBirthday() * 1000L));
            mBirthTv.setText(age + "，" + StringFomat.formatAlbumDate(mUserInfo.getBirthday() * 1000L));
            String s = gradeHs.get(mUserInfo.getSubjectId());
            if (!"".equals(s)) {
                info = info + s + "，";
            }
        }

        // Type 4 replaces this text below with the unactivated string.
        mAccountTv.setText(info + mUserInfo.getUserId());

        String sin = mUserInfo.getSignature();
        if (sin != null && !"".equals(sin)) {
            mSignatureTv.setText(mUserInfo.getSignature());
        } else {
            mSignatureTv.setText("无填写");
        }

        // Second pass over the type sets the main button and sections; the click listener maps the
        // button to remove student for 0, remove relation for 3, edit for 5 and chat for 6, and
        // types not listed keep the layout defaults.
        if (mUserType == 0) {
            mBtn.setBackgroundResource(R.drawable.common_red_btn);
            mBtn.setText(R.string.remove_student);
        } else if (mUserType == 2) {
            mPersonalLl.setVisibility(View.GONE);
            mAddRemarkTv.setVisibility(View.GONE);
            mRelativesTv.setVisibility(View.VISIBLE);
            mRelativesTv.setText(rName);
        } else if (mUserType == 3) {
            mBtn.setBackgroundResource(R.drawable.common_red_btn);
            mBtn.setText(R.string.remove_relation);
            if (otherInfo != null) {
                int r = otherInfo.getRelationship();
                mRelativesTv.setText(relations.get(r));
                mRelativesTv.setVisibility(View.VISIBLE);
            }

            mIntoMsgIv.setVisibility(View.VISIBLE);
        } else if (mUserType == 7) {
            mPersonalLl.setVisibility(View.GONE);
            if (otherInfo != null) {
                int r = otherInfo.getRelationship();
                mRelativesTv.setText(relations.get(r));
                mRelativesTv.setVisibility(View.VISIBLE);
            }

            mIntoMsgIv.setVisibility(View.VISIBLE);
        } else if (mUserType == 4) {
            // The name is hidden here; the setText at the end of refreshUI changes only the text,
            // so it stays hidden.
            mStudentNameTv.setVisibility(View.GONE);
            mAccountTv.setText(R.string.unactivited);
            mBtn.setBackgroundResource(R.drawable.common_blue_btn);
            mBtn.setText(R.string.rebind_or_invite);
            mRelativesTv.setVisibility(View.VISIBLE);
            mCameraIv.setVisibility(View.GONE);
        } else if (mUserType == 5) {
            mMyselfLl.setVisibility(View.VISIBLE);

            // Role 1 under type 5 gets the medal title, the wheel chooser for picking one of the
            // user's own medals and the medal grid, filled by getMyMedals.
            if (mUserInfo.getUserRole() == 2) {
                String s = gradeHs.get(mUserInfo.getSubjectId());
                if (!"".equals(s)) {
                    info = info + s + "，";
                }
            } else if (mUserInfo.getUserRole() == 1) {
                setmMyMedalTv(mUserInfo.getMedal());
                mSelectMedalTv.setVisibility(View.VISIBLE);
                mAllMedalTv.setVisibility(View.VISIBLE);
                mChooseMedalContainer = new MedalWheelChooser(this);
                mChooseMedalContainer.setCallback(new MChosseMedalCallBack());
                medalAdapter = new MedalAdapter(mMyMedals, this, null, false);
                mMyMedalGv.setAdapter(medalAdapter);
                getMyMedals();
            }

            mBtn.setBackgroundResource(R.drawable.common_blue_btn);
            mBtn.setText(R.string.edit_data);
        } else if (mUserType == 6) {
            // Type 6 shows the viewed user's medal title and the medals from getMedalsById, hides
            // the camera and message icons, shows the status row and builds the bottom menu behind
            // the more icon.
            setmMyMedalTv(mUserInfo.getMedal());
            mIntoMsgIv.setVisibility(View.GONE);
            mMateStatusLl.setVisibility(View.VISIBLE);
            mCameraIv.setVisibility(View.GONE);
            medalAdapter = new MedalAdapter(mMyMedals, this, null, false);
            mMyMedalGv.setAdapter(medalAdapter);
            getMedalsById();
            bottonChooseMenu = new BottomMenuDialog(this);
            bottonChooseMenu.setCanceledOnTouchOutside(true);
            bottonChooseMenu.addItem(0, getString(R.string.dimiss_study_mate_relation),
                    new XixinOnClickListener() {
                        @Override
                        public void avertRepeatOnClick(View v) {
                            showDeleteMateDialog();
                        }
                    });
            bottonChooseMenu.addItem(1, getString(R.string.cancel),
                    new XixinOnClickListener() {
                        @Override
                        public void avertRepeatOnClick(View v) {
                            bottonChooseMenu.dismiss();
                        }
                    });
            mMoreIv.setVisibility(View.VISIBLE);
        }

        mStudentNameTv.setText(mUserInfo.getUserName());

        StudentMedia audios = mUserInfo.getAudio();
        // The voice row needs a non-empty audio URL and is never shown for type 5; its label is
        // the duration through transferTimeString, e.g. 75 → "1'15''".
        if (audios != null && audios.getUrl() != null && !"".equals(audios.getUrl()) && mUserType != 5) {
            mVoiceRl.setVisibility(View.VISIBLE);
            mPlayTimeTv.setText(transferTimeString(audios.getDuration()));
        } else {
            mVoiceRl.setVisibility(View.GONE);
        }

        // The bang label needs a bang with a non-null id; isCreator 1 adds "帮派帮主", any other value
        // "帮派".
        if (mUserInfo.getBang() != null && mUserInfo.getBang().getId() != null) {
            mBangNameTv.setVisibility(View.VISIBLE);
            if (mUserInfo.getBang().getIsCreator() == 1) {
                mBangNameTv.setText(mUserInfo.getBang().getName() + "帮派帮主");
            } else {
                mBangNameTv.setText(mUserInfo.getBang().getName() + "帮派");
            }
        } else {
            mBangNameTv.setVisibility(View.GONE);
        }

        // A missing VIP or an expired flag of 1 hides the label; otherwise it reads "VIP" plus the
        // level, e.g. level 3 → "VIP3".
        if (mUserInfo.getVip() != null && mUserInfo.getVip().getExpired() != 1) {
            mVipTv.setVisibility(View.VISIBLE);
            mVipTv.setText("VIP" + mUserInfo.getVip().getLevel());
        } else {
            mVipTv.setVisibility(View.GONE);
        }

    }

    /**
     * A missing medal or name shows "无称号" in gray. The medal's color is used only when it starts
     * with "#", trimmed before parsing; null, empty or any other form falls back to black.
     * setMyMedal repeats this rule, so change both together.
     */
    private void setmMyMedalTv(Medal m) {
        if (m == null || m.getName() == null) {
            mMyMedalTv.setText("无称号");
            mMyMedalTv.setTextColor(getResources().getColor(R.color.info_gray_color));
            return;
        }

        mMyMedalTv.setText(m.getName());
        if (m.getColor() == null || "".equals(m.getColor()) || !m.getColor().startsWith("#")) {
            mMyMedalTv.setTextColor(Color.parseColor("#000000"));
        } else {
            mMyMedalTv.setTextColor(Color.parseColor(m.getColor().trim()));
        }
    }

    /**
     * Whole years between dateOfBirth and now: the year difference, minus one when today's day of
     * year is still before the birth day of year. E.g. born on day 200 ten years back, today day
     * 100 → 10 − 1 = 9. Null gives 0; a future date throws IllegalArgumentException, which
     * refreshUI does not catch.
     */
    private int getAge(Date dateOfBirth) {
        int age = 0;
        Calendar born = Calendar.getInstance();
        Calendar now = Calendar.getInstance();

        if (dateOfBirth != null) {
            now.setTime(new Date());
            born.setTime(dateOfBirth);
            if (born.after(now)) {
                throw new IllegalArgumentException(
                        "Can't be born in the future");
            }
            age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
            if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
                age -= 1;
            }
        }
        return age;
    }

    @Override
    public void recycleResource() {
        // Undoes the EventBus registration from init; the upload listener and playback are
        // released in onDestroy.
        EventBus.getDefault().unregister(this);
    }

    private void getPersonalInfo() {
        // Fetches fresh info for the shown user from StudyMateDao and replaces mUserInfo with it.
        StudyMateDao.getInstance().getStudent(mUserInfo.getUserId(), new BaseDao.BaseCallBack() {

            @Override
            public void success(Object data) {
                super.success(data);
                final UserInfo us = (UserInfo) data;
                if (data != null) {
                    // The VIP and medal checks must run before mUserInfo is replaced, because they
                    // compare the new object with the old one.
                    updateUserInfoVipDb(us);
                    updateUserInfoMedalDb(us);
                    mUserInfo = us;


                    // Stores the fresh info through RelationDao and posts UpdateUserInfoEvent for
                    // any subscriber that holds this user.
                    RelationDao.getInstance().updateUserInfo(mUserInfo, null);

                    RelationEventFactory.UpdateUserInfoEvent updateUserInfoEvent = new RelationEventFactory.UpdateUserInfoEvent();
                    updateUserInfoEvent.setUserInfo(mUserInfo);
                    EventBus.getDefault().post(updateUserInfoEvent);

                    // runOnUiThread puts the redraw on the UI thread whatever thread the callback
                    // runs on; when already on the UI thread it runs at once.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshUI();
                        }
                    });
                }
            }

            @Override
            public void failed(int errCode) {
                // On failure the data from the intent stays on screen and only a toast is shown.
                showToastAlert(R.string.request_fail);
                super.failed(errCode);
            }
        });
    }

    /**
     * Acts only when old and new VIP both exist with different levels and a friendship is known:
     * it changes the friendship's level, writes the entry's other-info bytes through RelationDao,
     * updates StudyMateDao's in-memory copy and posts RefreshFriendVipEvent. A VIP that appears or
     * disappears is not handled here.
     */
    private void updateUserInfoVipDb(UserInfo us) {
        if (us.getVip() != null && mUserInfo.getVip() != null && us.getVip().getLevel() != mUserInfo.getVip().getLevel()) {
            // 等级不一样，更新数据库和内存vip等级
            if (mStudyMateInfo != null && mStudyMateInfo.getFriendship() != null) {
                mStudyMateInfo.getFriendship().setVipLv(us.getVip().getLevel());
                // 更新数据库
                RelationDao.getInstance().updateGroupDetailOtherInfo(3, mUserInfo.getUserId(), mStudyMateInfo.getOtherInfoBytes(), null);
                StudyMateDao.getInstance().updateMemoryVip(us);

                // 通知界面更新vip等级
                RelationEventFactory.RefreshFriendVipEvent event = new RelationEventFactory.RefreshFriendVipEvent();
                EventBus.getDefault().post(event);
            }
        }
    }

    /**
     * Same pattern as updateUserInfoVipDb, for the medal: runs only when both medals exist, their
     * names differ and a friendship is known.
     */
    private void updateUserInfoMedalDb(UserInfo us) {
        // Both medal names are compared with TextUtils.equals, so a medal with a null name from
        // the server is compared like any other name.
        if (us.getMedal() != null && mUserInfo.getMedal() != null && !TextUtils.equals(us.getMedal().getName(), mUserInfo.getMedal().getName())) {
            // 称号不一样，更新数据库和内存中的勋章
            if (null != mStudyMateInfo && null != mStudyMateInfo.getFriendship()) {
                // Order matches the VIP path: change the friendship in memory, store its
                // other-info bytes, update StudyMateDao's copy by mate id, then post
                // RefreshFriendMedalEvent.
                mStudyMateInfo.getFriendship().setMedal(us.getMedal());
                // 更新数据库
                RelationDao.getInstance().updateGroupDetailOtherInfo(3, mUserInfo.getUserId(), mStudyMateInfo.getOtherInfoBytes(), null);
                StudyMateDao.getInstance().updateMemoryMedal(mStudyMateInfo.getFriendship().getMateId(), us.getMedal());
                RelationEventFactory.RefreshFriendMedalEvent event = new RelationEventFactory.RefreshFriendMedalEvent();
                EventBus.getDefault().post(event);
            }
        }
    }

    private void getStudentRemarkName() {

        RelationRequestUtil.getStudentRemarkName(mUserInfo.getUserId(), new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data) {
                super.success(data);
                List<StudentRemarks> sr = (List<StudentRemarks>) data;
                // Only the first remark in the list counts; a null or empty list or a null or
                // empty name shows the add-remark text instead. A failed request changes no view.
                if (sr != null && sr.size() > 0 && sr.get(0).getRemarkName() != null && !"".equals(sr.get(0).getRemarkName())) {
                    mAddRemarkTv.setVisibility(View.GONE);
                    mRemarkTv.setVisibility(View.VISIBLE);
                    mRemarkTv.setText(sr.get(0).getRemarkName());
                } else {
                    mAddRemarkTv.setVisibility(View.VISIBLE);
                    mRemarkTv.setVisibility(View.GONE);
                }
            }

            @Override
            public void failed(int errCode) {
                super.failed(errCode);
            }
        });
    }

    // 单击事件监听器
    private View.OnClickListener onClickListener = new XixinOnClickListener() {
        // Each case maps a view id to one action; ids without a case do nothing.
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
                case R.id.activity_personal_add_remark_tv:
                case R.id.activity_personal_remark_tv:
                    showAddMarkDialog();
                    break;
                case R.id.activity_personal_btn:
                    // The main button's action depends on the type; for types not checked here the
                    // click does nothing.
                    if (mUserType == 0) {
                        alertRemoveStudentConfirmDialog();
                    } else if (mUserType == 3) {
                        alertRemoveRelationConfirmDialog();
                    } else if (mUserType == 5) {
                        MeJumpManager.jumpToEditPersonalInfo(PersonalInfoActivity.this);
                    } else if (mUserType == 6) {
                        jumpToChat();
                    }
                    break;
                case R.id.activity_personal_close_iv:
                    finish();
                    break;
                case R.id.activity_personal_camera_iv:
                    jumpToPersonAblum();
                    break;
                case R.id.activity_personal_msg_iv:
                    if (mUserType == 6) {
                        jumpToChat();
                    } else {
                        ChatJumpManager.jumpToUserChat(PersonalInfoActivity.this, R.string.space, mUserInfo, 2);
                    }
                    break;
                case R.id.paly_voice:
                    playVoic();
                    break;
                case R.id.my_img1:
                    // Slot i opens the image viewer at index i when mBgs holds more than i photos,
                    // else the album; e.g. with 2 photos slot 3 opens the album.
                    if (mBgs.size() > 0) {
                        jumpToScanImage(0);
                    } else {
                        jumpToPersonAblum();
                    }
                    break;
                case R.id.my_img2:
                    if (mBgs.size() > 1) {
                        jumpToScanImage(1);
                    } else {
                        jumpToPersonAblum();
                    }
                    break;
                case R.id.my_img3:
                    if (mBgs.size() > 2) {
                        jumpToScanImage(2);
                    } else {
                        jumpToPersonAblum();
                    }
                    break;
                case R.id.my_img4:
                    if (mBgs.size() > 3) {
                        jumpToScanImage(3);
                    } else {
                        jumpToPersonAblum();
                    }
                    break;
                case R.id.my_img5:
                    if (mBgs.size() > 4) {
                        jumpToScanImage(4);
                    } else {
                        jumpToPersonAblum();
                    }
                    break;
                case R.id.my_album_iv:
                    jumpToPersonAblum();
                    break;
                case R.id.my_voice_iv:
                    // Builds the recorder input: type 2 when the user has no voice clip yet, or 3
                    // with the current clip's duration, URL and local path; the result returns to
                    // onActivityResult under RECORDE_REQUEST_CODE.
                    MediaInfo info = (MediaInfo) MsgContentFactory.productMsgContent(2);
                    StudentMedia studentMedia = mUserInfo.getAudio();
                    int type = 2;
                    if (studentMedia != null && studentMedia.getUrl() != null && !"".equals(studentMedia.getUrl())) {
                        info.setMediaDuration(studentMedia.getDuration());
                        info.setMediaUrl(studentMedia.getUrl());
                        info.setLocalPath(studentMedia.getLocalPath());
                        type = 3;
                    }
                    BroadcastJumpActivityManager.jumpToAudioRecorder(PersonalInfoActivity.this, type, info, RECORDE_REQUEST_CODE);
                    break;
                case R.id.activity_personal_select_title_tv:
                    // mChooseMedalContainer is created only in refreshUI's type 5 role 1 branch,
                    // which is also the only branch that makes this text visible.
                    mChooseMedalContainer.showWheel();
                    break;
                case R.id.activity_personal_all_medal_tv:
                    MeJumpManager.jumpToMedalWall(PersonalInfoActivity.this, mUserInfo, R.string.space);
                    break;
                case R.id.activity_personal_more_iv:
                    // Only type 6 builds the menu and shows the more icon.
                    bottonChooseMenu.show();
                    break;
                case R.id.activity_personal_status_ablum_tv:
                    jumpToPersonAblum();
                    break;
                case R.id.activity_personal_status_dynamic_tv:
                    TopicJumpManager.jumpToStudyDynamicPersonActivity(PersonalInfoActivity.this, mUserInfo, R.string.space);
                    break;
                case R.id.activity_personal_status_close_tv:
                    jumpToCloseLevel();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Opens the closeness page only when a study mate entry was found in init; otherwise the tap
     * does nothing.
     */
    private void jumpToCloseLevel() {
        if (mStudyMateInfo != null) {
            StudyMateJumpManager.jumpToUnlockCloseLevel(PersonalInfoActivity.this, null, mStudyMateInfo);
        }
    }

    /**
     * The study mate entry is preferred when known; otherwise the chat opens with the plain user
     * info.
     */
    private void jumpToChat() {
        if (mStudyMateInfo != null) {
            ChatJumpManager.jumpToUserChat(PersonalInfoActivity.this, R.string.space, mStudyMateInfo, 2);
        } else {
            ChatJumpManager.jumpToUserChat(PersonalInfoActivity.this, R.string.space, mUserInfo, 2);
        }
    }

    private void jumpToPersonAblum() {
        MeJumpManager.jumpToPersonAblum(PersonalInfoActivity.this, mUserInfo, mUserType);
    }

    /**
     * Passes every photo URL in mBgs order, so the viewer can page through all of them starting at
     * index.
     */
    private void jumpToScanImage(int index) {
        ArrayList<String> temps = new ArrayList<String>();
        for (int i = 0; i < mBgs.size(); i++) {
            temps.add(mBgs.get(i).getUrl());
        }
        XiXinJumpActivityManager.jumpToScanImage(this, R.string.space, temps, index, 1, 4);
    }

    /**
     * Empty input shows a toast and sends nothing; non-empty text goes to setRemarksName.
     */
    private void showAddMarkDialog() {
        final CWDialog dialog = new CWDialog(this, false, false);
        View view = LayoutInflater.from(this).inflate(R.layout.acitivty_class_member_info_add_mark, null);
        final EditText editText = (EditText) view.findViewById(R.id.activity_class_member_add_remark_et);
        dialog.setContentView(view);

        dialog.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dialog.setPositiveButton(R.string.confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String msg = editText.getText().toString();
                        if (TextUtils.isEmpty(msg)) {
                            showToastAlert(R.string.err_null_mark_name);
                        } else {
                            setRemarksName(msg);
                        }
                    }
                });
        dialog.show();
    }

    /**
     * On success the remark view shows the new text and the add-remark view hides, the same state
     * getStudentRemarkName sets for a found remark; failure shows a toast and leaves the views as
     * they were.
     */
    private void setRemarksName(final String remarksName) {

        RelationRequestUtil.setStudentMarkers(mUserInfo.getUserId(), remarksName, new BaseDao.BaseCallBack() {

            @Override
            public void success(Object data) {
                super.success(data);
                showToastSuccess("修改成功~");
                mAddRemarkTv.setVisibility(View.GONE);
                mRemarkTv.setText(remarksName);
                mRemarkTv.setVisibility(View.VISIBLE);
            }

            @Override
            public void failed(int errCode) {
                super.failed(errCode);
                showToastError(R.string.request_fail);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result = false;
        // Only the first back event (repeat count 0) is taken: it runs close(), which animates and
        // then finishes, and returns true so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            close();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Needs mGroupInfo to be a MateClassInfo; with null nothing is sent. Success returns RESULT_OK
     * to the caller and finishes, failure shows a toast and stays.
     */
    private void removeStudent() {
        if (mGroupInfo != null) {
            RelationDao.getInstance().delMateClassMember(
                    ((MateClassInfo) mGroupInfo).getId(), mUserInfo.getUserId(),
                    ((MateClassInfo) mGroupInfo).getGroupId(), 2,
                    new BaseDao.BaseCallBack() {

                        @Override
                        public void success(Object data) {
                            hideMiddleProgressBar();

                            showToastSuccess("移除学生成功~");
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void failed(int errCode, Object data) {
                            hideMiddleProgressBar();

                            showToastError("移除学生失败~");
                        }
                    });
        }

    }

    /**
     * The student is removed only through the confirm button; cancel just dismisses.
     */
    private void alertRemoveStudentConfirmDialog() {
        final CWDialog dialogs = new CWDialog(this, false, false);
        dialogs.setMessage(getString(R.string.confirm_to_remove_student));
        dialogs.setPositiveButton(R.string.confirm,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        removeStudent();
                    }
                });
        dialogs.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialogs.dismiss();
                    }
                });

        dialogs.show();
    }

    /**
     * Confirm runs removeFamily; cancel just dismisses.
     */
    private void alertRemoveRelationConfirmDialog() {
        final CWDialog dialogs = new CWDialog(this, false, false);
        dialogs.setMessage(getString(R.string.confirm_to_remove_relation,
                "测试"));
        dialogs.setPositiveButton(R.string.confirm,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        removeFamily();
                    }
                });
        dialogs.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialogs.dismiss();
                    }
                });

        dialogs.show();
    }

    /**
     * Fetches the shown user's photos; success replaces mBgs and redraws them. A 404 shows "没有图片",
     * any other error "获取相册失败", and in both cases mBgs keeps its earlier content.
     */
    private void getPersonalBg() {
        StudyMateDao.getInstance().getStudentInformation(mUserInfo.getUserId(), 0, new BaseDao.BaseCallBack() {

            @Override
            public void success(Object data) {
                super.success(data);
                mBgs.clear();
                mBgs.addAll((List<StudentMedia>) data);
                refreshBgUi();
            }

            @Override
            public void failed(int errCode) {
                super.failed(errCode);
                if (errCode == 404) {
                    showToastAlert("没有图片");
                } else {
                    showToastAlert("获取相册失败");
                }

            }
        });
    }

    /**
     * Picks one of four displays: photos through updataBg; for type 5 without photos, cleared
     * slots; otherwise the avatar as a one-item pager when it has a URL; otherwise the default
     * avatar with the pager and its dots hidden.
     */
    private void refreshBgUi() {
        if (mBgs != null && mBgs.size() > 0) {
            updataBg();
        } else if (mUserType == 5) {
            mMyImg1.setImageResource(0);
            mMyImg2.setImageResource(0);
            mMyImg3.setImageResource(0);
            mMyImg4.setImageResource(0);
            mMyImg5.setImageResource(0);
        } else if (mUserInfo.getAvatar() != null && !"".equals(mUserInfo.getAvatar())) {
            // The one-item pager is built 250 ms later through a Handler on the calling thread,
            // the same way updataBg rebuilds it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    StudentMedia studentMedia = new StudentMedia();
                    studentMedia.setUrl(mUserInfo.getAvatar());
                    List<StudentMedia> listTemp = new ArrayList<StudentMedia>();
                    listTemp.add(studentMedia);
                    createImageView(listTemp);
                    mImgScroll.notifyDataSetChanged(ovalLayout, R.layout.ad_bottom_item, R.id.ad_item_v, R.drawable.dot_focused, R.drawable.dot_normal);
                    mImgScroll.setVisibility(View.VISIBLE);
                    ovalLayout.setVisibility(View.VISIBLE);
                    mAvatarIv.setVisibility(View.GONE);
                }
            }, 250);
        } else {
            mAvatarIv.setVisibility(View.VISIBLE);
            mAvatarIv.setImageResource(R.mipmap.default_photo);
            mImgScroll.setVisibility(View.GONE);
            ovalLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Type 5 fills the five fixed slots from the first five photos and clears each slot past the
     * end with resource 0, e.g. 3 photos fill slots 1 to 3 and clear 4 and 5; photos beyond five
     * are not shown there. Other types rebuild the pager from mBgs after 250 ms.
     */
    private void updataBg() {
        if (mUserType == 5) {
            if (mBgs.size() > 0) {
                StudentMedia studentMedia = mBgs.get(0);
                mMyImg1.setImageURI(Uri.parse(studentMedia.getUrl()));
            } else {
                mMyImg1.setImageResource(0);
            }
            if (mBgs.size() > 1) {
                StudentMedia studentMedia = mBgs.get(1);
                mMyImg2.setImageURI(Uri.parse(studentMedia.getUrl()));
            } else {
                mMyImg2.setImageResource(0);
            }
            if (mBgs.size() > 2) {
                StudentMedia studentMedia = mBgs.get(2);
                mMyImg3.setImageURI(Uri.parse(studentMedia.getUrl()));
            } else {
                mMyImg3.setImageResource(0);
            }
            if (mBgs.size() > 3) {
                StudentMedia studentMedia = mBgs.get(3);
                mMyImg4.setImageURI(Uri.parse(studentMedia.getUrl()));
            } else {
                mMyImg4.setImageResource(0);
            }
            if (mBgs.size() > 4) {
                StudentMedia studentMedia = mBgs.get(4);
                mMyImg5.setImageURI(Uri.parse(studentMedia.getUrl()));
            } else {
                mMyImg5.setImageResource(0);
            }
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 创建头像
                    createImageView(mBgs);
                    mImgScroll.notifyDataSetChanged(ovalLayout, R.layout.ad_bottom_item, R.id.ad_item_v, R.drawable.dot_focused, R.drawable.dot_normal);
                    mImgScroll.setVisibility(View.VISIBLE);
                    ovalLayout.setVisibility(View.VISIBLE);
                    mAvatarIv.setVisibility(View.GONE);
                }
            }, 250);
        }

    }

    /**
     * Removes the family member with otherInfo's id; success deletes the user's session of type
     * 26, shows a toast and finishes, failure shows nothing beyond the base callback.
     */
    private void removeFamily() {
        RelationDao.getInstance().deleteFamilyMember(
                otherInfo.getId(), mUserInfo.getUserId(),
                new BaseDao.BaseCallBack() {

                    @Override
                    public void success(Object data) {
                        super.success(data);
                        SessionDao.deleteSessionByUidAndSessionType(mUserInfo.getUserId(), 26, null);
                        showToastSuccess(R.string.del_success);
                        finish();
                    }

                    @Override
                    public void failed(int errCode) {
                        super.failed(errCode);
                    }
                });
    }

    /**
     * 功能描述: 静态创建图片view
     */
    private void createImageView(List<StudentMedia> atts) {
        // The URL list is cleared first and at most 10 photos are used, e.g. 12 photos give 10
        // views; each new view is appended to imgViewList1.
        mImgViewList.clear();
        int len = atts.size();
        if (len > 0) {
            if (len > 10)
                len = 10;
            SimpleDraweeView iv;
            for (int i = 0; i < len; i++) {
                iv = new SimpleDraweeView(this);
                iv.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                StudentMedia studentMedia = atts.get(i);
                Uri uri = Uri.parse(studentMedia.getUrl());
                iv.setImageURI(uri);
                mImgViewList.add(atts.get(i).getUrl());
                imgViewList1.add(iv);
            }
        }
    }

    private void inUp() {
        ObjectAnimator oa = ObjectAnimator.ofFloat(mUpRl, "translationY",
                mUpHeight).setDuration(200);
        oa.start();
    }

    /**
     * Slides the top panel by −mUpHeight over 200 ms; close() runs it together with outDown.
     */
    private void outUp() {
        ObjectAnimator oa = ObjectAnimator.ofFloat(mUpRl, "translationY",
                -mUpHeight).setDuration(200);
        oa.start();
    }

    private void inDown() {
        ObjectAnimator oa = ObjectAnimator.ofFloat(mDownLl, "translationY",
                -mDownHeight).setDuration(200);
        oa.setInterpolator(new OvershootInterpolator(1f));
        oa.start();
    }

    /**
     * Slides the bottom panel by mDownHeight over 200 ms.
     */
    private void outDown() {
        ObjectAnimator oa = ObjectAnimator.ofFloat(mDownLl, "translationY",
                mDownHeight).setDuration(200);
        oa.start();
    }

    /**
     * Starts both slide-out animations, stops playback, then finishes after 200 ms, the same
     * length as the animations, so they can run to their end first.
     */
    private void close() {
        outUp();
        outDown();
        stopAction();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                finish();
            }
        }, 200);
    }

    @Override
    protected void onDestroy() {
        // Releases the upload listener registered in initEvent and stops any playback.
        super.onDestroy();
        AsyncUploadLargeFileManager.getInstance().unRegisterListener(uploadFileListener);
        stopAction();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results with data are handled. A recording with a local path is uploaded, and
        // the clip is stored later by uploadFileListener when the upload reports that path;
        // without a path the clip is cleared to an empty URL and duration 0 and sent at once.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == RECORDE_REQUEST_CODE) {
                MediaInfo mediaInfo = (MediaInfo) data.getSerializableExtra("MediaInfo");
                if (mediaInfo != null && mediaInfo.getLocalPath() != null && !"".equals(mediaInfo.getLocalPath())) {
                    mStudentMedia.setDuration(mediaInfo.getMediaDuration());
                    mStudentMedia.setLocalPath(mediaInfo.getLocalPath());
                    BroadcastRequestUtil.upLoadBroadcastFile(mediaInfo, mUserInfo.getUserId());
                } else {
                    mStudentMedia.setUrl("");
                    mStudentMedia.setDuration(0L);
                    modifyStudentAudio();
                }
            } else if (requestCode == 4) {
                int index = data.getIntExtra("CURRENT_INDEX", 0);
                String url = data.getStringExtra("IMAGE_URLS");
                if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
                    deletePersonalBg(index);
                }
            }
        }
    }

    /**
     * Deletes by the id of mBgs at index and, on success, removes that same index and redraws
     * through updataBg, so index must be within mBgs's range.
     */
    private void deletePersonalBg(final int index) {

        StudyMateDao.getInstance();
        StudyMateDao.deletePersonalBg(mBgs.get(index).getId(), new BaseDao.BaseCallBack() {

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                showToastSuccess(R.string.del_success);
                mBgs.remove(index);
                updataBg();
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                showToastAlert(R.string.del_fail);
            }
        });
    }

    private AsyncUploadLargeFileManager.UploadFileListener uploadFileListener = new AsyncUploadLargeFileManager.UploadFileListener() {

        @Override
        public void updateCompleted(Object tag, String result) {
            super.updateCompleted(tag, result);
            // The uploaded URL and the file suffix are both derived from the upload tag by
            // BroadcastUtils.
            String url = BroadcastUtils.getUploadHttpUrl(tag);
            String surfix = BroadcastUtils.getSurfix(tag);
            // Only the .mp3 upload of this screen's recording, reported by its local path, updates
            // the profile audio. Other upload completions reported to this shared listener are ignored.
            if (".mp3".equals(surfix) && result != null && result.equals(mStudentMedia.getLocalPath())) {
                mStudentMedia.setUrl(url);
                modifyStudentAudio();
            }
        }

        @Override
        public void error(int errorType, String url) {
            // Any upload error reported to this listener shows a failure toast, whichever file it
            // was.
            super.error(errorType, url);
            showToastAlert(R.string.request_fail);
        }
    };

    /**
     * Sends mStudentMedia as the profile clip; success also puts it into mUserInfo, which playVoic
     * and the voice row read.
     */
    private void modifyStudentAudio() {

        StudyMateDao.getInstance().modifyStudentAudio(mStudentMedia, mUserInfo.getUserId(), new BaseDao.BaseCallBack() {

            @Override
            public void success(Object data) {
                super.success(data);
                showToastSuccess("上传语音成功");
                mUserInfo.setAudio(mStudentMedia);
            }

            @Override
            public void failed(int errCode) {
                super.failed(errCode);
                showToastAlert("上传语音失败");
            }
        });

    }

    /**
     * Seconds to text: 60 or more gives minutes' and seconds'', e.g. 125 → "2'5''"; below 60 only
     * seconds, e.g. 45 → "45''". Seconds are not zero-padded, and the long is cast to int first.
     */
    private String transferTimeString(long duration) {
        String s;
        int m = (int) duration;
        if (m / 60 > 0) {
            s = m / 60 + "'" + m % 60 + "''";
        } else {
            s = m + "''";
        }
        return s;
    }

    /**
     * From INIT or DOWNLOAD, an http or https URL is mapped to the cache file
     * CWSystem.getAudioRecordPath()/md5(URL); an existing file plays, otherwise loadAudio
     * downloads to that same name and calls back here. In PLAYING a tap stops. A null URL does
     * nothing.
     */
    private void playVoic() {
        StudentMedia attachment = mUserInfo.getAudio();
        if (mPlayState == PLAY_STATE_INIT || mPlayState == PLAY_STATE_DOWNLOAD) {
            String path = attachment.getUrl();
            if (path == null || "".equals(path)) {
                path = attachment.getUrl();
            }

            if (path != null) {
                if ((URLUtil.isHttpUrl(path)) || (URLUtil.isHttpsUrl(path))) {
                    path = CWSystem.getAudioRecordPath() + File.separator
                            + StringUtils.md5(attachment.getUrl());
                }
                File f = new File(path);
                if (f.exists()) {
                    // Uses the shared AudioPlayer instance; its listener shows the elapsed time
                    // while playing and resets the state and icon on stop.
                    mCWAudioReader = AudioPlayer.getInstance();
                    mCWAudioReader.setOnPlayListener(new OnPlayListener() {

                        @Override
                        public void onPlayStart(Object data) {
                        }

                        @Override
                        public void onReadPlayer(int readLen, Object data) {
                        }

                        @Override
                        public void onBuffer(Object data, long length, long offset) {
                        }

                        @Override
                        public void onPlaying(int posInMillis, int offset) {
                            // The offset is divided by 1000 before transferTimeString formats it.
                            mPlayTimeTv.setText(transferTimeString(offset / 1000));
                        }

                        @Override
                        public void onError(int errorTypeId, Object data) {

                        }

                        @Override
                        public void stop(Object data) {
                            mPlayState = PLAY_STATE_INIT;
                            mPlay.setmPause();
                        }
                    });
                    try {
                        // When starting fails, the state is left as it was and a toast is shown.
                        mCWAudioReader.play("file://" + path);
                        mPlayState = PLAY_STATE_PLAYING;
                        mPlay.setPlaying();
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToastAlert(R.string.play_failed);
                    }
                } else {
                    loadAudio(attachment);
                }
            }
        } else if (mPlayState == PLAY_STATE_PLAYING) {
            stopAction();
        }
    }

    /**
     * Marks the state as downloading and shows the downloading icon. Spaces become %20 only in the
     * request URL; the file name hashes the original URL so playVoic finds the file. Both
     * completion callbacks call playVoic, which then plays it.
     */
    private void loadAudio(StudentMedia attachment) {
        mPlayState = PLAY_STATE_DOWNLOAD;
        mPlay.setmDowning();
        if ((URLUtil.isHttpUrl(attachment.getUrl())) || (URLUtil.isHttpsUrl(attachment.getUrl()))) {
            AsyncDownload download = AsyncDownload.getInstance();
            String path = CWSystem.getAudioRecordPath() + File.separator
                    + StringUtils.md5(attachment.getUrl());
            download.addTask(attachment.getUrl().replace(" ", "%20"), null, path,
                    new AsyncDownload.OnProgressUpdate() {

                        @Override
                        public void progressUpdate(long curByte, long totalByte, Object data) {

                        }

                        @Override
                        public void error(int errorType, AsyncDownload.DownloadTask task) {

                        }

                        @Override
                        public void completed(AsyncDownload.DownloadTask task) {
                            playVoic();
                        }

                        @Override
                        public void complete(long fileSize, Object data) {
                            playVoic();
                        }
                    }
                    , attachment);
        }
    }

    /**
     * Always resets the state to INIT; a player is stopped, dropped and the icon set back to pause
     * only when it is playing. Called by a tap in PLAYING, by close and by onDestroy.
     */
    public void stopAction() {
        mPlayState = PLAY_STATE_INIT;
        if (mCWAudioReader != null && mCWAudioReader.isPlaying()) {
            mCWAudioReader.stop();
            mCWAudioReader = null;
            mPlay.setmPause();
        }
    }

    /**
     * 显示删除同学dialog
     */
    private void showDeleteMateDialog() {
        // Confirm runs deleteMate; cancel just dismisses.
        CWDialog dialog = new CWDialog(this, false, false);
        dialog.setMessage(R.string.delete_mate_tip);
        dialog.setPositiveButton(R.string.confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        deleteMate();
                    }
                });
        dialog.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    private void deleteMate() {
        if (mStudyMateInfo != null) {
            deleteMateRequest(mStudyMateInfo);
        }
    }

    /**
     * Hides the menu and deletes by the friendship's mate id; success deletes the user's session
     * of type 6, sets RESULT_OK only when opened with REMIND true, then finishes.
     */
    private void deleteMateRequest(StudymateInfo studymateInfo) {
        bottonChooseMenu.hide();

        StudyMateDao.getInstance().delStudyMate(
                studymateInfo.getFriendship().getMateId(),
                mUserInfo.getUserId(),
                new BaseDao.BaseCallBack() {

                    @Override
                    public void success(Object data) {
                        super.success(data);
                        showToastSuccess(getString(R.string.del_success));
                        SessionDao.deleteSessionByUidAndSessionType
                                (mUserInfo.getUserId(), 6, null);
                        if (isChat) {
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                        }
                        finish();
                    }

                    @Override
                    public void failed(int errCode) {
                        super.failed(errCode);
                        showToastSuccess(getString(R.string.del_fail));

                    }
                });
    }

    /**
     * 获取我的勋章
     */
    private void getMyMedals() {
        // Loads the logged-in user's own medals. The list is cleared first; the count, grid, grid
        // height and wheel are updated only for a non-empty result, and the wheel gets both the
        // list and the current medal.
        StudyRequestUtil.getMyMedals(new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                mMyMedals.clear();
                List<com.caldario.xixinbase.modules.setting.bean.Medal> list = (List<com.caldario.xixinbase.modules.setting.bean.Medal>) data;
                if (list != null && list.size() > 0) {
                    mMyMedals.addAll(list);
                    mChooseMedalContainer.initMedalData(mMyMedals);
                    mChooseMedalContainer.setCurMedal(mUserInfo.getMedal());
                    mMyMedalCountTv.setText(getString(R.string.personal_medal, mMyMedals.size()));
                    medalAdapter.notifyDataSetChanged();
                    setGridViewHeight();
                    // Scrolls back to the top after the grid height changes.
                    mFullRl.smoothScrollTo(0, 0);
                }
            }

            @Override
            public void failed(int errCode) {
                super.failed(errCode);
                showToastError(R.string.request_fail);
            }
        });
    }

    /**
     * Loads the viewed user's medals by id; same handling as getMyMedals but with no wheel.
     */
    private void getMedalsById() {
        StudyRequestUtil.getMedalsById(mUserInfo.getUserId(), new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                mMyMedals.clear();
                List<com.caldario.xixinbase.modules.setting.bean.Medal> list = (List<com.caldario.xixinbase.modules.setting.bean.Medal>) data;
                if (list != null && list.size() > 0) {
                    mMyMedals.addAll(list);
                    mMyMedalCountTv.setText(getString(R.string.personal_medal, mMyMedals.size()));
                    medalAdapter.notifyDataSetChanged();
                    setGridViewHeight();
                    mFullRl.smoothScrollTo(0, 0);
                }
            }

            @Override
            public void failed(int errCode) {
                super.failed(errCode);
                showToastError(R.string.request_fail);
            }
        });
    }

    private void setMyMedal(final Medal m) {
        // On success the label follows the same color rule as setmMyMedalTv, and the medal is put
        // into mUserInfo and into the stored logged-in user through setUserInfoStore.
        StudyRequestUtil.setMyMedal(m.getId(), new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                mMyMedalTv.setText(m.getName());
                if (m.getColor() == null || "".equals(m.getColor()) || !m.getColor().startsWith("#")) {
                    mMyMedalTv.setTextColor(Color.parseColor("#000000"));
                } else {
                    mMyMedalTv.setTextColor(Color.parseColor(m.getColor().trim()));
                }

                // 更新保存的用户信息
                mUserInfo.setMedal(m);
                UserInfo u = PersonalInfoActivity.this.getUserInfo();
                u.setMedal(m);
                PersonalInfoActivity.this.getXiXinApplication().setUserInfoStore(u);
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                showToastError(R.string.request_fail);
            }
        });
    }

    /**
     * Sizes the grid for all medals at four per row: rows = count / 4 rounded up, adding the
     * measured height of item i for each row i, one spacing per row and 20 px. E.g. 9 medals give
     * 3 rows; at 80 px each with spacing 10 → 30 + 240 + 20 = 290.
     */
    public void setGridViewHeight() {
        int totalHeight = 0;
        ListAdapter adapter = mMyMedalGv.getAdapter();
        if (adapter == null)
            return;
        int count;
        if (adapter.getCount() % 4 != 0) {
            count = adapter.getCount() / 4 + 1;
        } else {
            count = adapter.getCount() / 4;
        }
        for (int i = 0; i < count; i++) {
            View listItem = adapter.getView(i, null, mMyMedalGv);
            if (listItem != null) {
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
        }
        ViewGroup.LayoutParams params = mMyMedalGv.getLayoutParams();
        int reqHSpacing = 2;
        try {
            // The spacing comes from GridView's private mHorizontalSpacing field through
            // reflection; on any error it stays 2.
            Field field = mMyMedalGv.getClass().getDeclaredField("mHorizontalSpacing");
            field.setAccessible(true);
            reqHSpacing = field.getInt(mMyMedalGv);
        } catch (Exception e) {
            e.printStackTrace();
        }


        params.height = reqHSpacing * count + totalHeight + 20;
        mMyMedalGv.setLayoutParams(params);
    }

    /**
     * Wheel chooser callback: choosing hides the wheel and sends the medal through setMyMedal,
     * cancel only hides it, and initTx does nothing.
     */
    class MChosseMedalCallBack extends MedalWheelChooser.ChooseMedalCallback {
        @Override
        public void choosen(Medal medal) {
            mChooseMedalContainer.hideWheel();
            setMyMedal(medal);
        }

        @Override
        public void cancel() {
            mChooseMedalContainer.hideWheel();
        }

        @Override
        public void initTx(Medal medal) {

        }
    }
}
