/*
 * Lets the user edit their profile (avatar, sex, name, area, birthday, signature, school and
 * subject), change their password, or open phone binding. Picker and dialog results are held in
 * activity fields (areaCode, birthday, signature, schoolInfo) or written straight into mUserInfo
 * (sex, subject). The title bar's confirm button copies the held fields into mUserInfo and sends
 * them with modifyInfo. A new avatar goes album → crop → onActivityResult, which keeps the cropped
 * path; confirm uploads it through AliFileManager, and the upload listener sends the resulting URL
 * with modifyAvatar. Saved changes are stored with setUserInfoStore and announced on EventBus,
 * while a finished password change ends in logout.
 */
package com.caldario.xixin.modules.me.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.CWSys;
import com.caldario.xixin.modules.me.util.MeJumpManager;
import com.caldario.xixin.util.LogoutUtil;
import com.caldario.xixinbase.bean.City;
import com.caldario.xixinbase.bean.School;
import com.caldario.xixinbase.bean.SchoolGroup;
import com.caldario.xixinbase.bean.SchoolInfo;
import com.caldario.xixinbase.bean.StudySubject;
import com.caldario.xixinbase.bean.TimeInfo;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao.BaseCallBack;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.setting.dao.SysSettingDao;
import com.caldario.xixinbase.modules.setting.net.SysSettingRequestUtil;
import com.caldario.xixinbase.modules.studymate.bean.PersonInfoEventFactory;
import com.caldario.xixinbase.modules.studymate.bean.PersonInfoEventFactory.DealModifyAvatarEvent;
import com.caldario.xixinbase.modules.studymate.bean.PersonInfoEventFactory.DealModifyInfoEvent;
import com.caldario.xixinbase.modules.studymate.dao.StudyMateDao;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.ActivityJumpManager;
import com.caldario.xixinbase.util.AliFileManager;
import com.caldario.xixinbase.util.AliFileManager.AliUploadFileListener;
import com.caldario.xixinbase.util.StringFomat;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.CWDialog;
import com.caldario.xixinbase.widget.SchoolWheelChooser;
import com.caldario.xixinbase.widget.SchoolWheelChooser.ChooseSchoolCallback;
import com.caldario.xixinbase.widget.SubjectWheelChooser;
import com.caldario.xixinbase.widget.SubjectWheelChooser.ChooseSubjectCallback;
import com.caldario.xixinbase.widget.TimeWheelChooser;
import com.caldario.xixinbase.widget.TimeWheelChooser.ChooseTimeCallback;
import com.caldario.xixinbase.widget.WheelChooser;
import com.caldario.xixinbase.widget.WheelChooser.ChooseCityCallback;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

/**
 * BaseActivity drives the setView, findViews, initEvent, init, loadData and recycleResource hooks;
 * init registers with EventBus and onDestroy unregisters.
 */
public class EditPersonalInfoActivity extends BaseActivity {
    private SimpleDraweeView mAvatarIv;

    private TextView mMaleTv;
    private TextView mFemaleTv;
    private EditText mNameEt;
    private TextView mAddressTv;
    private TextView mBirthTv;
    private TextView mSignTv;
    private TextView mSubjecTv;
    private View subjentLinev;
    private TextView mSchooleTv;
    private TextView mPhoneTv;
    private RelativeLayout mSubjectRl;
    private RelativeLayout mAddressRl;
    private RelativeLayout mbirthRl;
    private RelativeLayout mSignRl;
    private RelativeLayout mPasswordRl;
    private RelativeLayout mPhoneRl;
    private RelativeLayout mSchoolRl;
    private View mSubectView;

    /**
     * Read from the user in init; 2 is the only value that shows the subject row.
     */
    private int mRole;

    /**
     * Sex and subject choices are written into this object at once; name, area, birthday,
     * signature and school go in only when modifyInfo runs.
     */
    public UserInfo mUserInfo;

    /**
     * Held area code, kept as text from the chosen city's zone number; null or empty blocks the
     * school picker.
     */
    private String areaCode;
    /**
     * Held birthday in seconds, since the time callback compares it with currentTimeMillis()/1000
     * and init multiplies it by 1000 for display.
     */
    private long birthday;
    private String signature;

