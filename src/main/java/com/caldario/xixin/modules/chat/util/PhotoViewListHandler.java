/*
 * Keeps a shared, lock-guarded list of photo entries for a chat's picture messages and, after a
 * scroll, records where each visible picture sits on screen. Callers fill the list with add,
 * addAll, remove and clear, and each of these synchronizes on the list. refreshPhotoViewList then
 * runs on a worker thread: it nulls every entry's rect, sets new rects for picture rows it can
 * match by message id, and finally calls the callback. Code that iterates the list from
 * getPhotoViewInfos should lock on that same list.
 */
package com.caldario.xixin.modules.chat.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixin.modules.chat.adapter.ChatMsgAdapter;
import com.caldario.xixinbase.bean.PhotoViewInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.chat.bean.MessageData;
import com.caldario.xixinbase.modules.chat.bean.base.MsgContent;
import com.caldario.xixinbase.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PhotoViewListHandler 
{
	private static final int DEFAULT_HEIGHT = 1100;
	private int thumbnailHeight = DEFAULT_HEIGHT;
	private List<PhotoViewInfo> photoViewInfos = new ArrayList<PhotoViewInfo>();

	/**
	 * The screen height is capped at DEFAULT_HEIGHT: a 1920-pixel screen gives 1100, and an
	 * 800-pixel one keeps 800.
	 */
	public PhotoViewListHandler(Context context)
	{
		thumbnailHeight = DeviceUtils.getScreenHeight();
		if(thumbnailHeight >= DEFAULT_HEIGHT)
			thumbnailHeight =DEFAULT_HEIGHT;
	}
	
	public void addAll(List<PhotoViewInfo> infos)
	{
		if(photoViewInfos != null && infos != null)
		{
			synchronized (photoViewInfos) 
			{
				photoViewInfos.addAll(infos);
			}
		}
	}
	
	public void addAll(int index, List<PhotoViewInfo> infos)
	{
		if(photoViewInfos != null && infos != null)
		{
			synchronized (photoViewInfos) 
			{
				photoViewInfos.addAll(index, infos);
			}
		}
	}
	
	public void add(PhotoViewInfo info)
	{
		if(photoViewInfos != null && info != null)
		{
			synchronized (photoViewInfos) 
			{
				photoViewInfos.add(info);
			}
		}
	}
	
	public void remove(PhotoViewInfo info)
	{
		if(photoViewInfos != null && info != null)
		{
			synchronized (photoViewInfos) 
			{
				photoViewInfos.remove(info);
			}
		}
	}
	
	public void clear()
	{
		if(photoViewInfos != null)
		{
			synchronized (photoViewInfos) 
			{
				photoViewInfos.clear();
			}
		}
	}
	
	public synchronized void refreshPhotoViewList(Context context, final ListView listView,
								final List<MessageData> mListData, 
								final int mFirstVisibleItem, final int mVisibleItemCount,
								final BaseDao.BaseCallBack callBack, final ChatMsgAdapter adapter)
	{
		{
			BaseActivity activity = (BaseActivity) context;
			// The content view's top is read on the calling thread before the work is posted. It
			// is subtracted from each on-screen y, so rects are measured from the content area
			// rather than the whole screen.
			final int statuBarHeight = activity.getWindow().findViewById(android.R.id.content).getTop();
			activity.executeOtherThread(new Runnable() 
			{
				@Override
				public void run() 
				{
					if(mListData != null)
					{
						int index = 0;
						synchronized (photoViewInfos) 
						{
							for (PhotoViewInfo photoViewInfo : photoViewInfos) 
							{
								// Clearing first means entries whose rows are no longer visible
								// end up with a null rect.
								photoViewInfo.setRect(null);
							}
						}
						// Adapter positions map to child views by offset: with first visible 5 and
						// count 3, positions 5, 6 and 7 use children 0, 1 and 2. index is bumped
						// for every row, picture or not, to keep that mapping.
						for(int i=mFirstVisibleItem; i< (mFirstVisibleItem+mVisibleItemCount); i++)
						{
							if(i < mListData.size())
							{
								MessageData messageData = mListData.get(i);
								MsgContent msgContent = messageData.getMsgContent();
								// content type 1: picture message
								if(msgContent != null && msgContent.getContentType() == 1)
								{
									Rect rect = new Rect();
									View itemView = listView.getChildAt(index);
									if(itemView != null && itemView.findViewById(R.id.grade_answer_photo) != null)
									{
										ImageView grade_answer_photo = (ImageView) itemView.findViewById(R.id.grade_answer_photo);
										int[] location = new int[2];
										grade_answer_photo.getLocationOnScreen(location);
										// Example: a 200 by 150 image at screen (40, 300) with
										// content top 72 gives rect left 40, top 228, right 240,
										// bottom 378.
										rect.left = location[0];
										rect.top = location[1]-statuBarHeight;
										rect.right = rect.left+grade_answer_photo.getWidth();
										rect.bottom = rect.top+grade_answer_photo.getHeight();
										PhotoViewInfo photoViewInfo = new PhotoViewInfo();
										photoViewInfo.setId(messageData.get_id()+"");
										// A lookup entry carrying only the message id is built, so
										// indexOf relies on PhotoViewInfo equality matching by id.
										// Messages with no existing entry are skipped. This
										// indexOf and get happen under the lock.
										synchronized (photoViewInfos)
										{
											int position = photoViewInfos.indexOf(photoViewInfo);
											if(position != -1)
											{
												PhotoViewInfo photoViewInfoFromList = photoViewInfos.get(position);
												photoViewInfoFromList.setRect(rect);
											}
										}
									}
								}
							}
							index++;
						}
						// When mListData is null nothing runs and the callback is never called, so
						// callers must not wait on it in that case.
						if(callBack != null)
							callBack.success();
					}
				}
			}, 10);
		}
		
	}
	
	public List<PhotoViewInfo> getPhotoViewInfos()
	{
		return photoViewInfos;
	}
}
