/*
 * Backs a sticky-header list of file records grouped by each record's date id, where each group
 * can be folded and unfolded. openList holds the date ids of the unfolded groups. getView hides or
 * fills a row's content from it, getHeaderView turns the header arrow from it, and
 * clickHeader/updateListView toggle it and redraw. In select mode (jumpType 1 or ToolsDao's edit
 * flag), tapping a row adds it to or removes it from ToolsDao's shared check list and updates the
 * hosting screen. Otherwise taps open the file's detail screen through FileSystemJumpManager.
 */
package com.caldario.xixin.modules.tools.filesystem.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.ImageLoader;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.libs.imageloader.core.imageaware.ImageViewAware;
import com.caldario.libs.utils.CWLog;
import com.caldario.xixin.modules.tools.filesystem.ui.FileActivityGroup;
import com.caldario.xixin.modules.tools.filesystem.ui.LaterFileActivity;
import com.caldario.xixin.modules.tools.filesystem.ui.LocalFileActivity;
import com.caldario.xixin.modules.tools.filesystem.util.FileSystemJumpManager;
import com.caldario.xixinbase.bean.DownLoadDetailInfo;
import com.caldario.xixinbase.modules.chat.util.FileUtil;
import com.caldario.xixinbase.modules.tools.ToolsDao;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.TCPImageLoader;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.SpringCheckBox;
import com.caldario.xixinbase.widget.headerlistview.StickyListHeadersAdapter;
import com.caldario.xixinbase.widget.headerlistview.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;

/***
 * 文件列表Adapter
 */