    /**
     * Filled from the password dialog fields when its confirm button is pressed.
     */
    private String userOldPassword = "";
    private String newPassword = "";
    private String confirmPassword = "";
    /**
     * Held school; the city callback sets it to null so that a school from another area is not
     * kept.
     */
    private SchoolInfo schoolInfo;

    private WheelChooser mChooseCityContainer;
    private TimeWheelChooser mChooseTimeContainer;
    private SubjectWheelChooser mChooseSubjectContainer;
    private SchoolWheelChooser mSchoolWheelContainer;

    /**
     * Last school group fetched for areaCode; while it is non-null, the school tap shows the wheel
     * at once and also starts a new fetch.
     */
    private SchoolGroup ss;

    /**
     * EventBus calls this on the main thread when a DealModifyPhoneEvent is posted, and it reloads
     * the user so the phone label shows the newly bound number.
     */
    public void onEventMainThread(PersonInfoEventFactory.DealModifyPhoneEvent evt) {
        mUserInfo = getUserInfo();
        mPhoneTv.setText(mUserInfo.getPhone());
    };

    @Override
    protected int setView() {
        return R.layout.activity_edit_personal_info;
    }

    @Override
    protected void findViews() {
        mAvatarIv = (SimpleDraweeView) findViewById(R.id.activity_me_student_avatar_iv);
        mMaleTv = (TextView) findViewById(R.id.edit_sex_male_tv);
        mFemaleTv = (TextView) findViewById(R.id.edit_sex_female_tv);
        mSubjecTv = (TextView) findViewById(R.id.edit_my_subject_tx);
        mSchooleTv = (TextView) findViewById(R.id.edit_my_school_tx);
        mPhoneTv = (TextView) findViewById(R.id.edit_my_phone_tx);
        mNameEt = (EditText) findViewById(R.id.edit_my_name_et);
        mAddressRl = (RelativeLayout) findViewById(R.id.edit_my_address_ll);
        mbirthRl = (RelativeLayout) findViewById(R.id.edit_my_birth_rl);
        mSignRl = (RelativeLayout) findViewById(R.id.edit_my_sign_rl);
        mPasswordRl = (RelativeLayout) findViewById(R.id.edit_password_ll);

        mSubjectRl = (RelativeLayout) findViewById(R.id.edit_my_subject_rl);
        mSchoolRl = (RelativeLayout) findViewById(R.id.edit_my_school_ll);
        mPhoneRl = (RelativeLayout) findViewById(R.id.edit_my_phone_ll);
        // mSubectView and subjentLinev look up the same id, so both refer to one view; init
        // toggles it through subjentLinev.
        mSubectView = findViewById(R.id.suject_view);

        mAddressTv = (TextView) findViewById(R.id.edit_my_address_tx);
        mBirthTv = (TextView) findViewById(R.id.edit_my_birth_tx);
        mSignTv = (TextView) findViewById(R.id.edit_my_sign_tx);
        subjentLinev = findViewById(R.id.suject_view);

        // The choosers get the activity as context here; their callbacks are attached later, in
        // init.
        mChooseCityContainer = new WheelChooser(this);
        mChooseTimeContainer = new TimeWheelChooser(this);
        mChooseSubjectContainer = new SubjectWheelChooser(this);
        mSchoolWheelContainer = new SchoolWheelChooser(this);
    }

