/*
 * Forwards friend-circle post operations (liking, deleting, listing, commenting, forwarding and
 * publishing) to static request helpers, and turns an outgoing FriendGroupMsg into a ShuoShuo
 * post. A lazily created single instance is shared through getInstance. Publishing a message goes
 * in three steps: convert it, branch on its content type, and for images or audio upload the files
 * first and then publish with the returned network address from inside the upload callback.
 * Results reach the caller's BaseCallBack either from the request helper or from the forwarded
 * upload failure.
 */
package com.caldario.xixinbase.modules.friendcircle.before.dao;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.caldario.libs.utils.AsyncLoadData.OnClickViewLoadDataListener;
import com.caldario.libs.utils.CWLog;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao.BaseCallBack;
import com.caldario.xixinbase.modules.friendcircle.bean.FriendGroupMsg;
import com.caldario.xixinbase.modules.friendcircle.before.bean.ShuoShuo;
import com.caldario.xixinbase.modules.friendcircle.before.net.TPRequestUtilShuoShuo;
import com.caldario.xixinbase.modules.friendcircle.net.TPRequestUtilFC;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.Utils;

import java.util.List;

public class ShuoShuoDao {


	private static ShuoShuoDao shuoShuoDao ;
	
	/**
	 * Creates the instance on the first call and returns the same object on later calls.
	 */
	public static ShuoShuoDao  getInstance() {
		if(shuoShuoDao==null) {
			shuoShuoDao = new ShuoShuoDao();
		}
		return shuoShuoDao;
	}
	
	
	public void zanSs(ShuoShuo shuoShuo,int type,BaseCallBack callBack){
		TPRequestUtilShuoShuo.zanShuoShuo(shuoShuo.getId(), type, callBack);
	}

	public void delShuoShuo(ShuoShuo shuoShuo,BaseCallBack callBack){
		// A null post returns at once, so callBack is not invoked in that case.
		if(shuoShuo==null){
			return;
		}
		TPRequestUtilShuoShuo.delShuoShuo(shuoShuo.getId(), callBack);
	}

	/**
	 * 获取话题列表
	 */
	public void getTopicList(int fid, String filter, long timeLime, Activity  context,
							 ViewGroup viewgroup, OnClickViewLoadDataListener loadDataListener,
							 BaseCallBack callBack) {

		TPRequestUtilShuoShuo.getTopicList(fid,filter,timeLime,context,viewgroup,loadDataListener,callBack);

	}

	/**
	 * 获取说说列表
	 */
	public void getShuoShuoList(String filter, int fid,long time,
								  Activity context, ViewGroup viewGroup,
								  OnClickViewLoadDataListener loadDataListener,BaseCallBack callBack
								  ) {
		TPRequestUtilShuoShuo.getShuoShuoList(filter,fid,time,context,
				viewGroup,loadDataListener,callBack);
	}

	/**
	 * 获取热门话题列表
	 */
	public void getHotTopicList(int filter,
								   Activity context, ViewGroup viewGroup,
			OnClickViewLoadDataListener loadDataListener, BaseCallBack callBack ){

			TPRequestUtilShuoShuo.getHotTopicList(filter,context,viewGroup,loadDataListener,callBack);

	}


	/**
	 * 用文本内容发布说说
	 * @param contentString 说说内容
	 * @param callBack
	 */
  	public void publishShuoShuo(String contentString, BaseCallBack callBack) {
	  	TPRequestUtilShuoShuo.publishShuoShuoWithText(contentString,callBack);
	};


	/**
	 *获取说说评论
	 */
  	public void getShuoShuoComment(int sendid,long fgmID,int pageIndex,int pageSize, Activity activity, ViewGroup viewgroup, OnClickViewLoadDataListener listener,BaseCallBack callBack){
		TPRequestUtilShuoShuo.getShuoShuoComment(sendid,fgmID,pageIndex,pageSize,activity,viewgroup,listener,callBack);
	}



	/**
	 * 转载说说
	 * @param txt	修改后的内容
	 * @param commentID	说说ID
	 */
  	public void redictShuoShuo(String txt, long commentID,BaseCallBack callBack) {
	  	TPRequestUtilShuoShuo.redictShuoShuo(txt,commentID,callBack);
	};



