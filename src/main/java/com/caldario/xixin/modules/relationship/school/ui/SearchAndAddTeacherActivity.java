/*
 * Lets a teacher pick another teacher for a class, in one of two modes chosen by the
 * INTENT_FLAG_TYPE extra, which defaults to TRANSFER_CLASS_MANAGE. In that mode loadData fetches
 * every teacher of the class once into mAllTeacherList. A search then filters that copy locally
 * into mTeacherList, and tapping a row sets the class's manager id and saves the class through
 * modifyMateClass. In any other mode each search asks the server for pages of matching teachers,
 * and page and mNeedClean decide whether a reply replaces or extends mTeacherList. mTeacherList is
 * the list the adapter shows, so every change to it is followed by notifyDataSetChanged.
 */
package com.caldario.xixin.modules.relationship.school.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.relationship.school.adapter.SearchTeacherAdapter;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.relation.bean.MateClassInfo;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: <br>
 * 搜索老师并添加到班级中
 */
public class SearchAndAddTeacherActivity extends BaseActivity implements
		PullRefreshController.PullRefreshListener {
	/**
	 * Class being edited, read from the INTENT_FLAG_OBJ extra; in transfer mode its manager id is
	 * overwritten before it is saved.
	 */
	private MateClassInfo classInfo;
	/**
	 * Page index for the remote search; it starts at 0, onLoadMore increases it and a new search
	 * resets it to 0.
	 */
	private int page;
	private EditText mEtSearch;
	private String mKeyword;
	private SearchTeacherAdapter mAdapter;
	public static final int TRANSFER_CLASS_MANAGE = 1;
	public static final int JOIN_TEACHER_CLASS = 2;
	/**
	 * Rows currently shown; the adapter holds this same list, so it is changed in place and never
	 * reassigned.
	 */
	private ArrayList<UserInfo> mTeacherList = new ArrayList<UserInfo>();
	/**
	 * Full class roster, kept so that each local search filters the complete set rather than the
	 * previous result.
	 */
	private ArrayList<UserInfo> mAllTeacherList = new ArrayList<UserInfo>();
	private PullRefreshListView mLv;
	/**
	 * A reply with exactly this many rows keeps load-more enabled; a shorter reply means the last
	 * page was reached.
	 */
	private int mPageSize = 10;
	/**
	 * Set before a fresh remote search so that its first reply clears the old rows; it is reset
	 * once a reply is handled, so later pages append.
	 */
	private boolean mNeedClean = false;
	private UserInfo mGroupInfo;
	private int mSearchUserId;
	private String mSearchUserName = "";
	private void getIntentDate() {
		classInfo = (MateClassInfo) getIntent().getSerializableExtra(
				"INTENT_FLAG_OBJ");
		dataType = getIntent().getIntExtra("INTENT_FLAG_TYPE",TRANSFER_CLASS_MANAGE);
	}

	private int dataType;// 请求数据的类别 例如 转移班级
	private TextView mCancelBtn;

	@Override
	protected int setView() {
		return R.layout.activity_search_and_add_teacher_to_class;
	}

	@Override
	protected void findViews() {

		mLv = (PullRefreshListView) findViewById(R.id.search_teacher_list_lv);
		mCancelBtn = (TextView) findViewById(R.id.search_teacher_cancel_btn);
		mEtSearch = (EditText) findViewById(R.id.search_teacher_input);
	}

	@Override
	protected void initEvent() {
		mCancelBtn.setOnClickListener(onClick);

		mEtSearch.addTextChangedListener(new TextWatcher() {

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
				// Only stores the text; nothing is searched until the keyboard's search action or
				// Enter.
				mKeyword = mEtSearch.getText().toString();

			}
		});
		mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean flag = false;
						if (actionId == EditorInfo.IME_ACTION_SEARCH
								|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
							// Transfer mode filters the local roster; otherwise a fresh remote
							// search starts at page 0 and is marked to replace the current rows.
							if (dataType == TRANSFER_CLASS_MANAGE) {
								getTeacherByIdName();
							} else {
								mNeedClean = true;
								page = 0;
								refreshTeacherByNameId();
							}
							hideSoftInput(mEtSearch);
							// Returning true consumes the action, so the editor does no default
							// handling of it.
							flag = true;
						}
						return flag;
					}
				});
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (dataType == TRANSFER_CLASS_MANAGE) {
					// Row positions are one ahead of the data index, so position 1 maps to
					// mTeacherList index 0.
					UserInfo userInfo = mTeacherList.get(position - 1);
					classInfo.setManageId(userInfo.getUserId());
					modifyClassManager();
				}
			}
		});
	}

	@Override
	protected void init() {
		getIntentDate();
		hideTitleBar();
		mAdapter = new SearchTeacherAdapter(mTeacherList, this,classInfo,dataType);
		mLv.setPullRefreshEnable(false);
		mLv.setPullLoadEnable(true);
		mLv.hideFooter();
		mLv.setAdapter(mAdapter);

	}

	@Override
	protected void loadData() {
		// In transfer mode the roster is loaded in full, so paging is turned off; the remote mode
		// loads nothing until the user searches.
		if (dataType==TRANSFER_CLASS_MANAGE) {
			mLv.setPullLoadEnable(false);
			mLv.hideFooter();
			queryTeacherByGroupId();
		}
	}

	/**
	 * 根据班级 获得所有老师
	 */
	private void queryTeacherByGroupId() {
		RelationDao.getInstance().queryUserInfoByUserRole(classInfo.getQunType(),
				classInfo.getGroupId(), new BaseDao.BaseCallBack() {

					@Override
					public void success(Object data) {
						super.success(data);
						// An empty or null reply leaves both lists as they were.
						List<UserInfo> mTmpList = (List<UserInfo>) data;
						if (mTmpList != null && mTmpList.size() > 0) {
							// Drops the current user from the results; List.remove matches it by
							// equals on UserInfo.
							mTmpList.remove(getUserInfo());
							mTeacherList.clear();
							mTeacherList.addAll(mTmpList);
							mTeacherList.remove(getUserInfo());
							mAllTeacherList.clear();
							mAllTeacherList.addAll(mTeacherList);
							// The adapter refresh is posted through runOnUiThread so that it runs
							// on the main thread.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mAdapter.notifyDataSetChanged();
								}
							});
						}
					}

				},2);
	}

	/**
	 * Filters the full class list loaded in queryTeacherByGroupId into the current list. A keyword
	 * that parses as an int, such as "123", matches only by user id and stops at the first hit.
	 * Anything else matches by name substring; a null keyword, before any typing, matches every
	 * teacher.
	 */
	private void getTeacherByIdName() {
		List<UserInfo> tmpList = new ArrayList<UserInfo>();
		tmpList.addAll(mAllTeacherList);
		// An empty keyword fails to parse, and every name contains the empty substring, so all
		// teachers match. Example: the keyword "42" returns at most the one teacher whose id is
		// 42, never names that contain "42".
		int userid = 0;
		boolean id = false;
		try {
			userid = Integer.parseInt(mKeyword);
			id = true;
		} catch (Exception e) {
			id = false;
		}
		List<UserInfo> searchResult = new ArrayList<UserInfo>();
		for (UserInfo u : tmpList) {
			if (!id) {
				if (u.getUserName().indexOf(mKeyword == null ? "" : mKeyword) != -1) {
					searchResult.add(u);
				}
			} else {
				if (u.getUserId() == userid) {
					searchResult.add(u);
					break;
				}
			}
		}
		// Clearing and refilling in place keeps the adapter's reference to mTeacherList valid.
		mTeacherList.clear();
		mTeacherList.addAll(searchResult);
		mAdapter.notifyDataSetChanged();
	}
	/**
	 * 根据id/name 搜索老师
	 */
	private void refreshTeacherByNameId() {
		StudyMateResquestUtil.getTeacherByNameId(mKeyword, page, new BaseDao.BaseCallBack() {

					@SuppressWarnings("unchecked")
					@Override
					public void success(Object data) {
						List<UserInfo> mTmpList = (List<UserInfo>) data;
						// An empty or null page stops load-more and clears the list only for a
						// fresh search.
						if (null == mTmpList || mTmpList.isEmpty()) {
							hideMiddleProgressBar();
							showToastError(R.string.no_data);
							mLv.stopLoadMore(false);
							if (mNeedClean) {
								mTeacherList.clear();
							}
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mAdapter.notifyDataSetChanged();
								}
							});
							mNeedClean = false;
						} else {
							// A fresh search replaces the old rows with this first page; later
							// pages are appended.
							if (mNeedClean) {
								mTeacherList.clear();
								mNeedClean = false;
							}

							// Example: with mPageSize 10, a reply of 10 rows keeps load-more on
							// for the next page, and a reply of 7 turns it off.
							mLv.stopLoadMore(mTmpList.size() == mPageSize);
							mTeacherList.addAll(mTmpList);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mAdapter.notifyDataSetChanged();
								}
							});
						}
					}

					@Override
					public void failed(int errCode) {
						super.failed(errCode);
						// Steps the page back so the next load-more asks for the failed page
						// again; page 0 is not decremented.
						if (page > 0) {
							page--;
						}
						mLv.stopLoadMore();
						showToastError(R.string.request_fail);
					}
				});
	}

	private XixinOnClickListener onClick = new XixinOnClickListener() {

		@Override
		public void avertRepeatOnClick(View v) {
			int viewId = v.getId();
			if (viewId == R.id.search_teacher_cancel_btn) {
				finish();
			}

		}
	};

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Advances to the next page before fetching; if that request fails, refreshTeacherByNameId
		// undoes the increment.
		page++;
		refreshTeacherByNameId();
	}

	@Override
	public void recycleResource() {

	}
	/**
	 * 设置班级班主任
	 */
	private void modifyClassManager() {
		// Saves classInfo with the manager id just set by the row tap; the screen closes only on
		// success, so after a failure it stays open for another choice.
		RelationDao.getInstance().modifyMateClass(classInfo,
				new BaseDao.BaseCallBack() {
					@Override
					public void success(Object data) {
						super.success(data);
						showToastSuccess("转移班级成功~");
						finish();
					}
					@Override
					public void failed(int errCode) {
						super.failed(errCode);
						showToastError("转移班级失败~");
					}
				});
	}
}
