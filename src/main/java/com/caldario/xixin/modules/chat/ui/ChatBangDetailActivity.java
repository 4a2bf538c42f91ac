/*
 * Shows the members of a BangPai passed in the intent, sorted by value, under a header with the
 * member count and an entry into search mode. Search mode hides the main list and shows a second
 * list with its own adapter. A text watcher keeps the typed keyword in mKeyword, and search() runs
 * it from the search button or the keyboard's search or Enter key. When the signed-in user is a
 * member with job 1 to 4, a right title button toggles the member adapter's delete mode. init
 * needs the views from findViews, and loadData needs the adapters and mBangPai from init.
 */
package com.caldario.xixin.modules.chat.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.adapter.ChatBangDetailAdapter;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.relation.bean.BangPai;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChatBangDetailActivity extends BaseActivity {

	private TextView mBangMemNumTv;
	private BangPai mBangPai;
	/**
	 * All members in sorted order; filled once in loadData and the source that search() filters.
	 */
	private final List<UserInfo> mChatUserInfoList = new ArrayList<UserInfo>();

	private Button mCancelBtn;
	private Button mSearchBtn;

	private EditText mSearchEt;
	private ListView mListView;
	private LinearLayout mSearchLl;
	private View searchLL;

	private ChatBangDetailAdapter mChatInfoAdapter;
	/**
	 * Results of the latest search, shown by mSearchAdapter; cleared on each search and on cancel.
	 */
	private final List<UserInfo> mSearchUserInfos = new ArrayList<UserInfo>();
	private ChatBangDetailAdapter mSearchAdapter;
	private String mKeyword;
	private ListView mSearchLv;
	private UserInfo mUserInfo;

	@Override
	protected int setView() {
		return R.layout.activity_chat_bang_detail;
	}

	@Override
	protected void findViews() {
		View headerView = getLayoutInflater().inflate(
				R.layout.activity_chat_bang_detail_header, null);
		mListView = (ListView) findViewById(R.id.activity_chat_bang_detail_lv);
		mSearchEt = (EditText) findViewById(R.id.search_search_et);
		mCancelBtn = (Button) findViewById(R.id.search_btn);
		mSearchBtn = (Button) findViewById(R.id.search_panel_search_btn);
		mSearchLl = (LinearLayout) findViewById(R.id.search_top_ll);
		mSearchLv = (ListView) findViewById(R.id.activity_chat_bang_search_result_lv);

		searchLL = headerView.findViewById(R.id.search_panel_search_et);
		mBangMemNumTv = (TextView) headerView
				.findViewById(R.id.activty_chat_bang_detal_mem_count_tv);
		// The header scrolls with the list, and searchLL and mBangMemNumTv are looked up inside
		// it, not in the activity layout.
		mListView.addHeaderView(headerView);
	}

	@Override
	protected void init() {
		setTitleText(R.string.group_member_detail);
		// If this extra is missing, mBangPai stays null and loadData leaves both lists empty.
		mBangPai = (BangPai) getIntent().getSerializableExtra(
				"INTENT_FLAG_OBJ_LIST");
		mChatInfoAdapter = new ChatBangDetailAdapter(this, mChatUserInfoList,
				mBangPai, 0);
		mListView.setAdapter(mChatInfoAdapter);

		mSearchAdapter = new ChatBangDetailAdapter(this, mSearchUserInfos,
				mBangPai, 0);
		mSearchLv.setAdapter(mSearchAdapter);
	}

	@Override
	protected void initEvent() {
		mCancelBtn.setOnClickListener(new XixinOnClickListener() {

			@Override
			public void avertRepeatOnClick(View v) {
				// Cancel leaves search mode: the main list comes back, and the keyword, results
				// and input text are reset.
				mSearchLl.setVisibility(View.GONE);
				mSearchLv.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				mKeyword = "";
				mSearchUserInfos.clear();
				mSearchAdapter.notifyDataSetChanged();
				mSearchEt.setText("");
				Utils.hidKeyBoard(ChatBangDetailActivity.this);
			}
		});

		mSearchBtn.setOnClickListener(new XixinOnClickListener() {

			@Override
			public void avertRepeatOnClick(View v) {
				Utils.hidKeyBoard(ChatBangDetailActivity.this);
				// An empty or never-typed keyword does nothing, so the previous results stay on
				// screen.
				if (mKeyword == null || "".equals(mKeyword)) {
					return;
				}
				search();
			}
		});

		searchLL.setOnClickListener(new XixinOnClickListener() {

			@Override
			public void avertRepeatOnClick(View v) {
				mSearchLl.setVisibility(View.VISIBLE);
				mSearchLv.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				mSearchEt.performClick();
				Utils.showKeyBoard(ChatBangDetailActivity.this);
			}
		});

		mSearchEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit refreshes mKeyword, so search() always sees the current text.
				mKeyword = mSearchEt.getText().toString();
			}
		});

		mSearchEt
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Handles both the IME search action and a hardware Enter key; returning
						// true consumes the event even when the keyword is empty.
						if (actionId == EditorInfo.IME_ACTION_SEARCH
								|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
							if (mKeyword == null || "".equals(mKeyword)) {
								return true;
							}
							search();
							return true;
						}
						return false;
					}
				});
	}

	@Override
	protected void loadData() {
		mUserInfo = getUserInfo();
		if (mBangPai != null) {
			// Shown as count/max, for example 12/50.
			mBangMemNumTv.setText("帮派成员：" + mBangPai.getMemberCount() + "/"
					+ mBangPai.getMaxCount());
			mChatUserInfoList.addAll(mBangPai.getMembers());
			BangValueCompare mCompare = new BangValueCompare();
			Collections.sort(mChatUserInfoList, mCompare);
			mChatInfoAdapter.notifyDataSetChanged();
			// Membership is decided by UserInfo.equals against the signed-in user, and the job is
			// read from the list entry, not from mUserInfo.
			if (mChatUserInfoList.contains(mUserInfo)) {
				int job = mChatUserInfoList.get(
						mChatUserInfoList.indexOf(mUserInfo)).getJob();
				// Only jobs 1 to 4 get the button; other members see no right button.
				if (job == 3 || job == 4 || job == 2 || job == 1) {
					setRightBtnText(R.string.t_member);
					setRightBtnListener(new XixinOnClickListener() {

						@Override
						public void avertRepeatOnClick(View v) {
							// Each tap flips the member adapter's delete flag and swaps the label
							// between t_member and cancel, then redraws both lists.
							if (mChatInfoAdapter.isDel()) {
								setRightBtnText(R.string.t_member);
								mChatInfoAdapter.setIsDel(false);
							} else {
								setRightBtnText(R.string.cancel);
								mChatInfoAdapter.setIsDel(true);
							}
							mChatInfoAdapter.notifyDataSetChanged();
							mSearchAdapter.notifyDataSetChanged();
						}
					});
				}
			}
		}
	}

	@Override
	public void recycleResource() {

	}

	// A numeric keyword matches a member id, otherwise the member name
	private void search() {
		mSearchUserInfos.clear();
		try {
			// A numeric keyword keeps only the first member with that id and never falls back to
			// names, so 12 with no member 12 gives no results. 12a fails parsing and searches
			// names instead, keeping every member whose name contains it.
			int userId = Integer.parseInt(mKeyword);
			for (UserInfo userInfo : mChatUserInfoList) {
				if (userId == userInfo.getUserId()) {
					mSearchUserInfos.add(userInfo);
					break;
				}
			}
		} catch (Exception e) {
			for (UserInfo userInfo : mChatUserInfoList) {
				if (userInfo.getUserName().indexOf(mKeyword) != -1) {
					mSearchUserInfos.add(userInfo);
				}
			}

		}
		mSearchAdapter.notifyDataSetChanged();
	}

	/**
	 * Orders members by getValue from highest to lowest, with null entries last; values 30 and 10
	 * put 30 first, and equal values return 0, so Collections.sort keeps their original order.
	 */
	private class BangValueCompare implements Comparator<UserInfo> {

		public int compare(UserInfo lhs, UserInfo rhs) {
			if (lhs == null) {
				return 1;
			}
			if (rhs == null) {
				return -1;
			}
			if (lhs.getValue() > rhs.getValue()) {
				return -1;
			} else if (lhs.getValue() == rhs.getValue()) {
				return 0;
			} else {
				return 1;
			}
		}

	}

}