	/**
	 * 回复说说
	 * @param relyTxt	回复内容
	 * @param ssID	说说ID
	 */
  	public void replayShuoShuo(String relyTxt, long ssID,BaseCallBack callBack) {
		TPRequestUtilShuoShuo.replayShuoShuo(relyTxt,ssID,callBack);
	};



	/**
	 * 用文字及语音内容发布说说
	 * @param txt	说说内容
	 * @param url	语音文件
	 */
  	public void publishShuoShuoStream(String txt, String url,BaseCallBack callBack) {
		TPRequestUtilShuoShuo.publishShuoShuoStream(txt,url,callBack);
	};

	/**
	 * 用图片及文字方式发布说说
	 * @param encodeString 文字内容
	 * @param context 图片地址
	 */
  	public void publishImage(String encodeString, String context,BaseCallBack callBack)  {
		TPRequestUtilShuoShuo.publishShuoShuoWithPic(encodeString,context,callBack);		
	};

	
	
	/**
	 * 上传文件
	 *@param strPath 本地的文件路径
	 *@param sendID 消息id（未使用）
	 *@param fileType 文件类型
	 *@param callBack 回调
	 */
	public void uploadFile(String[] strPath, int sendID, int fileType, BaseCallBack callBack,Activity aty){
		TPRequestUtilFC.uploadFile(strPath, fileType, callBack,aty);
	}
	


  	public void publishShuoShuoWithVideo(String content, String netPicurl,BaseCallBack callBack)  {
        TPRequestUtilShuoShuo.publishShuoShuoWithVideo(content,netPicurl,callBack);
	};
	
	
  	public void publishShuoShuoWithAudio(String content, String netPicurl,BaseCallBack callBack)  {
  		TPRequestUtilShuoShuo.publishShuoShuoWithAudio(content,netPicurl,callBack);
	};
	
	
	
	/**
	 * Only content types 1, 2 and 4 are sent; a video post (type 3) is reported through
	 * callBack.failed, and any other value returns without calling the callback.
	 */
	public void sendMsgToClassCircle(FriendGroupMsg fcMsg, final BaseActivity aty
			, final BaseCallBack callBack){
		// Built before the branch, so the content type comes from the resource mapping in
		// shouShouFromfriendGroupMsg. For example, a message whose resource type is 2 arrives here
		// as content type 4 and goes to uploadAudio.
		final ShuoShuo shuoShuo = shouShouFromfriendGroupMsg(fcMsg,aty);
		int contentType = shuoShuo.getContentType();
		// 1文本 2图片 4语音
		if(contentType == 1){
			  TPRequestUtilShuoShuo.publishShuoShuoWithText(shuoShuo.getTxt(),callBack);
					
		}else if(contentType == 2){
			 uploadImage(shuoShuo,callBack,aty);
			
		}else if(contentType == 4){
			
			uploadAudio(shuoShuo,callBack,aty);
		}else if(contentType == 3){
			callBack.failed(100, "暂不支持发布视频");
		}
	}
			
