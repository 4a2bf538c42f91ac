/*
 * Lets a teacher pick members of a class from a grid and give each the same amount with an
 * optional comment. init takes the member list and group from the intent and puts a select-all
 * placeholder at position 0. Grid taps fill mSelectStudentList, which the adapter shares and
 * draws. The award button opens a dialog whose option views set mScore and whose template popup
 * fills the comment. Confirming turns each selected member into a Prize and sends them all in one
 * request, closing the screen on success.
 */
package com.caldario.xixin.modules.relationship.school.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixin.modules.relationship.school.adapter.RewardStudentListAdapter;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.studyproduct.bean.Prize;
import com.caldario.xixinbase.modules.wallet.net.WalletRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.CWDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AwardCandyToStudentsActivity extends BaseActivity
{
	/**
	 * Members from the intent. After init, index 0 is the select-all placeholder with user id -1,
	 * so grid positions map straight to list indices.
	 */
	private ArrayList<UserInfo> mStudentList;
	private RewardStudentListAdapter mAdapter;
	private GridView mStudentGv;
	/**
	 * Chosen members, passed by reference to the adapter in init. Changing this list and calling
	 * notifyDataSetChanged is how selection reaches the grid, and it never holds the placeholder.
	 */
	private ArrayList<UserInfo> mSelectStudentList = new ArrayList<UserInfo>();
	private GroupInfo mClass;
	private Button mawardBtn;
	private EditText mDescEt;
	private TextView tv10;
	private TextView tv15;
	private TextView tv18;
	private TextView tv20;
	private TextView tv25;
	private ImageView mTamplateIv;
	private String mCommentString;
	/**
	 * Amount given to each selected member. The option views set it in click, and it is reset to 2
	 * each time the dialog opens, matching the preselected first option.
	 */
	private int mScore = 2;
	private ArrayList<Prize> prizes = new ArrayList<Prize>();
	private PopupWindow tamplateListPop;
	/**
	 * Template rows for the comment popup, each map holding its text under the key TEXT, which is
	 * the key the SimpleAdapter binds.
	 */
	private List<Map<String, String>> listItems = new ArrayList<Map<String, String>>();
	
	@Override
	protected int setView()
	{
		return R.layout.award_student_list;
	}

	@Override
	protected void findViews()
	{
		mStudentGv = (GridView)findViewById(R.id.reward_student_list_gv);
		mawardBtn = (Button)findViewById(R.id.award_btn);
	}

	@Override
	protected void initEvent()
	{
		mStudentGv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				// Position 0 is the placeholder, so select all copies every entry and drops index
				// 0, which addAll keeps first. For example, [placeholder, A, B] gives the
				// selection [A, B].
				if(position == 0)
				{
					mSelectStudentList.clear();
					mSelectStudentList.addAll(mStudentList);
					mSelectStudentList.remove(0);
					mAdapter.notifyDataSetChanged();
				}
				else
				{
					UserInfo u = mStudentList.get(position);
					
					// Other positions toggle: a tapped member already selected is removed,
					// otherwise added. contains and remove go by UserInfo equality.
					if(mSelectStudentList.contains(u))
					{
						mSelectStudentList.remove(u);
					}
					else
					{
						mSelectStudentList.add(u);
					}
					mAdapter.notifyDataSetChanged();
				}
			}
		});
		mawardBtn.setOnClickListener(new XixinOnClickListener()
		{

			@Override
			public void avertRepeatOnClick(View v)
			{
				// The dialog opens only when at least one member is chosen; otherwise an error
				// toast is shown and nothing is sent.
				if(mSelectStudentList.size() > 0)
				{
					showAwardlDialog();
				}
				else
				{
					showToastError("请选择班级成员~");	
				}	
			}
		});
	}

	@Override
	protected void init()
	{
		// Both extras are used without a null check, so the caller must supply the member list and
		// the group.
		mStudentList = (ArrayList<UserInfo>) getIntent().getSerializableExtra("INTENT_FLAG_OBJ_LIST");
		mClass = (GroupInfo) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
		// The placeholder is added only to a non-empty list; an empty list stays empty and the
		// grid shows no cells.
		if(mStudentList.size() > 0)
		{
			// Placeholder at position 0 serves as the "select all" entry
			UserInfo u = new UserInfo();
			u.setUserId(-1);
			mStudentList.add(0,u);
			// Inserting at 0 and then removing the tail keeps the list length unchanged; the tail
			// is the add-member cell (id -1) that the class member screen appends, not a student.
			mStudentList.remove(mStudentList.size()-1);
		}
		setTitleText(mClass.getGroupName());
		mAdapter = new RewardStudentListAdapter(this,mStudentList,mSelectStudentList);	
		mStudentGv.setAdapter(mAdapter);
	}

	@Override
	protected void loadData()
	{
		
	}
	
	@Override
	public void recycleResource()
	{
		
	}
	
	private void showAwardlDialog()
	{
		// Views are looked up again from each newly inflated dialog, so the tv fields and mDescEt
		// point at the dialog opened most recently. The first option starts selected to match
		// mScore of 2.
		CWDialog dialog = new CWDialog(this, false, false);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_award_candy_to_student, null);
		mDescEt = (EditText)view.findViewById(R.id.search_school_school_name_et);
		tv10 = (TextView)view.findViewById(R.id.award_candys_10_tv);
		tv15 = (TextView)view.findViewById(R.id.award_candys_15_tv);
		tv18 = (TextView)view.findViewById(R.id.award_candys_18_tv);
		tv20 = (TextView)view.findViewById(R.id.award_candys_20_tv);
		tv25 = (TextView)view.findViewById(R.id.award_candys_25_tv);
		tv10.setSelected(true);
		mScore = 2;
		mTamplateIv = (ImageView)view.findViewById(R.id.template_iv);
		tv10.setOnClickListener(click);
		tv15.setOnClickListener(click);
		tv18.setOnClickListener(click);
		tv20.setOnClickListener(click);
		tv25.setOnClickListener(click);
		mTamplateIv.setOnClickListener(click);
		initTamplatePop();
		dialog.setContentView(view);
		dialog.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				}
						);
		dialog.setPositiveButton(R.string.confirm,
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialogInterface, int which)
					{
						// Confirming reads the comment, builds the prizes and sends the request
						// before the dialog is dismissed.
						mCommentString = mDescEt.getText().toString();
						if(mCommentString == null)
						{
							mCommentString = "";
						}
						setPrizeData();
						dialog.dismiss();
					}
				}
						);
		dialog.show();
	}

	/**
	 * Shared by the five amount options and the template icon. Each option marks only itself
	 * selected and sets mScore: the 10 view gives 2, 15 gives 5, 18 gives 10, 20 gives 15 and 25
	 * gives 2000.
	 */
	private XixinOnClickListener click = new XixinOnClickListener()
	{
		@Override
		public void avertRepeatOnClick(View v)
		{
			int vid = v.getId();
			switch (vid)
			{
				case R.id.award_candys_10_tv:
					tv10.setSelected(true);
					tv15.setSelected(false);
					tv18.setSelected(false);
					tv20.setSelected(false);
					tv25.setSelected(false);
					mScore = 2;
					break;
				case R.id.award_candys_15_tv:
					tv10.setSelected(false);
					tv15.setSelected(true);
					tv18.setSelected(false);
					tv20.setSelected(false);
					tv25.setSelected(false);
					mScore = 5;
					break;
				case R.id.award_candys_18_tv:
					tv10.setSelected(false);
					tv15.setSelected(false);
					tv18.setSelected(true);
					tv20.setSelected(false);
					tv25.setSelected(false);
					mScore = 10;
					break;
				case R.id.award_candys_20_tv:
					tv10.setSelected(false);
					tv15.setSelected(false);
					tv18.setSelected(false);
					tv20.setSelected(true);
					tv25.setSelected(false);
					mScore = 15;
					break;
				case R.id.award_candys_25_tv:
					tv10.setSelected(false);
					tv15.setSelected(false);
					tv18.setSelected(false);
					tv20.setSelected(false);
					tv25.setSelected(true);
					mScore = 2000;
					break;
				case R.id.template_iv:
					showTamplate();
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Builds one Prize per selected member, all with the same amount, type teacher and comment.
	 * prizes is cleared first so a later confirm does not resend earlier entries. For example, two
	 * members with mScore 5 give two prizes of 5.
	 */
	private void setPrizeData()
	{
		prizes.clear();
		for(UserInfo u : mSelectStudentList)
		{
			Prize p = new Prize();
			p.setStudentId(u.getUserId());
			p.setAmount(mScore);
			p.setType("teacher");
			p.setDescription(mCommentString);
			prizes.add(p);
		}
		createPrizeToStrudent();
	}
	
	private void createPrizeToStrudent()
	{
		// The progress bar stays until either callback hides it. Success shows a toast and closes
		// the screen, while failure leaves it open.
		showMiddleProgressBar(mClass.getGroupName());
		WalletRequestUtil.addAwardToStudent(AwardCandyToStudentsActivity.this, prizes,
				new BaseDao.BaseCallBack()
				{
					
					@Override
					public void success(Object data, int requestCode)
					{
						showToastSuccess("奖励成功~");
						super.success(data, requestCode);
						hideMiddleProgressBar();
						finish();
					}
					
					@Override
					public void failed(int errCode,Object data) {
						super.failed(errCode, data);
						hideMiddleProgressBar();
						// Error code 3 shows the text carried in data; any other code shows the
						// generic request-failure message.
						if(errCode == 3)
						{
							showToastError(data.toString());	
						}
						else
						{
							showToastError(R.string.request_fail);
						}	
					}
				});
	}
	
	private void showTamplate()
	{
		if (tamplateListPop != null)
		{
			// The popup is shown under the comment field and then resized to the field's width.
			// Height wraps content unless there are more than four templates, in which case it is
			// 210dp converted to pixels. With the three built-in templates it wraps.
			tamplateListPop.showAsDropDown(mDescEt);
			int pHeight = WindowManager.LayoutParams.WRAP_CONTENT;
			if(listItems != null && listItems.size()>4)
			{
				pHeight = DeviceUtils.dip2px(210.0F);
			}
			tamplateListPop.update(mDescEt.getWidth(),pHeight);
		}
	}
	
	private void initTamplatePop()
	{
		// Cleared because this runs on every dialog open; without it the three rows would be
		// appended again each time.
		listItems.clear();
		Map<String, String> m = new HashMap<String, String>();
		m.put("TEXT", "上课认真听讲，举手回答问题积极");
		Map<String, String> m1 = new HashMap<String, String>();
		m1.put("TEXT", "帮助同学，团结有爱，积极参加活动");
		Map<String, String> m2 = new HashMap<String, String>();
		m2.put("TEXT", "帮助同学，学习努力");
		listItems.add(m);
		listItems.add(m1);
		listItems.add(m2);
		ListView listView = (ListView) View.inflate(this, R.layout.popmenu,
				null);
		SimpleAdapter adapter = new SimpleAdapter(this, listItems,
				R.layout.dialog_award_score_item, new String[] { "TEXT" },
				new int[] { R.id.award_desc_tv });
		listView.setAdapter(adapter);
		listView.setBackgroundColor(Color.parseColor("#90ffffff"));
		listView.setPadding(1, 0, 1, 3);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// Picking a template replaces the comment text, closes the popup and puts the
				// cursor at the end. Clearing focus before requesting it makes the field regain
				// focus afresh.
				mDescEt.setText("" + listItems.get(position).get("TEXT"));
				tamplateListPop.dismiss();
				mDescEt.clearFocus();
				mDescEt.requestFocus();
				mDescEt.setSelection(mDescEt.getText().length());
			}
		});
		// Created focusable, with a background drawable and outside touches enabled, so tapping
		// outside the list can dismiss it.
		tamplateListPop = new PopupWindow(listView,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT, true);
		tamplateListPop.setBackgroundDrawable(new BitmapDrawable());
		tamplateListPop.setOutsideTouchable(true);
		tamplateListPop.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				
			}
		});
	}
}
