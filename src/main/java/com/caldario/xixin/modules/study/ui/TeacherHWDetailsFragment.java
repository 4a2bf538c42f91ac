/*
 * Shows a teacher the details of one homework taken from the hosting HWStudents activity: teacher
 * name, deadline, content, class count, total student count, a horizontal strip of attachments and
 * the feedback entries that carry a comment. When the view is created, views are found first, then
 * listeners are attached, then data is filled in. Tapping a voice attachment plays it through the
 * shared audio player, and tapping a picture opens an image viewer. Tapping a feedback entry
 * records that student as selected on the activity and asks it to show the student's details.
 */
package com.caldario.xixin.modules.study.ui;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldario.kehoubang.R;
import com.caldario.libs.audio.play.AudioPlayer;
import com.caldario.libs.audio.play.OnPlayListener;
import com.caldario.libs.widget.CWToast;
import com.caldario.xixin.modules.study.adapter.HWAttachmentAdapter;
import com.caldario.xixin.modules.study.adapter.TeacherHWContentAdapter;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.modules.studyproduct.bean.ClassWork;
import com.caldario.xixinbase.modules.studyproduct.bean.Feedback;
import com.caldario.xixinbase.modules.studyproduct.bean.HomeWorkTeacher;
import com.caldario.xixinbase.widget.listview.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

public class TeacherHWDetailsFragment extends Fragment
{
	private static final int PLAY_STATE_INIT = 0;
	public static final int NULLPLY = 0;
	public static final int LEFTPLY = 1;
	public static final int RIGHTPLY = 2;

	private int mPlayState = PLAY_STATE_INIT;

	TextView txtContent;
	TextView txtJobDeadLine;
	HorizontalListView gridAttachments;
	TeacherHWContentAdapter teacherHWContentAdapter;
	HWAttachmentAdapter adapter;
	View view;
	/**
	 * Set in onAttach; every other method reads the homework and the selections through it, so the
	 * fragment only works inside an HWStudents activity.
	 */
	HWStudents curentActivity;
	ListView listStudentsFeedback;
	HomeWorkTeacher mHomework;
	TextView teacherName;
	TextView class_number;
	TextView student_number;
	private AudioPlayer mCWAudioReader;
	private AnimationDrawable mCurrentAnimationDrawable;
	/**
	 * Holds exactly the entries shown in the feedback list, so a clicked position indexes straight
	 * into it.
	 */
	List<Feedback> listFeedbaackComment;
	private int mLeftOrRight = NULLPLY;

	private final int mPlayStatePlaying = 0x00000002;

	public TeacherHWDetailsFragment()
	{

	}