	/**
	 * 先上传图片，再用返回的网络地址发布说说
	 */
	private void uploadImage(final ShuoShuo shuoShuo,final BaseCallBack callBack,final BaseActivity aty){
		final String[] picPaths = shuoShuo.getPictures();
		// Upload file type 1 is used for pictures. The callback passed here replaces the caller's,
		// so on success it must go on to publish and on failure it must forward the error by hand.
		TPRequestUtilFC.uploadFile(picPaths,1, new BaseCallBack() {
			
			@Override
			public void success(Object param) {
				// The upload result is expected to be a list of network address strings;
				// Utils.constPicUrl combines them into the single string passed to
				// publishShuoShuoWithPic.
				List<String> netPicUrl = (List<String>) param;
				String picUrl = Utils.constPicUrl(netPicUrl);
				CWLog.d("uploadFile", "-----> 组合后的地址 " + picUrl);
				TPRequestUtilShuoShuo.publishShuoShuoWithPic(shuoShuo.getTxt(),picUrl,callBack);
				
			}
			
			@Override
			public void failed(int resultCode, Object param) {
				// Upload errors reach the caller with the upload's own code and payload, and
				// publishing is not attempted.
				callBack.failed(resultCode, param);
				
			}
		} , aty);
	}
	
	
	private void uploadAudio(final ShuoShuo shuoShuo,final BaseCallBack callBack ,BaseActivity aty){
						// A single audio path is uploaded as a one-element array with file type 3.
						String [] url = new String[]{shuoShuo.getAudio()};
						TPRequestUtilFC.uploadFile(url,3, new BaseCallBack() {
							@Override
							public void success(Object obj) {
								List<String> netPicUrl = (List<String>) obj;
								// An empty or missing result, or a null first address, ends with
								// failed code 100 instead of publishing; only the first returned
								// address is used.
								if(netPicUrl == null || netPicUrl.size() <= 0){
									callBack.failed(100, "path路径为null");
									return;
								}
								String path = netPicUrl.get(0);
								if(path==null){
									callBack.failed(100, "path路径为null");
									return;
								}
								TPRequestUtilShuoShuo.publishShuoShuoWithAudio(shuoShuo.getTxt(),path,callBack);
								
							}
							@Override
							public void failed(int resultCode, Object obj) {
								callBack.failed(resultCode, obj);
								
							}
						},aty);
	}
	
	
	/**
	 * Builds the ShuoShuo from the sender's account details on the activity and from the message's
	 * time, text and resource. The outer catch prints and swallows any exception and returns
	 * whatever fields were already set. Because the text is assigned last, a failure partway
	 * leaves it unset.
	 */
	public ShuoShuo shouShouFromfriendGroupMsg(FriendGroupMsg fcMsg,BaseActivity aty){
		ShuoShuo sshou = new ShuoShuo();
		try {
			
			UserInfo userInfo = aty.getUserInfo();
			sshou.setUserRole(userInfo.getUserRole());

			sshou.setCreateDate(fcMsg.getTime());
			
			sshou.setAccount(userInfo.getUserName());
		
			sshou.setUid(userInfo.getUserId());
			sshou.setAvatar(userInfo.getAvatar());
			sshou.setType(1);
			
			// Kept in its own try so that a missing current school only leaves the school name
			// unset instead of aborting the whole conversion.
			try {
				String schoolName = aty.getXiXinApplication().getCurSchool().getSchoolName();
				sshou.setSchoolName(schoolName);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			String text = fcMsg.getContent();
			
			
			if(fcMsg.getResource()==null){
				sshou.setContentType(1);
			}else{
				// Maps resource type to content type: 2 (voice) to 4, 3 (video) to 3, 1 (image) to
				// 2. Any other resource type sets no media and leaves the content type as the new
				// ShuoShuo has it.
				int mPublicContentType = fcMsg.getResource().getType();
				
				// 资源类型 2语音 3视频 1图片
				if(mPublicContentType == 2){
					sshou.setAudio(fcMsg.getResourceUrl());
					sshou.setContentType(4);
					// When the user typed nothing, empty text is replaced by a localized hint for
					// the media kind; a text-only post keeps its text as it is.
					if (TextUtils.isEmpty(text)){
						text = aty.getString(R.string.share_voice_hint);
					}
					
				}else if(mPublicContentType == 3){
					sshou.setVideo(fcMsg.getResourceUrl());
					sshou.setContentType(3);
					if (TextUtils.isEmpty(text)){
						text = aty.getString(R.string.share_video_hint);
					}
					
				}else if(mPublicContentType == 1){
					// Pictures come from fcMsg.getPath(), the paths that uploadImage later
					// uploads, not from getResourceUrl as audio and video do.
					sshou.setPictures(fcMsg.getPath());
					sshou.setContentType(2);
					if (TextUtils.isEmpty(text)){
						text = aty.getString(R.string.share_image_hint);
					}
					
				}
			}
			
			sshou.setTxt(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		// Returned even when conversion failed, so sendMsgToClassCircle always gets an object to
		// branch on.
		return sshou;
	}
}
