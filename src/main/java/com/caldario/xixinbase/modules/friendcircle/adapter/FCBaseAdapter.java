/*
 * Drives a ListView of FriendGroupMsg items in which each item's resource type picks a view type.
 * Shared parts (picture grid, voice player, share card) are inflated from ViewStubs and filled
 * here, while subclasses supply layouts, extra view types, and their own content and events.
 * getView builds a row only when no recycled view is passed: it inflates the stub, wires the base
 * listeners once and stores the holder in the view tag. Every bind then runs base content, base
 * events, subclass content and subclass events, in that order. Voice state lives in an inner
 * handler whose download key set and current key decide how each voice row is drawn, and which
 * calls notifyDataSetChanged on this adapter to redraw.
 */
package com.caldario.xixinbase.modules.friendcircle.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.libs.audio.play.AudioPlayer;
import com.caldario.libs.imageloader.core.DisplayImageOptions;
import com.caldario.libs.imageloader.core.ImageLoader;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.widget.CWToast;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.modules.friendcircle.bean.FriendGroupMsg;
import com.caldario.xixinbase.modules.friendcircle.bean.Resource;
import com.caldario.xixinbase.modules.friendcircle.bean.Url;
import com.caldario.xixinbase.modules.friendcircle.bean.ViewHolderBase;
import com.caldario.xixinbase.modules.friendcircle.func.AdapterPlayVoiceHandler;
import com.caldario.xixinbase.modules.friendcircle.util.FCOnclickListener;
import com.caldario.xixinbase.modules.friendcircle.util.FCUtil;
import com.caldario.xixinbase.modules.friendcircle.widget.MultyPicView;
import com.caldario.xixinbase.modules.friendcircle.widget.PlayVoiceView;
import com.caldario.xixinbase.modules.friendcircle.widget.PublicShareView;
import com.caldario.xixinbase.ui.BaseActivity;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 好友圈 - 列表显示主体适配器
 */
public abstract class FCBaseAdapter<T extends ViewHolderBase> extends BaseAdapter {
	private static final String TAG = FCBaseAdapter.class.getSimpleName();
	
	protected BaseActivity mContext;
	
	protected LinkedList<FriendGroupMsg> mMainMsgList;
	
	protected AdapterPlayVoiceImp mAdapterPlayVoiceHandler;
	
	protected FCOnclickListener mFCOnclickListener;
	
	/**相同 资源处理中间间隔时间*/
	protected final int conversionInterval = 1000;
	
	/**关闭图片处理*/
	protected boolean isShowMulPic = true;
	
	/**
	 * Image options for share-card thumbnails, built once per adapter from FCUtil with link_icon
	 * as the base drawable.
	 */
	private DisplayImageOptions linkOption = FCUtil.getImageOptions(R.drawable.link_icon)
			.showImageOnLoading(0).build();;

	private ImageLoader mImageLoader;

	public FCBaseAdapter(BaseActivity context , LinkedList<FriendGroupMsg> mainMsgList) {
		mImageLoader = ImageLoader.getInstance();
		mMainMsgList = mainMsgList;
		mContext = context;
		mFCOnclickListener = new FCOnclickListener(mContext);
		
		mAdapterPlayVoiceHandler = new AdapterPlayVoiceImp(mContext);
	}

