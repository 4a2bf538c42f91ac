/*
 * Shows an expression pack's image, name, description and grid of faces, with one button to share
 * it and one to add it. The add button doubles as a state display: setAdd, setAdded, setValue and
 * setPb each leave exactly one of the button or the download progress bar visible. Whether the
 * pack can be added is decided by comparing its required value with the highest friendship value
 * among the user's friends. Adding either registers an already-downloaded file or queues a
 * download through StudyProductDao. Download progress then comes back as EventBus events matched
 * by URL. loadData refetches the pack by id and re-runs fillData on the UI thread.
 */
package com.caldario.xixin.modules.study.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.DisplayImageOptions;
import com.caldario.libs.imageloader.core.ImageLoader;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.libs.imageloader.core.imageaware.ImageViewAware;
import com.caldario.xixin.util.XixinUtils;
import com.caldario.xixinbase.bean.DownLoadDetailInfo;
import com.caldario.xixinbase.bean.ShareInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.bean.Expression;
import com.caldario.xixinbase.modules.chat.bean.ExpressionPak;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.modules.studymate.bean.StudymateInfo;
import com.caldario.xixinbase.modules.studyproduct.bean.StudyProductEventFactory;
import com.caldario.xixinbase.modules.studyproduct.dao.StudyProductDao;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.DownLoad;
import com.caldario.xixinbase.widget.CWDialog;
import com.caldario.xixinbase.widget.MyGridView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ExpressionInfoActivity extends BaseActivity
{
	private SimpleDraweeView mBgIv;

	private TextView mNameTv;

	private TextView mDescTv;

	private MyGridView mGv;

	/**
	 * Faces of the current pack; read directly by ExpressionAdapter, so it must be set before the
	 * adapter is attached.
	 */
	private List<Expression> mExpressions;

	private ExpressionPak mExpressionPak;

	private Button mbtn1;
	private Button mbtn2;

	public DownLoad mDownLoad;
	private List<DownLoadDetailInfo> mList;
	private ProgressBar mPb;
	private RelativeLayout mPbRl;
	private DisplayImageOptions mOptions;
	/**
	 * Highest friendship value across all friends, or 0 with no friends. For friends at 3, 8 and 5
	 * it is 8, so a pack needing 10 is refused while one needing 8 is allowed.
	 */
	private int mCurrentStudentValue;
	private DownLoadDetailInfo downLoadDetailInfo;

	/**
	 * Receives download updates for any pack and ignores those whose URL differs from this pack's.
	 * A matching task is stored on the pack whatever its status. Statuses 4 and 7 show the added
	 * state, 1 shows its progress, and 6 shows an error and restores the add button. Other
	 * statuses change nothing on screen.
	 */
	public void onEventMainThread(StudyProductEventFactory.UpdateExpressionStatus event)
	{
		DownLoadDetailInfo pak = event.getPak();
		if (pak == null)
			return;
		if (!pak.getUrl().equals(mExpressionPak.getUrl()))
			return;
		int status = pak.getStatus();
		mExpressionPak.setDownLoadDetailInfo(pak);
		// download task status codes
		if (status == 4 || status == 7)
		{
			setAdded();
		}
		else if (status == 1)
		{
			int progress = pak.getProgress();
			setPb(progress);
		}
		else if (status == 6)
		{
			showToastError("下载出错，请重试~");
			setAdd();
		}
	}

	@Override
	protected int setView()
	{
		return R.layout.activity_expression_info;
	}

	@Override
	protected void findViews()
	{
		mBgIv = (SimpleDraweeView) findViewById(R.id.activity_expression_info_bg_iv);
		mNameTv = (TextView) findViewById(R.id.activity_expression_info_name_tv);
		mDescTv = (TextView) findViewById(R.id.activity_expression_info_desc_tv);
		mGv = (MyGridView) findViewById(R.id.activity_expression_info_gv);
		mbtn1 = (Button) findViewById(R.id.activity_expression_info_btn1);
		mbtn2 = (Button) findViewById(R.id.activity_expression_info_btn2);
		mPb = (ProgressBar) findViewById(R.id.download_progress);
		mPbRl = (RelativeLayout) findViewById(R.id.download_progress_rl);
	}

	@Override
	protected void initEvent()
	{
		mbtn1.setOnClickListener(new XixinOnClickListener()
		{
			@Override
			public void avertRepeatOnClick(View v)
			{
				ShareInfo shareInfo = new ShareInfo();
				shareInfo.setTitle(mExpressionPak.getName());
				shareInfo.setSummary(getString(R.string.share_expression_summary,
						"" + mExpressionPak.getValue(), mExpressionPak.getName()));
				shareInfo.setContentId(mExpressionPak.getId());
				shareInfo.setType(5);
				shareInfo.setImagePath(mExpressionPak.getIcon());
				XixinUtils.showShareDialog(ExpressionInfoActivity.this, qqShareListener, shareInfo, 1);
			}
		});
		mbtn2.setOnClickListener(new XixinOnClickListener()
		{
			@Override
			public void avertRepeatOnClick(View v)
			{
				// The button's own text records the added state, so a tap while it reads added
				// does nothing. Otherwise a pack whose value exceeds the best friendship value
				// gets the unlock dialog. An allowed pack is registered directly when its file is
				// already at the URL-based save path, or downloaded when it is not.
				if (mbtn2.getText().toString().equals(getString(R.string.added_)))
					return;
				// 判断友谊值，下载
				if (mExpressionPak.getValue() > mCurrentStudentValue)
				{
					// 显示友谊值不足，去值多聊聊天
					showFriendShipValueUnlockDialog();
				}
				else
				{
					String path = ExpressionPak.getPackageSavePath(mExpressionPak.getUrl());
					File f = new File(path);
					if (f.exists())
					{
						// 直接添加到表情库
						StudyProductDao.getInstance().addExpressionToSharedRef(
								mExpressionPak, ExpressionInfoActivity.this);
						setAdded();
					}
					else
						downloadExpression();
				}
			}
		});
		// Tapping the progress area pauses the running task and returns to the add button; the
		// task object is kept, so the next add reuses it.
		mPbRl.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				pbClick(downLoadDetailInfo);
			}
		});
	}

	@Override
	protected void init()
	{
		// Registration is paired with the unregister in onDestroy; events are only delivered while
		// registered.
		EventBus.getDefault().register(this);
		setTitleText(R.string.expression_info);
		mExpressionPak = (ExpressionPak) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
		List<StudymateInfo> friends = RelationDao.getInstance().getFriends();
		mCurrentStudentValue = 0;
		if (friends != null && friends.size() > 0)
		{
			for (StudymateInfo s : friends)
			{
				if (s.getFriendship().getValue() > mCurrentStudentValue)
				{
					mCurrentStudentValue = s.getFriendship().getValue();
				}
			}
		}
		mOptions = Constants.getImgOptions();
		fillData();
	}

	/**
	 * Renders only when the pack has a non-empty name, so a pack passed with only an id stays
	 * blank until loadData's reply arrives. The button state is chosen in order. An existing
	 * download task wins first. Next, a value the user cannot reach shows the required value.
	 * Otherwise the pack shows as added only when it is in the shared expression list and its
	 * unpack folder exists.
	 */
	private void fillData()
	{
		if (mExpressionPak.getName() != null && !"".equals(mExpressionPak.getName()))
		{

			setTitleText("表情信息");
			mBgIv.setImageURI(Uri.parse((mExpressionPak.getImage() != null ? mExpressionPak.getImage() : "")));
			mNameTv.setText(mExpressionPak.getName());
			mDescTv.setText(mExpressionPak.getDes());
			mExpressions = mExpressionPak.getFaces();
			ExpressionAdapter adapter = new ExpressionAdapter(this);
			mGv.setAdapter(adapter);
			// Looks up any existing download task for this pack by URL so that a download started
			// elsewhere is shown here.
			mDownLoad = StudyProductDao.getInstance().getDownLoad(this);
			mList = mDownLoad.getAll();
			if (mList != null)
			{
				for (DownLoadDetailInfo info : mList)
				{
					if (info.getUrl().equals(mExpressionPak.getUrl()))
					{
						mExpressionPak.setDownLoadDetailInfo(info);
						break;
					}
				}
			}
			downLoadDetailInfo = mExpressionPak.getDownLoadDetailInfo();
			if (downLoadDetailInfo != null)
			{
				setPb(downLoadDetailInfo.getProgress());
				// A finished task is registered in the shared expression list again and marked
				// added; any other task status leaves the progress bar showing.
				if (downLoadDetailInfo.getStatus() == 4
						|| downLoadDetailInfo.getStatus() == 7)
				{
					StudyProductDao.getInstance().addExpressionToSharedRef(
							mExpressionPak, ExpressionInfoActivity.this);
					setAdded();
				}
			}
			else if (mExpressionPak.getValue() > mCurrentStudentValue)
			{
				setValue();
			}
			else
			{
				ArrayList<ExpressionPak> exList = StudyProductDao.getInstance()
						.getExpressionsShared(ExpressionInfoActivity.this);
				// Membership uses ExpressionPak's equals. The folder check uses the id-based
				// unpack path, not the URL-based save path used when adding.
				if (exList != null && exList.contains(mExpressionPak))
				{
					String path = ExpressionPak.getPackageUnpackagePath(mExpressionPak.getId());
					File f = new File(path);
					if (f.exists())
						setAdded();
					else
						setAdd();
				}
				else
					setAdd();
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void setAdded()
	{
		mbtn2.setText(R.string.added_);
		mbtn2.setTextColor(Color.parseColor("#707070"));
		mbtn2.setBackgroundResource(R.color.transparent);
		mbtn2.setVisibility(View.VISIBLE);
		mPbRl.setVisibility(View.GONE);
	}

	private void setAdd()
	{
		mbtn2.setText(R.string.added_expression);
		mbtn2.setTextColor(Color.parseColor("#03a9ff"));
		mbtn2.setBackgroundResource(R.drawable.common_blue_btn);
		mbtn2.setVisibility(View.VISIBLE);
		mPbRl.setVisibility(View.GONE);
	}

	/**
	 * Shows the value required to unlock the pack, followed by "点".
	 */
	private void setValue()
	{
		mbtn2.setText(mExpressionPak.getValue() + "点");
		mbtn2.setTextColor(Color.parseColor("#03a9ff"));
		mbtn2.setBackgroundResource(R.drawable.common_blue_btn);
		mbtn2.setVisibility(View.VISIBLE);
		mPbRl.setVisibility(View.GONE);
	}

	/**
	 * Hides the button and shows the progress bar, so a user can only cancel, not re-add, while a
	 * download is shown.
	 */
	private void setPb(int progress)
	{
		mbtn2.setVisibility(View.GONE);
		mPbRl.setVisibility(View.VISIBLE);
		mPb.setProgress(progress);
	}

	@Override
	protected void loadData()
	{
		showMiddleProgressBar("表情信息");
		// Refetches the pack by id. On success the field is replaced and fillData runs on the UI
		// thread; on failure the existing pack stays and only the loading indicator is hidden.
		StudyRequestUtil.getExpressionById(mExpressionPak.getId(), new BaseDao.BaseCallBack()
		{

			@Override
			public void success(Object data)
			{
				super.success(data);
				mExpressionPak = (ExpressionPak) data;
				runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{
						fillData();
					}
				});
				hideMiddleProgressBar();
			}

			@Override
			public void failed(int errCode)
			{
				super.failed(errCode);
				hideMiddleProgressBar();
			}

		});
	}

	@Override
	public void recycleResource()
	{
	}

	/**
	 * Grid adapter over mExpressions that reuses row views through a holder tag. Out-of-range
	 * positions give a null item and id 0.
	 */
	private class ExpressionAdapter extends BaseAdapter
	{
		private Context context;

		public ExpressionAdapter(Context context)
		{
			this.context = context;
		}

		@Override
		public int getCount()
		{
			return mExpressions.size();
		}

		@Override
		public Object getItem(int position)
		{
			return (position < mExpressions.size() ? mExpressions.get(position) : null);
		}

		@Override
		public long getItemId(int position)
		{
			// A face with no _id maps to id 0.
			return (position < mExpressions.size() ? (mExpressions.get(position).get_id() != null ? mExpressions
					.get(position).get_id() : 0) : 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			if (convertView == null)
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.activity_expression_info_item_iv, null);
				holder = new ViewHolder();
				holder.iv = (ImageView) convertView.findViewById(R.id.iv);
				convertView.setTag(holder);
			}
			else
				holder = (ViewHolder) convertView.getTag();
			if (position < mExpressions.size())
			{
				Expression e = mExpressions.get(position);
				// Each face image is requested at 500 by 300 through the shared ImageLoader and
				// image options.
				ImageLoader.getInstance()
						.displayImage(e.getUrl(), new ImageViewAware(holder.iv),
								new ImageSize(500, 300), Constants.getImgOptions(), null);
			}
			return convertView;
		}

		private class ViewHolder
		{
			private ImageView iv;
		}
	}

	/**
	 * Tells the user the friendship value the pack needs; its only button closes the dialog.
	 */
	private void showFriendShipValueUnlockDialog()
	{
		CWDialog dialog = new CWDialog(this, false, false);
		dialog.setTitle(R.string.tips);
		dialog.setTitleTextColor(Color.BLACK);
		dialog.setMessage(getString(R.string.unlock_expressionpak_use_friendship_vale,
				"" + mExpressionPak.getValue()), 16, Color.BLACK);
		dialog.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Queues the pack for download. A task known from fillData is queued again and its saved
	 * progress shown at once. Otherwise a new task record is built from the pack's URL, save path,
	 * name, timestamp, description and image and attached to the pack before queueing. No progress
	 * is shown until the first progress event arrives.
	 */
	private void downloadExpression()
	{
		if (downLoadDetailInfo != null)
		{
			if (mDownLoad != null)
			{
				StudyProductDao.getInstance().addDownLoadTask(mExpressionPak);
			}
			setPb(downLoadDetailInfo.getProgress());
		}
		else
		{
			downLoadDetailInfo = new DownLoadDetailInfo();
			downLoadDetailInfo.setFileSource(mExpressionPak.getUrl());
			downLoadDetailInfo.setUrl(mExpressionPak.getUrl());
			downLoadDetailInfo.setSavePath(ExpressionPak.getPackageSavePath(mExpressionPak.getUrl()));
			downLoadDetailInfo.setFileName(mExpressionPak.getName());
			downLoadDetailInfo.setCreateTime(mExpressionPak.getTimestamp());
			downLoadDetailInfo.setDescription(mExpressionPak.getDes());
			downLoadDetailInfo.setIconUrl(mExpressionPak.getImage());
			mExpressionPak.setDownLoadDetailInfo(downLoadDetailInfo);
			StudyProductDao.getInstance().addDownLoadTask(mExpressionPak);
		}
	}

	/**
	 * Pauses only when both the download manager and a task exist, but always resets the button to
	 * the add state.
	 */
	private void pbClick(DownLoadDetailInfo mBean)
	{
		if (mDownLoad != null && mBean != null)
		{
			mDownLoad.pauseTask(mBean);
		}
		setAdd();
	}

	private IUiListener qqShareListener = new IUiListener()
	{
		@Override
		public void onCancel()
		{
			showToastError("onCancel: ");
		}

		@Override
		public void onComplete(Object response)
		{
			showToastError("onComplete: ");
		}

		@Override
		public void onError(UiError e)
		{
			showToastError("onError: ");
		}
	};
}
