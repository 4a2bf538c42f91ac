/*
 * Shows two grids of missions, daily and new, and lets the user redeem an invite code for candy.
 * Both grids are re-fetched on every resume. Each adapter shares its mission list with this
 * activity, so replies refill the lists in place and then resize the grid by hand. Redeeming a
 * code is gated in order: first a bound phone number, then a non-empty code, then a one-per-user
 * check. That check looks in shared preferences first and asks the server only when nothing is
 * stored. A successful redemption stores the code under the user's key, and this blocks any later
 * attempt locally.
 */
package com.caldario.xixin.modules.me.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.me.adapter.MissionSystemAdapter;
import com.caldario.xixin.modules.me.util.MeJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.GoBackListener;
import com.caldario.xixinbase.modules.setting.bean.Mission;
import com.caldario.xixinbase.modules.studymate.bean.StudentTask;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MissionSystemActivity extends BaseActivity
{
    
    private GridView mDailyGv, mNewGv;
    
    private List<Mission> mDailyMissions = new ArrayList<Mission>();
    private List<Mission> mNewMissions = new ArrayList<Mission>();
    
    private MissionSystemAdapter mDailyAdapter, mNewAdatper;
    
    private LinearLayout mNewMissionLl;
    
    private LinearLayout mDailyMissionLl;
    
    private EditText mInviteCodeEt;
    
    /**
     * Kept in step with the edit box by the text watcher. It is null until the first edit, and an
     * empty or null value is rejected before any request is made.
     */
    private String mInviteCode;
    
    /**
     * The code already claimed by this user, if any. It is loaded from shared preferences or from
     * the server's student task, and a non-empty value means no further redemption is allowed.
     */
    private String lastCode;
    
    @Override
    protected int setView()
    {
        return R.layout.activity_mission_system;
    }
    
    @Override
    protected void findViews()
    {
        mDailyGv = (GridView) findViewById(R.id.activity_mission_system_daily_gv);
        mNewGv = (GridView) findViewById(R.id.activity_mission_system_new_gv);
        
        mNewMissionLl = (LinearLayout) findViewById(R.id.activity_mission_system_new_ll);
        mDailyMissionLl = (LinearLayout) findViewById(R.id.activity_mission_system_daily_ll);
        mInviteCodeEt = (EditText) findViewById(R.id.invite_code_et);
        // Each adapter keeps a reference to its mission list. The reply callbacks clear and refill
        // these same lists rather than replacing them.
        mDailyAdapter = new MissionSystemAdapter(mDailyMissions, this);
        mNewAdatper = new MissionSystemAdapter(mNewMissions, this);
        mNewGv.setAdapter(mNewAdatper);
        mDailyGv.setAdapter(mDailyAdapter);
    }
    
    @Override
    protected void init()
    {
        setTitleText(R.string.daily_candy_box);
        
    }
    
    @Override
    protected void initEvent()
    {
        setGoBackListener(new GoBackListener()
        {
            public void goBack()
            {
                // The keyboard is hidden before finishing so it does not stay open over the
                // previous screen.
                Utils.hidKeyBoard(MissionSystemActivity.this);
                finish();
            }
        });
        
        mInviteCodeEt.addTextChangedListener(new TextWatcher()
        {
            
            public void onTextChanged(CharSequence s, int start, int before,
                    int count)
            {
            }
            
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after)
            {
            }
            
            public void afterTextChanged(Editable et)
            {
                mInviteCode = mInviteCodeEt.getText().toString();
            }
        });
        mInviteCodeEt.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event)
            {
                // Reacts both to the IME done action and to a hardware Enter key. Returning true
                // consumes the event, and returning false lets other actions pass through.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (null != event && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                {
                    hideSoftInput(mInviteCodeEt);
                    // A bound phone number is required before redeeming. Without one, the user is
                    // sent to the binding screen and no request is made.
                    if (getUserInfo().getPhone() == null
                            || "".equals(getUserInfo().getPhone()))
                    {
                        showToastError("请先绑定手机号哦~");
                        MeJumpManager.jumpToBindingPhone(MissionSystemActivity.this,
                                R.string.space);
                        return true;
                    }
                    if (mInviteCode != null && !"".equals(mInviteCode))
                    {
                        getMyLastCode();
                        
                    }
                    else
                    {
                        showToastError("请输入兑换码！");
                    }
                    return true;
                }
                return false;
            }
        });
    }
    
    private void getMyLastCode()
    {
        // The key is a fixed prefix plus the user id, so each user on the device has a separate
        // claim record.
        lastCode = CWSystem
                .getSharedString("SHARED_PREP_LAST_CODE"
                        + getUserInfo().getUserId());
        // The server is asked only when there is no local record. A stored code ends the flow with
        // the already-claimed toast and no network call.
        if (null == lastCode || lastCode.equals(""))
        {
            StudyMateResquestUtil.getStudentTask(getUserInfo().getUserId(),
                    new BaseDao.BaseCallBack()
                    {
                        @Override
                        public void success(Object data)
                        {
                            super.success(data);
                            StudentTask task = (StudentTask) data;
                            if (task != null)
                            {
                                lastCode = task.getLastCode();
                                if (lastCode != null && !lastCode.equals(""))
                                {
                                    // The server's code is cached under the same key, so the next
                                    // attempt is refused locally without a request.
                                    CWSystem.setSharedString(
                                            "SHARED_PREP_LAST_CODE"
                                                    + getUserInfo()
                                                            .getUserId(),
                                            lastCode);
                                    showToastError("你已经领取过了，每人只能领取一次哦！");
                                }
                                else
                                {
                                    getCandyByInviteCode();
                                }
                            }
                            else
                            {
                                // A null task is treated the same as a task with no last code, and
                                // the redemption goes ahead.
                                getCandyByInviteCode();
                            }
                        }
                        
                        @Override
                        public void failed(int errCode)
                        {
                            super.failed(errCode);
                            showToastError(R.string.request_fail);
                        }
                    });
        }
        else
        {
            showToastError("你已经领取过了，每人只能领取一次哦！");
        }
    }
    
    private void getCandyByInviteCode()
    {
        StudyRequestUtil.getCandyByInviteCode(mInviteCode, new BaseDao.BaseCallBack()
        {
            @Override
            public void success(Object data, int requestCode)
            {
                super.success(data, requestCode);
                // The reply data is shown as the amount of candy received, concatenated into the
                // message.
                showToastSuccess("你已领取" + data + "糖果哦！");
                // Storing the redeemed code marks this user as having claimed, which makes
                // getMyLastCode stop before any request from then on.
                CWSystem.setSharedString("SHARED_PREP_LAST_CODE"
                        + getUserInfo().getUserId(), mInviteCode);
            }
            
            @Override
            public void failed(int errCode, Object data)
            {
                super.failed(errCode, data);
                // A non-empty message from the server is shown as it is; otherwise the generic
                // request-failed text is used.
                if (null != data && !"".equals(data.toString()))
                {
                    showToastError(data.toString());
                }
                else
                {
                    showToastError(R.string.request_fail);
                }
            }
        });
    }
    
    @Override
    protected void loadData()
    {
    }
    
    @Override
    public void recycleResource()
    {
        
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Both grids are refreshed on every resume, so returning from another screen shows updated
        // mission states.
        getDailyTask();
        getNewTask();
        
    }
    
    private void getDailyTask()
    {
        // Both task requests use the same middle progress bar, and each hides it when its own
        // reply arrives.
        showMiddleProgressBar(getString(R.string.daily_candy_box));
        StudyRequestUtil.getDailyTask(new BaseDao.BaseCallBack()
        {
            @Override
            public void success(Object data, int requestCode)
            {
                hideMiddleProgressBar();
                super.success(data, requestCode);
                mDailyMissions.clear();
                // Added before the check, so a null list in the reply would throw here; on an
                // empty list the section is hidden.
                mDailyMissions.addAll((List<Mission>) data);
                
                if (mDailyMissions != null && mDailyMissions.size() > 0)
                {
                    mDailyMissionLl.setVisibility(View.VISIBLE);
                    mDailyAdapter.notifyDataSetChanged();
                    // Resizing happens only after the data changes and only for a non-empty list,
                    // because setGvHeight measures the item at position 0.
                    setGvHeight(mDailyGv);
                    
                }
                else
                {
                    mDailyMissionLl.setVisibility(View.GONE);
                    mDailyAdapter.notifyDataSetChanged();
                }
                
            }
            
            @Override
            public void failed(int errCode)
            {
                super.failed(errCode);
                hideMiddleProgressBar();
                showToastError(R.string.request_fail);
            }
            
        });
    }
    
    private void getNewTask()
    {
        showMiddleProgressBar(getString(R.string.daily_candy_box));
        StudyRequestUtil.getNewTask(new BaseDao.BaseCallBack()
        {
            @Override
            public void success(Object data, int requestCode)
            {
                hideMiddleProgressBar();
                super.success(data, requestCode);
                mNewMissions.clear();
                mNewMissions.addAll((List<Mission>) data);
                
                if (mNewMissions != null && mNewMissions.size() > 0)
                {
                    
                    // Counts the new missions with status 3. The new section is shown only if at
                    // least one mission has a different status. For example, 4 missions all with
                    // status 3 hide the section, while 3 of 4 show it.
                    int newShow = 0;
                    for (Mission m : mNewMissions)
                    {
                        if (m.getStatus() == 3)
                        {
                            newShow++;
                        }
                    }
                    
                    if (newShow == mNewMissions.size())
                    {
                        mNewMissionLl.setVisibility(View.GONE);
                    }
                    else
                    {
                        mNewMissionLl.setVisibility(View.VISIBLE);
                        mNewAdatper.notifyDataSetChanged();
                        setGvHeight(mNewGv);
                    }
                }
                else
                {
                    mNewMissionLl.setVisibility(View.GONE);
                    mNewAdatper.notifyDataSetChanged();
                }
            }
            
            @Override
            public void failed(int errCode)
            {
                super.failed(errCode);
                hideMiddleProgressBar();
                showToastError(R.string.request_fail);
            }
        });
    }
    
    /**
     * Sets the grid's height so that every row fits without the grid scrolling. The row count is
     * derived from three items per row, and the result is the rows times the first item's height
     * plus the spacing between rows.
     */
    public void setGvHeight(GridView gridView)
    {
        int gvHeight = 0;
        int count=0;
        
        ListAdapter adapter = gridView.getAdapter();
        // Rounds the row count up. For example, 7 items give 7 / 3 = 2 with remainder 1, so 3
        // rows; 6 items give exactly 2 rows.
        if (adapter.getCount() % 3 > 0)
        {
            count=(adapter.getCount() / 3) + 1;
        }
        else
        {
            count=(adapter.getCount() / 3);
        }
        
        if (null == adapter)
        {
            return;
        }
        // The first item is measured as a sample, so every row is assumed to be as tall as it.
        View listItem = adapter.getView(0, null, gridView);
        if (null != listItem)
        {
            // measure(0, 0) passes UNSPECIFIED size specs, so the item reports its natural height.
            listItem.measure(0, 0);
            gvHeight = count* listItem.getMeasuredHeight();
        }
        
        // 获取GridView的参数
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        
        // Used when the reflective read below fails.
        int reqHSpacing = 2;
        
        try
        {
            // getDeclaredField looks only at the runtime class itself, so on a GridView subclass
            // this throws and the fallback spacing of 2 stays.
            Field field = gridView.getClass()
                    .getDeclaredField("mVerticalSpacing");
            field.setAccessible(true);
            reqHSpacing = field.getInt(gridView);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        // For example, 3 rows of 100 px with 10 px spacing give 300 + 2 * 10 = 320 px. Only the
        // gaps between rows are added, not any gap below the last row.
        params.height = gvHeight + (count - 1) * reqHSpacing;
        
        gridView.setLayoutParams(params);
        
    }
}
