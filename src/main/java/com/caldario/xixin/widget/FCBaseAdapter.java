/*
 * Abstract ListView adapter for friend-circle messages. It handles the shared row kinds
 * (multi-picture, voice and link) and leaves other kinds to subclasses. getItemViewType maps each
 * message's resource type to a row type. getView inflates a new row per type, inflates that type's
 * ViewStub, attaches the base click listener, lets the subclass find its own views and caches the
 * holder in the row's tag. Every bind then sets base content and events, followed by the
 * subclass's content and events. Voice playback goes through the inner AdapterPlayVoiceImp, which
 * refreshes the adapter and checks row visibility through the subclass's ListView.
 */
package com.caldario.xixin.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.audio.play.AudioPlayer;
import com.caldario.libs.imageloader.core.DisplayImageOptions;
import com.caldario.libs.imageloader.core.ImageLoader;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.widget.CWToast;
import com.caldario.xixinbase.modules.friendcircle.bean.FriendGroupMsg;
import com.caldario.xixinbase.modules.friendcircle.bean.Resource;
import com.caldario.xixinbase.modules.friendcircle.bean.Url;
import com.caldario.xixinbase.modules.friendcircle.bean.ViewHolderBase;
import com.caldario.xixinbase.modules.friendcircle.func.AdapterPlayVoiceHandler;
import com.caldario.xixinbase.modules.friendcircle.util.FCUtil;
import com.caldario.xixinbase.modules.friendcircle.widget.MultyPicView;
import com.caldario.xixinbase.modules.friendcircle.widget.PlayVoiceView;
import com.caldario.xixinbase.modules.friendcircle.widget.PublicShareView;
import com.caldario.xixinbase.ui.BaseActivity;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * @ClassName: FCBaseAdapter
 * 
 * @param <T>
 */
public abstract class FCBaseAdapter<T extends ViewHolderBase> extends BaseAdapter {

	protected BaseActivity mContext;
	protected LinkedList<FriendGroupMsg> mMainMsgList;
	protected FCOnclickListener mFCOnclickListener;
	protected final int conversionInterval = 1000;
	/**
	 * When false, type-1 rows skip the multi-picture stub, its content and its click callback;
	 * subclasses can change it.
	 */
	protected boolean isShowMulPic = true;
	private static final String TAG = FCBaseAdapter.class.getSimpleName();
	
	/**
	 * Image options for link thumbnails: the link icon as fallback, with the loading-image
	 * resource set to 0.
	 */
	private DisplayImageOptions linkOption = FCUtil.getImageOptions(
			R.drawable.link_icon).showImageOnLoading(0).build();
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	protected AdapterPlayVoiceImp mAdapterPlayVoiceHandler;

	/**
	 * The click listener and the voice handler are built once here and shared by every row.
	 */
	public FCBaseAdapter(BaseActivity context,
			LinkedList<FriendGroupMsg> mainMsgList) {
		super();
		this.mMainMsgList = mainMsgList;
		this.mContext = context;
		mFCOnclickListener = new FCOnclickListener(mContext);
		mAdapterPlayVoiceHandler = new AdapterPlayVoiceImp(mContext);
	}

	/**
	 * 对基础View 子项通过ViewStub进行延迟加载
	 * 
	 * @Title: findViewByIdInBaseItem
	 * @Description
	 * @param viewHolderBase
	 * @param convertView
	 * @param itemType
	 */
	private void findViewByIdInBaseItem(ViewHolderBase viewHolderBase,
			View convertView, int itemType) {
		// 多图
		if (itemType == 1 && isShowMulPic) {
			// A ViewStub can be inflated only once, after which it is replaced in the view tree,
			// so this runs only for newly created rows in getView.
			ViewStub viewStub = (ViewStub) convertView
					.findViewById(R.id.viewstub_multy_pic);
			viewStub.inflate();
			viewHolderBase.viewMulPic = (MultyPicView) convertView
					.findViewById(R.id.multy_pic);
			// Caps the grid at nine pictures.
			viewHolderBase.viewMulPic.setMaxChildCount(9);
			viewHolderBase.viewMulPic.setMode(MultyPicView.Mode.GONE);
			// 语音
		} else if (itemType == 2) {
			ViewStub viewStub = (ViewStub) convertView
					.findViewById(R.id.viewstub_play_voice_view);
			viewStub.inflate();
			viewHolderBase.playVoiceView = (PlayVoiceView) convertView
					.findViewById(R.id.play_voice_view);
			// 链接
		} else if (itemType == 3) {
			ViewStub viewStub = (ViewStub) convertView
					.findViewById(R.id.viewstub_public_share);
			viewStub.inflate();
			viewHolderBase.publicShar = (PublicShareView) convertView
					.findViewById(R.id.public_share);

		}
	}

