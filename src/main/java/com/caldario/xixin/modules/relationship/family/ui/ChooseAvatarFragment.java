/*
 * Lets a parent bind a child by picking the child's avatar, or send a family invitation when there
 * is no avatar to pick. loadData asks RelationDao for the child's avatars: a non-empty list
 * switches to choose mode and fills the grid, while an empty one switches to hint mode and fetches
 * the child's UserInfo. The confirm button then validates the picked avatar and the send button
 * creates the invitation. Both report through the host activity, which every cast assumes is a
 * GuideBindChildrenActivity. setChildId and setRelationship must be called before loadData,
 * because both values go into the requests.
 */
package com.caldario.xixin.modules.relationship.family.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.relationship.family.adapter.AvatarAdapter;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.relation.bean.ChildrenAvatarInfo;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.modules.studymate.dao.InvitationDao;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ChooseAvatarFragment extends BaseFragment
{
	private GridView mGridview;
	/**
	 * The adapter keeps this same list, so addAll followed by notifyDataSetChanged is enough to
	 * refresh the grid.
	 */
	private List<ChildrenAvatarInfo> mUserInfos = new ArrayList<ChildrenAvatarInfo>();
	private AvatarAdapter mAdapter;
	/**
	 * The ImageView last marked selected, kept so the next tap can clear it without rebinding the
	 * grid.
	 */
	private View mLastSelectView;

	private LinearLayout chooseAvatarChooseContainer;
	private LinearLayout chooseAvatarHintContainer;
	private Button chooseAvatarValid;
	private Button chooseAvatarSendValid;
	private TextView chooseAvatarName;

	/**
	 * Stays 0 until setChildId is called, and that 0 would then go into every request.
	 */
	private int childId;
	private int relationship;

	private UserInfo mUserInfo;

	@Override
	protected int setView()
	{
		return R.layout.fragment_choose_avatar;
	}

	@Override
	protected void findViews(View rootView)
	{
		mGridview = (GridView) rootView.findViewById(R.id.choose_avatar_gridview);
		chooseAvatarChooseContainer = (LinearLayout) rootView.findViewById(R.id.choose_avatar_choose_container);
		chooseAvatarHintContainer = (LinearLayout) rootView.findViewById(R.id.choose_avatar_hint_container);
		chooseAvatarValid = (Button) rootView.findViewById(R.id.choose_avatar_valid);
		chooseAvatarSendValid = (Button) rootView.findViewById(R.id.choose_avatar_send_valid);
		chooseAvatarName = (TextView) rootView.findViewById(R.id.choose_avatar_name);
	}

	@Override
	protected void initEvent()
	{
		mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				if (mLastSelectView != null)
				{
					mLastSelectView.setSelected(false);
				}
				((View) view.getTag()).setSelected(true);
				mLastSelectView = (View) view.getTag();

				// Until an item is tapped, getmCurSelectUser stays null and valideAvatar does
				// nothing.
				mAdapter.setmCurSelectUser(mUserInfos.get(position));
			}
		});

		chooseAvatarValid.setOnClickListener(new XixinOnClickListener()
		{
			@Override
			public void avertRepeatOnClick(View v)
			{
				valideAvatar();
			}
		});

		chooseAvatarSendValid.setOnClickListener(new XixinOnClickListener()
		{
			@Override
			public void avertRepeatOnClick(View v)
			{
				createFamilyInvation();
			}
		});
	}

	@Override
	protected void init()
	{
		// loadData's success callback calls notifyDataSetChanged on this adapter, so the adapter
		// has to exist before that callback runs.
		mAdapter = new AvatarAdapter(mUserInfos, getActivity());
		mGridview.setAdapter(mAdapter);
	}

	@Override
	protected void loadData()
	{
		RelationDao.getInstance().getChildrenAvatar(childId, new BaseDao.BaseCallBack()
		{
			@Override
			public void success(Object data)
			{
				super.success(data);
				// Null data is treated like a failed request; an empty list is a valid answer and
				// leads to the invitation path instead.
				if (data != null)
				{
					List<ChildrenAvatarInfo> infoList = (List<ChildrenAvatarInfo>) data;
					if (infoList != null && infoList.size() > 0)
					{
						setAvatarChoose();
						mUserInfos.addAll(infoList);
						mAdapter.notifyDataSetChanged();
					}else
					{
						getUserInfoById();
						setAvatarHint();
					}
				} else
				{
					((GuideBindChildrenActivity) getActivity()).showToastError(R.string.request_fail);
				}
			}

			@Override
			public void failed(int errCode, Object data)
			{
				super.failed(errCode, data);
				((GuideBindChildrenActivity) getActivity()).showToastError(R.string.request_fail);
			}
		});
	}

	private void setAvatarChoose()
	{
		chooseAvatarChooseContainer.setVisibility(View.VISIBLE);
		chooseAvatarHintContainer.setVisibility(View.GONE);
		chooseAvatarValid.setVisibility(View.VISIBLE);
		chooseAvatarSendValid.setVisibility(View.GONE);
	}

	private void setAvatarHint()
	{
		chooseAvatarChooseContainer.setVisibility(View.GONE);
		chooseAvatarHintContainer.setVisibility(View.VISIBLE);
		chooseAvatarValid.setVisibility(View.GONE);
		chooseAvatarSendValid.setVisibility(View.VISIBLE);
	}

	public void setChildId(int childId)
	{
		this.childId = childId;
	}

	public void setRelationship(int relationship)
	{
		this.relationship = relationship;
	}

	private void valideAvatar()
	{
		if (mAdapter.getmCurSelectUser() == null)
		{
			return;
		}
		// Sends the picked avatar's id together with childId and relationship; on success the user
		// goes to the parent main screen and the host activity closes.
		RelationDao.getInstance().valideChildrenAvatar(childId, mAdapter.getmCurSelectUser().getId(),relationship,
				new BaseDao.BaseCallBack()
		{
			@Override
			public void success(Object data)
			{
				((GuideBindChildrenActivity) getActivity()).showToastSuccess("绑定孩子成功");
				XiXinJumpActivityManager
						.jumpToParentMainActivity(getActivity(), 0);
				getActivity().finish();
			}

			@Override
			public void failed(int errCode, Object data)
			{
				// The server's refusal says why; a failure without one shows the generic text.
				if (data == null || "".equals(data.toString())) {
					((GuideBindChildrenActivity) getActivity()).showToastError(R.string.request_fail);
				} else {
					((GuideBindChildrenActivity) getActivity()).showToastError(data.toString());
				}
			}
		});
	}

	/**
	 * mUserInfo is set only by getUserInfoById's callback; sending before it returns does nothing.
	 */
	private void createFamilyInvation()
	{
		if (mUserInfo == null)
		{
			return;
		}
		((GuideBindChildrenActivity) getActivity()).showMiddleProgressBar(getString(R.string.add_family));
		InvitationDao.getInstance().createFamilyInvitation(mUserInfo, relationship, new BaseDao.BaseCallBack()
		{
			@Override
			public void success(Object data)
			{
				super.success(data);
				((GuideBindChildrenActivity)getActivity()).hideMiddleProgressBar();
				ChooseAvatarFragment.this.showToastSuccess("发送邀请成功~");
				getActivity().finish();
			}
			@Override
			public void failed(int errCode)
			{
				super.failed(errCode);
				((GuideBindChildrenActivity)getActivity()).hideMiddleProgressBar();
				((GuideBindChildrenActivity)getActivity()).showToastError("发送邀请失败");
			}
		});
	}

	private void getUserInfoById(){
		StudyMateResquestUtil.getUserInfoById(childId,new BaseDao.BaseCallBack()
		{
			@Override
			public void success(Object data)
			{
				super.success(data);
				if (data != null)
				{
					mUserInfo = (UserInfo)data;
					// The returned user gets childId as its id, so an invitation built later from
					// mUserInfo targets this child whatever id the response carried.
					mUserInfo.setUserId(childId);
					chooseAvatarName.setText(mUserInfo.getUserName());
				} else
				{
					((GuideBindChildrenActivity) getActivity()).showToastError(R.string.request_fail);
				}
			}

			@Override
			public void failed(int errCode)
			{
				super.failed(errCode);
				((GuideBindChildrenActivity) getActivity()).showToastError(R.string.request_fail);
			}
		});
	}
}
