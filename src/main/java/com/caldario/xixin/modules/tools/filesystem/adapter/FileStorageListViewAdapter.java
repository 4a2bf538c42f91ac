/*
 * Backs a flat list of one folder's entries, where category 0 marks a subfolder and every other
 * category is a file. Each getView fills the row, shows size, category name and checkbox only for
 * files, picks an icon by category and rebinds the tap listeners. Tapping a subfolder asks the
 * hosting StorageActivity to list its savePath. Tapping a file either toggles it in ToolsDao's
 * shared check list and refreshes FileActivityGroup's total size (jumpType 1), or opens its detail
 * screen (jumpType 0).
 */
package com.caldario.xixin.modules.tools.filesystem.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.ImageLoader;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.libs.imageloader.core.imageaware.ImageViewAware;
import com.caldario.xixin.modules.tools.filesystem.ui.FileActivityGroup;
import com.caldario.xixin.modules.tools.filesystem.ui.StorageActivity;
import com.caldario.xixin.modules.tools.filesystem.util.FileSystemJumpManager;
import com.caldario.xixinbase.bean.DownLoadDetailInfo;
import com.caldario.xixinbase.modules.chat.util.FileUtil;
import com.caldario.xixinbase.modules.tools.ToolsDao;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.TCPImageLoader;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.SpringCheckBox;

import java.util.List;

/**
 * 文件存储列表Adapter
 * 
 */
public class FileStorageListViewAdapter extends BaseAdapter {

	private Context mContext;
	private List<DownLoadDetailInfo> list;

	/**
	 * 1 makes file rows selectable and 0 makes taps open details; folder rows ignore it.
	 */
	private int jumpType;

	public FileStorageListViewAdapter(Context context,
			List<DownLoadDetailInfo> list, int jumpType) {
		this.mContext = context;
		this.list = list;

		this.jumpType = jumpType;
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
					R.layout.adapter_storage_list_item, null);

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

		holder.tvName.setText(info.getFileName());

		// Both branches set visibility because a recycled row may previously have shown a folder
		// or a file.
		if (info.getFileCategory() == 0) {
			holder.tvSize.setVisibility(View.GONE);
			holder.tvDescription.setVisibility(View.GONE);
		} else {
			holder.tvSize.setVisibility(View.VISIBLE);
			holder.tvSize.setText(info.getSize());
			holder.tvDescription.setVisibility(View.VISIBLE);
			holder.tvDescription.setText(FileUtil.getCategoryName(info
					.getFileCategory()));
		}

		// Folders never get a checkbox; for files the checked state is reread from the shared
		// check list on every draw.
		if (jumpType == 1
				&& info.getFileCategory() != 0) {
			// for result
			holder.cb.setVisibility(View.VISIBLE);

			// 如果当前文件被选中
			if (ToolsDao.getInstance().getFileTotalCheckList().contains(info)) {
				holder.cb.setChecked(true);
			} else {
				holder.cb.setChecked(false);
			}
		} else {
			holder.cb.setVisibility(View.GONE);
		}

		String prefix = info.getPrefix();

		// The category picks the icon: 0 folder, 1 app, 2 document by case-sensitive extension, 3
		// image thumbnail, 4 video, 5 archive or other.
		switch (info.getFileCategory()) {
		case 0:
			dealFolder(info, holder);
			break;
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
			String iconUrl = info.getIconUrl();
			if (Utils.isTCPFileFormat(iconUrl) || URLUtil.isHttpUrl(iconUrl)
					|| URLUtil.isHttpsUrl(iconUrl)) {
				iconUrl = iconUrl + "?w=150&h=150";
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

		// Listeners are rebound on every draw so that they capture this row's record rather than a
		// recycled one.
		dealClick(info, holder);

		return convertView;
	}

	private void dealClick(final DownLoadDetailInfo info, final ViewHolder holder) {
		holder.ivIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Folder navigation happens only when the context is a StorageActivity, and
				// otherwise the tap does nothing; a file's icon always opens details, in either
				// mode, with data source 1.
				if (info.getFileCategory() == 0) {
					if (mContext instanceof StorageActivity) {
						((StorageActivity) mContext).listFolder(
								info.getSavePath(), true);
					}
				} else {
					FileSystemJumpManager.jumpToFileDetailInfo(mContext,
							R.string.file_storage, info, 1);
				}
			}
		});

		holder.mLlContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (info.getFileCategory() == 0) {
					if (mContext instanceof StorageActivity) {
						((StorageActivity) mContext).listFolder(
								info.getSavePath(), true);
					}
				} else {
					// Both branches refresh the total size, but only adding checks and animates
					// the box; unchecking shows on the redraw from notifyDataSetChanged.
					if (jumpType == 1) {
						// for result
						if (ToolsDao.getInstance().getFileTotalCheckList()
								.contains(info)) {
							ToolsDao.getInstance().getFileTotalCheckList()
									.remove(info);

							FileActivityGroup.refreshTotalSize();
						} else {
							ToolsDao.getInstance().getFileTotalCheckList()
									.add(info);
							holder.cb.setChecked(true);
							holder.cb.startAnimation();

							FileActivityGroup.refreshTotalSize();
						}

						notifyDataSetChanged();
					} else if (jumpType == 0) {
						// 直接跳转到详情
						FileSystemJumpManager.jumpToFileDetailInfo(mContext,
								R.string.file_storage, info, 1);
					}
				}
			}
		});
	}

	private void dealFolder(DownLoadDetailInfo info, ViewHolder holder) {
		holder.ivIcon.setImageResource(R.drawable.file_icon_folder);
	}

	private void dealApk(DownLoadDetailInfo info, ViewHolder holder) {
	}

	private void dealDoc(DownLoadDetailInfo info, ViewHolder holder) {

	}

	private void dealPic(DownLoadDetailInfo info, ViewHolder holder) {
		// Loads iconUrl as a local 150x150 thumbnail only when it is non-empty; no remote check is
		// made here.
		String iconUrl = info.getIconUrl();
		if (!TextUtils.isEmpty(iconUrl)) {
			// 生成缩略图
			ImageLoader.getInstance().displayImage("file://" + iconUrl,
					new ImageViewAware(holder.ivIcon),
					new ImageSize(150, 150), Constants.getImgOptions(), null);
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
}
