/*
 * Shows a user's photo album as a paged list and, in own-album mode (jump type 3 or 5), lets that
 * user add and post new photos. Server pages fill mBgs and the URL list mImgs. Picked photos come
 * back in onActivityResult, are compressed and queued at the front of mImgs and mediaInfos. The
 * complete button uploads pending photos to cloud storage, and the upload listener counts finished
 * items in maxFile. Once every item is counted, the batch is posted to the server, the new list is
 * broadcast over EventBus and the screen closes.
 */
package com.caldario.xixin.modules.me.ui;

import android.content.Intent;
import android.view.View;
import android.webkit.URLUtil;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWLog;
import com.caldario.xixin.modules.me.adapter.AlbumImageAdapter;
import com.caldario.xixin.util.ImageCompressHandle;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.bean.MediaInfo;
import com.caldario.xixinbase.modules.chat.bean.MsgContentFactory;
import com.caldario.xixinbase.modules.studymate.bean.PersonInfoEventFactory;
import com.caldario.xixinbase.modules.studymate.bean.StudentMedia;
import com.caldario.xixinbase.modules.studymate.dao.StudyMateDao;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.AliFileManager;
import com.caldario.xixinbase.util.ImageCompressUtil;
import com.caldario.xixinbase.widget.PopWindowLoading;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PersonalAlbumActivity extends BaseActivity implements
		ImageCompressHandle, PullRefreshController.PullRefreshListener {

	private PullRefreshListView mListView;
	private AlbumImageAdapter mImageAdapter;
	/**
	 * Adapter data. In own-album mode slot 0 holds an empty placeholder, so list position i+1
	 * pairs with mediaInfos index i for pending photos.
	 */
	private ArrayList<String> mImgs;
	/**
	 * Photos picked but not yet posted. Each one's media URL equals its local path until a
	 * finished upload replaces it with a remote URL.
	 */
	private ArrayList<MediaInfo> mediaInfos = new ArrayList<MediaInfo>();
	/**
	 * Number of items in the current upload batch that are finished, whether they succeeded or
	 * failed. It is static, so all instances of this activity share it.
	 */
	private static int maxFile = 0;
	private UserInfo userInfo;
	/**
	 * Server album records in display order. Deletion takes its ids from here, and the broadcasts
	 * send this list.
	 */
	private List<StudentMedia> mBgs = new ArrayList<StudentMedia>();
	private PopWindowLoading popwindow;
	private boolean isCompressingPic = false;
	private int mPage = 0;
	private int mUserType = 0;

	@Override
	protected int setView() {
		return R.layout.activity_personal_album;
	}

	@Override
	protected void findViews() {
		mListView = (PullRefreshListView) findViewById(R.id.activity_personal_album_lv);
	}

	@Override
	protected void initEvent() {

		setRightBtnListener(new XixinOnClickListener() {

			@Override
			public void avertRepeatOnClick(View v) {
				uploadAttachments();
			}
		});
	}

	@Override
	protected void init() {
		mUserType = getIntent().getIntExtra(
				"INTENT_FLAG_JUMP_TYPE", 0);
		popwindow = new PopWindowLoading(this);
		userInfo = (UserInfo) getIntent().getSerializableExtra(
				"INTENT_FLAG_OBJ");
		mImgs = new ArrayList<String>();
		mImageAdapter = new AlbumImageAdapter(this, mImgs, mUserType, 0);
		mListView.setAdapter(mImageAdapter);
		// Own-album mode: the empty entry at slot 0 is the placeholder that every index+1 offset
		// in this class accounts for.
		if (mUserType == 3
				|| mUserType == 5) {
			mImgs.add("");
			setTitleText(R.string.ablum);
			setRightBtnText(R.string.complete);
		} else {
			hideRightBtn();
			setTitleText(userInfo.getUserName() + "的" + getString(R.string.ablum));
		}
		// Only paging down is used. The footer stays hidden until a full page arrives.
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(true);
		mListView.hideFooter();
		mListView.setPullRefreshListener(this);
	}

	@Override
	protected void loadData() {
		getAlbumData();
	}

	/**
	 * Requests page mPage for the viewed user and appends the results to both mBgs and mImgs. An
	 * empty or null page changes nothing, not even the footer.
	 */
	private void getAlbumData() {
		showMiddleProgressBar(getString(R.string.ablum));
		StudyMateDao.getInstance().getStudentInformation(userInfo.getUserId(),
				mPage, new BaseDao.BaseCallBack() {

					@SuppressWarnings("unchecked")
					@Override
					public void success(Object data) {
						hideMiddleProgressBar();
						super.success(data);
						List<StudentMedia> page = (List<StudentMedia>) data;
						if (page != null && page.size() > 0) {
							mBgs.addAll(page);
							for (int i = 0; i < page.size(); i++) {
								mImgs.add(page.get(i).getUrl());
							}
							// A page of 10 or more entries keeps load-more on. A shorter page is
							// taken as the last one and turns it off.
							if (page.size() >= 10) {
								mListView.setPullLoadEnable(true);
								mListView.showFooter();
							} else {
								mListView.setPullLoadEnable(false);
								mListView.hideFooter();
							}
							mImageAdapter.notifyDataSetChanged();
						}
					}



					@Override
					public void failed(int errCode) {
						hideMiddleProgressBar();
						super.failed(errCode);
						// Undoes the increment from onLoadMore, so the next attempt asks for the
						// same page again.
						if (mPage > 0) {
							mPage--;
						}
						mListView.stopLoadMore();
					}

				});
	}

	@Override
	public void recycleResource() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {

			if (requestCode == 4) {
				int type = data
						.getIntExtra("type", 0);
				if (type == 1) {
					int index = data
							.getIntExtra("CURRENT_INDEX", 0);
					final String url = data
							.getStringExtra("IMAGE_URLS");
					// An http or https URL is a photo already on the server and must be deleted
					// there. Any other path is a pending local pick, which is only dropped from
					// the lists.
					if (URLUtil.isHttpUrl(url)
							|| URLUtil.isHttpsUrl(url)) {

						deletePersonalBg(index, url);
					} else {
						// The preview index counts pending photos from 0, so it addresses
						// mediaInfos directly and mImgs one slot later, past the placeholder.
						if (mediaInfos.size() > index)
							mediaInfos.remove(index);
						mImgs.remove(index + 1);
						mImageAdapter.notifyDataSetChanged();
						showToastSuccess(R.string.del_success);
					}
				}

			} else if (requestCode == 2) {
				// Paths chosen in the picker come back under "path_list".
				ArrayList<String> tempList = data
						.getStringArrayListExtra("path_list");
				if (tempList != null) {
					dealChoosePic(tempList);
				}
			}
		}
	}

	@Override
	public void dealChoosePic(final List<String> tempList) {
		String[] urls = new String[tempList.size()];
		for (int i = 0; i < tempList.size(); i++) {
			urls[i] = tempList.get(i);
		}
		startCompressImage();
		ImageCompressUtil.compressPathArrays(urls,
				new ImageCompressUtil.CompressListener() {
					@Override
					public void compressPathArraysSuccessed(
							final String[] paths) {
						// The callback's results touch the lists, the adapter and the popup, so
						// that work is posted to the UI thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								tempList.clear();
								for (int i = 0; i < paths.length; i++) {
									tempList.add(paths[i]);
								}
								loadImg(tempList);
								endCompressImage();
							}
						});
					}
				});

	}

	/**
	 * Example: mImgs is ["", a] and the paths are [b, c]. Adding b gives ["", b, a] and mediaInfos
	 * [b]. Adding c gives ["", c, b, a] and mediaInfos [c, b], so pending photos line up with
	 * mImgs from index 1.
	 */
	private void loadImg(List<String> pathList) {
		if (pathList != null && pathList.size() > 0) {
			for (int i = 0; i < pathList.size(); i++) {
				// Each new item is pushed to the front of mediaInfos, so the newest selection
				// comes first. The same path is not added twice to mImgs or to mediaInfos.
				if (!mImgs.contains(pathList.get(i))) {
					mediaInfos.add(0, getMediaInfoImg(pathList.get(i)));
					mImgs.add(1, pathList.get(i));
				}
			}
		}
		mImageAdapter.notifyDataSetChanged();
	}

	/**
	 * Builds a content-type-1 item whose local path and media URL are both the given path. That
	 * equality is what later marks the item as not yet uploaded.
	 */
	public MediaInfo getMediaInfoImg(String url) {
		MediaInfo bmi = (MediaInfo) MsgContentFactory
				.productMsgContent(1);
		bmi.setLocalPath(url);
		bmi.setMediaUrl(url);
		bmi.setMediaFormat("jpg");
		return bmi;
	}

	/**
	 * Collects the local paths of the pending items with content type 1, in mediaInfos order.
	 */
	public ArrayList<String> getStringList() {
		ArrayList<String> mPicList = new ArrayList<String>();
		for (MediaInfo bm : mediaInfos) {
			if (bm.getContentType() == 1) {
				mPicList.add(bm.getLocalPath());
			}
		}
		return mPicList;
	}

	@Override
	public void startCompressImage() {
		isCompressingPic = true;
		popwindow.showAtLocation();
	}

	@Override
	public void endCompressImage() {
		isCompressingPic = false;
		popwindow.dismissPopWindow();
	}

	@Override
	public boolean isCompressing() {
		if (isCompressingPic)
			showToastSuccess("请稍等，图片压缩中...");

		return isCompressingPic;
	}

	/**
	 * Starts a cloud upload for every pending photo that lacks an http URL. maxFile starts at the
	 * count of items that need no upload, and each upload callback adds to it. With no pending
	 * photos at all, the screen closes with a notice.
	 */
	private void uploadAttachments() {
		maxFile = 0;
		int total = 0;

		if (mediaInfos.size() > 0) {
			for (MediaInfo mediaInfo : mediaInfos) {
				String filePath = "";
				// An item that already has an http URL went up in an earlier attempt, so it is not
				// uploaded again.
				if (!URLUtil.isHttpUrl(mediaInfo.getMediaUrl())) {
					showMiddleProgressBar(getString(R.string.upload_ablum));
					filePath = mediaInfo.getLocalPath();
					AliFileManager.getInstance().uploadFile(filePath,
							AliFileManager.getAliFileAlbumPath());
					total++;
				}
			}
			// Example: with 3 pending photos of which 1 was uploaded before, total is 2 and
			// maxFile starts at 1. The two callbacks bring it to 3, which matches the size.
			maxFile = mediaInfos.size() - total;
			AliFileManager.getInstance().registUploadFillListener(
					aliUploadFileListener);
			// Nothing left to upload: every item went up before and only their post failed, so no
			// upload callback will come. The listener's completion check posts them now.
			if (total == 0) {
				aliUploadFileListener.success("", "");
			}
		} else {
			showToastSuccess("无最新照片上传");
			finish();
		}
	}

	private AliFileManager.AliUploadFileListener aliUploadFileListener = new AliFileManager.AliUploadFileListener() {

		@Override
		public void success(String path, String key) {
			super.success(path, key);
			CWLog.i("AliKey", "path=" + path + "-->key=" + key);
			// Counts only callbacks whose path matches a pending photo; a match also stores the
			// remote URL on that item.
			if (isInTheMediaInfos(key, path)) {
				maxFile++;
			}
			// The batch is complete once every item has been counted, through this method or
			// through failed.
			if (maxFile == mediaInfos.size()) {
				for (MediaInfo m : mediaInfos) {
					// A failed upload keeps its local path: the batch is not posted, to be sent again.
					if (m.getLocalPath().equals(m.getMediaUrl())) {
						aliUploadFailed();
						return;
					}
				}
				// Every item now has a remote URL, and each one becomes a picture record for the
				// viewed user.
				List<StudentMedia> medias = new ArrayList<StudentMedia>();
				for (MediaInfo m : mediaInfos) {
					StudentMedia s = new StudentMedia();
					s.setStudentId(userInfo.getUserId());
					s.setUrl(m.getMediaUrl());
					s.setType("picture");
					medias.add(s);
				}
				postPersonalInformation(medias);
			}

		}

		@Override
		public void failed(String path, Exception exception) {
			super.failed(path, exception);
			// Failures still count toward completion, so the batch can end. The error UI appears
			// when the batch ends with a failed item, whichever callback comes last.
			for (MediaInfo mediaInfo : mediaInfos) {
				if (path.equals(mediaInfo.getLocalPath())) {
					maxFile++;
					break;
				}
			}
			if (maxFile == mediaInfos.size()) {
				aliUploadFailed();
			}
		}

		// Resets the screen for another try. Showing the complete button lets uploadAttachments
		// run again, and it uploads only the items still without an http URL.
		private void aliUploadFailed() {
			hideMiddleProgressBar();
			showToastAlert("上传附件失败...");
			hideMiddleProgressBar();
			setTitleText("上传附件失败，请重新发送");
			showRightBtn();
		}

		@Override
		public void progress(String path, long currentSize, long totalSize) {
			super.progress(path, currentSize, totalSize);
		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the listener from the AliFileManager singleton, so callbacks no longer reach
		// this finished screen.
		AliFileManager.getInstance().unRegisteUploadFillListener(
				aliUploadFileListener);
	}

	/**
	 * Posts the uploaded records. On success the server's returned records go to the front of
	 * mBgs, the whole list is broadcast and the screen closes. On failure a network message is
	 * shown and mediaInfos keep their remote URLs for a retry.
	 */
	private void postPersonalInformation(final List<StudentMedia> medias) {

		StudyMateDao.getInstance().postPersonalInformation(medias,
				new BaseDao.BaseCallBack() {

					@SuppressWarnings("unchecked")
					@Override
					public void success(Object data, int requestCode) {
						super.success(data, requestCode);
						showToastSuccess("照片上传成功");
						UserInfo myInfo = getUserInfo();
						// A user with no avatar, null or empty, gets the first posted photo as the
						// avatar.
						if (myInfo.getAvatar() == null || myInfo.getAvatar().equals(""))
							modifyAvatar(medias.get(0).getUrl());
						List<StudentMedia> result = (List<StudentMedia>) data;
						if (result != null && result.size() > 0) {
							PersonInfoEventFactory.DealModifyInfoBgEvent event = new PersonInfoEventFactory.DealModifyInfoBgEvent();
							mBgs.addAll(0, result);
							event.setBgs(mBgs);
							EventBus.getDefault().post(event);
						}

						hideMiddleProgressBar();
						medias.clear();
						finish();
					}

					@Override
					public void failed(int errCode, Object data) {

						super.failed(errCode, data);
						showToastSuccess("照片上传失败，请检查网络连接");
						hideMiddleProgressBar();
					}

				});

	}
	/**
	 * Asks the server to set the avatar. On success it updates the cached user info, stores it in
	 * the application and posts an avatar event; a failure changes nothing here.
	 */
	private void modifyAvatar(final String avatarPath) {
		
		StudyMateResquestUtil.modifyAvatar(avatarPath, getUserInfo().getUserId(), new BaseDao.BaseCallBack() {
			
			@Override
			public void success(Object data) {

				super.success(data);
				PersonInfoEventFactory.DealModifyAvatarEvent event = new PersonInfoEventFactory.DealModifyAvatarEvent();
				getUserInfo().setAvatar(avatarPath);
				getXiXinApplication().setUserInfoStore(getUserInfo());
				EventBus.getDefault().post(event);
			}

			@Override
			public void failed(int errCode) {

				super.failed(errCode);
			}
		});
	}
	
	/**
	 * Finds the first pending item whose local path equals path and gives it a URL derived from
	 * key. Content type 1 gets the image form of the URL and other types the plain file form.
	 * Returns true only when a match was found.
	 */
	private Boolean isInTheMediaInfos(String key, String path) {
		Boolean isHave = false;
		for (MediaInfo mediaInfo : mediaInfos) {
			if (path.equals(mediaInfo.getLocalPath())) {
				if (mediaInfo.getContentType() == 1) {
					String url = AliFileManager.getInstance()
							.getAliFileImgUrl(key);
					mediaInfo.setMediaUrl(url);
				} else {
					String url = AliFileManager.getInstance().getAliFileUrl(key);
					mediaInfo.setMediaUrl(url);
				}
				isHave = true;
				break;
			}
		}
		return isHave;
	}

	/**
	 * Deletes the server record behind url, then removes its list entry at index+1 and its mBgs
	 * record, and broadcasts the remaining list.
	 */
	private void deletePersonalBg(final int index, final String url) {

		StudentMedia sm = new StudentMedia();
		sm.setUrl(url);
		// The lookup goes through StudentMedia's equality with a probe that carries only the URL.
		// When nothing matches, nothing is deleted and no message is shown.
		final int in = mBgs.indexOf(sm);
		if (in != -1) {
			StudyMateDao.getInstance();
			StudyMateDao.deletePersonalBg(
					mBgs.get(in).getId(), new BaseDao.BaseCallBack() {

						@Override
						public void success(Object data,int requestCode) {
							super.success(data,requestCode);
							showToastSuccess(R.string.del_success);
							mImgs.remove(index + 1);
							mBgs.remove(mBgs.get(in));
							mImageAdapter.notifyDataSetChanged();
							PersonInfoEventFactory.DealModifyInfoBgEvent event = new PersonInfoEventFactory.DealModifyInfoBgEvent();
							event.setBgs(mBgs);
							EventBus.getDefault().post(event);
						}

						@Override
						public void failed(int errCode, Object data) {
							super.failed(errCode, data);
							showToastAlert(R.string.del_fail);
						}

					});
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// The page number advances before the request and is rolled back if the request fails.
		mPage++;
		getAlbumData();
	}
}
