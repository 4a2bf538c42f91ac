/*
 * Turns each UserInfo into a swipe card for the study-mate chooser: a photo gallery with dot
 * indicators, a voice clip, an info line, an address, medals and action buttons. Which action
 * buttons show depends on dataType and intoType. The voice control drives one shared AudioPlayer
 * through mPlayState and mLastClickTag, which every card shares. A remote clip is downloaded into
 * a cache file first and then replayed through the same method. Accept, refuse and agree actions
 * send DAO requests whose callbacks stop playback and move the activity's swipe stack. Medals load
 * asynchronously, and only a non-empty result adds the card view to the swipe container.
 */
package com.caldario.xixin.modules.relationship.studymate.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldario.kehoubang.R;
import com.caldario.libs.audio.play.AudioPlayer;
import com.caldario.libs.audio.play.OnPlayListener;
import com.caldario.libs.utils.AsyncDownload;
import com.caldario.libs.utils.StringUtils;
import com.caldario.libs.widget.CWToast;
import com.caldario.xixin.modules.me.adapter.MedalAdapter;
import com.caldario.xixin.modules.relationship.studymate.ui.ChooseStudyMateInfoActivity;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.modules.setting.bean.Medal;
import com.caldario.xixinbase.modules.studymate.bean.Invitation;
import com.caldario.xixinbase.modules.studymate.bean.StudentMedia;
import com.caldario.xixinbase.modules.studymate.bean.StudymateInfo;
import com.caldario.xixinbase.modules.studymate.dao.InvitationDao;
import com.caldario.xixinbase.modules.studymate.dao.StudyMateDao;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.StringFomat;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.CWDialog;
import com.caldario.xixinbase.widget.PlayVoiceAnim;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ChooseStudyMateInfoAdapter extends BaseAdapter
{
	/**
	 * The constructor replaces this with the caller's list by reference, so rows follow whatever
	 * that list holds when the adapter is asked.
	 */
	private ArrayList<UserInfo> mList = new ArrayList<UserInfo>();
	/**
	 * Matched to mList by position; when null, every card is bound with a null invitation.
	 */
	private ArrayList<Invitation> mInvitations = new ArrayList<Invitation>();
    private AudioPlayer mCWAudioReader;
    /**
     * Playback states: INIT is idle, DOWNLOAD is set while the clip is fetched, and PLAYING is set
     * once play() returns without throwing.
     */
    private static final int PLAY_STATE_INIT = 0;
    private static final int PLAY_STATE_DOWNLOAD = 1;
    private static final int PLAY_STATE_PLAYING = 2;

	/**
	 * The media of the latest voice click, compared by identity to tell a stop toggle from a
	 * switch, and to decide whether a finished download should still auto-play.
	 */
	private StudentMedia mLastClickTag;
	
	/**
	 * One state for the whole adapter, not for each row.
	 */
	private int mPlayState = PLAY_STATE_INIT;
    
	private ChooseStudyMateInfoActivity mCtxt;

	/**
	 * A value of 2 shows only the agree button; a value of 1 shows pass and choose, unless
	 * intoType hides them.
	 */
	private int dataType;

    private Handler mHandler = new Handler();

	private boolean load;
    /**
     * Dot-indicator indices shared by every card's gallery; getView resets both to 0 on each bind.
     */
    private int oldIndex = 0;
    private int curIndex = 0;

	/**
	 * A value of 2 or 3 hides every action; with 1, pass refuses the invitation and choose sends
	 * an agreement.
	 */
	private int intoType;

    public ChooseStudyMateInfoAdapter(ChooseStudyMateInfoActivity context,
			ArrayList<UserInfo> list,ArrayList<Invitation> invitations, int intoType, int dataType, boolean load)
	{
		mCtxt = context;
		mList = list;
		this.intoType = intoType;
		this.mInvitations = invitations;
		this.dataType = dataType;
		this.load = load;
	}
	
	@Override
	public int getCount()
	{
		return mList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	/**
	 * Reuses convertView through the ViewHolder tag. Example: dataType 2 with intoType 1 shows
	 * only agree; intoType 3 hides all three; dataType 1 with intoType 1 shows pass and choose.
	 * For other dataType values, pass and choose keep whatever visibility the recycled view had.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			View view = LayoutInflater.from(mCtxt).inflate(R.layout.adapter_choose_studymate_info, null);
			holder.defaultIv = (ImageView) view.findViewById(R.id.adapter_choose_personal_avatar_iv);
			holder.imgScroll = (Gallery) view.findViewById(R.id.adapter_choose_personal_avatar_pager);
			holder.vb = (LinearLayout) view.findViewById(R.id.vb);
			holder.closeIv = (ImageView) view.findViewById(R.id.adapter_choose_personal_close_iv);
			holder.voiceRl = (RelativeLayout) view.findViewById(R.id.adapter_choose_personal_voice_rl);
			holder.voicePlay = (PlayVoiceAnim) view.findViewById(R.id.paly_voice);
			holder.voiceTime = (TextView) view.findViewById(R.id.paly_voice_time_tv);
			holder.name = (TextView) view.findViewById(R.id.adapter_choose_personal_name_tv);
			holder.info = (TextView) view.findViewById(R.id.adapter_choose_personal_no_tv);
			holder.school = (TextView) view.findViewById(R.id.activity_personal_school_tv);
			holder.pass = (TextView) view.findViewById(R.id.adapter_choose_personal_pass_tv);
			holder.chooseTa = (TextView) view.findViewById(R.id.adapter_choose_personal_choose_tv);
			holder.signature = (TextView) view.findViewById(R.id.activity_personal_signature_tv);
			holder.birthday = (TextView) view.findViewById(R.id.activity_personal_birthday_tv);
			holder.medal = (TextView) view.findViewById(R.id.adapter_choose_medal_tv);
			holder.medalGv = (GridView) view.findViewById(R.id.adapter_choose_medal_gv);
			holder.agreeBtn = (Button) view.findViewById(R.id.agree_btn);
			holder.mFullRl = (ScrollView) view.findViewById(R.id.sv);
			holder.address = (TextView) view.findViewById(R.id.activity_personal_address_tv);
			view.setTag(holder);
			convertView = view;
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		if(position < mList.size()){
			// Resets the dot indices so the rebound gallery treats its first dot as the focused
			// one.
			oldIndex = 0;
			curIndex = 0;
			final UserInfo info = mList.get(position);
			Invitation invitation  = null;
			if(mInvitations != null){
				invitation = mInvitations.get(position);
			}
			final Invitation in = invitation;
			if (dataType==2) {
				holder.pass.setVisibility(View.GONE);
				holder.chooseTa.setVisibility(View.GONE);
				holder.agreeBtn.setVisibility(View.VISIBLE);
			}else{
				holder.agreeBtn.setVisibility(View.GONE);
			}
			if(intoType == 2 || intoType == 3){
				holder.pass.setVisibility(View.GONE);
				holder.chooseTa.setVisibility(View.GONE);
				holder.agreeBtn.setVisibility(View.GONE);
			}else {
				if (dataType==1) {
					holder.pass.setVisibility(View.VISIBLE);
					holder.chooseTa.setVisibility(View.VISIBLE);
				}
			}
			fillHolderData(info, holder, position, in,convertView);
		}
		
		return convertView;
	}
	
	/**
	 * Fill holder data.
	 *
	 * @param info the info
	 * @param holder the holder
	 * @param position the position
	 * @param in the invitation for this user, may be null
	 * @param parent the item view
	 */
	private void fillHolderData(final UserInfo info, final ViewHolder holder, final int position, final Invitation in, View parent){
		// Images come from the user's image list, or else from the avatar wrapped as a single
		// media item, or else the default image is shown and the gallery and dots are hidden.
		if(info != null){
			String name = info.getUserName();
			int sex = info.getSex();
			final List<StudentMedia> images = new ArrayList<StudentMedia>();
			if(info.getImages() != null && info.getImages().size() > 0){
				images.addAll(info.getImages());
				holder.defaultIv.setVisibility(View.GONE);
				holder.imgScroll.setVisibility(View.VISIBLE);
				holder.vb.setVisibility(View.VISIBLE);
				ImageGalleryAdapter adapter = new ImageGalleryAdapter(images,mCtxt);
				holder.imgScroll.setAdapter(adapter);
				setOvalLayout(images.size(), holder.vb, R.layout.ad_bottom_item, R.id.ad_item_v, R.drawable.dot_focused, R.drawable.dot_normal,holder.imgScroll);
			}else if(info.getAvatar() != null && !"".equals(info.getAvatar())){
				StudentMedia studentMedia = new StudentMedia();
				studentMedia.setUrl(info.getAvatar());
				images.add(studentMedia);
				holder.defaultIv.setVisibility(View.GONE);
				holder.imgScroll.setVisibility(View.VISIBLE);
				holder.vb.setVisibility(View.VISIBLE);
				ImageGalleryAdapter adapter = new ImageGalleryAdapter(images,mCtxt);
				holder.imgScroll.setAdapter(adapter);
				setOvalLayout(images.size(), holder.vb, R.layout.ad_bottom_item, R.id.ad_item_v, R.drawable.dot_focused, R.drawable.dot_normal,holder.imgScroll);
			}else{
				holder.defaultIv.setVisibility(View.VISIBLE);
				holder.imgScroll.setVisibility(View.GONE);
				holder.vb.setVisibility(View.GONE);
			}
			// The voice row appears only when the audio URL is non-empty; its duration is shown
			// through transferTimeString.
			final StudentMedia audios = info.getAudio();
			if(audios != null && audios.getUrl() != null && !"".equals(audios.getUrl())){
				holder.voiceRl.setVisibility(View.VISIBLE);
				holder.voiceTime.setText(transferTimeString(audios.getDuration()));
			}else{
				holder.voiceRl.setVisibility(View.GONE);
			}
			
			holder.name.setText(name);
			
			String nowaddress = info.getAreaCode();
			if(nowaddress != null){
				nowaddress = nowaddress.trim();
			}
			String address = "";
			// The area code is resolved to text only when it has at least two characters and a
			// non-empty address database file is present in app storage. Otherwise the address
			// view is cleared.
			if (nowaddress != null && nowaddress.length() > 1) 
			{
				File file = new File(mCtxt.getFilesDir(),"address.db");
				if (file.exists() && file.length() > 0) 
				{
					address = Utils.getAddress(	file+"", nowaddress);
				}
			}
			if (address.length()>0) {
				holder.address.setText(address);
			}else {
				holder.address.setText("");
			}
			
			
			// Builds the info line from the user id, a sex label and an age. Example: sex 1 and a
			// 12-year-old birthday give "<id>，男 ，12岁". Sex values other than 0 or 1 add no label.
			String sexAddress = "" +info.getUserId();
			if (sex == 0) {
				sexAddress += "，女 ";
			}else if (sex == 1) {
				sexAddress += "，男 ";
			}
			long birthday = info.getBirthday();
			if (birthday > 0) {
				sexAddress += "，" +getUserAge(birthday) +"岁";
			}
			holder.info.setText(sexAddress);
			if(info.getSchool() != null){
				holder.school.setText(info.getSchool().getName());
			}
			String singature = info.getSignature();
			holder.signature.setText(singature);
			// The birthday is stored in seconds, so it is multiplied by 1000 before date
			// formatting, as getUserAge also does.
			holder.birthday.setText(StringFomat.formatAlbumDate(info.getBirthday() * 1000));
			
			// Starts an asynchronous medal request; the grid and label fill in later from its
			// callback.
			getMyMedals(info, holder,parent);
			
			holder.voicePlay.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					playVoic(position,audios,holder);
				}
			});
			
			// Stops any playing clip before closing the activity, so the shared player is not left
			// running.
			holder.closeIv.setOnClickListener(new XixinOnClickListener()
			{
				
				@Override
				public void avertRepeatOnClick(View v)
				{
					stopAction(holder);
					mCtxt.finish();
				}
			});
			
			// With intoType 1, sends a refusal, using "" as the id when there is no invitation;
			// otherwise it only stops audio and swipes the top card left.
			holder.pass.setOnClickListener(new XixinOnClickListener()
			{
				
				@Override
				public void avertRepeatOnClick(View v)
				{
					if (intoType == 1) {
						sendRefuseInvitation(info, in==null? "":in.getId(),holder);
					}else {
						stopAction(holder);
						mCtxt.getmSwipeFling().getTopCardListener().selectLeft();
					}
				}
			});
			
			holder.chooseTa.setOnClickListener(new XixinOnClickListener()
			{
				
				@Override
				public void avertRepeatOnClick(View v)
				{
					clickChooseTa(in, info,holder);
				}
			});
			
			holder.agreeBtn.setOnClickListener(new XixinOnClickListener()
			{
				
				@Override
				public void avertRepeatOnClick(View v)
				{
					clickAgreeBtn(in, info,holder);
				}
			});
		}
	}
	
	/**
	 * Takes the birthday in seconds. Days since then plus one are divided by 365 and rounded to
	 * the nearest year. Example: about 3652 days gives 3653 / 365 ≈ 10.008, shown as 10; ten and a
	 * half years would round up to 11.
	 */
	private String getUserAge(long myTime) {
		float years = 365f;
		long time = (( System.currentTimeMillis() - myTime*1000)/(24*60*60*1000)) + 1;
		int year = Math.round(time /years);
		return year+"";
	}
	
	/**
	 * Takes seconds. Example: 75 gives 1'15'' and 45 gives 45''.
	 */
	private String transferTimeString(long duration) {
		int m = (int) duration;
		String s;
		if (m / 60 > 0) {
			s = (m / 60 + "'" + m % 60+"''");
		} else {
			s = (m + "''");
		}
		return s;
	}
	
	/**
	 * Needs a non-null invitation, since its id is read at once. On success it toasts, stops
	 * audio, sets RESULT_OK and swipes right. Error 403 or 3 means the request was already
	 * handled.
	 */
	private void clickAgreeBtn(final Invitation invitation, final UserInfo info,
			final ViewHolder itemHolder) {

		RelationDao.getInstance().agreeFamilyInvitation(invitation.getId(), info, new BaseDao.BaseCallBack()
		{
			@Override
			public void  success(Object data)
			{
				super.success(data);
				mCtxt.showToastSuccess("成为您的家人");
				stopAction(itemHolder);
				Intent intent = new Intent();
				mCtxt.setResult(Activity.RESULT_OK);
				mCtxt.getmSwipeFling().getTopCardListener().selectRight();
			}

			@Override
			public void  failed(int errCode)
			{
				super.failed(errCode);
				if (errCode == 403 || errCode == 3) {
					mCtxt.showToastSuccess(R.string.had_bean_handed);
				}else{
					mCtxt.showToastSuccess(R.string.request_fail);
				}
			}
		});
	
	
	
}
	/**
	 * Click choose ta.
	 */
	private void clickChooseTa(final Invitation in, final UserInfo info,ViewHolder itemHolder) {
		// The current user must have an avatar; without one a dialog asks them to complete their
		// profile. With an avatar, only intoType 1 sends anything.
		final UserInfo  myInfo = mCtxt.getUserInfo();
		if(myInfo.getAvatar() == null || myInfo.getAvatar().equals("")){
				showCompletePersonalInfoDialog(myInfo);
		}else{
			if (intoType == 1) {
				sendAgreeInvitation(info, in==null? "":in.getId(),itemHolder );
			}
		}
	}
	
	/**
	 * Show complete personal info dialog.
	 */
	private void showCompletePersonalInfoDialog(final UserInfo user){
		// The positive button opens the user's own info screen with mode 5; the negative button
		// just dismisses.
		final CWDialog dialogs=new CWDialog(mCtxt,false,false);
		dialogs.setMessage(mCtxt.getString(R.string.complete_personal_info_tip));
		dialogs.setPositiveButton(R.string.complete_info, new DialogInterface.OnClickListener()
		{
			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				StudyMateJumpManager.jumpToStudyMateInfo(mCtxt,user,5);
			}
		});
		dialogs.setNegativeButton(R.string.think_again, new DialogInterface.OnClickListener()
		{
			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialogs.dismiss();
			}
		});
		dialogs.show();
	}
	
	/**
	 * 播放音频
	 * @param position
	 * @param attachment
	 * @param itemHolder
	 */
	private void playVoic(final int position,
					final StudentMedia attachment,final ViewHolder itemHolder)
	{
		// 上次点击和这次点击是同一个，并且当前是正在播放，是点击的暂定键
		if ((mLastClickTag != attachment)
				|| (mPlayState == PLAY_STATE_INIT || mPlayState == PLAY_STATE_DOWNLOAD))
		{
			// Reached when a different clip is clicked or nothing is playing; this clip becomes
			// the current one and play or download proceeds.
			mLastClickTag = attachment;
		}
		else
		{
			// Clicking the same clip while it plays works as a stop toggle.
			if (mPlayState == PLAY_STATE_PLAYING && mLastClickTag == attachment)
			{
				stopAction(itemHolder);
				return;
			}
		}
		String path = attachment.getUrl();
		if (path != null)
		{
			if(path == null || "".equals(path)){
				path = attachment.getUrl();
			}
			// A remote URL maps to a cache file named by the URL's md5 under the audio record
			// path, the same path loadAudio saves to, so a finished download is found here on the
			// retry.
			if (URLUtil.isHttpUrl(path) || URLUtil.isHttpsUrl(path))
				path = CWSystem.getAudioRecordPath() + File.separator
						+ StringUtils.md5(attachment.getUrl());
			File f = new File(path);
			if (f.exists())
			{
				// The player is one shared instance and its listener is replaced on each play, so
				// callbacks update the card clicked most recently.
				mCWAudioReader = AudioPlayer.getInstance();
				mCWAudioReader.setOnPlayListener(new OnPlayListener()
				{
					@Override
					public void stop(Object tag)
					{
						mPlayState = PLAY_STATE_INIT;
						itemHolder.voicePlay.setmPause();
					}
					
					@Override
					public void onReadPlayer(int index, Object tag)
					{
						
					}
					
					@Override
					public void onPlaying(int duration, int position)
					{
						// The position arrives in milliseconds and is shown as elapsed seconds.
						itemHolder.voiceTime.setText(transferTimeString(position/1000));
					}
					
					@Override
					public void onPlayStart(Object tag)
					{
						
					}
					
					@Override
					public void onError(int errorType, Object tag)
					{
						
					}
					
					@Override
					public void onBuffer(Object tag, long totalDuration,
							long curPosition)
					{
						
					}
				});
				try {
					
					
					mCWAudioReader.play("file://" + path);
					// 播放开始
					mPlayState = PLAY_STATE_PLAYING;
					itemHolder.voicePlay.setPlaying();
				} catch (Exception e) {
					e.printStackTrace();
					CWToast toast = CWToast.makeText_2(mCtxt, mCtxt.getString(R.string.play_failed), Toast.LENGTH_SHORT);
					toast.setToastType(0);
					toast.show();
				}
			}
			else
			{
				// 文件不存在，开始下载

				loadAudio(attachment, position,itemHolder);
			}
		}

	}

	/**
	 * Marks the state as downloading and shows the download animation. Only http or https URLs are
	 * fetched, with spaces encoded as %20. For any other missing path the state stays DOWNLOAD and
	 * nothing further happens.
	 */
	private void loadAudio(final StudentMedia attachment,final int position,final ViewHolder itemHolder)
	{
		mPlayState = PLAY_STATE_DOWNLOAD;
		itemHolder.voicePlay.setmDowning();
		if (URLUtil.isHttpUrl(attachment.getUrl())
				|| URLUtil.isHttpsUrl(attachment.getUrl()))
		{
			AsyncDownload ad = AsyncDownload.getInstance();
			String saveDirPath = CWSystem.getAudioRecordPath() + File.separator
					+ StringUtils.md5(attachment.getUrl());
			ad.addTask(attachment.getUrl().replace(" ", "%20"), null, saveDirPath,
			new AsyncDownload.OnProgressUpdate()
			{
				@Override
				public void progressUpdate(long total, long progress, Object tag) {}

				@Override
				public void error(int errMsg, AsyncDownload.DownloadTask dt) {}
				
				@Override
				public void completed(AsyncDownload.DownloadTask dt)
				{
					// 下载成功
					if (mLastClickTag == attachment)
					{
						// 有可能在下载过程中点击其他任务
						playVoic(position,attachment,itemHolder);
						notifyDataSetChanged();
					}
				}

				@Override
				public void complete(long total, Object tag)
				{
					// Replays only if this clip is still the latest click; playVoic then finds the
					// cached file and plays it. The completed callback above does the same.
					if (mLastClickTag == attachment)
					{
						playVoic(position,attachment,itemHolder);
						notifyDataSetChanged();
					}
				}
			}, attachment);	
		}
	}
	
	/**
	 * Always resets the state to INIT, but stops the player, drops the reference and resets the
	 * given holder's animation only when something is playing.
	 */
	public void stopAction(ViewHolder itemHolder){
		mPlayState = PLAY_STATE_INIT;
		if (mCWAudioReader != null && mCWAudioReader.isPlaying()) 
		{
			mCWAudioReader.stop();
			mCWAudioReader = null;
			itemHolder.voicePlay.setmPause();
		}
	}
	
	/**
	 * On success the result is cast to StudymateInfo and handed to the activity, which then shows
	 * the friend layout. On failure the server message is shown when present, otherwise a generic
	 * failure.
	 */
	private void sendAgreeInvitation(UserInfo student, String invitationId,final ViewHolder itemHolder){
		InvitationDao.getInstance().sendAgreeInvitations(invitationId, student, new BaseDao.BaseCallBack()
		{
			@Override
			public void  success(Object data)
			{
				super.success(data);
				stopAction(itemHolder);
				mCtxt.setmCurrentUserInfo((StudymateInfo)data);
				mCtxt.setFriendLlVisibility();
			}

			@Override
			public void  failed(int errCode, Object data)
			{
				super.failed(errCode,data);
				if (data != null && !"".equals(data.toString())) {
					mCtxt.showToastError(data.toString());
				}else{
					mCtxt.showToastSuccess(R.string.request_fail);
				}
			}
		});
	}

	/**
	 * On success it swipes the card left; only error 403 is reported as already handled.
	 */
	private void sendRefuseInvitation(UserInfo student, String invitationId,final ViewHolder itemHolder) {
		StudyMateDao.getInstance().sendRefuseInvitation(student, invitationId, new BaseDao.BaseCallBack()
		{
			@Override
			public void  success(Object data)
			{
				super.success(data);
				mCtxt.showToastSuccess(R.string.refuse_success);
				stopAction(itemHolder);
				mCtxt.getmSwipeFling().getTopCardListener().selectLeft();
			}

			@Override
			public void  failed(int errCode)
			{
				super.failed(errCode);
				if (errCode == 403) {
					mCtxt.showToastSuccess(R.string.had_bean_handed);
				}else{
					mCtxt.showToastSuccess(R.string.request_fail);
				}
			}
		});
	}

	   /**
     * 设置引导点布局
     * 
     * @param size 布局大小
     * @param ovalLayout 要显示点的线性布局
     * @param ovalLayoutId ovalLayout布局文件的id
     * @param ovalLayoutItemId 点的id
     * @param focusedId 选中图片的id
     * @param normalId 正常图片的id
     * @param gallery the gallery whose selection moves the focused dot
     */
    private void setOvalLayout(final int size, final LinearLayout ovalLayout, final int ovalLayoutId,
            final int ovalLayoutItemId, final int focusedId, final int normalId, final Gallery gallery) {
        // Rebuilds one dot per image and focuses the first. Each selection clears the dot at
        // oldIndex and focuses the new one. Example: with 3 images, selecting 2 clears dot 0,
        // focuses dot 2 and sets oldIndex to 2.
        if (ovalLayout == null)
        {
            return;
        }

        ovalLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mCtxt);
        for (int i = 0; i < size; i++)
        {
            ovalLayout.addView(inflater.inflate(ovalLayoutId, null));
        }

        if (size > 0)
        {
            ovalLayout.getChildAt(0).findViewById(ovalLayoutItemId).setBackgroundResource(focusedId);

            gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                {
                    curIndex = position;
                    ovalLayout.getChildAt(oldIndex).findViewById(ovalLayoutItemId)
                            .setBackgroundResource(normalId);
                    ovalLayout.getChildAt(position).findViewById(ovalLayoutItemId).setBackgroundResource(focusedId);
                    oldIndex = curIndex;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent)
                {

                }
            });
        }
    }
    
	/**
	 * Caches the views of one inflated card; it is stored as the view's tag so recycled views skip
	 * findViewById.
	 */
	private static class ViewHolder {
		public LinearLayout vb;
		public Gallery imgScroll;
		private ImageView defaultIv;
		private ImageView closeIv;
		public RelativeLayout voiceRl;
		public PlayVoiceAnim voicePlay;
		public TextView voiceTime;
		private TextView name;
		private TextView info;
		private TextView school;
		private TextView pass;
		private TextView chooseTa;
		private TextView  signature;
		private TextView birthday;
		private TextView medal;
		private GridView medalGv;
		private Button  agreeBtn;
		private ScrollView mFullRl;
		private TextView address;
		
	}
	/**
	 * 获取个人所有勋章
	 * @param info
	 * @param holder
	 * @param parent 
	 */
	private void getMyMedals(UserInfo info,final ViewHolder holder, final View parent) {
		// Requests the medals by user id. A non-empty list fills the grid, label and height, adds
		// the card to the swipe container and scrolls to the top. An empty list only sets the
		// count to 0, and a failure changes nothing.
		StudyRequestUtil.getMedalsById(info.getUserId(), new BaseDao.BaseCallBack()
		{
			@Override
			public void success(Object data, int requestCode)
			{
				super.success(data, requestCode);
					// The callback may arrive off the UI thread, so views are updated through
					// runOnUiThread, in the empty case as well.
					final List<Medal>	m = (List<Medal>) data;
				if (m != null && m.size()>0) {
					mCtxt.runOnUiThread(new Runnable()
					{
						
						@Override
						public void run()
						{
							MedalAdapter medalAdapter = new MedalAdapter(m, mCtxt, null, false);
			        		holder.medalGv.setAdapter(medalAdapter);
			        		holder.medal.setText(mCtxt.getString(R.string.personal_medal, m.size()));
			        		setGridViewHeight(holder.medalGv);
							mCtxt.mSwipeFling.makeAndAddView(parent);
				        	holder.mFullRl.smoothScrollTo(0, 0);
						}
					});
					
				}else {
					mCtxt.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							holder.medal.setText(mCtxt.getString(R.string.personal_medal, 0));
						}
					});
				}
			}

			@Override
			public void failed(int errCode)
			{
				super.failed(errCode);
			}
		});

	}
	
 /**
     * 设置勋章GridView高度
     * 
     * @param gv
     */
    public void setGridViewHeight(GridView gv)
    {
        // Assumes 4 columns, so rows = ceil(count / 4). Example: 9 medals give 3 rows. It measures
        // the first rows item views, then adds the spacing times rows plus 20 px. The spacing is
        // read by reflection from GridView's private mHorizontalSpacing field and falls back to 2
        // if that read fails.
        ListAdapter adapter = gv.getAdapter();
        if (adapter == null)
        {
            return;
        }
        int numColumns = 4;
        int totalHeight = 0;
        int count = adapter.getCount();
        if (count % numColumns != 0)
        {
            count = adapter.getCount() / numColumns + 1;
        }
        else
        {
            count = adapter.getCount() / numColumns;
        }
        for (int i = 0; i < count; i++)
        {
            View listItem = adapter.getView(i, null, gv);
            if (listItem != null)
            {
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
        }
        ViewGroup.LayoutParams params = gv.getLayoutParams();
        int reqHSpacing = 2;
        try
        {   
            Field field = gv.getClass().getDeclaredField("mHorizontalSpacing");
            field.setAccessible(true);
            reqHSpacing = field.getInt(gv);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        params.height = totalHeight + (reqHSpacing * count) + 20;
        gv.setLayoutParams(params);// 设置控件的高度
    }
}
