/*
 * Shows the study mates of one student in a list. The student id comes from the launching intent,
 * and the mate records are fetched by that id. A second request then fetches the user info of
 * every mate so each record can be given its name. Both requests fill lists held by the activity,
 * and the adapter is refreshed only after the second one returns.
 */
package com.caldario.xixin.modules.study.ui;

import android.widget.ListView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.relationship.studymate.adapter.SubjectStudyMateAdapter;
import com.caldario.xixinbase.bean.BaseUserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.modules.studymate.bean.SubjectMate;
import com.caldario.xixinbase.modules.studyproduct.dao.StudyProductDao;
import com.caldario.xixinbase.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SubjectStudyMateActivity extends BaseActivity
{
	private ListView mListView; // 学伴列表
	private SubjectStudyMateAdapter mAdapter;
	/**
	 * Shared with the adapter by reference, so it is refilled in place rather than replaced, and
	 * notifyDataSetChanged alone refreshes the list.
	 */
	private List<SubjectMate> mLists = new ArrayList<SubjectMate>();
	private List<BaseUserInfo> mUsers = new ArrayList<BaseUserInfo>();
	private int studentId;

	@Override
	protected int setView()
	{
		return R.layout.activity_subject_study_mate;
	}

	@Override
	protected void findViews()
	{
		mListView = (ListView) findViewById(R.id.activity_subject_study_mate_lv);
	}

	@Override
	protected void initEvent()
	{
	}

	@Override
	protected void init()
	{
		setTitlebarType(6);
		setTitleText(R.string.subject_study_mate);
		// Falls back to -1 when the intent carries no user_id extra; that value is still sent to
		// the query.
		studentId = getIntent().getIntExtra("user_id", -1);
		mAdapter = new SubjectStudyMateAdapter(this, mLists);
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void loadData()
	{
		StudyProductDao.getInstance().getSubjectStudyMateByStudentId(
				studentId, new BaseDao.BaseCallBack()
				{
					@Override
					public void success(Object object)
					{
						super.success(object);
						// 加载学伴列表,并查询学伴的用户信息
						mLists.clear();
						mLists.addAll((List<SubjectMate>) object);

						// Mate ids are collected in list order, and the name matching in
						// queryUserInfosAll depends on that order.
						List<Integer> ids = new ArrayList<Integer>();
						for (SubjectMate subjectMate : mLists)
						{
							ids.add(subjectMate.getMateId());
						}

						queryUserInfosAll(ids);
					}

					@Override
					public void failed(int errorCode)
					{
						super.failed(errorCode);
					}
				});
	}

	@Override
	public void recycleResource()
	{

	}

	private void queryUserInfosAll(List<Integer> ids)
	{
		RelationDao.getInstance().queryUserInfosAll(ids, new BaseDao.BaseCallBack()
		{
			@Override
			public void success(Object object)
			{
				super.success(object);

				mUsers.clear();
				mUsers.addAll((List<BaseUserInfo>) object);

				// Names are paired by index, so the i-th user must belong to the i-th mate and the
				// user list must be at least as long as mLists, otherwise get(i) throws.
				for (int i = 0; i < mLists.size(); i++)
				{
					mLists.get(i).setMateName(mUsers.get(i).getUserName());
				}
				mAdapter.notifyDataSetChanged();
			}
		});
	}
}