	@Override
	public void onAttach(Activity activity)
	{
		// The cast throws ClassCastException if the host is any other activity.
		curentActivity = (HWStudents) activity;

		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.activity_frag_hw_details, container,
				false);
		initViews();
		initEvents();
		populateData();
		return view;
	}

	AdapterView.OnItemClickListener onStudentWithFeedBackClick = new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id)
		{
			// The selection is stored on the activity before fillStudentDetails runs, so the
			// details step can read it from there.
			curentActivity.setFeedBackSelected(listFeedbaackComment.get(pos)
					.getStudentId());
			curentActivity.setUserSelectedById(listFeedbaackComment.get(pos)
					.getStudentId());
			curentActivity.fillStudentDetails();
		}
	};
	AdapterView.OnItemClickListener onAttachmentClick = new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id)
		{
			// Attachment types other than voice or picture do nothing on click.
			if (mHomework.getAttachments().get(pos).getType() == Attachment.AttachmentType.TYPE_VOICE)
			{
				play(mHomework.getAttachments().get(pos).getUrl());
			}
			else if (mHomework.getAttachments().get(pos).getType() == Attachment.AttachmentType.TYPE_PICTURE)
			{
				StudyJumpManager.jumtToHomeworkViewImage(curentActivity, 0,
						mHomework.getAttachments().get(pos).getUrl());
			}
		}
	};

	private void initEvents()
	{
		gridAttachments.setOnItemClickListener(onAttachmentClick);
		listStudentsFeedback.setOnItemClickListener(onStudentWithFeedBackClick);
	}

	private void initViews()
	{
		txtJobDeadLine = (TextView) view.findViewById(R.id.txt_deadline);
		teacherName = (TextView) view.findViewById(R.id.teacher_name);
		txtContent = (TextView) view.findViewById(R.id.txt_work_content);
		gridAttachments = (HorizontalListView) view
				.findViewById(R.id.grid_attachments);
		listStudentsFeedback = (ListView) view
				.findViewById(R.id.listStudentsFeedback);
		class_number = (TextView) view.findViewById(R.id.class_number);
		student_number = (TextView) view.findViewById(R.id.student_number);
	}

	public void populateData()
	{
		mHomework = curentActivity.getCurrentHomework();

		teacherName.setText(mHomework.getTeacher().getUserName());
		// The end time is shown in its raw string form, with no date formatting.
		txtJobDeadLine.setText(mHomework.getEndTime() + "");
		txtContent.setText(mHomework.getContent());
		class_number.setText(mHomework.getClasses().size() + "");
		student_number.setText(calculateStuentNumber() + "");

		adapter = new HWAttachmentAdapter(curentActivity,
				mHomework.getAttachments());
		gridAttachments.setAdapter(adapter);

		teacherHWContentAdapter = new TeacherHWContentAdapter(curentActivity,
				selectFeedbackCommited());
		listStudentsFeedback.setAdapter(teacherHWContentAdapter);
	}

	/**
	 * Sums the lengths of each class's student id array; for example, classes holding 3 and 4 ids
	 * give 7. With a null or empty class list the result is 0, and an id that appears in two
	 * classes is counted twice.
	 */
	private int calculateStuentNumber()
	{
		int number = 0;
		if (mHomework.getClasses() != null && mHomework.getClasses().size() > 0)
		{
			for (ClassWork item : mHomework.getClasses())
			{
				number += item.getStudentIds().length;
			}
		}
		return number;
	}

	/**
	 * Keeps the feedbacks whose comment is not the empty string, in their original order. It
	 * replaces listFeedbaackComment so the click handler sees the same list the adapter shows.
	 * Every comment must be non-null for the equals call.
	 */
	private List<Feedback> selectFeedbackCommited()
	{
		listFeedbaackComment = new ArrayList<Feedback>();
		for (int i = 0; i < mHomework.getFeedbacks().size(); i++)
		{
			Feedback fd = mHomework.getFeedbacks().get(i);
			if (!fd.getComment().equals(""))
				listFeedbaackComment.add(fd);
		}

		return listFeedbaackComment;
	}

	private void play(String path)
	{
		// The player is a shared instance, so each call replaces its listener; only the stop
		// callback does work, resetting the play state and stopping any running animation.
		mCWAudioReader = AudioPlayer.getInstance();

		mCWAudioReader.setOnPlayListener(new OnPlayListener()
		{
			public void stop(Object record)
			{
				mPlayState = PLAY_STATE_INIT;
				if (mCurrentAnimationDrawable != null)
				{
					mCurrentAnimationDrawable.stop();
				}
			}

			public void onReadPlayer(final int current, Object record)
			{

			}

			@Override
			public void onPlaying(int currentTime, int totalTime)
			{

			}

			@Override
			public void onPlayStart(Object record)
			{
			}

			@Override
			public void onError(int errCode, Object object)
			{
			}

			@Override
			public void onBuffer(Object object, long buffer, long duration)
			{

			}
		});
		try
		{
			mCWAudioReader.play("file://" + path);
			mPlayState = mPlayStatePlaying;
		}
		catch (Exception e)
		{
			e.printStackTrace();

			// Any exception from play is reported as a short play-failed toast instead of
			// propagating.
			CWToast toast = CWToast.makeText_2(curentActivity,
					getString(R.string.play_failed), Toast.LENGTH_SHORT);
			toast.setToastType(0);

			toast.show();
		}
	}

}
