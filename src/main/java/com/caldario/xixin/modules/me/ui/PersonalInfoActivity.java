/*
 * Displays one user's profile page from a UserInfo passed in the launching intent and refreshes it
 * from the server. An integer user type, also from the intent, decides which views, labels and
 * button actions appear. preCreate reads the extras, init builds lookup tables and draws once, and
 * loadData starts requests for the photo list, the full profile and, for one pair of roles, a
 * remark name; their callbacks replace mUserInfo or mBgs and redraw through refreshUI or
 * refreshBgUi. Type 5 uses five fixed photo slots, voice recording and, for role 1, a medal grid
 * and title chooser, while other types use a swiping image pager. Voice playback moves mPlayState
 * through init, download and playing, caching remote audio under an MD5-named file before playing
 * it locally.
 */
package com.caldario.xixin.modules.me.ui;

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
     * Playback states kept in mPlayState and switched on by playVoic: INIT when idle or stopped,
     * DOWNLOAD while loadAudio fetches the file, PLAYING once AudioPlayer.play has returned
     * without throwing.
     */
    private static final int PLAY_STATE_INIT = 0;
    private static final int PLAY_STATE_DOWNLOAD = 1;
    private static final int PLAY_STATE_PLAYING = 2;
    private MyImgScroll mImgScroll;
    private TextView mStudentNameTv;
    private TextView mAddRemarkTv;
    private TextView mRemarkTv;
    private TextView mSchoolTv;
    private TextView mAddressTv;
    private TextView mRelativesTv;
    private Button mBtn;
    /**
     * Profile on screen; starts as the intent extra, is replaced by the result of getPersonalInfo
     * and by DealModifyInfoEvent, and is read throughout for ids, roles, photos and audio.
     */
    private UserInfo mUserInfo;
    private LinearLayout mPersonalLl;
    /**
     * Translation distances used by the slide animations in inUp/outUp (top bar) and
     * inDown/outDown (bottom panel).
     */
    private int mDownHeight;
    private int mUpHeight;
    private LinearLayout mDownLl;
    private RelativeLayout mUpRl;
    private ImageView mCloseBtn;
    private ImageView mCameraIv;
    private ImageView mAvatarIv;
    private RelativeLayout mVoiceRl;
    private RelativeLayout mBirthRl;
    private RelativeLayout mSignatureRl;
    private TextView mBirthTv;
    private TextView mSignatureTv;
    private TextView mAccountTv;
    private String familyRelationshipId;
    private View view;
    /**
     * Family-specific data taken from the FamilyUserInfo cast in init, only for types 3 and 7; for
     * other types it stays null, and removeFamily then stops with a failure toast.
     */
    private FamilyUserInfo.OtherInfo otherInfo;
    /**
     * Menu opened by the more button; the click handler checks it for null before showing it, and
     * deleteMateRequest calls hide on it without a check.
     */
    private BottomMenuDialog bottonChooseMenu;
    /**
     * Chooses layout and actions. The main button removes a student for 0, removes a family
     * relation for 3, opens profile editing for 5 and opens chat for 6; 1, 2, 4 and 7 change only
     * what refreshUI shows. It defaults to 0 when the intent has no type.
     */
    private int mUserType;
    /**
     * From the REMIND extra; when true, a successful deleteMateRequest sets RESULT_OK before the
     * screen finishes.
     */
    private boolean isChat;
    /**
     * URL list and view list handed to mImgScroll.start in loadData; createImageView clears and
     * refills the URLs and adds views to imgViewList1, and notifyDataSetChanged then redraws the
     * pager from these same list instances.
     */
    private List<String> mImgViewList = new ArrayList<String>();
    private List<SimpleDraweeView> imgViewList1 = new ArrayList<SimpleDraweeView>();
    private SimpleDraweeView mMyImg1;
    private SimpleDraweeView mMyImg2;
    private SimpleDraweeView mMyImg3;
    private SimpleDraweeView mMyImg4;
    private SimpleDraweeView mMyImg5;
    private ImageView mMyAblum;
    private ImageView mMyVoice;
    /**
     * Photos of this user, in display order; seeded from mUserInfo.getImages in init, replaced by
     * getPersonalBg and DealModifyInfoBgEvent, and indexed by the five slots, the image viewer and
     * deletePersonalBg.
     */
    private List<StudentMedia> mBgs = new ArrayList<StudentMedia>();
    private ImageView mIntoMsgIv;
    /**
     * Voice being saved. onActivityResult fills its duration and local path, uploadFileListener
     * matches the finished upload by that local path and sets its URL, and modifyStudentAudio
     * sends it and stores it in mUserInfo.
     */
    private StudentMedia mStudentMedia = new StudentMedia();
    private PlayVoiceAnim mPlay;
    private TextView mPlayTimeTv;
    /**
     * Assigned only when a local file is about to be played; stopAction stops it and sets it back
     * to null.
     */
    private AudioPlayer mCWAudioReader;
    private int mScreenHeight;
    private int mPlayState = PLAY_STATE_INIT;
    private TextView mVipTv;
    private LinearLayout ovalLayout;
    private TextView mMyMedalTv;
    /**
     * Request code for the recorder opened from my_voice_iv; onActivityResult also handles request
     * code 4, which carries a photo index and URL.
     */
    private static final int RECORDE_REQUEST_CODE = 1;
    private ScrollView mFullRl;
    private LinearLayout mMyselfLl;
    /**
     * Family relation code to display name, built in init from two resource arrays paired by
     * index; refreshUI looks up otherInfo's relationship here and gets null for a code not in the
     * arrays.
     */
    private HashMap<Integer, String> relations = new HashMap<Integer, String>();
    /**
     * Nickname saved at the end of init, after the first refreshUI; type 2 shows it in
     * mRelativesTv when refreshUI runs again.
     */
    private String rName;
    /**
     * Subject id as a string to subject name; filled in init only for type 1, or type 5 with role
     * 2, so lookups in other cases return null.
     */
    private HashMap<String, String> gradeHs = new HashMap<String, String>();
    private TextView mSelectMedalTv;
    private TextView mAllMedalTv;
    private GridView mMyMedalGv;
    private TextView mMyMedalCountTv;
    /**
     * List shared with medalAdapter and the wheel chooser; the medal requests clear and refill it
     * in place, so the adapter sees new items after notifyDataSetChanged.
     */
    private List<Medal> mMyMedals = new ArrayList<Medal>();
    /**
     * Created in refreshUI only for type 5 with role 1, the same case in which the select-title
     * view, whose click calls showWheel, is made visible.
     */
    private MedalWheelChooser mChooseMedalContainer;
    private MedalAdapter medalAdapter;
    private TextView mBangNameTv;
    private ImageView mMoreIv;
    private TextView mMateAblumTv; // 纪念图片
    private TextView mMateDynamicTv; // 动态
    private TextView mMateCloseValueTv; // 亲密度
    private LinearLayout mMateStatusLl;
    /**
     * Group from the INTENT_FLAG_OBJ extra; removeStudent casts it to MateClassInfo and does
     * nothing when it is null.
     */
    private GroupInfo mGroupInfo;

    @Override
    protected int setView() {
        return R.layout.activity_personal_info;
    }

    @Override
    protected void preCreate() {
        super.preCreate();
        // Extras are read before any view exists; the user extra must be present, since init
        // dereferences mUserInfo at once and a missing extra leads to a NullPointerException
        // there.
        mUserInfo = (UserInfo) getIntent().getSerializableExtra(
                "INTENT_FLAG_USER_INFO");
        familyRelationshipId = getIntent().getStringExtra("INTENT_FLAG_ID");
        mGroupInfo = (GroupInfo) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
        mUserType = getIntent().getIntExtra("INTENT_FLAG_TYPE", 0);
        isChat = getIntent().getBooleanExtra("REMIND", false);
    }

    /**
     * Called by EventBus on the main thread; it reloads the stored current user from getUserInfo()
     * rather than reading the event, then rebuilds all labels.
     */
    public void onEventMainThread(PersonInfoEventFactory.DealModifyInfoEvent event) {
        mUserInfo = getUserInfo();
        refreshUI();
    }

    public void onEventMainThread(PersonInfoEventFactory.DealModifyInfoBgEvent event) {
        // Cleared and refilled rather than reassigned, so mBgs stays the same list that the slots,
        // the viewer and deletePersonalBg index.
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
        // One listener serves every clickable view and dispatches on the view id;
        // XixinOnClickListener passes clicks on to avertRepeatOnClick.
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
        // Registered here and unregistered in onDestroy; the listener reacts only to an .mp3
        // upload whose key matches mStudentMedia's local path.
        AsyncUploadLargeFileManager.getInstance().registerListener(uploadFileListener);
    }

    @Override
    protected void init() {
        // Photos from the passed-in user fill mBgs first, so something can be drawn before
        // getPersonalBg answers.
        mBgs.clear();
        if (mUserInfo.getImages() != null && mUserInfo.getImages().size() > 0)
            mBgs.addAll(mUserInfo.getImages());
        // Registered once per screen; recycleResource unregisters it, and both onEventMainThread
        // handlers depend on this registration.
        EventBus.getDefault().register(this);
        hideTitleBar();
        String[] relationName = this.getResources().getStringArray(R.array.family_relation_name);
        int[] relationValue = this.getResources().getIntArray(R.array.family_relation_value);
        // Names and codes are paired by index; relationValue must be at least as long as
        // relationName, or this loop throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < relationName.length; i++) {
            relations.put(relationValue[i], relationName[i]);
        }
        // Types 3 and 7 require mUserInfo to be a FamilyUserInfo; any other class here throws
        // ClassCastException.
        if (mUserType == 3 || mUserType == 7) {
            otherInfo = ((FamilyUserInfo) mUserInfo).getOtherInfo();
        }
        // Subject names are loaded only for the cases where refreshUI prints a subject: type 1,
        // and type 5 with role 2.
        if (mUserType == 1
                || (mUserType == 5 && mUserInfo.getUserRole() == 2)) {
            String[] subjectName = this.getResources().getStringArray(R.array.subject_name);
            int[] subjectValue = this.getResources().getIntArray(R.array.subject_value);
            for (int i = 0; i < subjectName.length; i++) {
                gradeHs.put(String.valueOf(subjectValue[i]), subjectName[i]);
            }
        }
        refreshUI();
        rName = mUserInfo.getNickName();
    }

    @Override
    protected void loadData() {
        // Type 5 shows photos in the fixed slots instead of the pager, so only other types start
        // the pager, passing the shared list instances that later notifyDataSetChanged calls
        // refresh.
        if (mUserType != 5) {
            mImgScroll.start(PersonalInfoActivity.this, mImgViewList, imgViewList1, 0,
                    ovalLayout, R.layout.ad_bottom_item, R.id.ad_item_v,
                    R.drawable.dot_focused, R.drawable.dot_normal);
        }
        // Photo and profile requests run independently; each success callback redraws its own
        // part, so they may finish in either order.
        getPersonalBg();
        getPersonalInfo();
        // The remark name is requested only when the viewer from getUserInfo has role 2 and the
        // shown user has role 1.
        if (getUserInfo().getUserRole() == 2 && mUserInfo.getUserRole() == 1) {
            getStudentRemarkName();
        }
    }

    /**
     * Sets text and visibility from mUserInfo and mUserType; it runs from init, after
     * getPersonalInfo succeeds and after a modify event, and each type branch touches only its own
     * views.
     */
    private void refreshUI() {
        mStudentNameTv.setText((mUserInfo.getUserName()));
        // Birthday is stored in seconds; the long literal 1000L makes the millisecond product
        // long, so a value such as 1,000,000,000 seconds does not overflow int.
        mBirthTv.setText(StringFomat.formatAlbumDate(mUserInfo.getBirthday() * 1000L));
        String nowaddress = mUserInfo.getAreaCode();
        String s = null;
        if (nowaddress != null) {
            s = nowaddress.trim();
        }
        String address = "";
        // Area codes are resolved through address.db in the app files directory; a code of length
        // 0 or 1, a missing file or an empty file leaves the address empty and hides the label.
        if (s != null && s.length() > 1) {
            File file = new File(getFilesDir(), "address.db");
            if (file.exists() && file.length() > 0) {
                address = Utils.getAddress(file + "", s);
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
        // Sex 0 selects the female prefix and any other value the male one; the account line is
        // built as sex, an optional subject and the user id, each leading part ending in a
        // full-width comma.
        int sex = mUserInfo.getSex();
        String info;
        if (sex == 0) {
            info = "女，";
        } else {
            info = "男，";
        }
        if (mUserType == 1) {
            mPersonalLl.setVisibility(View.GONE);
            mRelativesTv.setVisibility(View.GONE);
            mIntoMsgIv.setVisibility(View.VISIBLE);
            // Subject ids are looked up as strings; an id with no mapping returns null and adds
            // nothing to the account line.
            String subjectName = gradeHs.get(mUserInfo.getSubjectId());
            if (!"".equals(subjectName) && subjectName != null)
                info += subjectName + "，";
        } else if (mUserType == 5 && mUserInfo.getUserRole() == 2) {
            // For type 5 with role 2 the birthday line is prefixed with the age, so age 12 gives
            // "12，" followed by the formatted date; getAge throws IllegalArgumentException for a
            // birthday after today.
            int age = getAge(new Date(mUserInfo.getBirthday() * 1000L));
            mBirthTv.setText(age + "，" + StringFomat.formatAlbumDate(mUserInfo.getBirthday()
                    * 1000L));
            String subjectName = gradeHs.get(mUserInfo.getSubjectId());
            if (!"".equals(subjectName) && subjectName != null) {
                info += subjectName + "，";
            }
        }
        // Written before the type branches; type 4 then replaces this text with the unactivated
        // label.
        mAccountTv.setText(info + mUserInfo.getUserId());
        String sin = mUserInfo.getSignature();
        if (sin == null || "".equals(sin)) {
            mSignatureTv.setText("无填写");
        } else {
            mSignatureTv.setText(mUserInfo.getSignature());
        }
        // Button color and text come from the type: red with remove-student for 0, red with
        // remove-relation for 3, blue with rebind-or-invite for 4 and blue with edit for 5; other
        // types keep whatever the layout sets.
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
                // Relation code is turned into a name through relations; types 3 and 7 both show
                // it, but only type 3 also gets the remove button.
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
            // Type 4 hides the name and the album camera button and shows the unactivated text in
            // place of the account line.
            mStudentNameTv.setVisibility(View.GONE);
            mAccountTv.setText(R.string.unactivited);
            mBtn.setBackgroundResource(R.drawable.common_blue_btn);
            mBtn.setText(R.string.rebind_or_invite);
            mRelativesTv.setVisibility(View.VISIBLE);
            mCameraIv.setVisibility(View.GONE);
        } else if (mUserType == 5) {
            mMyselfLl.setVisibility(View.VISIBLE);
            if (mUserInfo.getUserRole() == 2) {
                String subjectName = gradeHs.get(mUserInfo.getSubjectId());
                if (!"".equals(subjectName))
                    info += subjectName + "，";
            } else if (mUserInfo.getUserRole() == 1) {
                // Role 1 on type 5 gets the title text, chooser and medal grid; since refreshUI
                // also runs after getPersonalInfo, each such call builds a new chooser and adapter
                // and requests the medals again.
                setmMyMedalTv(mUserInfo.getMedal()); // 设置称谓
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
        }

        mStudentNameTv.setText(mUserInfo.getUserName());

        StudentMedia audios = mUserInfo.getAudio();
        // The voice row shows only for types other than 5 and only when the audio has a non-empty
        // URL, with its length formatted by transferTimeString.
        if (audios == null || audios.getUrl() == null || "".equals(audios.getUrl())
                || mUserType == 5) {
            mVoiceRl.setVisibility(View.GONE);
        } else {
            mVoiceRl.setVisibility(View.VISIBLE);
            mPlayTimeTv.setText(transferTimeString(audios.getDuration()));
        }
        // The bang label needs a bang with an id; isCreator equal to 1 adds the leader suffix to
        // the name, otherwise only the plain suffix is added.
        if (mUserInfo.getBang() == null || mUserInfo.getBang().getId() == null) {
            mBangNameTv.setVisibility(View.GONE);
        } else {
            mBangNameTv.setVisibility(View.VISIBLE);
            if (mUserInfo.getBang().getIsCreator() == 1) {
                mBangNameTv.setText(mUserInfo.getBang().getName() + "帮派帮主");
            } else {
                mBangNameTv.setText(mUserInfo.getBang().getName() + "帮派");
            }
        }
        // The VIP label hides when there is no VIP data or expired is 1; otherwise level 3, for
        // example, shows "VIP3".
        if (mUserInfo.getVip() == null || mUserInfo.getVip().getExpired() == 1) {
            mVipTv.setVisibility(View.GONE);
        } else {
            mVipTv.setVisibility(View.VISIBLE);
            mVipTv.setText("VIP" + mUserInfo.getVip().getLevel());
        }
    }

    /**
     * A null medal or name shows the no-title text in gray; a color that is null, empty or lacks a
     * leading "#" falls back to black, and Color.parseColor throws IllegalArgumentException for a
     * "#" string it cannot parse.
     */
    private void setmMyMedalTv(Medal m) {
        if (m == null || m.getName() == null) {
            mMyMedalTv.setText("无称号");
            mMyMedalTv.setTextColor(getResources().getColor(R.color.info_gray_color));
        } else {
            mMyMedalTv.setText(m.getName());
            if (m.getColor() == null || "".equals(m.getColor()) || !m.getColor().startsWith("#")) {
                mMyMedalTv.setTextColor(Color.parseColor("#000000"));
            } else {
                mMyMedalTv.setTextColor(Color.parseColor(m.getColor().trim()));
            }
        }
    }

    /**
     * Returns whole years from the date to now, or 0 for null; it subtracts one when today's day
     * of year is before the birth day of year, so someone born on day 300 fourteen years ago,
     * checked on day 150, gets 14 − 1 = 13.
     */
    private int getAge(Date dateOfBirth) {
        int age = 0;
        Calendar born = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        if (dateOfBirth != null) {
            now.setTime(new Date());
            born.setTime(dateOfBirth);
            if (born.after(now)) {
                throw new IllegalArgumentException("Can't be born in the future");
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
        // Undoes the register call made in init, so neither event handler runs after the screen is
        // recycled.
        EventBus.getDefault().unregister(this);
    }

    private void getPersonalInfo() {
        // Loads the full profile by user id; on success it becomes mUserInfo, is saved through
        // RelationDao, is posted to EventBus as an UpdateUserInfoEvent, and the redraw is sent to
        // the main thread with runOnUiThread.
        StudyMateDao.getInstance().getStudent(mUserInfo.getUserId(), new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data) {
                super.success(data);
                UserInfo us = (UserInfo) data;
                // A null result leaves the current profile and labels as they were; failures only
                // show a toast.
                if (data != null) {
                    mUserInfo = us;
                    RelationDao.getInstance().updateUserInfo(mUserInfo, null);
                    RelationEventFactory.UpdateUserInfoEvent updateUserInfoEvent = new RelationEventFactory.UpdateUserInfoEvent();
                    updateUserInfoEvent.setUserInfo(mUserInfo);
                    EventBus.getDefault().post(updateUserInfoEvent);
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
                showToastAlert(R.string.request_fail);
                super.failed(errCode);
            }
        });
    }

    private void getStudentRemarkName() {
        // If the first remark exists and is non-empty it replaces the add link; otherwise the add
        // link shows. A failed request leaves both views unchanged.
        RelationRequestUtil.getStudentRemarkName(mUserInfo.getUserId(), new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data) {
                super.success(data);
                List<StudentRemarks> sr = (List<StudentRemarks>) data;
                if (sr != null && sr.size() > 0 && sr.get(0).getRemarkName() != null
                        && !"".equals(sr.get(0).getRemarkName())) {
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

    private void jumpToCloseLevel() {
    }

    private void jumpToChat() {
        ChatJumpManager.jumpToUserChat(this, R.string.space, mUserInfo, 2);
    }

    private void jumpToPersonAblum() {
        MeJumpManager.jumpToPersonAblum(this, mUserInfo, mUserType);
    }

    /**
     * URLs are copied in mBgs order, so the index passed here and the CURRENT_INDEX read back in
     * onActivityResult refer to the same photo in mBgs.
     */
    private void jumpToScanImage(int index) {
        ArrayList<String> temps = new ArrayList<String>();
        for (int i = 0; i < mBgs.size(); i++) {
            temps.add(mBgs.get(i).getUrl());
        }
        XiXinJumpActivityManager.jumpToScanImage(this, R.string.space, temps, index, 1, 4);
    }

    private void showAddMarkDialog() {
        // Empty input only shows a toast; non-empty text goes to setRemarksName, and the positive
        // handler does not dismiss the dialog itself.
        final CWDialog dialog = new CWDialog(this, false, false);
        View view = LayoutInflater.from(this).inflate(
                R.layout.acitivty_class_member_info_add_mark, null);
        final EditText editText = (EditText) view
                .findViewById(R.id.activity_class_member_add_remark_et);
        dialog.setContentView(view);
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialogInterface, int which) {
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

    private void setRemarksName(final String remarksName) {
        // On success the new remark is shown directly and the add link hidden, with no second
        // fetch; a failure shows an error toast.
        RelationRequestUtil.setStudentMarkers(mUserInfo.getUserId(), remarksName,
                new BaseDao.BaseCallBack() {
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

    /**
     * Shared click handler keyed by view id; for the main button types 2 and 4 do nothing, and for
     * the message icon every type opens the user chat, type 6 through jumpToChat.
     */
    private View.OnClickListener onClickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            int vId = v.getId();
            if (vId == R.id.activity_personal_btn) {
                if (mUserType == 0) {
                    alertRemoveStudentConfirmDialog();
                } else if (mUserType == 2) {
                } else if (mUserType == 3) {
                    alertRemoveRelationConfirmDialog();
                } else if (mUserType == 5) {
                    MeJumpManager.jumpToEditPersonalInfo(PersonalInfoActivity.this);
                } else if (mUserType == 4) {
                } else if (mUserType == 6) {
                    jumpToChat();
                }
            } else if (vId == R.id.activity_personal_add_remark_tv || vId == R.id.activity_personal_remark_tv) {
                showAddMarkDialog();
            } else if (vId == R.id.activity_personal_close_iv) {
                finish();
            } else if (vId == R.id.activity_personal_camera_iv) {
                jumpToPersonAblum();
            } else if (vId == R.id.activity_personal_msg_iv) {
                if (mUserType == 6) {
                    jumpToChat();
                } else {
                    ChatJumpManager.jumpToUserChat(PersonalInfoActivity.this, R.string.space, mUserInfo, 2);
                }
            } else if (vId == R.id.paly_voice) {
                playVoic();
            } else if (vId == R.id.my_img1) {
                if (mBgs.size() > 0) {
                    jumpToScanImage(0);
                } else {
                    jumpToPersonAblum();
                }
            } else if (vId == R.id.my_img2) {
                if (mBgs.size() > 1) {
                    jumpToScanImage(1);
                } else {
                    jumpToPersonAblum();
                }
            } else if (vId == R.id.my_img3) {
                if (mBgs.size() > 2) {
                    jumpToScanImage(2);
                } else {
                    jumpToPersonAblum();
                }
            } else if (vId == R.id.my_img4) {
                if (mBgs.size() > 3) {
                    jumpToScanImage(3);
                } else {
                    jumpToPersonAblum();
                }
            } else if (vId == R.id.my_img5) {
                if (mBgs.size() > 4) {
                    jumpToScanImage(4);
                } else {
                    jumpToPersonAblum();
                }
            } else if (vId == R.id.my_album_iv) {
                jumpToPersonAblum();
            } else if (vId == R.id.my_voice_iv) {
                // The recorder gets a media content object of kind 2; only when the current audio
                // has a non-empty URL are its duration, URL and local path copied in and the mode
                // changed to 3.
                MediaInfo info = (MediaInfo) MsgContentFactory.productMsgContent(2);
                StudentMedia studentMedia = mUserInfo.getAudio();
                // 2: record a new voice, 3: replace the existing one
                int type = 2;
                if (studentMedia != null && studentMedia.getUrl() != null
                        && !"".equals(studentMedia.getUrl())) {
                    info.setMediaDuration(studentMedia.getDuration());
                    info.setMediaUrl(studentMedia.getUrl());
                    info.setLocalPath(studentMedia.getLocalPath());
                    type = 3;
                }
                BroadcastJumpActivityManager.jumpToAudioRecorder(PersonalInfoActivity.this, type, info,
                        RECORDE_REQUEST_CODE);
            } else if (vId == R.id.activity_personal_select_title_tv) {
                // The chooser is built only for type 5 with role 1, the same case in which
                // refreshUI makes this view visible.
                mChooseMedalContainer.showWheel();
            } else if (vId == R.id.activity_personal_all_medal_tv) {
                MeJumpManager.jumpToMedalWall(PersonalInfoActivity.this, mUserInfo, R.string.space);
            } else if (vId == R.id.activity_personal_more_iv) {
                // The more menu opens only if bottonChooseMenu has been set; otherwise the click
                // does nothing.
                if (bottonChooseMenu != null) {
                    bottonChooseMenu.show();
                }
            } else if (vId == R.id.activity_personal_status_ablum_tv) {
                jumpToPersonAblum();
            } else if (vId == R.id.activity_personal_status_dynamic_tv) {
                TopicJumpManager.jumpToStudyDynamicPersonActivity(PersonalInfoActivity.this,
                        mUserInfo, R.string.space);
            } else if (vId == R.id.activity_personal_status_close_tv) {
                jumpToCloseLevel();
            }

        }
    };

    private void showDeleteMateDialog() {
        CWDialog dialog = new CWDialog(this, false, false);
        dialog.setMessage(R.string.delete_mate_tip);
        dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteMate();
            }
        });
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void deleteMate() {
    }

    /**
     * Deletes the friendship by mate id and user id, then removes the local session of type 6 for
     * this user; bottonChooseMenu must be non-null, since it is hidden first without a check.
     */
    private void deleteMateRequest(StudymateInfo studymateInfo) {
        bottonChooseMenu.hide();
        StudyMateDao.getInstance().delStudyMate(studymateInfo.getFriendship().getMateId(),
                mUserInfo.getUserId(), new BaseDao.BaseCallBack() {
                    public void success(Object data) {
                        super.success(data);
                        showToastSuccess(getString(R.string.del_success));
                        SessionDao.deleteSessionByUidAndSessionType(mUserInfo.getUserId(), 6, null);
                        // When the screen was opened with REMIND, RESULT_OK goes back to the
                        // caller before finishing; otherwise it finishes with the default result.
                        if (isChat) {
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                        }
                        finish();
                    };

                    public void failed(int errCode) {
                        super.failed(errCode);
                        showToastSuccess(getString(R.string.del_fail));
                    };
                });
    }

    private void removeStudent() {
        // Needs a group from the intent that is a MateClassInfo; its id and group id are sent with
        // the user id. On success the screen returns RESULT_OK and finishes, and on failure it
        // stays open with an error toast.
        if (mGroupInfo != null) {
            RelationDao.getInstance().delMateClassMember(((MateClassInfo) mGroupInfo).getId(),
                    mUserInfo.getUserId(), ((MateClassInfo) mGroupInfo).getGroupId(),
                    2, new BaseDao.BaseCallBack() {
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

    private void alertRemoveStudentConfirmDialog() {
        // Confirm runs removeStudent and cancel dismisses; the same shape is used for the
        // remove-relation dialog below.
        final CWDialog dialogs = new CWDialog(this, false, false);
        dialogs.setMessage(getString(R.string.confirm_to_remove_student));
        dialogs.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                removeStudent();
            }
        });
        dialogs.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialogs.dismiss();
            }
        });
        dialogs.show();
    }

    private void alertRemoveRelationConfirmDialog() {
        final CWDialog dialogs = new CWDialog(this, false, false);
        dialogs.setMessage(getString(R.string.confirm_to_remove_relation, "测试"));
        dialogs.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                removeFamily();
            }
        });
        dialogs.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialogs.dismiss();
            }
        });
        dialogs.show();
    }

    private void getPersonalBg() {
        // Replaces mBgs with the server list and redraws; error code 404 gets the no-photos toast
        // and any other code the album-failure toast.
        StudyMateDao.getInstance().getStudentInformation(mUserInfo.getUserId(), 0,
                new BaseDao.BaseCallBack() {
                    @Override
                    public void success(Object data) {
                        super.success(data);
                        mBgs.clear();
                        mBgs.addAll((List<StudentMedia>) data);
                        refreshBgUi();
                    }

                    public void failed(int errCode) {
                        super.failed(errCode);
                        if (errCode == 404) {
                            showToastAlert("没有图片");
                        } else {
                            showToastAlert("获取相册失败");
                        }
                    };
                });
    }

    private void refreshBgUi() {
        // With photos it hands off to updataBg. Without photos, type 5 blanks all five slots, and
        // other types show the avatar as a one-item pager, or the default picture when there is no
        // avatar URL.
        if (mBgs != null && mBgs.size() > 0) {
            updataBg();
        } else {
            if (mUserType == 5) {
                mMyImg1.setImageResource(0);
                mMyImg2.setImageResource(0);
                mMyImg3.setImageResource(0);
                mMyImg4.setImageResource(0);
                mMyImg5.setImageResource(0);
            } else {
                if (mUserInfo.getAvatar() != null && !"".equals(mUserInfo.getAvatar())) {
                    // The pager update is posted 250 ms later through a Handler on the calling
                    // thread's looper, matching the delay in updataBg.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StudentMedia studentMedia = new StudentMedia();
                            studentMedia.setUrl(mUserInfo.getAvatar());
                            List<StudentMedia> listTemp = new ArrayList<StudentMedia>();
                            listTemp.add(studentMedia);
                            createImageView(listTemp);
                            mImgScroll.notifyDataSetChanged(ovalLayout, R.layout.ad_bottom_item,
                                    R.id.ad_item_v, R.drawable.dot_focused, R.drawable.dot_normal);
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
        }
    }

    private void updataBg() {
        // Type 5 puts the first five photos in the fixed slots and blanks slots beyond the list,
        // so two photos fill slots 1–2 and clear 3–5; other types rebuild the pager from mBgs
        // after 250 ms and hide the single avatar view.
        if (mUserType == 5) {
            if (mBgs.size() > 0) {
                mMyImg1.setImageURI(Uri.parse(mBgs.get(0).getUrl()));
            } else {
                mMyImg1.setImageResource(0);
            }
            if (mBgs.size() > 1) {
                mMyImg2.setImageURI(Uri.parse(mBgs.get(1).getUrl()));
            } else {
                mMyImg2.setImageResource(0);
            }
            if (mBgs.size() > 2) {
                mMyImg3.setImageURI(Uri.parse(mBgs.get(2).getUrl()));
            } else {
                mMyImg3.setImageResource(0);
            }
            if (mBgs.size() > 3) {
                mMyImg4.setImageURI(Uri.parse(mBgs.get(3).getUrl()));
            } else {
                mMyImg4.setImageResource(0);
            }
            if (mBgs.size() > 4) {
                mMyImg5.setImageURI(Uri.parse(mBgs.get(4).getUrl()));
            } else {
                mMyImg5.setImageResource(0);
            }

        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    createImageView(mBgs);
                    mImgScroll.notifyDataSetChanged(ovalLayout, R.layout.ad_bottom_item,
                            R.id.ad_item_v, R.drawable.dot_focused, R.drawable.dot_normal);
                    mImgScroll.setVisibility(View.VISIBLE);
                    ovalLayout.setVisibility(View.VISIBLE);
                    mAvatarIv.setVisibility(View.GONE);
                }
            }, 250);
        }
    }

    private void removeFamily() {
        // Only types 3 and 7 set otherInfo; without it the request is not sent. On success it
        // removes the local session of type 26 for this user and finishes, and failures show
        // nothing.
        if (otherInfo == null) {
            showToastAlert(R.string.request_fail);
            return;
        }
        RelationDao.getInstance().deleteFamilyMember(otherInfo.getId(), mUserInfo.getUserId(), new BaseDao.BaseCallBack() {

            @Override
            public void success(Object data) {
                super.success(data);
                SessionDao.deleteSessionByUidAndSessionType(mUserInfo.getUserId(),
                        26, null);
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
     * Shows at most 10 images; for each one it makes a center-cropped view that loads the URL,
     * records the URL in mImgViewList and adds the view to imgViewList1, the lists the pager was
     * started with.
     */
    private void createImageView(List<StudentMedia> atts) {
        mImgViewList.clear();
        int len = atts.size();
        if (len > 0) {
            if (len > 10) {
                len = 10;
            }
            for (int i = 0; i < len; i++) {
                SimpleDraweeView iv = new SimpleDraweeView(this);
                iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Uri uri = Uri.parse(atts.get(i).getUrl());
                iv.setImageURI(uri);
                mImgViewList.add(atts.get(i).getUrl());
                imgViewList1.add(iv);
            }
        }

    }

    private void inUp() {
        // Moves the top bar down by mUpHeight over 200 ms; outUp moves it the same distance up.
        ObjectAnimator oa = ObjectAnimator.ofFloat(mUpRl, "translationY", mUpHeight).setDuration(
                200);
        oa.start();

    }

    private void outUp() {
        ObjectAnimator oa = ObjectAnimator.ofFloat(mUpRl, "translationY", -mUpHeight)
                .setDuration(200);
        oa.start();

    }

    /**
     * Moves the bottom panel up by mDownHeight over 200 ms; overshoot tension 1 makes it pass its
     * target slightly before settling, while outDown moves it back down without overshoot.
     */
    private void inDown() {
        ObjectAnimator oa = ObjectAnimator.ofFloat(mDownLl, "translationY", -mDownHeight)
                .setDuration(200);
        oa.setInterpolator(new OvershootInterpolator(1));
        oa.start();

    }

    private void outDown() {
        ObjectAnimator oa = ObjectAnimator.ofFloat(mDownLl, "translationY", mDownHeight)
                .setDuration(200);
        oa.start();
    }

    /**
     * Starts both slide-out animations and stops playback, then finishes after 200 ms, the length
     * of the animations, so they can complete before the screen closes.
     */
    private void close() {
        outUp();
        outDown();
        stopAction();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PersonalInfoActivity.this.finish();
            }
        }, 200);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back event goes through close() for the animated exit; repeat events generated
        // while the key is held go to the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
            close();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the upload listener added in initEvent and stops any voice that is still
        // playing, so neither outlives the screen.
        super.onDestroy();
        AsyncUploadLargeFileManager.getInstance().unRegisterListener(uploadFileListener);
        stopAction();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int index;
        String url;
        // Cancelled results and results with no data intent are ignored for every request code.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case RECORDE_REQUEST_CODE:
                    MediaInfo mediaInfo = (MediaInfo) data.getSerializableExtra("MediaInfo");
                    // A result with no local path clears the voice by sending an empty URL and
                    // zero duration straight to the server. Otherwise the file is uploaded first,
                    // and its URL reaches modifyStudentAudio only through uploadFileListener once
                    // the upload completes.
                    if (mediaInfo == null || mediaInfo.getLocalPath() == null || "".equals(mediaInfo.getLocalPath())) {
                        mStudentMedia.setUrl("");
                        mStudentMedia.setDuration(0L);
                        modifyStudentAudio();
                    } else {
                        mStudentMedia.setDuration(mediaInfo.getMediaDuration());
                        mStudentMedia.setLocalPath(mediaInfo.getLocalPath());
                        BroadcastRequestUtil.upLoadBroadcastFile(mediaInfo, mUserInfo.getUserId());
                    }
                    break;
                case 4:
                    index = data.getIntExtra("CURRENT_INDEX", 0);
                    url = data.getStringExtra("IMAGE_URLS");
                    // CURRENT_INDEX defaults to 0; only an http or https URL leads to a server
                    // delete of the photo at that index in mBgs.
                    if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
                        deletePersonalBg(index);
                    }
                    break;
            }
        }
    }

    private void deletePersonalBg(final int index) {
        StudyMateDao.getInstance();
        // Deletes by the photo's server id; on success the same index is removed from mBgs and the
        // slots redrawn. The index must still be valid in mBgs when this is called.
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

    private void modifyStudentAudio() {
        // Sends mStudentMedia as the user's voice; on success mUserInfo's audio is set to it so
        // the recorder sees the new voice next time, and on failure only a toast is shown.
        StudyMateDao.getInstance().modifyStudentAudio(mStudentMedia, mUserInfo.getUserId(),
                new BaseDao.BaseCallBack() {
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

    private AsyncUploadLargeFileManager.UploadFileListener uploadFileListener = new AsyncUploadLargeFileManager.UploadFileListener() {
        @Override
        public void updateCompleted(Object data, String key) {
            super.updateCompleted(data, key);
            // URL and file suffix are taken from the upload result before the match against the
            // pending recording.
            String url = BroadcastUtils.getUploadHttpUrl(data);
            String surfix = BroadcastUtils.getSurfix(data);
            // Only the .mp3 upload of this screen's recording, keyed by its local path, is treated
            // as the voice. Other completed uploads are ignored.
            if (".mp3".equals(surfix) && key != null && key.equals(mStudentMedia.getLocalPath())) {
                mStudentMedia.setUrl(url);
                modifyStudentAudio();
            }
        }

        @Override
        public void error(int errorCode, String key) {
            super.error(errorCode, key);
            showToastAlert(R.string.request_fail);
        }
    };

    /**
     * Formats seconds as minutes ' and seconds ''; 75 gives 1'15'' and 42 gives 42''. Seconds are
     * not zero-padded, so 61 gives 1'1''.
     */
    private String transferTimeString(long duration) {
        int m = (int) duration;
        String s;
        if (m / 60 > 0) {
            s = m / 60 + "'" + m % 60 + "''";
        } else {
            s = m + "''";
        }
        return s;
    }

    private void playVoic() {
        // From INIT or DOWNLOAD it plays a local copy if one exists and otherwise starts a
        // download whose completion calls back here; from PLAYING it stops. The user must have
        // audio, since attachment is dereferenced here.
        StudentMedia attachment = mUserInfo.getAudio();
        switch (mPlayState) {
            case PLAY_STATE_INIT:
            case PLAY_STATE_DOWNLOAD:
                String path = attachment.getUrl();
                if (path == null || "".equals(path)) {
                    path = attachment.getUrl();
                }
                if (path != null) {
                    // Remote URLs map to a cache file named by the MD5 of the URL in the audio
                    // record directory, the same path loadAudio writes to, so a finished download
                    // is found on the next call.
                    if (URLUtil.isHttpUrl(path) || URLUtil.isHttpsUrl(path)) {
                        path = CWSystem.getAudioRecordPath() + File.separator
                                + StringUtils.md5(attachment.getUrl());
                    }
                    File f = new File(path);
                    if (f.exists()) {
                        mCWAudioReader = AudioPlayer.getInstance();
                        mCWAudioReader
                                .setOnPlayListener(new OnPlayListener() {
                                    @Override
                                    public void onPlayStart(Object obj) {
                                    }

                                    @Override
                                    public void onPlaying(int total, int progress) {
                                        // Progress arrives in milliseconds; dividing by 1000 gives
                                        // whole seconds for the label, so 75,400 ms shows 1'15''.
                                        mPlayTimeTv
                                                .setText(transferTimeString((progress / 1000)));
                                    }

                                    @Override
                                    public void onError(int errorCode, Object obj) {
                                    }

                                    @Override
                                    public void stop(Object obj) {
                                        // When playback ends the state returns to INIT and the
                                        // icon to paused, so the next tap plays from the start
                                        // again.
                                        mPlayState = PLAY_STATE_INIT;
                                        mPlay.setmPause();
                                    }

                                    @Override
                                    public void onBuffer(Object obj, long totalDuration,
                                            long curPosition) {
                                    }

                                    @Override
                                    public void onReadPlayer(int position, Object obj) {
                                    }
                                });
                        try {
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
                break;
            case PLAY_STATE_PLAYING:
                stopAction();
                break;
        }
    }

    private void loadAudio(StudentMedia attachment) {
        // Marks DOWNLOAD and shows the download animation before anything is fetched.
        mPlayState = PLAY_STATE_DOWNLOAD;
        mPlay.setmDowning();
        if (URLUtil.isHttpUrl(attachment.getUrl()) || URLUtil.isHttpsUrl(attachment.getUrl())) {
            AsyncDownload download = AsyncDownload.getInstance();
            String path = CWSystem.getAudioRecordPath() + File.separator
                    + StringUtils.md5(attachment.getUrl());
            // Spaces in the URL are encoded as %20 for the request, while the cache name still
            // uses the MD5 of the raw URL, as playVoic expects; both completion callbacks call
            // playVoic, which then finds the file.
            download.addTask(attachment.getUrl().replace(" ", "%20"), null, path,
                    new AsyncDownload.OnProgressUpdate() {

                        @Override
                        public void progressUpdate(long total, long progress, Object tag) {
                        }

                        @Override
                        public void error(int errorType, AsyncDownload.DownloadTask task) {
                        }

                        @Override
                        public void completed(AsyncDownload.DownloadTask task) {
                            playVoic();
                        }

                        @Override
                        public void complete(long total, Object tag) {
                            playVoic();
                        }
                    }, attachment);
        }
    }

    public void stopAction() {
        // The state is reset to INIT on every call, but the player is stopped, released and the
        // icon paused only if it is currently playing.
        mPlayState = PLAY_STATE_INIT;
        if (null != mCWAudioReader && mCWAudioReader.isPlaying()) {
            mCWAudioReader.stop();
            mCWAudioReader = null;
            mPlay.setmPause();
        }
    }

    ///////////////////////////////////////////////////////////勋章
    private void getMyMedals() {
        // Fetches the viewer's own medals into the shared list. A non-empty result feeds the
        // chooser, marks the current medal, sets the count text, refreshes and resizes the grid
        // and scrolls to the top; it relies on the chooser and adapter built in refreshUI.
        StudyRequestUtil.getMyMedals(new BaseDao.BaseCallBack() {
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                mMyMedals.clear();
                List<Medal> m = (List<Medal>) data;
                if (m != null && m.size() > 0) {
                    mMyMedals.addAll(m);
                    // 称号选择框
                    mChooseMedalContainer.initMedalData(mMyMedals);
                    mChooseMedalContainer.setCurMedal(mUserInfo.getMedal());
                    mMyMedalCountTv.setText(getString(R.string.personal_medal, mMyMedals.size()));
                    medalAdapter.notifyDataSetChanged();
                    setGridViewHeight();
                    mFullRl.smoothScrollTo(0, 0);
                }
            };

            public void failed(int errCode) {
                super.failed(errCode);
                showToastError(R.string.request_fail);
            };
        });
    }

    // 获取某人勋章
    private void getMedalsById() {
        // Same as getMyMedals but for the shown user's id and without touching the title chooser,
        // so it needs medalAdapter to have been created first.
        StudyRequestUtil.getMedalsById(mUserInfo.getUserId(), new BaseDao.BaseCallBack() {
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                mMyMedals.clear();
                List<Medal> m = (List<Medal>) data;
                if (m != null && m.size() > 0) {
                    mMyMedals.addAll(m);
                    mMyMedalCountTv.setText(getString(R.string.personal_medal, mMyMedals.size()));
                    medalAdapter.notifyDataSetChanged();
                    setGridViewHeight();
                    mFullRl.smoothScrollTo(0, 0);
                }
            };

            public void failed(int errCode) {
                super.failed(errCode);
                showToastError(R.string.request_fail);
            };
        });
    }

    private void setMyMedal(final Medal m) {
        // Saves the chosen medal on the server; on success it updates the title with the same
        // color rules as setmMyMedalTv and writes the medal into both mUserInfo and the stored
        // current user, which is then saved to the application store.
        StudyRequestUtil.setMyMedal(m.getId(), new BaseDao.BaseCallBack() {
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                mMyMedalTv.setText(m.getName());
                if (m.getColor() == null || "".equals(m.getColor()) || !m.getColor().startsWith("#")) {
                    mMyMedalTv.setTextColor(Color.parseColor("#000000"));
                } else {
                    mMyMedalTv.setTextColor(Color.parseColor(m.getColor().trim()));
                }
                mUserInfo.setMedal(m);
                UserInfo u = getUserInfo();
                u.setMedal(m);
                getXiXinApplication().setUserInfoStore(u);
            };

            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                showToastError(R.string.request_fail);
            };
        });
    }

    /**
     * Sets the grid's height to cover every row. Rows are the medal count divided by four, rounded
     * up; the height is the measured heights of the first that many items, plus spacing times
     * rows, plus 20. Nine medals give 3 rows, and with 100 px items and spacing 2 that is 300 + 6
     * + 20 = 326.
     */
    public void setGridViewHeight() {
        int totalHeight = 0;
        ListAdapter adapter = mMyMedalGv.getAdapter();
        if (adapter != null) {
            // rows of four medals each
            int count;
            if (adapter.getCount() % 4 != 0) {
                count = adapter.getCount() / 4 + 1;
            } else {
                count = adapter.getCount() / 4;
            }
            for (int i = 0; i < count; i++) {
                // 用measure()函数来提前测量每一项的高度
                View listItem = adapter.getView(i, null, mMyMedalGv);
                if (listItem != null) {
                    // measure(0, 0) passes UNSPECIFIED specs with size 0, so each item reports its
                    // natural height, unconstrained by the grid.
                    listItem.measure(0, 0);
                    totalHeight += listItem.getMeasuredHeight();
                }
            }

            ViewGroup.LayoutParams params = mMyMedalGv.getLayoutParams();
            int reqHSpacing = 2;
            try {
                // Reads GridView's private mHorizontalSpacing by reflection; if that fails, the
                // default of 2 is kept and the stack trace printed.
                Field field = mMyMedalGv.getClass().getDeclaredField("mHorizontalSpacing");
                field.setAccessible(true);
                reqHSpacing = field.getInt(mMyMedalGv);
            } catch (Exception e) {
                e.printStackTrace();
            }
            params.height = totalHeight + (reqHSpacing) * count + 20;

            mMyMedalGv.setLayoutParams(params);
        }
    }

    /**
     * Wheel callback: choosing a medal hides the wheel and saves it through setMyMedal, while
     * cancel only hides the wheel.
     */
    class MChosseMedalCallBack extends MedalWheelChooser.ChooseMedalCallback {
        @Override
        public void initTx(Medal medal) {
        }

        @Override
        public void choosen(Medal medal) {
            mChooseMedalContainer.hideWheel();
            setMyMedal(medal);
        }

        @Override
        public void cancel() {
            mChooseMedalContainer.hideWheel();
        }
    }
}