	/**
	 * 对基础View 每个ITem加载相同的事件
	 * 
	 * @Title: setBaseItemEvent
	 * @Description
	 * @param viewHolderBase
	 * @param mainFgm
	 * @param position
	 * @param itemType
	 */
	private void setBaseItemEvent(ViewHolderBase viewHolderBase,
			final FriendGroupMsg mainFgm, final int position, int itemType) {
		// Reattached on every bind because the listener captures this message and its position.
		final Resource res = mainFgm.getResource();
		
		if (res != null) {
			// 语音
			if (itemType == 2) {
				viewHolderBase.playVoiceView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 获取语音url和播放时间
						String audioNetUrl = "";
						int mis = 0;
						// If the URL list is missing or empty, the error toast is shown, but
						// dealWithVoiceMsg is still called with an empty URL and zero duration.
						try {
							audioNetUrl = res.getUrlList().get(0).getUrl();
							mis = res.getPlayTime();
						} catch (Exception e) {
							e.printStackTrace();
							CWToast.makeText_3(mContext,
									 R.string.invalidate_voice, 1).show();
						}

						mAdapterPlayVoiceHandler.dealWithVoiceMsg(audioNetUrl,
								mainFgm, position, mis, (PlayVoiceView) v);
					}
				});
			}
		}
	}

	/**
	 * 对基础View 每个Item加载相同的数据
	 * 
	 * @Title: setBaseItemContent
	 * @Description
	 * @param viewHolderBase
	 * @param mainFgm
	 * @param position
	 * @param itemType
	 */
	private void setBaseItemContent(ViewHolderBase viewHolderBase,
			FriendGroupMsg mainFgm, int position, int itemType) {

		// The content text is hidden for every resource-backed row and shown again only for link
		// rows.
		TextView tvContentInfo = viewHolderBase.tvContentInfo;
		if (mainFgm.getResource() != null) {
			Resource resource = mainFgm.getResource();
			if (tvContentInfo != null) {
				tvContentInfo.setVisibility(View.GONE);
			}
			if (resource != null) {
				// 多图
				if (itemType == 1 && isShowMulPic) {
					String[] imgs = mainFgm.getPath();

					// Paths on the message take precedence, and the resource's URLs are used only
					// when the paths are null.
					if (imgs == null) {
						imgs = FCUtil.getResourceUrl(
								1,
								mainFgm.getResource());
					}
					//设置多图的大小
                    //只有一张图的时候设置图片大小，多张图的时候，按照正方形显示
                    FCUtil.BitmapSize bitmapSize = resource.getBitmapSize();
                    // Several pictures, or a size that fails checkBitmapSize, use the square grid;
                    // a single picture with a valid size keeps its own width and height. For
                    // example, three paths go to setImgs.
                    if((imgs != null && imgs.length > 1) ||
                            !FCUtil.checkBitmapSize(bitmapSize)) {
                        viewHolderBase.viewMulPic.setImgs(imgs);
                    }else {
                        viewHolderBase.viewMulPic.setImg(imgs, bitmapSize.width, bitmapSize.height);
                    }
					// 语音
				} else if (itemType == 2) {
					// Row state: downloading if its key is in the download set, playing if it is
					// the current key, otherwise stopped. Downloading and stopped rows show the
					// duration, converted from seconds to milliseconds (5 becomes 5000).
					String voiceKey = mAdapterPlayVoiceHandler
							.getVoiceKey(mainFgm);
					// 设置时间
					if (mAdapterPlayVoiceHandler.getDownLoadVoiceKeySet()
							.contains(voiceKey)) {
						viewHolderBase.playVoiceView
								.setState(PlayVoiceView.State.DOWNLOADING);
						viewHolderBase.playVoiceView.setTime(FCUtil.getTime(resource.getPlayTime() * 1000));
					} else {
						// 设置播放中状态
						String currentHandVoiceKey = mAdapterPlayVoiceHandler
								.getCurrentVoiceKey();
						if (currentHandVoiceKey != null
								&& currentHandVoiceKey.equals(voiceKey)) {
							viewHolderBase.playVoiceView
									.setState(PlayVoiceView.State.PLAY);
						} else {
							viewHolderBase.playVoiceView
									.setState(PlayVoiceView.State.STOP);
							viewHolderBase.playVoiceView.setTime(FCUtil.getTime(resource.getPlayTime() * 1000));
						}
					}
					// 给当前View 设定唯一Id, 方便Handler进行刷新时findViewWithTag()
					viewHolderBase.playVoiceView.setTag(mainFgm);
					// 链接
				} else if (itemType == 3) {
					if (tvContentInfo != null) {
						viewHolderBase.tvContentInfo.setVisibility(View.VISIBLE);
					}
					
					String thumbUrl = "";
					
					ArrayList<Url> urlList = resource.getUrlList();
					String title = "" ;
					// Thumbnail and title are read only when there is at least one URL; otherwise
					// both stay empty strings.
					if(urlList != null && urlList.size() >0) {
						Url url = resource.getUrlList().get(0);
						if(url != null) {
							thumbUrl = url.getThumbnail();
						}
						
						title = resource.getTitle();
					}
					
					viewHolderBase.publicShar.setTitle(title);
					
					viewHolderBase.publicShar.setImg(mImageLoader,
							thumbUrl, linkOption);

					viewHolderBase.publicShar.setTag(mainFgm);
				}
			}
		} else {
			if (tvContentInfo != null) {
				tvContentInfo.setVisibility(View.GONE);
			}
		}
	}
	
		
	
	/**
	 * 给View视图添加相同事件
	 * 
	 * @Title: initBaseItemEvent
	 * @Description
	 * @param viewHolderBaseItem
	 * @param mainFgm
	 * @param position
	 * @param itemType
	 */
	private void initBaseItemEvent(ViewHolderBase viewHolderBaseItem,
			FriendGroupMsg mainFgm, int position, int itemType) {
		// Called only when a row is created, so the shared listener is attached once per row view
		// and kept through recycling.
		Resource res = mainFgm.getResource();
		if (res != null) {
			if (itemType == 3) {
				viewHolderBaseItem.publicShar.setOnClickListener(mFCOnclickListener);
			}else if(itemType == 1 && isShowMulPic){
				viewHolderBaseItem.viewMulPic.setClickCallbackMul(mFCOnclickListener);
			}
		}
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// The type is computed before inflation so the subclass layout and the stub inflated match
		// the row that ListView will later recycle for this type.
		int itemType = getItemViewType(position);
		FriendGroupMsg mainMsg = (FriendGroupMsg) getItem(position);
		
		T viewHolder = null;
		if (convertView == null) {
			viewHolder = getViewHolder(itemType);
			convertView = View.inflate(mContext, newConvertView(itemType), null);

			findViewByIdInBaseItem(viewHolder, convertView, itemType);
			initBaseItemEvent(viewHolder, mainMsg, position,itemType);
			findViewByIdInitItem(viewHolder, convertView, itemType);

			// The holder is kept in the tag; ListView passes back only convertViews of the same
			// type, so the cast below finds a matching holder.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (T) convertView.getTag();
		}
		dealItemView(viewHolder, mainMsg, position, itemType);
		return convertView;
	}

	/**
	 * @Title: dealItemView
	 * @Description
	 * @param viewholder
	 * @param mainFgm
	 * @param position
	 * @param itemType
	 */
	private void dealItemView(T viewholder, FriendGroupMsg mainFgm,
			int position, int itemType) {
		// Base setup runs before the subclass hooks, so subclass content and listeners can
		// override what the base set.
		setBaseItemContent(viewholder, mainFgm, position, itemType);
		setBaseItemEvent(viewholder, mainFgm, position, itemType);
		setItemContent(viewholder, mainFgm, position, itemType);
		setItemEvent(viewholder, mainFgm, position, itemType);
	}

	@Override
	public final Object getItem(int position) {
		// Returns null for a null list or a position past the end; a negative position would make
		// LinkedList.get throw, which getItemViewType catches.
		return mMainMsgList == null || position >= mMainMsgList.size() ? null
				: mMainMsgList.get(position);
	}

	@Override
	public final int getViewTypeCount() {
		// The five base types come first; subclass types are added on top, and every type returned
		// must stay below this total, as BaseAdapter requires.
		return ViewHolderBase.ITEM_TYPE_COUT + getChildViewTypeCount();
	}

	@Override
	public final int getItemViewType(int position) {
		int itemType = 0;
		FriendGroupMsg mainFgm = null;
		try {
			mainFgm = (FriendGroupMsg) getItem(position);
		} catch (Exception e) {
			CWLog.e(TAG, "FriendGroupMsg is not found !");
			return itemType;
		}
		// A missing message gets type 0.
		if (mainFgm == null) {
			return itemType;
		}
		final Resource res = mainFgm.getResource();
		if (res != null) {
			int resType = res.getType();
			// 资源类型映射为列表项类型
			switch (resType) {
			case 1:
				itemType = 1;
				break;
			case 2:
				itemType = 2;
				break;
			case 4:
				itemType = 3;
				break;
			case 3:
				itemType = 4;
				break;
			case 0:
				itemType = 0;
				break;
			default:
				itemType = getChildItemViewType(position, mainFgm);
				break;
			}
		} else {
			itemType = getChildItemViewType(position, mainFgm);
		}
		return itemType;
	}

	/**
	 * 返回子类自定义的itemType
	 * 
	 * @Title: getChildItemViewType
	 * @Description
	 * @param position
	 * @param mainFgm
	 * @return
	 */
	protected abstract int getChildItemViewType(int position, FriendGroupMsg mainFgm);
	
	/**
	 * 子项 个数
	 * @Title: getChildViewTypeCount
	 * @return
	 */
	protected abstract int getChildViewTypeCount();
	
	/**
	 * 子类设置每项的视图内容
	 * @Title: setItemContent
	 * @Description
	 * @param viewHolder
	 * @param mainFgm
	 * @param position
	 * @param itemType
	 */
	protected abstract void setItemContent(T viewHolder, FriendGroupMsg mainFgm,
			int position, int itemType);

	/**
	 * 子类设置每项视图的监听事件
	 * @Title: setItemEvent
	 * @Description
	 * @param viewHolder
	 * @param mainFgm
	 * @param position
	 * @param itemType
	 */
	protected abstract void setItemEvent(T viewHolder, FriendGroupMsg mainFgm,
			int position, int itemType);

	/**
	 * 返回itemType对应的ViewHolder
	 * @Title: getViewHolder
	 * @Description
	 * @return
	 */
	protected abstract T getViewHolder(int itemType);

	/**
	 * Called once per new row, after the base stub for its type has been inflated, so subclass
	 * lookups can see those views.
	 */
	protected abstract void findViewByIdInitItem(T viewHolder, View convertView,
			int itemType);
	/**
	 * 返回创建每项具体类型的View Id
	 * 
	 * @Title: newConvertView
	 * @Description
	 * @return
	 */
	protected abstract int newConvertView(int itemType);
	
	

	/**
	 * Used by the voice handler to tell whether a clicked row is still on screen.
	 */
	protected abstract ListView getListView();

	/**
	 * Connects the generic voice handler to this adapter's data and list.
	 */
	public class AdapterPlayVoiceImp extends AdapterPlayVoiceHandler<FriendGroupMsg> {

		public AdapterPlayVoiceImp(Activity context) {
			super(context);
		}

		@Override
		protected void notifyDataSetChanged() {
			// Refreshes the whole list, which rebinds every visible voice row's state through
			// setBaseItemContent.
			FCBaseAdapter.this.notifyDataSetChanged();
		}

		@Override
		protected String getVoiceKey(FriendGroupMsg t) {
			// The key is the message ID, or the resource URL when there is no ID; a null message
			// gives a null key.
			String voiceKey = t == null ? null : t.getMessageID();
			if (t != null && voiceKey == null) {
				// 用于网络获取语音文件唯一标识ID
				voiceKey = t.getResourceUrl();
			}
			return voiceKey;
		}
		
		@Override
		protected boolean currentCickVoicePositionIsShow(int position) {
			boolean isShow = false;
			ListView lv=getListView();
			int headCount = lv.getHeaderViewsCount();
			// Visible list positions are shifted by the header count to get adapter positions: one
			// header with rows 3 to 8 visible gives adapter positions 2 to 7.
			int start = lv.getFirstVisiblePosition() - headCount;
			int end = lv.getLastVisiblePosition() - headCount;
			if(position >= start && position <= end){
				isShow = true;
			}
			return isShow;
		}
	}
	/**
	 * Stops the shared AudioPlayer instance; any exception is only printed.
	 */
	public void closePlayVoice(){
		try {
			AudioPlayer audioReader = AudioPlayer.getInstance();
			if (audioReader != null) {
				audioReader.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
