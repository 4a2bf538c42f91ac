/*
 * Shows the signed-in user's VIP state and lets them use two VIP-only perks: claiming a candy
 * reward and setting a custom medal name. findViews must fill the view fields before initEvent and
 * loadData touch them. loadData fills the VIP panel from cached user info and asks the server for
 * the candy state. init registers with EventBus and onDestroy unregisters, so a BuyVipEvent posted
 * while the screen is open updates the end-time row and refreshes the stored Vip through
 * getStudent.
 */
package com.caldario.xixin.modules.growth.ui;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.me.util.MeJumpManager;
import com.caldario.xixin.util.XixinUtils;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.bean.Vip;
import com.caldario.xixinbase.bean.VipUser;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.setting.bean.Medal;
import com.caldario.xixinbase.modules.studymate.bean.Mate;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.modules.wallet.eventfactory.WalletEventFactory;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.StringFomat;
import com.caldario.xixinbase.widget.CWDialog;

import de.greenrobot.event.EventBus;

public class VipPrivilegeActivity extends BaseActivity
{

	/**
	 * Candy-claim row and medal-name row; their click handlers act only for a non-expired VIP and
	 * otherwise open the VIP dialog.
	 */
	private LinearLayout mCandyLl, mSetLl;

	private TextView mCandyTv, mVipTv, mVipValueTv, mLevelTv;

	private ImageView mZhuangIv;

	private Button mVipRenewBtn;

	private RelativeLayout mVipTimeRl;

	private TextView mVipEndTimeTv;

	private ProgressBar mpb;

	@Override
	protected int setView()
	{
		return R.layout.activity_vip_privilege;
	}

	@Override
	protected void findViews()
	{
		mCandyLl = (LinearLayout) findViewById(R.id.activity_privilege_get_mate_candy_ll);
		mSetLl = (LinearLayout) findViewById(R.id.activity_privilege_chenghao_ll);
		mCandyTv = (TextView) findViewById(R.id.activity_privilege_get_mate_candy_tv);
		mZhuangIv = (ImageView) findViewById(R.id.activity_privilege_zhuangban_iv);
		mVipTimeRl = (RelativeLayout) findViewById(R.id.activity_privilege_time_rl);
		mVipEndTimeTv = (TextView) findViewById(R.id.activity_privilege_end_time_tv);
		mVipRenewBtn = (Button) findViewById(R.id.activity_privilege_end_time_btn);
		mVipTv = (TextView) findViewById(R.id.activity_growth_vip_tv);
		mVipValueTv = (TextView) findViewById(R.id.activity_growth_value_tv);
		mpb = (ProgressBar) findViewById(R.id.activity_growth_value_pb);
		mLevelTv = (TextView) findViewById(R.id.activity_growth_level_tv);
	}

	@Override
	protected void init()
	{
		EventBus.getDefault().register(this);
		setTitleText(R.string.vip_privilege);
	}

	/**
	 * Fills the growth panel from getUserInfo().getVip(). A null Vip is treated as no membership:
	 * value and progress fall to 0, the VIP label is hidden, and the button offers opening instead
	 * of renewal.
	 */
	private void setVipInfo()
	{
		Vip mVip = getUserInfo().getVip();
		if (mVip != null)
		{
			mVipValueTv.setText(getString(R.string.growth_value, mVip.getValue() + ""));
			// max first, otherwise the progress is clamped to the old max
			mpb.setMax(mVip.getLimit());
			mpb.setProgress(mVip.getValue());
			int level = mVip.getLevel();
			mVipTv.setVisibility(View.VISIBLE);
			mVipTv.setText("VIP" + level);
			// mLevelTv shows the next level, capped at 20: level 5 gives "VIP5" and "V6", while
			// level 20 or above gives "V-max".
			if (level < 20)
			{
				mLevelTv.setText("V" + (level + 1));
			}
			else
			{
				mLevelTv.setText("V-max");
			}
			mVipTimeRl.setVisibility(View.VISIBLE);
			mVipEndTimeTv.setText(StringFomat.formatAlbumDate(this.getUserInfo().getVip().getEndTmp()));
			mVipRenewBtn.setText("续费会员");
		}
		else
		{
			// Only progress is reset here, so the bar keeps whatever max it already had.
			mpb.setProgress(0);
			mVipValueTv.setText(getString(R.string.growth_value, "0"));
			mVipTv.setVisibility(View.GONE);
			// The time row is still shown, but its end-time text is not set in this branch.
			mVipTimeRl.setVisibility(View.VISIBLE);
			mVipRenewBtn.setText("开通");
		}
	}

	@Override
	protected void initEvent()
	{
		// Renewal and opening share one action: the dialog opens whatever the VIP state is.
		mVipRenewBtn.setOnClickListener(new XixinOnClickListener()
		{

			@Override
			public void avertRepeatOnClick(View v)
			{
				XixinUtils.showOpenVipDialog(VipPrivilegeActivity.this);
			}
		});

		mCandyLl.setOnClickListener(new XixinOnClickListener()
		{

			@Override
			public void avertRepeatOnClick(View v)
			{
				// A VIP counts as active only when it exists and getExpired() is not 1; for
				// example, expired 1 routes to the open-VIP dialog instead of the claim.
				if (getUserInfo().getVip() != null && getUserInfo().getVip().getExpired() != 1)
				{
					gotMateAllCandy();
				}
				else
				{
					XixinUtils.showOpenVipDialog(VipPrivilegeActivity.this);
				}
			}
		});
		mSetLl.setOnClickListener(new XixinOnClickListener()
		{

			@Override
			public void avertRepeatOnClick(View v)
			{
				if (getUserInfo().getVip() != null && getUserInfo().getVip().getExpired() != 1)
				{
					showModifyChengHaoDialog();
				}
				else
				{
					XixinUtils.showOpenVipDialog(VipPrivilegeActivity.this);
				}
			}
		});
		mZhuangIv.setOnClickListener(new XixinOnClickListener()
		{

			@Override
			public void avertRepeatOnClick(View v)
			{
				MeJumpManager.jumpToMyPersonalStyleActivity(VipPrivilegeActivity.this, R.string.space);
			}
		});
	}