    @Override
    protected void initEvent() {

        // The avatar and every row share onClickListener, whose avertRepeatOnClick switches on the
        // view id.
        mAvatarIv.setOnClickListener(onClickListener);
        mSubjectRl.setOnClickListener(onClickListener);
        mMaleTv.setOnClickListener(onClickListener);
        mFemaleTv.setOnClickListener(onClickListener);
        mNameEt.setOnClickListener(onClickListener);
        mAddressRl.setOnClickListener(onClickListener);
        mbirthRl.setOnClickListener(onClickListener);
        mSignRl.setOnClickListener(onClickListener);
        mPasswordRl.setOnClickListener(onClickListener);
        mPhoneRl.setOnClickListener(onClickListener);
        mSchoolRl.setOnClickListener(onClickListener);
        setRightBtnListener(new XixinOnClickListener() {

            @Override
            public void avertRepeatOnClick(View v) {
                // The name is compared after trimming, so a stored "Amy" and a typed " Amy " count
                // as unchanged and are saved without the dialog.
                String newName = mNameEt.getText().toString().trim();
                if (!mUserInfo.getUserName().equals(newName)) {
                    showModifyNameDialog();
                } else {
                    modifyInfo();
                }

                // The avatar upload starts on the same tap, apart from the name dialog and
                // modifyInfo; mAvatarPath is "" when no cropped image is waiting.
                if (!"".equals(mAvatarPath)) {
                    uploadAvatarImage();
                }
            }
        });

    }

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        setTitleText(R.string.account_info);
        setRightBtnText(R.string.confirm);
        // The held fields start from the stored values, so confirming without edits sends the same
        // data back.
        mUserInfo = getUserInfo();
        areaCode = mUserInfo.getAreaCode();
        birthday = mUserInfo.getBirthday();
        schoolInfo = mUserInfo.getSchool();
        signature = mUserInfo.getSignature();
        mRole = mUserInfo.getUserRole();
        // A null avatar becomes "" before a 300 by 300 thumbnail URL is built, with 50 as the
        // third argument.
        String url = Utils.getAliThumbnailUrl(
                mUserInfo.getAvatar() != null ? mUserInfo.getAvatar() : "", new ImageSize(300, 300), 50);
        mAvatarIv.setImageURI(Uri.parse(url));
        // Only 0 selects female; any other value selects male and is set to 1, so the saved sex is
        // always 0 or 1.
        if (mUserInfo.getSex() == 0) {
            mFemaleTv.setSelected(true);
            mMaleTv.setSelected(false);
        } else {
            mFemaleTv.setSelected(false);
            mMaleTv.setSelected(true);
            mUserInfo.setSex(1);
        }
        mNameEt.setText(mUserInfo.getUserName());
        // The stored birthday is in seconds and is multiplied by 1000 here for the millisecond
        // formatter.
        mBirthTv.setText(StringFomat.formatAlbumDate(mUserInfo.getBirthday() * 1000L));
        mSignTv.setText(mUserInfo.getSignature());
        mSchooleTv.setText(mUserInfo.getSchool() != null ? mUserInfo.getSchool().getName() : "");
        mPhoneTv.setText(mUserInfo.getPhone());
        mChooseCityContainer.setCallback(new MChosseCityCallBack());
        mChooseTimeContainer.setCallback(new MChosseTimeCallBack());
        mChooseSubjectContainer.setCallback(new MChosseSubjectCallBack());
        mSchoolWheelContainer.setCallback(new MChooseSchoolCallback());
        // The city wheel is positioned only when an area code exists; the address label appears to
        // be filled by initCity.
        if (areaCode != null) {
            mChooseCityContainer.setCurrentCity(areaCode);
        }
        // Only role 2 shows the subject row and divider and preselects the user's subject, which
        // makes the wheel call initTx with that subject.
        if (mRole == 2) {
            mSubjectRl.setVisibility(View.VISIBLE);
            subjentLinev.setVisibility(View.VISIBLE);
            mChooseSubjectContainer.setCurSubject(mUserInfo.getSubjectId());
        } else {
            mSubjectRl.setVisibility(View.GONE);
            subjentLinev.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void recycleResource() {

    }

    /**
     * Holds the cropped avatar path from request code 3; it is reset to "" after modifyAvatar
     * succeeds, so a later confirm does not upload the same image again.
     */
    private String mAvatarPath = "";
    private XixinOnClickListener onClickListener = new XixinOnClickListener() {

        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
            case R.id.activity_me_student_avatar_iv:
                 // Request code 2 is the one onActivityResult sends on to cropImage.
                 ActivityJumpManager.jumpToAlbum(EditPersonalInfoActivity.this, 2, R.string.space);
                break;
            case R.id.edit_sex_male_tv:
                mFemaleTv.setSelected(false);
                mMaleTv.setSelected(true);
                mUserInfo.setSex(1);
                break;
            case R.id.edit_sex_female_tv:
                mFemaleTv.setSelected(true);
                mMaleTv.setSelected(false);
                mUserInfo.setSex(0);
                break;
                case R.id.edit_my_subject_rl:
                    mChooseSubjectContainer.showWheel();
                break;
            case R.id.edit_my_birth_rl:
                // The wheel is seeded from the saved birthday, not from the held birthday field,
                // so a new pick that has not been saved yet is not reflected here.
                mChooseTimeContainer.setCurUserBirthDay(getUserInfo().getBirthday() * 1000L);
                mChooseTimeContainer.showWheel();
                break;

            case R.id.edit_my_address_ll:
                // The city wheel is positioned on the held area code each time, so it reopens on
                // the last pick.
                if (areaCode != null) {
                    mChooseCityContainer.setCurrentCity(areaCode);
                }
                mChooseCityContainer.showWheel();
                break;
            case R.id.edit_my_school_ll:
            // A school list needs an area; with one set, a cached group is shown at once and a new
            // fetch follows, whose callback skips showing the wheel when it is already open.
            if (areaCode != null && !"".equals(areaCode)) {
                        if (ss !=null ){
                            mSchoolWheelContainer.showWheel();
                        }

                        getSchoolByAreaCodeAndPeriod();
                }else {
                    // Without an area the user gets an error toast and the city wheel opens,
                    // unless the activity is being destroyed.
                    showToastError("请先选择所在地！");
                    if (!isDestroy){
                        mChooseCityContainer.showWheel();
                    }

                }
                break;


            case R.id.edit_my_sign_rl:
                 showFillSignDialog();
                break;

            case R.id.edit_my_phone_ll:
                // When binding finishes, the phone label is refreshed by onEventMainThread through
                // DealModifyPhoneEvent.
                MeJumpManager.jumpToBindingPhone(EditPersonalInfoActivity.this, R.string.space);
                break;

            case R.id.edit_password_ll:
                showModifyPasswordDialog();
                break;

            }
        }
    };

    /**
     * Shown only when the trimmed name differs from the stored one; confirm calls modifyInfo, and
     * cancel just closes the dialog.
     */
    private void showModifyNameDialog() {
        CWDialog dialog = new CWDialog(this, false, false);
        dialog.setMessage(getResources().getString(R.string.modify_user_name_tip));
        dialog.setNegativeButton(R.string.cancel, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(R.string.confirm, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                modifyInfo();
            }
        });
        dialog.show();
    }

    /**
     * The field is prefilled with the saved signature and the cursor is put at its end; confirm
     * keeps the raw text in signature, trims it only for the label, and modifyInfo trims it again
     * when saving.
     */
    private void showFillSignDialog() {
        CWDialog dialog = new CWDialog(this, false, false);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_fill_personal_sign, null);
        final EditText editText = (EditText) view.findViewById(R.id.fill_sign_et);
        editText.setText(mUserInfo.getSignature());
        editText.setSelection(editText.getText().length());
        dialog.setContentView(view);
        dialog.setNegativeButton(R.string.cancel, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(R.string.confirm, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                signature = editText.getText().toString();
                mSignTv.setText(signature!=null ? signature.trim() : "");
            }
        });
        dialog.show();
    }

    /**
     * Checks run in order: old password required when its field is shown, both new fields
     * non-empty, then a strength rule, then a match check before any request is sent.
     */
    private void showModifyPasswordDialog() {

        CWDialog dialog = new CWDialog(this, false, false);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_modify_password, null);
        // The saved password mark (set at a password login, never the password itself) is looked
        // up per user id. An empty value means the account has no password yet. In that case the
        // old-password field is hidden and setFirstPassWord is used instead of setNewPassWord.
        final String pwd = CWSys.getSharedString("USER_PASSWORD" + getUserInfo().getUserId(), "");

        final EditText editText1 = (EditText) view.findViewById(R.id.original_password_et);
        final EditText editText2 = (EditText) view.findViewById(R.id.new_password_et);
        final EditText editText3 = (EditText) view.findViewById(R.id.confirm_password_et);
        // An empty saved mark hides the old-password field, so the visibility check on confirm
        // skips the old-password requirement.
        if (pwd != null && "".equals(pwd)) {
            editText1.setVisibility(View.GONE);
        } else {
            editText1.setVisibility(View.VISIBLE);
        }
        dialog.setContentView(view);
        dialog.setNegativeButton(R.string.cancel, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(R.string.confirm, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                userOldPassword = editText1.getText().toString();
                newPassword = editText2.getText().toString();
                confirmPassword = editText3.getText().toString();

                if (editText1.getVisibility() == View.VISIBLE && (userOldPassword == null || "".equals(userOldPassword))) {
                    showToastError("请先输入旧密码");
                } else {


                    if (newPassword != null && !"".equals(newPassword) && confirmPassword != null
                            && !"".equals(confirmPassword)) {
                        // "123456" and anything shorter than 6 characters are rejected; for
                        // example, "abc12" has length 5 and shows password_easy.
                        if (newPassword.equals("123456") || newPassword.length() < 6) {
                            showToastError(R.string.password_easy);
                        } else {
                            // With no saved mark the first-password path is taken;
                            // changePassWordNoOldPwd does its own match check.
                            if (pwd != null && "".equals(pwd)) {
                                changePassWordNoOldPwd(newPassword, confirmPassword);
                            } else {
                                if (newPassword.equals(confirmPassword)) {
                                    changePassWordAction(userOldPassword, newPassword);
                                } else {
                                    showToastAlert(R.string.new_and_confirm_different);
                                }
                            }
                        }
                    } else {
                        showToastError("请先输入新密码");
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Checks the old password on the server first; on success it keeps the password and, if new
     * and confirm match, calls changePassWordAction.
     */
    private void verifyPassWordAction(final String passWord, final String newpassWord, final String conpassWord) {
        showMiddleProgressBar(getString(R.string.account_info));
        SysSettingDao.getInstance().verifyPassWord(passWord, new BaseCallBack() {
            @Override
            public void success() {
                hideMiddleProgressBar();
                userOldPassword = passWord;
                if (newpassWord.equals(conpassWord)) {

                    changePassWordAction(userOldPassword, newpassWord);
                } else {
                    showToastAlert(R.string.new_and_confirm_different);
                }
            }

            @Override
            public void failed(int errCode) {
                hideMiddleProgressBar();
                showToastError(R.string.password_err);
                // On failure the error is shown and a new, empty password dialog opens so the user
                // can try again.
                showModifyPasswordDialog();
            }
        });
    }

    /**
     * Sends the old and new password; success leads to the forced-logout dialog.
     */
    private void changePassWordAction(String oldPwd, String newPwd) {
        SysSettingDao.getInstance().setNewPassWord(oldPwd, newPwd, new BaseCallBack() {
            @Override
            public void success() {
                hideMiddleProgressBar();
                toLoginActivityDialog();
            }

            @Override
            public void failed(int errCode) {
                hideMiddleProgressBar();
                // Error code 10004 shows the wrong-password message; any other code shows the
                // general request failure.
                if (errCode == 10004) {
                    showToastError(R.string.password_err);
                } else {
                    showToastError(R.string.request_fail);
                }
            }
        });
    }

    /**
     * For accounts without a saved mark; a mismatch shows an alert and no request is sent.
     */
    private void changePassWordNoOldPwd(String newPwd, String confirmPassword) {
        if (newPwd.equals(confirmPassword)) {
            SysSettingRequestUtil.setFirstPassWord(newPwd,
                    new BaseCallBack() {
                        @Override
                        public void success() {
                            hideMiddleProgressBar();
                            toLoginActivityDialog();
                        }

                        @Override
                        public void failed(int errCode) {
                            hideMiddleProgressBar();
                            showToastError(R.string.request_fail);
                        }
                    });
        } else {
            showToastAlert(R.string.new_and_confirm_different);
        }
    }

    /**
     * After a password change, the only button logs the user out through LogoutUtil and closes
     * this screen.
     */
    private void toLoginActivityDialog() {
        CWDialog dialog = new CWDialog(this, false, false);
        dialog.setTitle(R.string.tips);
        dialog.setTitleTextColor(Color.BLACK);
        dialog.setMessage(getString(R.string.update_password_after_hint), 16, Color.BLACK);
        dialog.setNeutralButton(getString(R.string.confirm), new OnClickListener() {
            @Override
            public void onClick(DialogInterface interDialog, int which) {
                LogoutUtil.logOut(getXiXinApplication(), EditPersonalInfoActivity.this);
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Copies the held fields into mUserInfo before the request, so the object already holds the
     * edits even if the request fails.
     */
    private void modifyInfo() {
        mUserInfo.setSignature(signature!=null ? signature.trim() : "");
        mUserInfo.setAreaCode(areaCode);
        mUserInfo.setBirthday(birthday);
        mUserInfo.setSchool(schoolInfo);
        mUserInfo.setUserName(mNameEt.getText().toString().trim());
         StudyMateDao.getInstance().modifyStudentGInfo(mUserInfo, mUserInfo.getUserId(), new BaseCallBack() {

            @Override
            public void success(Object data) {
                super.success(data);
                DealModifyInfoEvent evt = new DealModifyInfoEvent();
                EventBus.getDefault().post(evt);
                // On success, listeners are told through DealModifyInfoEvent, the updated user is
                // stored, and the screen closes.
                getXiXinApplication().setUserInfoStore(mUserInfo);
                showToastSuccess("修改资料成功~");
                finish();
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                // The server's message is shown when data has non-empty text; otherwise the
                // general failure text is shown.
                if (data != null && data.toString() != null && !"".equals(data.toString())) {
                    showToastError(data.toString());
                } else {
                    showToastError(R.string.request_fail);
                }
            }
        });
    }


    /**
     * Subject choices set the label and write the id straight into mUserInfo; initTx only sets the
     * label for the preselected subject.
     */
    class MChosseSubjectCallBack extends ChooseSubjectCallback {
        @Override
        public void choosen(StudySubject subject) {
            mChooseSubjectContainer.hideWheel();
            mSubjecTv.setText(subject.getName());
            mUserInfo.setSubjectId(subject.getId());
        }

        @Override
        public void cancel() {
            mChooseSubjectContainer.hideWheel();
        }

        @Override
        public void initTx(StudySubject subject) {
            mSubjecTv.setText(subject.getName());
        }
    }

    class MChosseTimeCallBack extends ChooseTimeCallback {

        @Override
        public void choosen(TimeInfo year, TimeInfo month, TimeInfo day, String timeStr, long currentTime) {
            mChooseTimeContainer.hideWheel();
            // currentTime is in seconds, so it is compared with the clock divided by 1000; only a
            // time before now is accepted, and a later pick leaves birthday unchanged and shows an
            // error.
            if (currentTime < System.currentTimeMillis() / 1000) {
                mBirthTv.setText(timeStr);
                birthday = currentTime;
            } else {
                showToastError(getResources().getString(R.string.brithday_lead));
            }
        }

        @Override
        public void cancel() {
            mChooseTimeContainer.hideWheel();
        }
    }

    class MChooseSchoolCallback extends ChooseSchoolCallback {

        @Override
        public void choosen(School school) {
            mSchoolWheelContainer.hideWheel();

            // A null school clears the label but keeps the earlier schoolInfo; a non-null one
            // replaces schoolInfo with a new object holding only its id and name.
            mSchooleTv.setText(school!=null ? school.getSchoolName() : "");
            if (school !=null){
                schoolInfo = new SchoolInfo();
                schoolInfo.setId(school.getSchoolId());
                schoolInfo.setName(school.getSchoolName());
            }
        }

        @Override
        public void cancel() {
            mSchoolWheelContainer.hideWheel();
        }

        @Override
        public void initTx(School school) {
             mSchooleTv.setText(school!=null ? school.getSchoolName() : "");
        }
    }

    class MChosseCityCallBack extends ChooseCityCallback {

        @Override
        public void choosen(City choosenCity, String areaStr) {
            mChooseCityContainer.hideWheel();
            mAddressTv.setText(areaStr);
            // The zone number is turned into text by concatenation, for example 110100 becomes
            // "110100"; ss is not cleared, and the next school tap fetches again for the new code.
            areaCode = "" + choosenCity.getZoneNum();
            /**地区改变，已选学校清空*/
            schoolInfo = null;
            mSchooleTv.setText("");


        }

        @Override
        public void initCity(City choosenCity, String areaStr) {
            mAddressTv.setText(areaStr);
        }

        @Override
        public void cancel() {
            mChooseCityContainer.hideWheel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init, so the event handler stops after the screen is
        // gone.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Upload results come back here: success turns the storage key into an image URL and sends it
     * through modifyAvatar, and failure hides the progress bar and shows an alert.
     */
    private AliUploadFileListener aliUploadFileListener = new AliUploadFileListener(){
        @Override
        public void success(String path, String key) {
            super.success(path, key);
            CWLog.i("AliKey", "path=" + path + "-->key=" + key);
            modifyAvatar(AliFileManager.getInstance().getAliFileImgUrl(key));
        }

        @Override
        public void failed(String path, Exception e) {
            super.failed(path, e);
            hideMiddleProgressBar();
            showToastAlert("设置头像失败...");
        }

        @Override
        public void progress(String path, long cusize, long count) {
            super.progress(path, cusize, count);
        }
    } ;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent is ignored; code 2 carries the picked image path and code 3
        // the cropped one.
        if (data != null) {
            if (requestCode == 2) {
                String path = data.getStringExtra("INTENT_SELETER_IMAGE_PATH");

                cropImage(path);
            } else if (requestCode == 3 && data != null) {
                mAvatarPath = data.getStringExtra("cropedImagePath");
                // The default avatar is set as background, and the image is loaded from the local
                // file URI until the upload replaces it.
                mAvatarIv.setBackgroundResource(R.mipmap.avatar_default);
                mAvatarIv.setImageURI(Uri.parse("file://" + mAvatarPath));
            }
        }
    }

    public void cropImage(String path) {
        // Request code 3 brings the crop result back to onActivityResult.
        ActivityJumpManager.cropImage(this, R.string.space, path, 3);
    }

    private void uploadAvatarImage() {
        // Starts the upload of the cropped file to the head-image folder, then registers the
        // listener that handles the result.
        AliFileManager.getInstance().uploadFile(mAvatarPath, AliFileManager.getAliFileHeadImagePath());
        AliFileManager.getInstance().registUploadFillListener(aliUploadFileListener);
    }

    /**
     * 修改后的图片路径
     */
    private void modifyAvatar(final String avatarPath) {
        // On success, the cached user gets the new URL, is stored, and a DealModifyAvatarEvent is
        // posted; the pending path is then cleared.
        StudyMateResquestUtil.modifyAvatar(avatarPath, getUserInfo().getUserId(), new BaseCallBack() {

            @Override
            public void success(Object data) {
                super.success(data);
                showToastSuccess(R.string.save_success);
                DealModifyAvatarEvent evt = new DealModifyAvatarEvent();
                getUserInfo().setAvatar(avatarPath);
                getXiXinApplication().setUserInfoStore(getUserInfo());
                EventBus.getDefault().post(evt);
                mAvatarPath = "";
            }

            @Override
            public void failed(int errCode) {
                super.failed(errCode);
                showToastAlert(R.string.request_fail);
            }
        });
    }

    /**
     * Fetches the school group for the current areaCode while a progress bar is shown.
     */
    private void getSchoolByAreaCodeAndPeriod() {
       showMiddleProgressBar(getString(R.string.account_info));
        StudyMateResquestUtil.getSchoolByAreaCodeAndPeriod(areaCode, new BaseCallBack() {
            @Override
            public void success(Object data) {
                super.success(data);
                hideMiddleProgressBar();
                // A non-null group is loaded into the school wheel, which opens only if the
                // activity is alive and the wheel is not already showing.
                ss = (SchoolGroup) data;
                if (ss !=null ){
                    mSchoolWheelContainer.initSchoolData(ss);
                    if (!isDestroy && !mSchoolWheelContainer.isShowing()){
                         mSchoolWheelContainer.showWheel();
                    }
                }

            }

            @Override
            public void failed(int errCode) {
                hideMiddleProgressBar();
                super.failed(errCode);
            }
        });

    }


}
