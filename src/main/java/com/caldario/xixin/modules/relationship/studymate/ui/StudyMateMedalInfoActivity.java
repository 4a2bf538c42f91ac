/*
 * Shows one user's medals in a list that cannot be pulled to refresh, under a header with birthday
 * and age, address, school and signature. The intent extras supply the user, the study-mate
 * record, the mate flag and an entry type. Each refreshUI pass redraws the header, binds a new
 * adapter over the shared mMyMedals list, then requests that user's medals by id, and the callback
 * refills the list in place. The EventBus registration made in init and dropped in onDestroy lets
 * a modify-info event re-read the user and redraw only the header.
 */
package com.caldario.xixin.modules.relationship.studymate.ui;

import android.view.View;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWLog;
import com.caldario.xixin.modules.growth.adapter.Medal4Adapter;
import com.caldario.xixinbase.bean.SchoolInfo;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.modules.setting.bean.Medal;
import com.caldario.xixinbase.modules.studymate.bean.PersonInfoEventFactory;
import com.caldario.xixinbase.modules.studymate.bean.StudymateInfo;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.StringFomat;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class StudyMateMedalInfoActivity extends BaseActivity {

    private PullRefreshListView mListView;
    // 头部信息
    private TextView mBirthTv, mSignatureTv, mAddressTv, mSchoolTv, mAllMedalTv, mMyMedalCountTv;
    private StudymateInfo mStudyMateInfo;
    // 联系人信息
    private UserInfo mUserInfo;

    private boolean isMate;

    private Medal4Adapter medalAdapter;
    /**
     * This one backing list is handed to every adapter built in refreshUI, and the request
     * callback changes it in place before notifying the adapter.
     */
    private List<Medal> mMyMedals = new ArrayList<Medal>();

    /**
     * Read from the jump-type extra, defaulting to 0; 4 skips the first load in loadData and 5
     * makes the all-medal view visible.
     */
    private int mIntoType;

    /**
     * EventBus delivers this on the main thread while the activity is registered; the medal list
     * and its count are left as they are.
     */
    public void onEventMainThread(PersonInfoEventFactory.DealModifyInfoEvent event) {
        mUserInfo = getUserInfo();
        refreshBaseInfoUi();
    }

    @Override
    protected int setView() {
        return R.layout.activity_fragment_study_mate_info;
    }

    @Override
    protected void findViews() {
        // The header is inflated without a parent and added to the list, so it scrolls along with
        // the medal rows.
        View headView = getLayoutInflater()
                .inflate(R.layout.activity_fragment_study_mate_info_header, null);
        mBirthTv = (TextView) headView.findViewById(R.id.fragment_study_mate_birthday_tv);
        mSignatureTv = (TextView) headView
                .findViewById(R.id.fragment_study_mate_signature_tv);
        mAddressTv = (TextView) headView.findViewById(R.id.fragment_study_mate_address_tv);
        mSchoolTv = (TextView) headView.findViewById(R.id.fragment_study_mate_school_tv);
        mAllMedalTv = (TextView) headView.findViewById(R.id.activity_personal_all_medal_tv);
        mMyMedalCountTv = (TextView) headView.findViewById(R.id.medal_tv);

        mListView = (PullRefreshListView) findViewById(R.id.refresh_list_lv);
        mListView.addHeaderView(headView);
        // With both pulls disabled, medals load only when refreshUI runs.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
    }

    @Override
    protected void init() {
        setTitleText(R.string.medal);

        // This is paired with the unregister in onDestroy; while registered, the bus keeps a
        // reference to this activity.
        EventBus.getDefault().register(this);

        mUserInfo = (UserInfo) getIntent().getSerializableExtra(
                "INTENT_FLAG_USER_INFO");
        mStudyMateInfo = (StudymateInfo) getIntent().getSerializableExtra(
                "INTENT_FLAG_INFO_OBJ");
        isMate = getIntent().getBooleanExtra("INTENT_FLAG_BOOLEAN", false);

        mIntoType = getIntent().getIntExtra("INTENT_FLAG_JUMP_TYPE", 0);
    }

    @Override
    protected void initEvent() {
        mAllMedalTv.setOnClickListener(new MyOnClickListener());
    }

    @Override
    protected void loadData() {
        // For entry type 4 the screen stays empty until refreshUserInfo is called; for any other
        // type mUserInfo must already be non-null, since the log line dereferences it.
        if (mIntoType != 4) {
            CWLog.i("refreshUserInfo", mUserInfo.getUserName() + "loadTabData");
            refreshUI();
        }
    }

    @Override
    public void recycleResource() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void refreshUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
        CWLog.i("refreshUserInfo", mUserInfo.getUserName() + "refreshUserInfo");

        // indexOf matches a UserInfo against StudymateInfo elements through their equals; if
        // nothing matches, the earlier mate flag and study-mate info are kept.
        List<StudymateInfo> mates = RelationDao.getInstance().getFriends();
        int index = mates.indexOf(mUserInfo);
        if (index != -1) {
            isMate = true;
            mStudyMateInfo = mates.get(index);
        }

        refreshUI();
    }

    private void refreshBtn() {
        if (mIntoType == 5) {
            mAllMedalTv.setVisibility(View.VISIBLE);
        }
    }

    private void refreshUI() {
        if (mIntoType == 5) {
            mAllMedalTv.setVisibility(View.VISIBLE);
        }

        refreshBaseInfoUi();

        // A new adapter is built on every refresh but wraps the same list, so medals from the
        // previous request stay shown until the new reply arrives.
        medalAdapter = new Medal4Adapter(mMyMedals, this, true);
        mListView.setAdapter(medalAdapter);
        getMedalsById();
    }

    class MyOnClickListener extends XixinOnClickListener {

        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
                default:
                    break;
            }
        }
    }

    private void refreshBaseInfoUi() {
        // 生日
        int age = getAge(new Date(mUserInfo.getBirthday() * 1000L));
        mBirthTv.setText(StringFomat.formatAlbumDate(mUserInfo.getBirthday() * 1000L)
                + " （" + age + "岁）");

        // 地址
        String nowaddress = mUserInfo.getAreaCode();
        String nowAddress = nowaddress == null ? nowaddress : nowaddress.trim();
        String address = "";
        // Lookup runs only for a trimmed code longer than one character and a non-empty address.db
        // in the app's files directory; otherwise the address stays empty and its view is hidden.
        if (nowAddress != null && nowAddress.length() > 1) {
            File file = new File(getFilesDir(), "address.db");

            if (file.exists() && file.length() > 0) {
                address = Utils.getAddress("" + file, nowAddress);
            }
        }
        if ("".equals(address)) {
            mAddressTv.setVisibility(View.GONE);
        } else {
            mAddressTv.setVisibility(View.VISIBLE);
            mAddressTv.setText(address);
        }
        // 学校
        SchoolInfo sc = mUserInfo.getSchool();
        if (sc != null && sc.getName() != null) {
            mSchoolTv.setVisibility(View.VISIBLE);
            mSchoolTv.setText(sc.getName());
        } else {
            mSchoolTv.setVisibility(View.GONE);
        }
        mUserInfo.getSex();
        // 个性签名
        String sin = mUserInfo.getSignature();
        // A null or empty signature shows the placeholder text instead.
        if (sin == null || "".equals(sin)) {
            mSignatureTv.setText("无填写");
        } else {
            mSignatureTv.setText(mUserInfo.getSignature());
        }
    }

    private void getMedalsById() {
        StudyRequestUtil.getMedalsById(mUserInfo.getUserId(), new BaseDao.BaseCallBack() {

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                // The list is cleared before the null check, so an empty or null reply empties the
                // shown rows, and the count text and the adapter follow in either case.
                mMyMedals.clear();
                List<Medal> m = (List<Medal>) data;
                if (m != null && m.size() > 0) {
                    mMyMedals.addAll(m);
                }
                mMyMedalCountTv.setText(getString(R.string.personal_medal,
                        mMyMedals.size()));
                medalAdapter.notifyDataSetChanged();
            }

            // On failure only a toast is shown, and the list and count text keep their previous
            // values.
            @Override
            public void failed(int errCode) {
                super.failed(errCode);

                showToastError(R.string.request_fail);
            }
        });
    }

    /**
     * Takes the difference in calendar years and subtracts one when today's day-of-year comes
     * before the birth day-of-year; e.g. born on day 200 of year Y, checked on day 100 of year
     * Y+24, gives 24 - 1 = 23. A null date gives 0, and a future date throws
     * IllegalArgumentException, which refreshBaseInfoUi does not catch.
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

}