public class FileListViewAdapter extends BaseAdapter implements
		StickyListHeadersAdapter, SectionIndexer {

	private Context mContext;
	private List<DownLoadDetailInfo> list;
	/**
	 * Date ids of the groups currently unfolded; every row and header draw is checked against it.
	 */
	private List<Integer> openList;
	/**
	 * 1 puts the list in select mode, with checkboxes and taps that toggle selection; 0 makes row
	 * taps open the detail screen.
	 */
	private int jumpType;
	private int fileType;
	/**
	 * Passed on to the detail screen; in edit mode it also picks the host activity, with 0 cast to
	 * LaterFileActivity and 1 to LocalFileActivity.
	 */
	private int dataFromType;

	public FileListViewAdapter(Context context, List<DownLoadDetailInfo> list,
			int jumpType, int fileType, int dataFromType) {
		this.mContext = context;
		this.list = list;
		this.jumpType = jumpType;
		this.fileType = fileType;
		this.dataFromType = dataFromType;

		// Only the first record's group starts unfolded; with a null or empty list no group is
		// open.
		openList = new ArrayList<Integer>();
		if (null != list && list.size() != 0) {
			openList.add(list.get(0).getDateId());
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_file_list_item, null);

			holder.cb = (SpringCheckBox) convertView.findViewById(R.id.cb);
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvSize = (TextView) convertView.findViewById(R.id.tv_size);
			holder.tvDescription = (TextView) convertView
					.findViewById(R.id.tv_description);
			holder.mLlContent = (LinearLayout) convertView
					.findViewById(R.id.ll_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final DownLoadDetailInfo info = list.get(position);

		// 判断内容是否展开或关闭
		if (!openList.contains(info.getDateId())) {
			// The row belongs to a folded group, so its content is hidden; the texts are cleared
			// only when this recycled view was still showing them.
			if (holder.mLlContent.getVisibility() == View.VISIBLE) {
				holder.mLlContent.setVisibility(View.GONE);

				// 必须清除掉数据，否则利用了缓存，再次显示的时候，会有残留
				holder.tvName.setText("");
				holder.tvSize.setText("");
				holder.tvDescription.setText("");
			}
		} else {
			// Unfolded group: a recycled view may have been hidden for a folded group, so it is
			// made visible again and every field is refilled.
			if (holder.mLlContent.getVisibility() == View.GONE) {
				holder.mLlContent.setVisibility(View.VISIBLE);
			}

			holder.tvName.setText(info.getFileName());
			holder.tvSize.setText(info.getSize());
			holder.tvDescription.setText(FileUtil.getCategoryName(info
					.getFileCategory()));

			// The checkbox is shown only in select or edit mode, and its checked state is reread
			// from the shared check list on every draw, so toggles show after
			// notifyDataSetChanged.
			if (jumpType == 1
					|| ToolsDao.getInstance().isFileIsEditStatus()) {
				// for result
				holder.cb.setVisibility(View.VISIBLE);

				// 如果当前文件被选中
				if (ToolsDao.getInstance().getFileTotalCheckList()
						.contains(info)) {
					holder.cb.setChecked(true);
				} else {
					holder.cb.setChecked(false);
				}
			} else {
				holder.cb.setVisibility(View.GONE);
			}

			// The extension is compared case-sensitively with lowercase names, so a prefix "XLS"
			// falls through to the txt icon.
			String prefix = info.getPrefix();
			// The category picks the icon: 1 app, 2 document by extension, 3 image thumbnail, 4
			// video, 5 archive or other; any other value leaves the recycled view's previous icon
			// unless setIcon replaces it.
			switch (info.getFileCategory()) {
			case 1:
				holder.ivIcon.setImageResource(R.mipmap.file_icon_app);
				dealApk(info, holder);
				break;
			case 2:
				if ("xls".equals(prefix)) {
					holder.ivIcon.setImageResource(R.mipmap.file_icon_excel);
				} else if ("docx".equals(prefix) || "doc".equals(prefix)) {
					holder.ivIcon.setImageResource(R.mipmap.file_icon_word);
				} else if ("ppt".equals(prefix)) {
					holder.ivIcon.setImageResource(R.mipmap.file_icon_ppt);
				} else {
					holder.ivIcon.setImageResource(R.mipmap.file_icon_txt);
				}

				dealDoc(info, holder);

				break;
			case 3:
				String url = info.getUrl();
				if (Utils.isTCPFileFormat(url) || URLUtil.isHttpUrl(url)) {
					url = url + "?w=150&h=150";
					TCPImageLoader.getInstance().displayImage(url,
							holder.ivIcon, new ImageSize(150, 150),
							Constants.getImgOptions(), null);
				} else {
					ImageLoader.getInstance().displayImage("file://" + url,
							new ImageViewAware(holder.ivIcon),
							new ImageSize(150, 150), Constants.getImgOptions(),
							null);
				}

				// dealPic loads the image again from url, falling back to savePath, at 120x120 and
				// without the size query.
				dealPic(info, holder);

				break;
			case 4:
				holder.ivIcon.setImageResource(R.mipmap.file_icon_video);
				dealAV(info, holder);
				break;
			case 5:
				if ("zip".equals(prefix) || "rar".equals(prefix)) {
					holder.ivIcon.setImageResource(R.mipmap.file_icon_zip);
				} else {
					holder.ivIcon.setImageResource(R.mipmap.file_icon_other);
				}

				dealOther(info, holder);

				break;
			}

			// Runs after the category switch, so a non-empty iconUrl takes over the icon view for
			// any category.
			setIcon(info, holder);

			// Listeners are rebound on every draw because the holder's views are recycled and must
			// capture this row's record.
			dealClick(info, holder);
		}

		return convertView;
	}

	/**
	 * 设置icon
	 * 
	 * @param info
	 * @param holder
	 */
	private void setIcon(DownLoadDetailInfo info, ViewHolder holder) {
		// A non-empty iconUrl is loaded as remote or local by the same address test; without one,
		// only images (category 3) get a 150x150 thumbnail from url, and other categories keep the
		// icon set in getView.
		String iconUrl = info.getIconUrl();
		if (!TextUtils.isEmpty(iconUrl)) {
			if (Utils.isTCPFileFormat(iconUrl) || URLUtil.isHttpUrl(iconUrl)) {
				// 生成缩略图
				TCPImageLoader.getInstance().displayImage(iconUrl,
						holder.ivIcon, new ImageSize(150, 150),
						Constants.getImgOptions(), null);
			} else {
				// 本地地址
				ImageLoader.getInstance().displayImage("file://" + iconUrl,
						new ImageViewAware(holder.ivIcon),
						new ImageSize(150, 150), Constants.getImgOptions(),
						null);
			}
		} else {
			// 如果是图片格式的话，显示缩略图
			if (info.getFileCategory() == 3) {
				String url = info.getUrl();

				if (Utils.isTCPFileFormat(url) || URLUtil.isHttpUrl(url)) {
					url = url + "?w=150&h=150";
					// 生成缩略图
					TCPImageLoader.getInstance().displayImage(url,
							holder.ivIcon, new ImageSize(150, 150),
							Constants.getImgOptions(), null);
				} else {
					// 本地地址
					ImageLoader.getInstance().displayImage("file://" + url,
							new ImageViewAware(holder.ivIcon),
							new ImageSize(150, 150), Constants.getImgOptions(),
							null);
				}
			}
		}
	}

	/**
	 * An icon tap always opens the detail screen; a content tap toggles selection in select or
	 * edit mode, or opens details when jumpType is 0.
	 */
	private void dealClick(final DownLoadDetailInfo info, final ViewHolder holder) {

		holder.ivIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CWLog.i("FileListViewAdapter",
						"holder.ivIcon.Click" + info.getSavePath());

				if (jumpType == 1) {
					// In select mode the static isActiviting flag of FileActivityGroup is cleared
					// before the detail screen is opened.
					FileActivityGroup.isActiviting = false;
				}

				FileSystemJumpManager
						.jumpToFileDetailInfo(mContext, R.string.space, info,
								dataFromType);
			}
		});

		holder.mLlContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (jumpType == 1
						|| ToolsDao.getInstance().isFileIsEditStatus()) {
					// for result
					if (ToolsDao.getInstance().getFileTotalCheckList()
							.contains(info)) {
						// Removing only drops the record from the list, and the checkbox unchecks
						// on the redraw that notifyDataSetChanged triggers; adding checks and
						// animates the box at once.
						ToolsDao.getInstance().getFileTotalCheckList()
								.remove(info);
					} else {
						ToolsDao.getInstance().getFileTotalCheckList()
								.add(info);
						holder.cb.setChecked(true);
						holder.cb.startAnimation();
					}

					// Select mode refreshes the total size; edit mode updates the host's menu.
					// mContext must then be the activity that dataFromType names, or the cast
					// throws ClassCastException; other dataFromType values skip the update.
					if (jumpType == 1) {
						FileActivityGroup.refreshTotalSize();
					} else if (ToolsDao.getInstance().isFileIsEditStatus()) {
						if (dataFromType == 0) {
							((LaterFileActivity) mContext).changeMenuStatu();
						} else if (dataFromType == 1) {
							((LocalFileActivity) mContext).changeMenuStatu();
						}

					}

					notifyDataSetChanged();
				} else if (jumpType == 0) {
					// 直接跳转到详情
					FileSystemJumpManager
							.jumpToFileDetailInfo(mContext, R.string.space,
									info, dataFromType);
				}
			}
		});

	}

	private void dealApk(DownLoadDetailInfo info, ViewHolder holder) {
	}

	private void dealDoc(DownLoadDetailInfo info, ViewHolder holder) {

	}

	private void dealPic(DownLoadDetailInfo info, ViewHolder holder) {
		// 如果url为空，显示本地图片
		String url = info.getUrl();
		if (TextUtils.isEmpty(url)) {
			url = info.getSavePath();
		}

		if (!TextUtils.isEmpty(url)) {
			if (Utils.isTCPFileFormat(url) || URLUtil.isHttpUrl(url)) {
				// 生成缩略图
				TCPImageLoader.getInstance().displayImage(url, holder.ivIcon,
						new ImageSize(120, 120), Constants.getImgOptions(),
						null);
			} else {
				// 本地地址
				ImageLoader.getInstance().displayImage("file://" + url,
						new ImageViewAware(holder.ivIcon),
						new ImageSize(120, 120), Constants.getImgOptions(),
						null);
			}
		}

	}

	private void dealAV(DownLoadDetailInfo info, ViewHolder holder) {
	}

	private void dealOther(DownLoadDetailInfo info, ViewHolder holder) {

	}

	class ViewHolder {
		SpringCheckBox cb;
		ImageView ivIcon;
		TextView tvName, tvSize, tvDescription;
		LinearLayout mLlContent;
		View line;
	}

	// header holder
	class HeaderViewHolder {
		TextView tv_title;
		ImageView iv_cursor;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder = null;

		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_listview_header_item, null);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.iv_cursor = (ImageView) convertView
					.findViewById(R.id.iv_cursor);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}

		// 判断内容是否展开或关闭
		DownLoadDetailInfo dinfo = list.get(position);
		// A folded header shows its arrow turned -90 degrees and an unfolded one shows 0;
		// startCursorAnimation reads this rotation to choose its direction.
		if (!openList.contains(dinfo.getDateId())) {
			// close
			holder.iv_cursor.setRotation(-90);
		} else {
			// open
			holder.iv_cursor.setRotation(0);
		}

		holder.tv_title.setText(list.get(position).getDateName());

		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Rows sharing a date id report the same header id, which is how a group is formed.
		return list.get(position).getDateId();
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int section) {
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	/**
	 * 打开关闭Header逻辑
	 * 
	 * @param view
	 *            动画所在的view
	 * @param dateId
	 * @param listview
	 * @param currentlySticky
	 */
	public void clickHeader(final View view, final int dateId,
			StickyListHeadersListView listview, boolean currentlySticky) {
		// For the pinned header, the list first jumps to the group's first row. The toggle is then
		// posted 1 ms later on a Handler bound to the calling thread's looper, so it runs in a
		// later message after setSelection returns.
		if (currentlySticky) {
			// 自动定位
			listview.setSelection(getPositionByDateId(dateId));
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					updateListView(view, dateId);
				}
			}, 1);
		} else {
			updateListView(view, dateId);
		}
	}

	private void updateListView(View view, int dateId) {
		startCursorAnimation(view);

		if (openList.contains(dateId)) {
			// new Integer selects remove(Object); remove(int) would treat the date id as an index,
			// so id 3 would drop the fourth entry instead.
			openList.remove(new Integer(dateId));
		} else {
			openList.add(new Integer(dateId));
		}

		notifyDataSetChanged();
	}

	/**
	 * 启动动画
	 * 
	 * @param view
	 */
	private void startCursorAnimation(final View view) {
		float fromDegrees = 0;
		float toDegrees = 0;
		// The view's rotation property is not changed here. The animation runs from an offset back
		// to 0 on top of it: from 90 when the arrow is at 0 (open), from -90 otherwise.
		if (view.getRotation() == 0) {
			fromDegrees = 90;
			toDegrees = 0;
		} else {
			fromDegrees = -90;
			toDegrees = 0;
		}

		RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setDuration(300); // 动画时长
		animation.setFillAfter(true);

		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Clearing the animation at its end drops the fill-after transform, leaving only
				// the rotation that getHeaderView sets on the redraw.
				view.clearAnimation();
			}
		});
		view.startAnimation(animation);
	}

	/**
	 * 根据时间id获取position
	 * 
	 * @param dateId
	 * @return
	 */
	private int getPositionByDateId(int dateId) {
		// Returns the first row whose date id matches, or 0 when none does; e.g. date ids [5,5,7]
		// give 2 for 7 and 0 for 9.
		int position = 0;

		for (int i = 0; i < list.size(); i++) {
			if (dateId == list.get(i).getDateId()) {
				position = i;
				break;
			}
		}

		return position;
	}
}