	protected abstract ListView getListView();
	protected abstract int getChildItemViewType(int position , FriendGroupMsg mainFgm); 
	protected abstract int getChildViewTypeCount();
	protected abstract T getViewHolder(int viewType);
	protected abstract void setItemEvent(T viewholder, FriendGroupMsg mainFgm, int position, int viewType);
	protected abstract void setItemContent(T viewholder, FriendGroupMsg mainFgm, int position, int viewType);
	protected abstract int newConvertView(int viewType);
	protected abstract void findViewByIdInitItem(T viewHolderBase ,View convertView,int viewType);
	
	
	/**
	 * Inflates only the stub matching the view type: 1 for pictures (only while isShowMulPic is
	 * true), 2 for voice, 3 for share. For any other type the holder's stub fields stay unset. It
	 * runs only on a freshly inflated row, because a ViewStub can be inflated a single time. The
	 * picture grid starts in GONE mode with at most 9 children.
	 */
	private void findViewByIdInBaseItem(ViewHolderBase viewHolderBase ,View convertView,int viewType){
		if(viewType == 1 && isShowMulPic){
			ViewStub stub=(ViewStub)convertView.findViewById(R.id.viewstub_multy_pic);
			stub.inflate();
			viewHolderBase.viewMulPic=(MultyPicView)convertView.findViewById(R.id.multy_pic);
			viewHolderBase.viewMulPic.setMaxChildCount(9);
			viewHolderBase.viewMulPic.setMode(MultyPicView.Mode.GONE);
		}else if(viewType == 2){
			ViewStub stub=(ViewStub)convertView.findViewById(R.id.viewstub_play_voice_view);
			stub.inflate();
			viewHolderBase.playVoiceView=(PlayVoiceView)convertView.findViewById(R.id.play_voice_view);
		}else if(viewType == 3){
			ViewStub stub=(ViewStub)convertView.findViewById(R.id.viewstub_public_share);
			stub.inflate();
			viewHolderBase.publicShar=(PublicShareView)convertView.findViewById(R.id.public_share);
		}
	}
	
