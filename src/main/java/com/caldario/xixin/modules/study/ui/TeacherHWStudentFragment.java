/*
 * Shows one student's submission for the homework the hosting HWStudents activity is displaying:
 * score, the student's comment, the homework content and a grid of the submitted attachments. All
 * of this data comes from the activity's selected feedback, so a feedback must be selected there
 * before this fragment's view is created. Tapping a picture attachment opens the homework checking
 * screen at that attachment.
 */
package com.caldario.xixin.modules.study.ui;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.study.adapter.StudentHWAdapter;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.widget.MyGridView;

public class TeacherHWStudentFragment extends Fragment
{
	HWStudents curentActivity;
	View view;
	StudentHWAdapter adapter;
	MyGridView gridAttachments;
	TextView txtScoreCandy;
	TextView teacher_stu_comment;
	TextView teacher_hw_comment;
	Button teacher_messaging;

	public TeacherHWStudentFragment()
	{

	}

	@Override
	public void onAttach(Activity activity)
	{
		// Throws ClassCastException unless the host is an HWStudents activity, which every later
		// read depends on.
		curentActivity = (HWStudents) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.activity_frag_hw_students, container,
				false);
		// Views must be found before the listener and data steps, because those steps use the
		// fields set here.
		initViews();
		initListener();
		fillData();
		return view;
	}

	private void initListener()
	{
		gridAttachments.setOnItemClickListener(onAttachClick);
	}

	private void fillData()
	{
		txtScoreCandy.setText(curentActivity.getSelectedFeedback().getScore()
				+ "");
		teacher_stu_comment.setText(curentActivity.getSelectedFeedback()
				.getComment());
		teacher_hw_comment.setText(curentActivity.getCurrentHomework()
				.getContent());
		// The adapter and the click handler both read the selected feedback's attachment list, so
		// a grid position maps to the same attachment in both.
		adapter = new StudentHWAdapter(curentActivity, curentActivity
				.getSelectedFeedback().getAttachments());
		gridAttachments.setAdapter(adapter);
	}

	AdapterView.OnItemClickListener onAttachClick = new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long i)
		{
			Attachment attachment = curentActivity.getSelectedFeedback()
					.getAttachments().get(pos);
			if (attachment.getType().equals(Attachment.AttachmentType.TYPE_PICTURE))
			{
				// Passes the whole attachment list with the tapped position, plus the student and
				// homework ids, so the checking screen can start at that picture and reach the
				// others.
				StudyJumpManager.jumpToHomeWorkChecking(curentActivity, 0,
						curentActivity.getSelectedFeedback().getStudentId(),
						curentActivity.getCurrentHomework().getId(),
						curentActivity.getSelectedFeedback().getAttachments(),
						pos);
			}
			else if (attachment.getType().equals(
					Attachment.AttachmentType.TYPE_VOICE))
			{
				Toast.makeText(curentActivity, "Not implemented yet",
						Toast.LENGTH_LONG).show();
			}
		}
	};

	private void initViews()
	{
		txtScoreCandy = (TextView) view.findViewById(R.id.txtScoreCandy);
		teacher_stu_comment = (TextView) view
				.findViewById(R.id.teacher_stu_comment);
		teacher_hw_comment = (TextView) view
				.findViewById(R.id.teacher_hw_comment);
		gridAttachments = (MyGridView) view
				.findViewById(R.id.grid_attachments);
		teacher_messaging = (Button) view.findViewById(R.id.teacher_messaging);
	}
}
