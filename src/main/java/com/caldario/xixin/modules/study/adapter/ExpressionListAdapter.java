/*
 * Lists expression packs, each with a status button that shows whether the pack is added,
 * downloading, addable or still locked by its value. On each bind, the pack is matched by URL to a
 * download record from downinfos unless its URL is in removedUrls. A pack with a record shows
 * progress; a pack without one is checked against mCurrentStudentValue, the shared list kept by
 * StudyProductDao and its unpacked directory. Tapping the button removes an added pack, adds a
 * pack whose file is already saved, starts a download, or shows the unlock dialog. Tapping the
 * progress area pauses the task through the controller and resets the button.
 */
package com.caldario.xixin.modules.study.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.ImageLoader;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.libs.imageloader.core.imageaware.ImageViewAware;
import com.caldario.xixinbase.bean.DownLoadDetailInfo;
import com.caldario.xixinbase.i.DownLoadController;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.bean.ExpressionPak;
import com.caldario.xixinbase.modules.studyproduct.dao.StudyProductDao;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.DownLoad;
import com.caldario.xixinbase.widget.CWDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ExpressionListAdapter extends BaseAdapter
{
	private List<ExpressionPak> expressionList;
	private LayoutInflater inflater;
	private BaseActivity context;
	/**
	 * A pack is usable only when its value is at most this number; for example, a pack valued 30
	 * with a current value of 20 shows "30" plus a suffix, and a tap opens the unlock dialog.
	 */
	private int mCurrentStudentValue;
	private List<DownLoadDetailInfo> downinfos;
	private DownLoadController mController;
	/**
	 * URLs of packs removed while this adapter lives; while a URL is here, the bind loop will not
	 * attach a record from downinfos to that pack again.
	 */
	private Set<String> removedUrls = new HashSet<String>();

	/**
	 * The DownLoad argument is stored as the DownLoadController; when it is null, pbClick only
	 * resets the button and downloadExpression re-queues only packs that have no record yet.
	 */
	public ExpressionListAdapter(BaseActivity context, List<ExpressionPak> expressionPak, int currentStudentValue,
			List<DownLoadDetailInfo> downinfos, DownLoad controller)
	{
		this.expressionList = expressionPak;
		inflater = LayoutInflater.from(context);
		this.context = context;
		mCurrentStudentValue = currentStudentValue;
		this.downinfos = downinfos;
		this.mController = controller;
	}

	@Override
	public int getCount()
	{
		return expressionList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return position < expressionList.size() ? expressionList.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.adapter_expression_item, null);
			holder = new ViewHolder();
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.adapter_expression_iv);
			holder.tvName = (TextView) convertView.findViewById(R.id.adapter_expression_name_tv);
			holder.tvDesc = (TextView) convertView.findViewById(R.id.adapter_expression_desc_tv);
			holder.tvStatus = (TextView) convertView.findViewById(R.id.adapter_expression_status_tv);
			holder.pb = (ProgressBar) convertView.findViewById(R.id.download_progress);
			holder.pbRl = (RelativeLayout) convertView.findViewById(R.id.download_progress_rl);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		if (position < expressionList.size())
		{
			final ExpressionPak expressionPak = expressionList.get(position);

			// Icons are requested at a 500 by 300 target size with the shared options from
			// Constants.
			ImageLoader.getInstance().displayImage(expressionPak.getIcon(), new ImageViewAware(holder.ivIcon),
					new ImageSize(500, 300), Constants.getImgOptions(), null);
			holder.tvName.setText(expressionPak.getName());
			holder.tvDesc.setText(expressionPak.getDes());
			// Matches packs to download records by URL and attaches the first match. The attached
			// record stays on the pack object for later binds and clicks until the pack is removed.
			if (downinfos != null)
			{
				for (DownLoadDetailInfo mdown : downinfos)
				{
					if (!removedUrls.contains(expressionPak.getUrl()) && mdown.getUrl().equals(expressionPak.getUrl()))
					{
						expressionPak.setDownLoadDetailInfo(mdown);
						break;
					}
				}
			}
			// The progress-area listener keeps this bind-time record; a record that
			// downloadExpression attaches later reaches that listener only after the row is bound
			// again.
			final DownLoadDetailInfo downinfo = expressionPak.getDownLoadDetailInfo();
			if (downinfo != null)
			{
				// Progress is shown for any record, and setAdded then hides the progress area when
				// the status marks the pack as downloaded.
				setPb(holder, downinfo.getProgress());
				// status 4 and 7 mean the package has been downloaded
				if (downinfo.getStatus() == 4 || downinfo.getStatus() == 7)
				{
					StudyProductDao.getInstance().addExpressionToSharedRef(expressionPak, context);
					setAdded(holder);
				}
			} else
			{
				// With no record, a locked pack shows its value. An unlocked pack shows as added
				// only when it is both in the shared list and its directory from
				// getPackageUnpackagePath(id) exists; otherwise it shows the add button.
				if (expressionPak.getValue() <= mCurrentStudentValue)
				{
					ArrayList<ExpressionPak> exList = StudyProductDao.getInstance().getExpressionsShared(context);
					if (exList != null && exList.contains(expressionPak))
					{
						String path = ExpressionPak.getPackageUnpackagePath(expressionPak.getId());
						File file = new File(path);
						if (file.exists())
						{
							setAdded(holder);
						} else
						{
							setAdd(holder);
						}
					} else
					{
						setAdd(holder);
					}
				} else
				{
					setValue(holder, expressionPak);
				}
			}
			// Final copy for the anonymous listeners; they are set again on every bind, so
			// recycled rows act on the pack they currently show.
			final ViewHolder hodertemp = holder;
			holder.tvStatus.setOnClickListener(new XixinOnClickListener()
			{

				@Override
				public void avertRepeatOnClick(View v)
				{
					// The branch depends on the button text, so the string resources that setAdded
					// and setAdd apply decide which action a tap takes.
					if (hodertemp.tvStatus.getText().toString().equals(context.getString(R.string.added_)))
					{
						StudyProductDao.getInstance().removeExpressionToSharedRef(expressionPak, context);
						// Recording the URL and clearing the attached record make the next bind
						// fall through to the no-record checks instead of showing the old
						// download.
						removedUrls.add(expressionPak.getUrl());
						expressionPak.setDownLoadDetailInfo(null);
						context.setResult(Activity.RESULT_OK);
						setAdd(hodertemp);
					} else
					{
						if (expressionPak.getValue() <= mCurrentStudentValue)
						{
							// Dropping the URL lets later binds attach its download record again.
							removedUrls.remove(expressionPak.getUrl());
							// This checks the saved file at getPackageSavePath(url), not the
							// unpacked directory that binding checks.
							String path = ExpressionPak.getPackageSavePath(expressionPak.getUrl());
							File file = new File(path);
							if (file.exists())
							{
								StudyProductDao.getInstance().addExpressionToSharedRef(expressionPak, context);
								context.setResult(Activity.RESULT_OK);
								setAdded(hodertemp);
							} else
							{
								downloadExpression(hodertemp, expressionPak);
							}
						} else
						{
							showFriendShipValueUnlockDialog(expressionPak);
						}
					}
				}

			});
			holder.pbRl.setOnClickListener(new android.view.View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					pbClick(downinfo, hodertemp);
				}
			});
		}
		return convertView;
	}

	private class ViewHolder
	{
		private ImageView ivIcon;
		private TextView tvName, tvDesc, tvStatus;
		private ProgressBar pb;
		private RelativeLayout pbRl;
	}

	/**
	 * setAdded, setAdd and setValue each show the status button and hide the progress area, while
	 * setPb does the reverse; every bind ends in one of them.
	 */
	private void setAdded(ViewHolder holder)
	{
		holder.tvStatus.setText(R.string.added_);
		holder.tvStatus.setTextColor(Color.parseColor("#707070"));
		holder.tvStatus.setBackgroundResource(R.drawable.common_gray_btn);
		holder.tvStatus.setVisibility(View.VISIBLE);
		holder.pbRl.setVisibility(View.GONE);
	}

	private void setAdd(ViewHolder holder)
	{
		holder.tvStatus.setText(R.string.added_expression);
		holder.tvStatus.setTextColor(Color.parseColor("#03a9ff"));
		holder.tvStatus.setBackgroundResource(R.drawable.common_blue_btn);
		holder.tvStatus.setVisibility(View.VISIBLE);
		holder.pbRl.setVisibility(View.GONE);
	}

	private void setValue(ViewHolder holder, ExpressionPak expression)
	{
		// The pack's value followed by a fixed suffix.
		holder.tvStatus.setText(expression.getValue() + "点");
		holder.tvStatus.setTextColor(Color.parseColor("#03a9ff"));
		holder.tvStatus.setBackgroundResource(R.drawable.common_blue_btn);
		holder.tvStatus.setVisibility(View.VISIBLE);
		holder.pbRl.setVisibility(View.GONE);
	}

	private void setPb(ViewHolder mHolder, int progress)
	{
		mHolder.tvStatus.setVisibility(View.GONE);
		mHolder.pbRl.setVisibility(View.VISIBLE);
		mHolder.pb.setProgress(progress);
	}

	private void showFriendShipValueUnlockDialog(ExpressionPak expression)
	{
		// The dialog has only a cancel button; the message is filled with the pack's value as a
		// string.
		CWDialog dialog = new CWDialog(context, false, false);
		dialog.setTitle(R.string.tips);
		dialog.setTitleTextColor(Color.BLACK);
		dialog.setMessage(context.getString(R.string.unlock_expressionpak_use_friendship_vale, expression.getValue()
				+ ""), 16, Color.BLACK);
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
	 * A pack that already has a record is re-queued only when mController is non-null, and its
	 * saved progress is shown. Otherwise a new record is built from the pack's URL, save path,
	 * name, timestamp, description and image, attached to the pack and queued; this branch does
	 * not switch the row to the progress bar.
	 */
	private void downloadExpression(final ViewHolder hodertemp, final ExpressionPak expressionPak)
	{
		DownLoadDetailInfo downinfo = expressionPak.getDownLoadDetailInfo();
		if (downinfo != null)
		{
			if (mController != null)
				StudyProductDao.getInstance().addDownLoadTask(expressionPak);
			setPb(hodertemp, downinfo.getProgress());
		} else
		{
			downinfo = new DownLoadDetailInfo();
			downinfo.setFileSource(expressionPak.getUrl());
			downinfo.setUrl(expressionPak.getUrl());
			downinfo.setSavePath(ExpressionPak.getPackageSavePath(expressionPak.getUrl()));
			downinfo.setFileName(expressionPak.getName());
			downinfo.setCreateTime(expressionPak.getTimestamp());
			downinfo.setDescription(expressionPak.getDes());
			downinfo.setIconUrl(expressionPak.getImage());
			expressionPak.setDownLoadDetailInfo(downinfo);
			StudyProductDao.getInstance().addDownLoadTask(expressionPak);
		}
	}

	/**
	 * Pauses the task only when both a controller and a record exist, but always puts the button
	 * back to the add state.
	 */
	private void pbClick(DownLoadDetailInfo mBean, ViewHolder hodertemp)
	{
		if (mController != null && mBean != null)
		{
			mController.pauseTask(mBean);
		}
		setAdd(hodertemp);
	}
}
