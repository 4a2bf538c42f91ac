/*
 * Backs a SlideListView of download records. Each row is a SlideView that wraps the download item
 * layout and is bound through a DownItem holder. getView builds or reuses the row, and setStatus
 * then turns the record's DownLoadStatus into progress, status text and the action button's label
 * and look. For APK records setStatus asks the package manager whether the app is installed, and
 * it rewrites the record's status between complete and installed. A tap on the button goes to
 * DownClickListener, which either calls the controller (resume, pause, add, install) or opens the
 * file by MIME type. A tap on a slid row's second view removes the task through the same
 * controller.
 */
package com.caldario.xixinbase.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.libs.imageloader.core.DisplayImageOptions;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.bean.DownLoadDetailInfo;
import com.caldario.xixinbase.bean.DownLoadDetailInfo.DownLoadStatus;
import com.caldario.xixinbase.bean.DownLoadDetailInfo.FileCagegorys;
import com.caldario.xixinbase.i.DownLoadController;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.util.FileUtil;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.DownLoad;
import com.caldario.xixinbase.widget.NumberProgressBar;
import com.caldario.xixinbase.widget.listview.SlideHolder;
import com.caldario.xixinbase.widget.listview.SlideListView;
import com.caldario.xixinbase.widget.listview.SlideView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The adapter registers itself as the slide switch and the slide-click listener on every SlideView
 * it binds, so row-level slide callbacks come back to the methods at the end of this class.
 */
public class DownLoadAdapter extends BaseAdapter implements SlideView.OnSlideClickListener, SlideView.OnSlideListener, SlideView.SlideSwitch
{
	private Context mContext;
	/**
	 * Read by getView, setStatus and the slide callbacks. It is held by reference, so whatever
	 * list update or setController supplies is the one shown.
	 */
	private List<DownLoadDetailInfo> mList;
	/**
	 * This controller receives every button and slide action. It comes from the constructor's
	 * DownLoad or from setController.
	 */
	private DownLoadController mController;
	
	private DisplayImageOptions options;
	/**
	 * Passed to each SlideView on every bind, so each row knows the list it is in.
	 */
	private SlideListView mSlideListView;

	public DownLoadAdapter(Context context, List<DownLoadDetailInfo> list, DownLoad down,SlideListView mSlideListView)
	{
		super();
		this.mContext = context;
		this.mList = list;
		this.mController = down;
		this.options = Constants.getRectUserFaceOptions();
		this.mSlideListView = mSlideListView;
	
	}

