/*
 * Lets the user browse, search and create BangPai. Recommended BangPai load page by page into one
 * list, and a second list replaces it to show search results. loadData starts the candy balance
 * query and the first recommendation page together, and the creation dialog will not open until
 * the balance query has succeeded. Creation runs as a chain: confirm checks the balance, name,
 * description and avatar, then uploads the cropped avatar. Only the upload success callback sends
 * the create request, using the uploaded image address. On success the screen announces the new
 * group and a join event, then closes.
 */
package com.caldario.xixin.modules.study.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWLog;
import com.caldario.xixin.modules.study.adapter.AddNewBangPaiListAdapter;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.relation.bean.BangPai;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.modules.studymate.bean.InvitationEventFactory;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.modules.wallet.bean.AmountCandy;
import com.caldario.xixinbase.modules.wallet.bean.AmountTotal;
import com.caldario.xixinbase.modules.wallet.dao.WalletDao;
import com.caldario.xixinbase.modules.wallet.eventfactory.WalletEventFactory;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.ActivityJumpManager;
import com.caldario.xixinbase.util.AliFileManager;
import com.caldario.xixinbase.widget.CWDialog;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;
import com.caldario.xixinbase.widget.switchbutton.SwitchButton;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AddNewBangPaiActivity extends BaseActivity implements PullRefreshController.PullRefreshListener {

    private Button mAddNewBtn;
    private PullRefreshListView mLv;
    private AddNewBangPaiListAdapter mAdapter;
    /**
     * Backs mAdapter; it is cleared only when a page-0 request succeeds, so load-more results are
     * appended.
     */
    private List<BangPai> bangPais = new ArrayList<BangPai>();
    private EditText mSearchEt;
    /**
     * Backs mSearchAdapter and is replaced in full by each search result.
     */
    private List<BangPai> searchBangPais = new ArrayList<BangPai>();
    private AddNewBangPaiListAdapter mSearchAdapter;
    private ListView mSearchLv;
    /**
     * Zero-based recommendation page. It is raised before a load-more request and lowered again on
     * failure, so the next attempt asks for the same page.
     */
    private int mPage;
    /**
     * Trimmed search text, refreshed after every edit and read when the search key is pressed.
     */
    private String etString;
    private String title;
    /**
     * Collects name, description and verify flag from the dialog, and later the uploaded image
     * address from the upload callback. After a successful create it is replaced by the server's
     * returned object.
     */
    private BangPai bang = new BangPai();
    /**
     * Empty until a crop result arrives; confirm refuses to go on while it is empty.
     */
    private String mBangAvatarPath = "";
    /**
     * Set by the balance query and by ModifyPrizeEvent; the dialog compares it against 1500.
     */
    private int mCandyCount;
    private AmountTotal mCandyAmountTotal;
    private TextView candyCountTv;
    private TextView exchangeCandyTv;
    private SimpleDraweeView avatar;
    /**
     * Becomes true only when the balance query succeeds, so the dialog is never judged against a
     * count that has not loaded.
     */
    private boolean flagCandy = false;

    @Override
    protected int setView() {
        return R.layout.activity_bangpai_add_new;
    }

    @Override
    protected void findViews() {
        mAddNewBtn = (Button) findViewById(R.id.activity_bangpai_add_btn);
        mLv = (PullRefreshListView) findViewById(R.id.activity_bangpai_add_lv);
        mSearchEt = (EditText) findViewById(R.id.search_panel_search_et);
        mSearchLv = (ListView) findViewById(R.id.activity_bangpai_add_search_lv);
    }

    @Override
    protected void init() {
        // Paired with the unregister in onDestroy; both onEventMainThread handlers depend on it.
        EventBus.getDefault().register(this);
        title = getString(R.string.add_gang);
        setTitleText(title);
        setTitleTextColor(R.color.white);

        mAdapter = new AddNewBangPaiListAdapter(bangPais, this);
        mLv.setAdapter(mAdapter);
        // Only load-more paging is used; pull-to-refresh stays off and onRefresh does nothing.
        mLv.setPullLoadEnable(true);
        mLv.setPullRefreshEnable(false);
        mLv.setPullRefreshListener(this);

        mSearchAdapter = new AddNewBangPaiListAdapter(searchBangPais, this);
        mSearchLv.setAdapter(mSearchAdapter);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Raised before the request; getBangPaiByComm's failure path undoes it.
        mPage++;
        getBangPaiByComm();
    }

    /**
     * Keeps the candy count and the exchange link in step when the balance changes elsewhere.
     * candyCountTv and exchangeCandyTv exist only after the dialog has been opened once, so before
     * that only the count is kept.
     */
    public void onEventMainThread(WalletEventFactory.ModifyPrizeEvent event){
        AmountCandy amountCandy = event.getmPrizeTotal();
        mCandyCount = amountCandy.getAmount();
        if (candyCountTv == null || exchangeCandyTv == null) {
            return;
        }
        candyCountTv.setText("" + mCandyCount);
        // The exchange link shows only while the balance is below 1500, matching the check in the
        // dialog.
        if(mCandyCount >= 1500){
            exchangeCandyTv.setVisibility(View.GONE);
        }else{
            exchangeCandyTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void recycleResource() {
    }

    @Override
    protected void loadData() {
        getCandy();
        getBangPaiByComm();
    }

    public void getCandy(){
        showMiddleProgressBar(title);
        // A failed query leaves flagCandy false, so the create dialog stays blocked until a later
        // query succeeds.
        WalletDao.getInstance().getMyCandy(this, getUserInfo().getUserId(), new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode,Object obj) {
                hideMiddleProgressBar();
                super.failed(errCode, obj);
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                hideMiddleProgressBar();
                // The flag is set even when data is null; the count then keeps its earlier value,
                // which starts at 0.
                flagCandy = true;
                if (data != null) {
                    mCandyAmountTotal = (AmountTotal) data;
                    if (mCandyAmountTotal != null) {
                        mCandyCount = (int) mCandyAmountTotal.getAmount();
                    }
                }
            }
        });
    }

    private void getBangPaiByComm() {
        showMiddleProgressBar(title);
        StudyRequestUtil.getPangPaiRecomm(mPage, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                hideMiddleProgressBar();
                // Page 0 replaces the list, and any later page appends to it.
                if (mPage == 0) {
                    bangPais.clear();
                }
                List<BangPai> bs = (List<BangPai>) data;
                if (bs != null && bs.size() > 0) {
                    bangPais.addAll(bs);
                    // A page of 10 or more keeps load-more on, while a page of 7 turns it off. An
                    // empty or null page leaves the setting as it was.
                    if (bs.size() >= 10) {
                        mLv.setPullLoadEnable(true);
                    } else {
                        mLv.setPullLoadEnable(false);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void failed(int errCode) {
                super.failed(errCode);
                hideMiddleProgressBar();
                // From page 3, a failed load-more brings mPage back to 2, so the next pull asks
                // for page 3 again. Page 0 is never lowered below zero.
                if (mPage > 0) {
                    mPage--;
                }
                mLv.stopLoadMore();
            }
        });

    }

    private void getPangPaiByIdOrName() {
        showMiddleProgressBar(title);
        StudyRequestUtil.getPangPaiByIdOrName(etString, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                hideMiddleProgressBar();
                // Cleared before filling, so an empty or null result shows an empty search list
                // instead of old hits.
                searchBangPais.clear();
                List<BangPai> bs = (List<BangPai>) data;
                if (bs != null && bs.size() > 0) {
                    searchBangPais.addAll(bs);
                }
                mSearchAdapter.notifyDataSetChanged();
            }

            @Override
            public void failed(int errCode) {
                super.failed(errCode);
                hideMiddleProgressBar();
            }
        });
    }

    @Override
    protected void initEvent() {
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                etString = mSearchEt.getText().toString().trim();
                // Clearing the box brings back the recommendations. Non-empty text does not search
                // on its own; it waits for the search key.
                if (etString.equals("")) {
                    mLv.setVisibility(View.VISIBLE);
                    mSearchLv.setVisibility(View.GONE);
                }

            }
        });

        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Covers both the IME search action and a hardware Enter key. The event is null
                // for plain IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (!TextUtils.isEmpty(etString)) {
                        mLv.setVisibility(View.GONE);
                        mSearchLv.setVisibility(View.VISIBLE);
                        getPangPaiByIdOrName();
                        hideSoftInput(mSearchEt);
                    } else {
                        showToastError("请输入帮派名字或ID");
                    }
                    // The key is consumed whether or not a search ran, so an empty search only
                    // shows the toast.
                    return true;
                }
                return false;
            }

        });

        mAddNewBtn.setOnClickListener(new XixinOnClickListener() {

            @Override
            public void avertRepeatOnClick(View v) {
                showCreateBangPaiDialog();
            }
        });
    }

    /**
     * 创建帮派Dialog
     */
    private void showCreateBangPaiDialog() {
        // Blocks the dialog until getCandy has succeeded.
        if(!flagCandy){
            showToastError("糖果查询中,请稍等");
            return;
        }
        final CWDialog dialog = new CWDialog(this, false, false);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_add_bangpai_dialog, null);

        final EditText nameEt = (EditText) view.findViewById(R.id.activity_add_bangpai_edit_name_et);
        final EditText descEt = (EditText) view.findViewById(R.id.activity_add_bangpai_edit_desc_et);
        avatar = (SimpleDraweeView) view.findViewById(R.id.activity_add_bangpai_avatar_iv);
        final SwitchButton verifyBtn = (SwitchButton) view.findViewById(R.id.activity_add_bangpai_verify_sb);
        // Both views are also kept in fields so ModifyPrizeEvent can update an open dialog.
        candyCountTv = (TextView) view.findViewById(R.id.activity_add_bangpai_candy_tx);
        exchangeCandyTv = (TextView) view.findViewById(R.id.activity_add_bangpai_exchage_tx);
        if(mCandyCount >= 1500){
            exchangeCandyTv.setVisibility(View.GONE);
        }else{
            exchangeCandyTv.setVisibility(View.VISIBLE);
            // The link listener is attached only if the balance is below 1500 when the dialog
            // opens.
            exchangeCandyTv.setOnClickListener(new XixinOnClickListener() {
                @Override
                public void avertRepeatOnClick(View v) {
                    StudyJumpManager.jumtToCandyHomeActivity(AddNewBangPaiActivity.this, R.string.space);
                }
            });
        }
        candyCountTv.setText("" + mCandyCount);
        avatar.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                // Request code 2 is handled in onActivityResult, which hands the chosen image to
                // the crop screen.
                ActivityJumpManager.jumpToAlbum(AddNewBangPaiActivity.this, 2, R.string.space);
            }
        });

        nameEt.setSelection(nameEt.getText().length());
        dialog.setContentView(view);
        dialog.setTitle("创建帮派");

        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                String name = nameEt.getText().toString();
                String desc = descEt.getText().toString();
                // Checks run in order: balance, then name, description and avatar. The first
                // failure shows its message and returns before uploadAvatar and dismiss.
                if(mCandyCount < 1500){
                    showToastError(R.string.err_null_candy_count);
                    return;
                }
                if (TextUtils.isEmpty(name)) {
                    showToastAlert(R.string.err_null_bangpai_name);
                    return;
                }
                if (TextUtils.isEmpty(desc)) {
                    showToastAlert(R.string.err_null_bangpai_desc);
                    return;
                }
                if(mBangAvatarPath.equals("")){
                    showToastAlert(R.string.err_null_bangpai_avatar);
                    return;
                }
                bang.setName(name);
                bang.setDesc(desc);
                bang.setIsVerify(verifyBtn.isChecked() ? 1 : 0);
                // Creation goes on asynchronously: the upload listener calls createBangpai after
                // the dialog has been dismissed.
                uploadAvatar();

                dialog.dismiss();
            }
        }, false);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = null;
        // Code 2 is an album pick that goes on to cropping under code 3. Code 3 stores the cropped
        // path that confirm requires and previews it.
        if (data != null) {
            if (requestCode == 2) {
                path = data.getStringExtra("INTENT_SELETER_IMAGE_PATH");
                cropImage(path);

            } else if (requestCode == 3
                    && data != null) {
                mBangAvatarPath = data.getStringExtra("cropedImagePath");
                avatar.setBackgroundResource(R.mipmap.avatar_default);
                // The crop result is a local file path, so a file scheme is added for the image
                // view.
                avatar.setImageURI(Uri.parse("file://" + mBangAvatarPath));

            }
        }
    }

    public void cropImage(String imagePath) {
        ActivityJumpManager.cropImage(this, R.string.space, imagePath,
                3);
    }

    /**
     * 创建帮派
     */
    private void createBangpai() {
        showMiddleProgressBar(title);
        StudyRequestUtil.createBangPai(bang, new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object obj) {
                super.failed(errCode, obj);
                hideMiddleProgressBar();
                // A non-empty message from the server is shown as is; otherwise a generic failure
                // toast is shown.
                if(obj != null && !obj.toString().equals("")){
                    showToastError(obj.toString());
                } else {
                    showToastError("创建帮派失败~");
                }
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                hideMiddleProgressBar();
                // The request's BangPai is replaced by the response, which supplies the id and
                // head image used below.
                bang = (BangPai) data;
                if (bang != null) {
                    showToastSuccess("创建帮派成功~");
                    GroupInfo info = new GroupInfo();
                    // getId is a string here and must parse as a long to become the group id.
                    info.setGroupId(Long.parseLong(bang.getId()));
                    info.setGroupName(bang.getName());
                    info.setGroupArea(bang.getHeadImg());
                    info.setGroupDesc(bang.getDesc());
                    info.setGroupType(18);
                    info.setCreatorId(getUserInfo().getUserId());
                    info.setQunType(1);
                    // The group is registered locally before the join event is posted with creator
                    // flag 1, and the screen then closes.
                    RelationDao.getInstance().notificationAddGroupWithEvent(info);

                    InvitationEventFactory.JoinBangEvent invitationEvent = new InvitationEventFactory.JoinBangEvent();
                    invitationEvent.setBangPai(bang);
                    invitationEvent.setIsCreator(1);

                    EventBus.getDefault().post(invitationEvent);
                    finish();
                } else {
                    showToastError("创建帮派失败~");
                }
            }
        });
    }

    private void uploadAvatar(){
       // Upload results arrive only through aliUploadFileListener, which is registered here each
       // time an upload starts.
       AliFileManager.getInstance().uploadFile(mBangAvatarPath, AliFileManager.getAliFileHeadImagePath());
        AliFileManager.getInstance().registUploadFillListener(aliUploadFileListener);
    }

    /**
     * On success it stores the image address built from the returned key and starts the create
     * request. On failure it clears the progress bar and shows a toast without creating anything.
     */
    private AliFileManager.AliUploadFileListener aliUploadFileListener = new AliFileManager.AliUploadFileListener() {
        public void success(String path,String key) {
            super.success(path,key);
            CWLog.i("AliKey", "path=" + path + "-->key=" + key);
            bang.setHeadImg(AliFileManager.getInstance().getAliFileImgUrl(key));
            createBangpai();
        }

        public void failed(String path,Exception e) {
            super.failed(path,e);
            hideMiddleProgressBar();
            showToastAlert("设置帮派图像失败...");
        }

        public void progress(String path,long currentSize, long totalSize) {
            super.progress(path,currentSize, totalSize);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removes the upload listener so no upload callback reaches this screen after it is
        // destroyed.
        AliFileManager.getInstance().unRegisteUploadFillListener(aliUploadFileListener);
    }

    /**
     * Accepting an invitation into a BangPai also closes this screen.
     */
    public void onEventMainThread(InvitationEventFactory.BangAgreeInvitationEvent event){
        showToastSuccess("加入帮派成功~");
        finish();
    }
}
