/*
 * Searches schools by keyword, one page at a time, and offers to create a new school when none
 * fits. A search starts on the keyboard's search action or on Enter: it resets mCurPage to 0 and
 * sets mNeedClean, so the first reply replaces mSchoolList. Load-more then requests the next page
 * and appends it. mSchoolList is the adapter's own list and is changed in place. A tip row in the
 * list header opens a dialog for a new school's name. A name that passes the checks is sent to
 * applyCreateTeacherQun, and on success the screen moves to management of the school the server
 * returned.
 */
package com.caldario.xixin.modules.relationship.school.ui;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWLog;
import com.caldario.xixin.modules.relationship.school.adapter.SchoolAdapter;
import com.caldario.xixin.modules.relationship.school.util.SchoolJumpActivityManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.relation.bean.TeacherGoupInfo;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.CWDialog;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class SearchSchoolActivity extends BaseActivity implements
		PullRefreshController.PullRefreshListener {

	private TextView mCancelBtn;

	private EditText mEtSearch;

	private TextView mCancelTv;

	private PullRefreshListView mListView;

	private SchoolAdapter mSchoolAdapter;

	/**
	 * Page index for the school search; a new search resets it to the first page.
	 */
	private int mCurPage = 0;

	/**
	 * Schools shown; this list is shared with the adapter, so it is cleared and refilled but never
	 * reassigned.
	 */
	private List<TeacherGoupInfo> mSchoolList = new ArrayList<TeacherGoupInfo>();

	/**
	 * A reply of exactly this size keeps load-more enabled; for example, 10 rows means another
	 * page may follow, while 4 rows ends paging.
	 */
	private static final int PAGE_SIZE = 10;

	private int mSchoolPeriod = 31;
	private String mKeyword;
	/**
	 * True from the start of a fresh search until its reply or failure is handled. It tells the
	 * callbacks whether to replace the list or append to it, and whether to stop the refresh
	 * indicator or the load-more indicator.
	 */
	private boolean mNeedClean;
	private TextView mCreateSchool;

	@Override
	protected int setView() {
		return R.layout.activity_search_school;
	}

	@Override
	protected void findViews() {
		// The header is inflated without a parent and then added to the list, so it scrolls with
		// the results, ahead of the first school.
		View headerView = getLayoutInflater().inflate(
				R.layout.activity_search_school_header, null);
		mListView = (PullRefreshListView) findViewById(R.id.search_school_listview);
		mEtSearch = (EditText) findViewById(R.id.search_school_input);
		mCancelTv = (TextView) findViewById(R.id.search_school_cancel_btn);
		// The tip lives in the header layout, not in the activity's content view, so it is looked
		// up through headerView.
		mCreateSchool = (TextView) headerView
				.findViewById(R.id.search_school_txt_tip);
		mCancelBtn = (TextView) findViewById(R.id.search_school_cancel_btn);
		mListView.addHeaderView(headerView);

	}

	@Override
	protected void initEvent() {
		mCancelBtn.setOnClickListener(onClick);
		mCreateSchool.setOnClickListener(onClick);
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
				// Stores the text only; the search waits for the editor action.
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
							// A new search goes back to the first page and is marked to replace
							// the current results.
							mCurPage = 0;
							mNeedClean = true;
							searchSchoolQun();
							hideSoftInput(mEtSearch);
							// Returning true consumes the action.
							flag = true;
						}
						return flag;
					}
				});
	}

	@Override
	protected void init() {
		hideTitleBar();
		mSchoolAdapter = new SchoolAdapter(mSchoolList, this);
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(true);
		mListView.setAdapter(mSchoolAdapter);
		mListView.hideFooter();
		// Registering this activity routes the list's load-more to onLoadMore.
		mListView.setPullRefreshListener(this);
	}

	@Override
	protected void loadData() {
	}

	@Override
	public void recycleResource() {

	}

	private View.OnClickListener onClick = new XixinOnClickListener() {

		@Override
		public void avertRepeatOnClick(View v) {
			int id = v.getId();
			if (id == R.id.search_school_cancel_btn) {
				finish();
			} else if (id == R.id.search_school_txt_tip) {
				hideSoftInput(mEtSearch);
				showCreatSchoolDialog();
			}
		}

	};

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Advances before the request; a failed load-more steps it back in the failure callback.
		mCurPage++;
		 searchSchoolQun();
	}

	/**
	 * 搜索学校
	 */
	private void searchSchoolQun() {

		RelationDao.getInstance().searchTeacherQunList(
				mKeyword, mCurPage, new BaseDao.BaseCallBack() {

					@Override
					public void success(Object data) {
						CWLog.d("ljp", "data = " + data);
						@SuppressWarnings("unchecked")
						List<TeacherGoupInfo> groupList = (List<TeacherGoupInfo>) data;
						// An empty or null page on a load-more leaves the existing list as it is
						// and only shows a toast; on a fresh search it also clears the list.
						if (null == groupList || groupList.isEmpty()) {
							hideMiddleProgressBar();
							if (mNeedClean) {
								mListView.stopRefresh();
								mSchoolList.clear();
								mNeedClean = false;
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										mSchoolAdapter.notifyDataSetChanged();
									}
								});
							}
							showToastError(R.string.no_data);
						} else {
							hideMiddleProgressBar();
							// A fresh search drops the previous results before this first page is
							// added.
							if (mNeedClean) {
								mListView.stopRefresh();

								mSchoolList.clear();
								mNeedClean = false;
							}
							// The same full-page rule as PAGE_SIZE decides whether more pages can
							// be loaded.
							mListView
									.stopLoadMore(groupList.size() == PAGE_SIZE);
							mSchoolList.addAll(groupList);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mSchoolAdapter.notifyDataSetChanged();
								}
							});

							if (mNeedClean) {
								mListView.setSelection(0);
							}
						}

					}

					@Override
					public void failed(int errCode, Object data) {
						hideMiddleProgressBar();
						// After a failed fresh search, the refresh indicator is stopped and the
						// flag is reset. After a failed load-more, paging stays enabled and the
						// page counter is stepped back so the failed page is requested again.
						if (mNeedClean) {
							mListView.stopRefresh();
							mNeedClean = false;
						} else {
							mCurPage--;
							mListView.stopLoadMore(true);
						}
						showToastError(R.string.no_data);
					}
				});
	}

	/**
	 * 显示输入学校名称的dialog
	 */
	private void showCreatSchoolDialog() {
		CWDialog dialog = new CWDialog(SearchSchoolActivity.this, false, false);
		View customLayout = LayoutInflater.from(SearchSchoolActivity.this)
				.inflate(R.layout.dialog_rearch_school_input_name, null);
		final EditText editText = (EditText) customLayout
				.findViewById(R.id.search_school_school_name_et);
		// Places the cursor at the end of any text already in the name field.
		editText.setSelection(editText.getText().length());
		dialog.setContentView(customLayout);
		dialog.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		dialog.setPositiveButton(R.string.confirm,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						String msg = editText.getText().toString();
						// The checks run in order, emptiness first and then the pattern. The
						// dialog stays open after either failure and closes only once the create
						// request has been sent.
						if (TextUtils.isEmpty(msg)) {
							showToastAlert(R.string.err_null_school_name);
						} else if (!validateUserName(msg)) {
							showToastAlert(R.string.err_school_name_hint);
						} else {
							applyCreateSchoolQun(msg);
							dialog.dismiss();
						}
					}
				});
		dialog.show();
	}

	private void applyCreateSchoolQun(String schoolQunName) {
		GroupInfo mSchoolInfo = new GroupInfo();
		mSchoolInfo.setGroupName(schoolQunName);
		// Only the name is sent. The success reply is cast to GroupInfo and passed to the school
		// management screen.
		RelationDao.getInstance().applyCreateTeacherQun(schoolQunName,
				new BaseDao.BaseCallBack() {
					@Override
					public void success(Object data) {
						super.success(data);
						showToastSuccess("创建学校成功~");
						GroupInfo mSchoolInfo = (GroupInfo) data;
						SchoolJumpActivityManager.jumpToManageSchool(
								SearchSchoolActivity.this, mSchoolInfo);
					}
					@Override
					public void failed(int errCode, Object data) {
						super.failed(errCode, data);
						showToastError("创建学校失败~");
					}
				});
	}

	/**
	 * 校验学校名称：2到10个汉字
	 */
	private boolean validateUserName(String name) {
		// The ^ and $ anchors make find() test the whole name. A name of three Chinese characters
		// passes; a name with a space or a Latin letter fails, and so does one of one or eleven
		// characters.
		Pattern pattern = Pattern.compile("^[\u4e00-\u9fa5]{2,10}$");
		return pattern.matcher(name).find();
	}
}