	/**
	 * The candy request is asynchronous, so setVipInfo fills the panel from cached user info
	 * before the candy label updates.
	 */
	@Override
	protected void loadData()
	{
		getMateAllCandy();
		setVipInfo();
	}

	/**
	 * EventBus calls this on the main thread after a VIP purchase; a null VipUser is ignored. Only
	 * the end-time row is updated here. setVipInfo is not rerun, so the level and progress labels
	 * keep their earlier values while getStudent refreshes the stored Vip.
	 */
	public void onEventMainThread(WalletEventFactory.BuyVipEvent event)
	{
		VipUser mVipUser = event.getVipUser();
		if (mVipUser != null)
		{
			getStudent();
			mVipTimeRl.setVisibility(View.VISIBLE);
			mVipEndTimeTv.setText(StringFomat.formatAlbumDate(mVipUser.getEndTmp()));
		}
	}

	@Override
	protected void onDestroy()
	{
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void recycleResource()
	{

	}

	/**
	 * Claims the candy. On success the label switches to the claimed text without re-querying; on
	 * failure a generic error toast appears.
	 */
	private void gotMateAllCandy()
	{
		showMiddleProgressBar(getString(R.string.vip_privilege));
		StudyMateResquestUtil.gotMateAllCandy(new BaseDao.BaseCallBack()
		{

			@Override
			public void success(Object data)
			{
				super.success(data);
				hideMiddleProgressBar();
				mCandyTv.setText("已领取");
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
	 * Queries the claim state. got == 1 or a null Mate shows the claimed text; otherwise the label
	 * shows the prize amount, so prize 30 gives "领取30糖果".
	 */
	private void getMateAllCandy()
	{
		showMiddleProgressBar(getString(R.string.vip_privilege));
		StudyMateResquestUtil.getMateAllCandy(new BaseDao.BaseCallBack()
		{

			@Override
			public void success(Object data)
			{
				super.success(data);
				hideMiddleProgressBar();
				Mate mate = (Mate) data;
				if (mate != null)
				{
					if (mate.getGot() == 1)
					{
						mCandyTv.setText("已领取");
					}
					else
					{
						mCandyTv.setText("领取" + mate.getPrize() + "糖果");
					}
				}
				else
				{
					mCandyTv.setText("已领取");
				}
			}

			@Override
			public void failed(int errCode)
			{
				hideMiddleProgressBar();
				super.failed(errCode);
			}
		});
	}

	/**
	 * Prefills the editor with the current medal name, or empty when none is set. Confirm trims
	 * the text and rejects an empty value, or one containing ':' such as "a:b", with an error
	 * toast; only other values reach modifyChenghao.
	 */
	private void showModifyChengHaoDialog()
	{
		final CWDialog dialog = new CWDialog(this, false, false);
		View view = (LayoutInflater.from(this).inflate(R.layout.dialog_modify_chenghao, null));
		final EditText editText = (EditText) view.findViewById(R.id.chenghao_et);
		editText.setText(getUserInfo().getMedal() != null ? getUserInfo().getMedal().getName() : "");
		dialog.setContentView(view);
		dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}

		});
		dialog.setPositiveButton(R.string.confirm, new android.content.DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				String chenghao = editText.getText().toString().trim();
				if (!"".equals(chenghao))
				{
					if (chenghao.indexOf(":") == -1)
					{
						modifyChenghao(chenghao);
					}
					else
					{
						showToastError(R.string.chenghao_corret);
					}
				}
				else
				{
					showToastError(R.string.please_fill_chenghao);
				}
			}
		});
		dialog.show();
	}

	/**
	 * On success this builds a Medal locally with the fixed colour #ed101f and the submitted name,
	 * then sets it on getUserInfo(), so the next dialog prefills the new name.
	 */
	private void modifyChenghao(final String name)
	{
		showMiddleProgressBar(getString(R.string.vip_privilege));
		StudyMateResquestUtil.modifyChenghao(this.getUserInfo().getUserId(), name, new BaseDao.BaseCallBack()
		{

			@Override
			public void success(Object data)
			{
				super.success(data);
				hideMiddleProgressBar();
				showToastSuccess("设置自定义称号成功~");
				Medal m = new Medal();
				m.setColor("#ed101f");
				m.setName(name);
				getUserInfo().setMedal(m);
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
	 * Fetches fresh user data but copies only its Vip into the current UserInfo before storing it
	 * through setUserInfoStore. No failed override is given, so errors get only the base
	 * callback's handling.
	 */
	public void getStudent()
	{
		StudyMateResquestUtil.getStudentMime(new BaseDao.BaseCallBack()
		{
			@Override
			public void success(Object data)
			{
				UserInfo user = (UserInfo) data;
				UserInfo u = getUserInfo();
				u.setVip(user.getVip());
				getXiXinApplication().setUserInfoStore(u);
			}
		});
	}
}