	/**
	 * Runs on every bind, so the voice click listener is replaced with one that closes over the
	 * current message and position. Rows without a resource are skipped.
	 */
	private void setBaseItemEvent(ViewHolderBase viewHolderBase,final FriendGroupMsg mainFgm , final int position, int viewType){
		Resource res=mainFgm.getResource();
		if(res==null){
			return;
		}
		if(viewType == 2){
			viewHolderBase.playVoiceView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String audioNetUrl="";
					int playTime=0;
					Resource res=mainFgm.getResource();
					// If the resource has no URL list or no first entry, the exception is caught
					// and a toast shown. The handler is still called, with an empty URL and a play
					// time of 0.
					try{
						audioNetUrl=res.getUrlList().get(0).getUrl();
						playTime=res.getPlayTime();
					}catch(Exception e){
						e.printStackTrace();
						CWToast.makeText_3(mContext, R.string.invalidate_voice, 1).show();
					}
					mAdapterPlayVoiceHandler.dealWithVoiceMsg(audioNetUrl, mainFgm, position, playTime, (PlayVoiceView)v);
				}
			});
		}
	}
	
	/**
	 * The content info text is hidden by default and made visible again only for the share type
	 * (3). A message without a resource just hides it and returns.
	 */
	private void setBaseItemContent(ViewHolderBase viewHolderBase,FriendGroupMsg mainFgm , int position, int viewType){
		TextView tvContentInfo=viewHolderBase.tvContentInfo;
		Resource resource;

		if ((mainFgm.getResource()) == null) {
			if (tvContentInfo != null) {
				tvContentInfo.setVisibility(View.GONE);
			}
			return;
		}
		resource = mainFgm.getResource();
		if (tvContentInfo != null) {
			tvContentInfo.setVisibility(View.GONE);
		}
		if(resource!=null){
			if(viewType == 1 && isShowMulPic){
				// Picture paths come from the message's own path array first, and are derived from
				// the resource by FCUtil only when that array is null.
				String[] imgs=mainFgm.getPath();
				if(imgs==null){
					imgs=FCUtil.getResourceUrl(1, mainFgm.getResource());
					
				}
				FCUtil.BitmapSize bitmapSize=resource.getBitmapSize();
				// The grid gets the whole list when there is more than one image or the stored
				// bitmap size fails FCUtil's check. Otherwise it shows a single image sized by the
				// stored width and height.
				if((imgs!=null&&imgs.length>1) || !FCUtil.checkBitmapSize(bitmapSize)){
					viewHolderBase.viewMulPic.setImgs(imgs);
				}else{
					viewHolderBase.viewMulPic.setImg(imgs,bitmapSize.width,bitmapSize.height);
				}
			}else if(viewType == 2){
				// Voice rows have three states. A key in the download set shows DOWNLOADING with
				// the duration. A key equal to the handler's current key shows PLAY and leaves the
				// time text untouched. Anything else shows STOP with the duration. The play time
				// is scaled by 1000 before formatting, so 5 becomes 5000.
				String voiceKey =mAdapterPlayVoiceHandler.getVoiceKey(mainFgm);
				if(mAdapterPlayVoiceHandler.getDownLoadVoiceKeySet().contains(voiceKey)){
					viewHolderBase.playVoiceView.setState(PlayVoiceView.State.DOWNLOADING);
					viewHolderBase.playVoiceView.setTime(FCUtil.getTime(resource.getPlayTime()*1000));
				}else{
					String currentHandVoiceKey=mAdapterPlayVoiceHandler.getCurrentVoiceKey();
					if(currentHandVoiceKey!=null&&currentHandVoiceKey.equals(voiceKey)){
						viewHolderBase.playVoiceView.setState(PlayVoiceView.State.PLAY);
					}else{
						viewHolderBase.playVoiceView.setState(PlayVoiceView.State.STOP);
						viewHolderBase.playVoiceView.setTime(FCUtil.getTime(resource.getPlayTime()*1000));
					}
				}	
				viewHolderBase.playVoiceView.setTag(mainFgm);
			}else if(viewType == 3){
				if (tvContentInfo != null) {
					viewHolderBase.tvContentInfo.setVisibility(View.VISIBLE);
				}
				// The thumbnail comes from the first URL and the title from the resource, but only
				// when the URL list is non-empty. Otherwise both are empty strings.
				ArrayList<Url> urlList=resource.getUrlList();
				String imgUrl="";
				String title="";
				if(urlList!=null&&urlList.size()>0){
					Url url=resource.getUrlList().get(0);
					if(url!=null){
						imgUrl=url.getThumbnail();
					}
					title=resource.getTitle();
				}
				viewHolderBase.publicShar.setTitle(title);
				viewHolderBase.publicShar.setImg(mImageLoader, imgUrl, linkOption);
				viewHolderBase.publicShar.setTag(mainFgm);
			}
		}
	}
	
	/**
	 * Called only when a row is first created, using the message at that position. The shared
	 * FCOnclickListener goes on the share card (type 3) or on the picture grid (type 1 with
	 * pictures enabled).
	 */
	private void initBaseItemEvent(ViewHolderBase viewHolderBaseItem,FriendGroupMsg mainFgm, int position, int viewType){
		Resource res=mainFgm.getResource();
		if(res==null){
			return ;
		}
		if(viewType==3){
			viewHolderBaseItem.publicShar.setOnClickListener(mFCOnclickListener);
		}else if(viewType==1&&isShowMulPic){
			viewHolderBaseItem.viewMulPic.setClickCallbackMul(mFCOnclickListener);
		}
	}
	
	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		int viewType = this.getItemViewType(position);
		T viewHolder = null;
		final FriendGroupMsg mainMsg = (FriendGroupMsg) this.getItem(position);
		
		// For a new row, stubs must be inflated before listeners are attached, because the
		// listeners target the inflated views. The holder is stored in the tag so recycled rows
		// can fetch it below.
		if(convertView == null){
			viewHolder = getViewHolder(viewType);
			int layoutId = this.newConvertView(viewType);
			convertView = View.inflate(mContext, layoutId, null);
			findViewByIdInBaseItem(viewHolder, convertView, viewType);
			initBaseItemEvent(viewHolder, mainMsg, position, viewType);
			findViewByIdInitItem((T)viewHolder, convertView, viewType);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (T)convertView.getTag();
		}
		
		dealItemView((T)viewHolder, mainMsg, position, viewType);
		
		return convertView;
	}
	
	/**
	 * Subclass calls run after the base ones, so anything they set on shared views is applied
	 * last.
	 */
	private void dealItemView(T viewholder , FriendGroupMsg mainFgm , int position , int viewType){
		setBaseItemContent(viewholder, mainFgm, position, viewType);
		setBaseItemEvent(viewholder, mainFgm, position, viewType);
		
		setItemContent(viewholder, mainFgm, position, viewType);
		setItemEvent(viewholder, mainFgm, position, viewType);
	}
	

	@Override
	public final Object getItem(int position) {
		// Returns null when the list is null or the position is past its end. A negative position
		// reaches LinkedList.get, which throws; getItemViewType catches that.
		return mMainMsgList != null && position < mMainMsgList.size() ? 
				mMainMsgList.get(position) : null;
	}
	
	@Override
	public final int getViewTypeCount() {
		// Android requires getItemViewType to return values from 0 to this total minus one, so
		// subclass view types must fall inside that range.
		return ViewHolderBase.ITEM_TYPE_COUT +  getChildViewTypeCount();
	}
	
	@Override
	public final int getItemViewType(int position) {
		// Stays 0 when the item is missing or its lookup throws.
		int viewType = 0;
		FriendGroupMsg mainFgm = null;
		
		try { 
			mainFgm = (FriendGroupMsg) getItem(position);
		} catch (Exception e) {
			CWLog.e(TAG, "FriendGroupMsg is not found !");
			return viewType; 
		}

		if(mainFgm != null){
			
			Resource res=mainFgm.getResource();
			if(res!=null){
				int resType=res.getType();
				// 资源类型映射为列表项类型，未知类型交给子类处理
				switch(resType){
				case 0:
					viewType = 0;
					break;
				case 1:
					viewType = 1;
					break;
				case 2:
					viewType = 2;
					break;
				// Resource types 3 and 4 swap: type 3 maps to view type 4 and type 4 to view type
				// 3, the share card whose stub and content are handled above.
				case 3:
					viewType = 4;
					break;
				case 4:
					viewType = 3;
					break;
				default:
					viewType = getChildItemViewType(position , mainFgm);
					break;
				}
			}else{
				viewType = getChildItemViewType(position , mainFgm);
			}
			
			
		}
		
		return viewType;
	}
	
	/**
	 * Stops the shared AudioPlayer instance. Any exception is printed and swallowed.
	 */
	public void closePlayVoice(){
		try {
			AudioPlayer audioReader = AudioPlayer.getInstance();
			if(audioReader != null){
				audioReader.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Binds the generic voice handler to this adapter: it redraws the list, keys messages and
	 * checks visibility against this adapter's ListView.
	 */
	public class AdapterPlayVoiceImp extends AdapterPlayVoiceHandler<FriendGroupMsg>{

		public AdapterPlayVoiceImp(Activity context) {
			super(context);
		}
		
		@Override
		protected void notifyDataSetChanged() {
			FCBaseAdapter.this.notifyDataSetChanged();
		}
		
		@Override
		protected String getVoiceKey(FriendGroupMsg resource) {
			// The key is the message ID, falling back to the resource URL when the ID is null, and
			// is null for a null message. setBaseItemContent compares this key with the download
			// set and the current key.
			return resource == null ? null : resource.getMessageID() == null?resource.getResourceUrl():resource.getMessageID();
		}
		
		@Override
		protected boolean currentCickVoicePositionIsShow(int voicePosition) {
			
			// ListView positions count header rows, so the header count is subtracted to get
			// adapter positions. For example, with 2 headers and visible rows 5 to 10, adapter
			// positions 3 to 8 count as shown.
			ListView lv = getListView();
			int headCount = lv.getHeaderViewsCount();
			int firestVisiablePosition = lv.getFirstVisiblePosition() - headCount;
			int lastVisiablePositon = lv.getLastVisiblePosition() - headCount;
			return voicePosition >= firestVisiablePosition && voicePosition <= lastVisiablePositon;
		}
	}

}
