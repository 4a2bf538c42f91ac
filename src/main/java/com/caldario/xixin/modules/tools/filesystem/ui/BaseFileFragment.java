package com.caldario.xixin.modules.tools.filesystem.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.bean.DownLoadDetailInfo;

import java.util.List;

public abstract class BaseFileFragment extends Fragment {

	protected List<DownLoadDetailInfo> mList;

	protected int jumpFromType;

	protected int dataFromType;

	private int contentViewId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Retaining the instance keeps mList, the handler and the event registration across
		// configuration changes instead of rebuilding the fragment.
		setRetainInstance(true);
		super.onCreate(savedInstanceState);
		contentViewId = R.layout.fragment_file_list;
		// Subclasses override setContentView to return their own layout; 0 keeps the default file
		// list layout.
		if (setContentView() != 0) {
			contentViewId = setContentView();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The order matters: views are found first, then listeners are attached to them, then
		// loading starts.
		View view = inflater.inflate(contentViewId, container, false);
		findViewId(view);
		initEvent();
		loadDate();
		return view;
	}

	protected int setContentView() {
		return 0;
	}

	/**
	 * actual fragment inflate self\s view ,for findViewById
	 * 
	 * @param view
	 */
	protected abstract void findViewId(View view);

	/**
	 * Declare events
	 */
	protected abstract void initEvent();

	/**
	 * load data for drawing view
	 */
	protected abstract void loadDate();

	/**
	 * setAdapter for listview or others
	 */
	protected abstract void setAdapter(int delay);

	/**
	 * notify adapter the data changed
	 */
	public abstract void notifyDataSetChanged();

	/**
	 * reload the list from the download database
	 */
	public abstract void refreshDB();

}
