/*
 * Full-screen dialog that lists the user and seven family names and reports which name was tapped.
 * The constructor takes the names and a ClickListener. onCreateView inflates the layout, finds the
 * eight TextViews, wires the click handlers and fills in the texts, in that order, because
 * initListeners and populateView both need the views that initView finds. onStart stretches the
 * window to the screen and replaces the usual dim with a tinted background. A tap on the n-th
 * family name passes index n minus one, the same index used to read that name from the array.
 */
package com.caldario.xixin.modules.relationship.family.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWLog;

public class DialogSelectMember extends DialogFragment {


	/**
	 * Read by index 0 to 6 only; any entries beyond the seventh are ignored.
	 */
	String[]  mFamilys;

	Context   mContext;
	View      view;
	ClickListener mListener;

	/**
	 * For the system, which recreates a shown dialog after rotation or process death without its
	 * names and listener; onCreateView then closes it.
	 */
	public DialogSelectMember(){
	}

	/**
	 * _family must hold at least seven entries, or populateView throws.
	 */
	public DialogSelectMember(Context context,String[] _family,ClickListener listener){
		mFamilys = _family;
		// Reading the length here means a null array fails in the constructor rather than later in
		// populateView.
		CWLog.d("100","_family size: " + mFamilys.length);
		mContext = context;
		mListener = listener;
	}

	/**
	 * family_member_me gets text but no click listener, so only the seven family rows can be
	 * chosen.
	 */
	TextView 	family_member_me,member_one,member_two,member_three,
				member_four,member_five,member_six,member_seven;
	
	
	
	
	public interface ClickListener{
		public void onSelected(int position);
	}
	
	
	@Override
    public void onStart()
    {
        super.onStart();
        Dialog dialog = getDialog();
        setDialogFullScreenTransparent(dialog,getActivity());
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mListener == null) {
			setShowsDialog(false);
			dismiss();
			return null;
		}
		view =  inflater.inflate(R.layout.select_family, null);
		
        // Removes the title bar; requestFeature must run before the window's content is set, and
        // the dialog's content is set only after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		initView();
		initListeners();
		
		populateView();
		
		return view;
	}
	
	
	private void populateView(){
		family_member_me.setText("User");
		member_one.setText(mFamilys[0]);
		member_two.setText(mFamilys[1]);
		member_three.setText(mFamilys[2]);
		member_four.setText(mFamilys[3]);
		member_five.setText(mFamilys[4]);
		member_six.setText(mFamilys[5]);
		member_seven.setText(mFamilys[6]);
	}
	
	private void initView(){
		family_member_me = (TextView)view.findViewById(R.id.family_member_me);
		member_one = (TextView)view.findViewById(R.id.family_member_one);
		member_two = (TextView)view.findViewById(R.id.family_member_two);
		member_three = (TextView)view.findViewById(R.id.family_member_three);
		member_four = (TextView)view.findViewById(R.id.family_member_four);
		member_five = (TextView)view.findViewById(R.id.family_member_five);
		member_six = (TextView)view.findViewById(R.id.family_member_six);
		member_seven = (TextView)view.findViewById(R.id.family_member_seven);
	}
	
	View.OnClickListener onClickListeners = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The ids map to positions 0 to 6 in layout order, matching the mFamilys index each
			// row shows; the "me" row and any other id fall through without a callback.
			switch (v.getId()) {
			case R.id.family_member_one:
				mListener.onSelected(0);
				break;
			case R.id.family_member_two:
				mListener.onSelected(1);
				break;
			case R.id.family_member_three:
				mListener.onSelected(2);
				break;
			case R.id.family_member_four:
				mListener.onSelected(3);
				break;
			case R.id.family_member_five:
				mListener.onSelected(4);
				break;
			case R.id.family_member_six:
				mListener.onSelected(5);
				break;
			case R.id.family_member_seven:
				mListener.onSelected(6);
				break;
			default:
				break;
			}
		}
	};
	
	private void initListeners(){
		member_one.setOnClickListener(onClickListeners);
		member_two.setOnClickListener(onClickListeners);
		member_three.setOnClickListener(onClickListeners);
		member_four.setOnClickListener(onClickListeners);
		member_five.setOnClickListener(onClickListeners);
		member_six.setOnClickListener(onClickListeners);
		member_seven.setOnClickListener(onClickListeners);
	}

	public static void setDialogFullScreenTransparent(Dialog dialog,Activity act )
    {
        if (dialog != null)
        {

        	Rect rectangle= new Rect();
        	Window window= act.getWindow();
        	window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        	
        	Point displayPoint = new Point();
        	act.getWindow().getWindowManager().getDefaultDisplay().getSize(displayPoint);
        	
        	// -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the dialog window fills both
        	// dimensions of the screen.
        	int width = -1;
        	int height = -1;
        	
        			
            dialog.getWindow().setLayout(width, height);
        }
        // "#64000000" parses as black with alpha 0x64 (100 of 255); with the dim amount set to 0,
        // that colour is the only shading behind the dialog's content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#64000000")));
        dialog.getWindow().setDimAmount(0);
    }

}