	/**
	 * 更新数据
	 */
	public void update(List<DownLoadDetailInfo> l){
		// A null list becomes an empty one, so getCount reports zero and getView is not asked for
		// rows.
		if(l == null){
			this.mList = new ArrayList<DownLoadDetailInfo>();
		}else{
			this.mList = l;
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * 取得总的行数
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount()
	{
		return this.mList == null ? 0 :this.mList.size();
	}

	/**
	 * 取得某一行的内容
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position)
	{
		return this.mList == null ? null :this.mList.get(position);
	}

	/**
	 * 取得某一行的id
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * 取得某一行的view
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		DownItem downItem = null;
		// The cast assumes that any recycled view came from this adapter, where every row is a
		// SlideView whose tag is a DownItem.
		SlideView slideView = (SlideView) convertView;
		if (convertView == null)
		{
			View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_donwload_item, null);
			// 将listitem 添加到slideview中
			slideView = new SlideView(mContext);
			slideView.setContentView(itemView);
			downItem = new DownItem(slideView);
			downItem.setNeedInflate(false);
			slideView.setTag(downItem);

		}
		else
		{
			DownItem down = (DownItem) convertView.getTag();
			// A recycled row whose holder reports isNeedInflate is not reused. A new SlideView and
			// holder are built instead, the same way as when convertView is null.
			if (down.isNeedInflate())
			{
				View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_donwload_item, null);
				// 将listitem 添加到slideview中
				slideView = new SlideView(mContext);
				slideView.setContentView(itemView);
				downItem = new DownItem(slideView);
				downItem.setNeedInflate(false);
				slideView.setTag(downItem);
			}
			else
			{
				downItem = (DownItem) convertView.getTag();
			}
		}

		// These calls run on every bind, not just at creation, because a recycled SlideView may
		// still hold the slide or pressed state of another position.
		slideView.setSlideSwitch(this);
		slideView.setISlideListView(this.mSlideListView);
		slideView.hideFirstView();
		slideView.setOnSlideClickListener(this);
		slideView.setIsPressed(false);

		DownLoadDetailInfo detailBean = mList.get(position);
		if (null != downItem)
		{
			setStatus(detailBean, downItem);

			downItem.appNameTV.setText(detailBean.getFileName());

			String imageUrl = detailBean.getIconUrl();
			// An icon value starting with http is not loaded; the row gets the default icon. Any
			// other value is read as a drawable resource id. A null or non-numeric value makes
			// parseInt throw, and the catch also falls back to the default icon.
			if (imageUrl != null && imageUrl.startsWith("http"))
			{
				downItem.iconIV.setImageResource(R.drawable.cw_icon);
			}
			else{
				try {
					downItem.iconIV.setImageResource(Integer.parseInt(imageUrl));
				} catch (Exception e) {
					downItem.iconIV.setImageResource(R.drawable.cw_icon);
				}
			}

			// A new listener is made on each bind so that the button acts on the record now shown
			// at this position, not on the record the recycled row held before.
			DownClickListener listener = new DownClickListener(detailBean, slideView, position);
			downItem.installTV.setOnClickListener(listener);
			// The returned view becomes the SlideView, which matters when a fresh one was built in
			// place of an unusable convertView.
			convertView = slideView;
		}

		return convertView;
	}

	private void setStatus(DownLoadDetailInfo bean, DownItem downItem)
	{
		String pro = "";
		String btn = "";
		int progress = 0;
		// These are the defaults for every status: bar visible, button clickable, selected and
		// blue, and status text in the bottom_menu_nor_cor colour. The branches below change only
		// what differs, so a recycled row never keeps another record's look.
		downItem.bar.setVisibility(View.VISIBLE);
		
		downItem.installTV.setClickable(true);
		downItem.statusTV.setTextColor(mContext.getResources().getColor(R.color.bottom_menu_nor_cor));
		
		downItem.installTV.setTextColor(Color.parseColor("#3381e3"));
		downItem.installTV.setSelected(true);
		downItem.installTV.setBackgroundResource(R.drawable.find_friend_selector);
		if (bean.getStatus() == DownLoadStatus.DOWN_COMPLETE)
		{
			progress = 100;
			// Only APK files are checked against installed packages. Any other completed file gets
			// an open button.
			if(FileCagegorys.FILE_CATEGORY_APK == bean.getFileCategory()){
				String packageName = getPackageName(bean.getSavePath());
				
				boolean has = checkApkHasInstalled(packageName);
				
				if (has)
				{
					pro = mContext.getString(R.string.app_down_status_installed);
					btn = mContext.getString(R.string.app_down_installed);
					// The record itself is moved to DOWN_INSTALLED. The click listener then sees
					// the installed state and does nothing, and later binds take the installed
					// branch.
					bean.setStatus(DownLoadStatus.DOWN_INSTALLED);
					downItem.installTV.setClickable(false);
					downItem.installTV.setTextColor(Color.GRAY);
					downItem.installTV.setSelected(false);
					downItem.installTV.setBackgroundResource(R.drawable.find_button_enabled);
				}
				else
				{
					btn = mContext.getString(R.string.app_down_install);
					pro = mContext.getString(R.string.app_down_status_complete);
				}
			}else{
				btn = mContext.getString(R.string.app_down_open);
				pro = mContext.getString(R.string.app_down_status_complete);
			}
			
		}
		else if (bean.getStatus() == DownLoadStatus.DOWN_INSTALLED)
		{
			progress = 100;
			String packageName = getPackageName(bean.getSavePath());
			// An installed record is checked again on every bind. If its package is no longer
			// found, the record drops back to DOWN_COMPLETE and the button offers install again.
			boolean has = checkApkHasInstalled(packageName);
			if (has)
			{
				pro = mContext.getString(R.string.app_down_status_installed);
				btn = mContext.getString(R.string.app_down_installed);
				
				downItem.installTV.setClickable(false);
				downItem.installTV.setTextColor(Color.GRAY);
				downItem.installTV.setSelected(true);
				downItem.installTV.setBackgroundResource(R.drawable.find_button_enabled);
			}
			else
			{
				pro = mContext.getString(R.string.app_down_status_complete);
				btn = mContext.getString(R.string.app_down_install);
				bean.setStatus(DownLoadStatus.DOWN_COMPLETE);
				downItem.installTV.setBackgroundResource(R.drawable.find_friend_selector);
			}
			// Installed rows hide the progress bar whether or not the package is still found.
			downItem.bar.setVisibility(View.GONE);
		}
		else if (bean.getStatus() == DownLoadStatus.DOWN_PAUSE)
		{
			pro = mContext.getString(R.string.app_down_status_pause);
			// Only paused and loading rows show the stored progress. Stopped and error rows keep
			// the initial 0.
			progress = bean.getProgress();
			btn = mContext.getString(R.string.app_down_continue);
		}
		else if (bean.getStatus() == DownLoadStatus.DOWN_STOP)
		{
			pro = mContext.getString(R.string.app_down_stop);
			btn = mContext.getString(R.string.app_down_continue);
			downItem.statusTV.setTextColor(Color.RED);
		}
		else if (bean.getStatus() == DownLoadStatus.DOWN_ERROR)
		{
			pro = mContext.getString(R.string.app_down_status_error);
			downItem.statusTV.setTextColor(Color.RED);
			btn = mContext.getString(R.string.app_down_reload);
		}
		else
		{
			// The black set here is replaced by the bottom_menu_nor_cor colour at the end of this
			// branch, so the latter is what shows.
			downItem.statusTV.setTextColor(Color.BLACK);
			pro = mContext.getString(R.string.app_down_status_per);
			btn = mContext.getString(R.string.app_down_pause);
			progress = bean.getProgress();
			
			downItem.statusTV.setTextColor(mContext.getResources().getColor(R.color.bottom_menu_nor_cor));
		}
		downItem.bar.setProgress(progress);
		String size = bean.getSize();
		String categoryName = FileUtil.getCategoryName(bean.getFileCategory());
		
		// The status line is the status word, the size and the category name, joined by tab
		// characters.
		String sb = pro + "\t" + size + "\t" + categoryName;
		downItem.statusTV.setText(sb);

		downItem.installTV.setText(btn);
	}

	public DownLoadController getController()
	{
		return mController;
	}

	public void setController(DownLoadController controller)
	{
		// The controller must be a DownLoad, because the list is taken from its getAll. Any other
		// DownLoadController implementation makes this cast throw ClassCastException.
		this.mList = ((DownLoad) controller).getAll();
		this.mController = controller;
	}

	private String getPackageName(String path)
	{
		// Reads the package name from the downloaded APK file at path. If the archive cannot be
		// parsed, the info is null and null is returned, which checkApkHasInstalled treats as not
		// installed.
		PackageInfo info = mContext.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
		String packageName = null;
		if (null != info)
		{
			packageName = info.applicationInfo.packageName;
		}
		return packageName;
	}

	private boolean checkApkHasInstalled(String packageName)
	{
		// An app counts as installed only if the package manager returns a launch intent for it.
		// An installed package with no launcher activity therefore reads as not installed.
		if (null == packageName)
		{
			return false;
		}
		// 通过判断一个apk的启动Intent是否存在来确定是否安装
		Intent mIntent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
		if (mIntent == null)
		{
			return false;
		}
		return true;
	}

	private class DownClickListener extends XixinOnClickListener {
		/**
		 * Only the record is kept. Its current status, which setStatus may have just rewritten,
		 * decides the action at click time.
		 */
		private DownLoadDetailInfo mBean;
		
		public DownClickListener(DownLoadDetailInfo bean,View itemView, int position) {
			mBean = bean;
		}
		@Override
		public void avertRepeatOnClick(View v) {
			int i = v.getId();
			// 下载为停止状态或暂停状态，或者是错误状态，点击后重新下载
			if (i == R.id.app_down_install) {
				if (mBean.getStatus() == DownLoadStatus.DOWN_PAUSE)
				{
					if (null != mController)
					{
						mController.resumeTask(mBean);
					}
				}
				// 如果下载为完成状态则安装，不是安装包的文件则打开
				else if (mBean.getStatus() == DownLoadStatus.DOWN_COMPLETE)
				{
					if(FileCagegorys.FILE_CATEGORY_APK == mBean.getFileCategory()){
						// APK records are handed to the controller's installTask instead of being
						// opened as files.
						mController.installTask(mBean);
					}else{
						// 其他文件按后缀的类型打开
						try {
							String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(mBean.getPrefix());
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(new File(mBean.getSavePath())), type == null ? "*/*" : type);
							intent.putExtra("INTENT_FLAG_SOURCE", true);
							// The catch covers failures such as no installed app being able to
							// view the type; they are only printed.
							mContext.startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				// 如果下载为进行状态则暂停
				else if (mBean.getStatus() == DownLoadStatus.DOWN_LOADING)
				{
					// A running download is paused; a later tap on the paused row resumes it.
					if (null != mController && mBean != null)
					{
						mController.pauseTask(mBean);
					}
				}
				// 如果下载为停止状态则继续
				else if (mBean.getStatus() == DownLoadStatus.DOWN_STOP)
				{
					if (null != mController)
					{
						mController.addTask(mBean);
					}
				}
				// 如果下载为安装状态则不用处理
				else if (mBean.getStatus() == DownLoadStatus.DOWN_INSTALLED)
				{
				}
				else
				{
					// Any status not named above, such as DOWN_ERROR, resumes the task.
					if (null != mController)
					{
						mController.resumeTask(mBean);
					}
				}
			}
		}
	};

	/**
	 * Holds the views of one download row and gives SlideView access to its row through
	 * getSlideView.
	 */
	private class DownItem extends SlideHolder implements SlideView.SlideItem
	{
		private ImageView iconIV;
		private TextView appNameTV;
		private TextView statusTV;
		private TextView installTV;
		private NumberProgressBar bar;
		private SlideView slideView;

		public DownItem(View convertView)
		{
			this.iconIV = (ImageView) convertView.findViewById(R.id.app_down_img);
			this.appNameTV = (TextView) convertView.findViewById(R.id.app_down_name);
			this.statusTV = (TextView) convertView.findViewById(R.id.app_down_status);
			this.installTV = (TextView) convertView.findViewById(R.id.app_down_install);
			this.bar = (NumberProgressBar) convertView.findViewById(R.id.app_down_pb);
			// The view passed in must be the SlideView itself, because it is cast and returned by
			// getSlideView. The findViewById calls reach the content layout added to it.
			this.slideView = (SlideView) convertView;
			// The button starts selected, so the touch listener gives press feedback until
			// setStatus decides otherwise.
			installTV.setSelected(true);
			initEvent();
		}

		@SuppressLint("ClickableViewAccessibility")
		private void initEvent() {
			// The listener gives manual press feedback: white text and the pressed background
			// while a finger is down or moving, and the normal colours on any other action.
			installTV.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					boolean onTouchEvent;
					TextView tv = (TextView)v;
					// When the button is not selected, the touch is consumed without calling
					// onTouchEvent, so no press colours appear and no click reaches
					// DownClickListener.
					if(!tv.isSelected()){
						onTouchEvent = true;
					}else{
						switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								tv.setTextColor(Color.parseColor("#ffffff"));
								tv.setBackgroundResource(R.drawable.find_button_press);
								break;
							case MotionEvent.ACTION_MOVE:
								tv.setTextColor(Color.parseColor("#ffffff"));
								tv.setBackgroundResource(R.drawable.find_button_press);
								break;
							default:
								tv.setTextColor(Color.parseColor("#3381e3"));
								tv.setBackgroundResource(R.drawable.find_friend_selector);
								break;
						}
						// Passing the event to the view's own onTouchEvent keeps normal click
						// handling, so DownClickListener still fires on release.
						onTouchEvent = v.onTouchEvent(event);
					}
					return onTouchEvent;
				}
			});
		}

		@Override
		public SlideView getSlideView()
		{
			return slideView;
		}

	}

	/**
	 * Every row can be slid, whatever its status.
	 */
	@Override
	public boolean isSlideEnable(SlideView slideView, int position, long swipeId)
	{
		return true;
	}

	@Override
	public void performFirstViewOnClick(int position, View slideView, boolean isFromSlideAction)
	{
	}

	@Override
	public void performSecondViewOnClick(int position, View slideView)
	{
		// The record at the tapped position goes to removeTask. The adapter's list is not changed
		// here, so the rows change only after update or setController.
		mController.removeTask(mList.get(position));
	}

	@Override
	public void onSlide(SlideView view, int position, int status)
	{
	}

}
