/*
 * Lets the user keep a list of reusable broadcast texts and pick one. The list is a serialized
 * List<String> stored in a per-user file. loadData builds that file path and reads it on a worker
 * thread, then appends the result to mListData on the UI thread. Adding, editing or removing
 * changes mListData, refreshes the adapter, and writes the whole list back on a worker thread.
 * Tapping a row returns its text to the caller as RESULT_OK and closes the screen. The title's
 * right button opens the edit dialog in add mode.
 */
package com.caldario.xixin.modules.chat.broadcast.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.broadcast.adapter.BroadcastTemplateAdapter;
import com.caldario.xixin.modules.chat.broadcast.util.IBroadcastAct;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.widget.CWDialog;
import com.caldario.xixinbase.widget.listview.SlideListView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BroadcastTemplateActivity extends BaseActivity implements IBroadcastAct{

	/**
	 * Intent extra key under which chooseTemplate returns the picked text.
	 */
	public static final String BROADCAST_TEMPLATE = "template";
	private static final String BROADCAST_TEMPLATE_FILE	 = "template"; 
	private SlideListView  			mListView;
	private RelativeLayout 			mFullRl;
	private BroadcastTemplateAdapter 		btAdapter;
	private CWDialog 	dialog;
	private boolean 	isFlush;
	
	private String filePath;
	private List<String> mListData = new ArrayList<String>();
	
	/**
	 * Modes for showEditTemplateDialog: add appends a new entry, while update replaces the entry
	 * at the given position.
	 */
	public class EditTemplateType{
		public static final int EDIT_TYPE_ADD	 = 	 0 ; 
		public static final int EDIT_TYPE_UPDATE = 	 1 ; 
	}
	
	@Override
	protected int setView() {
		return R.layout.activity_broadcast_template;
	}

	@Override
	protected void findViews() {
		mListView = (SlideListView) findViewById(R.id.activity_broadcast_template_lv);
		mFullRl = (RelativeLayout) findViewById(R.id.broadcast_template_rl);
	}

	@Override
	protected void initEvent() {
	}
	@Override
	protected void init() {
		setRightBtnBG ( R.mipmap.broadcast_template_plus );
	    setRightBtnListener ( new XixinOnClickListener () {
	    	@Override
	    	public void avertRepeatOnClick(View v) {
	    		// In add mode the position argument is never read, so 0 is only a placeholder.
	    		showEditTemplateDialog ( 0, EditTemplateType.EDIT_TYPE_ADD ) ;
	    	}
	    } ) ;
	    
		btAdapter = new BroadcastTemplateAdapter(this,mListView,mListData);
		mListView.setAdapter(btAdapter);
		
		mListView.setSlideStatus ( 1 ) ;
	}

	@Override
	protected void loadData() { 
		// The file name is "template" followed by the user id, so each user gets a separate list.
		// filePath must be set before readLocalData or saveFile run.
		filePath = CWSystem.getTemplatePath()+File.separator+BROADCAST_TEMPLATE_FILE+getUserInfo().getUserId() ;
		readLocalData () ;
	}

	
	
	
	private void readLocalData(){
		// Deserializing happens off the UI thread, but mListData itself is changed only inside the
		// runOnUiThread callback.
		executeOtherThread ( new Runnable() {
			@Override
			public void run() {
				try {
					final List<String> tempList    = 	(List<String>) CWSystem.getSerializableObject(filePath);
					runOnUiThread ( new Runnable() {
						@Override
						public void run() {
							// Loaded entries are appended to whatever mListData already holds. If
							// the read throws IOException or ClassNotFoundException, the error is
							// only logged and the list is left unchanged.
							mListData.addAll ( tempList ) ;
							notifyData();
						}
					});
					
					
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} 
			}
		}, 10) ;
	}
	
	
	
	
	
	
	@Override
	public void recycleResource() {
		
	}

	@Override
	public void fillData() {
		
	}


	/**
	 * 选择模板
	 * @param position
	 */
	private void chooseTemplate(int position){
		Intent intent = new Intent();
		// The caller receives the chosen text through BROADCAST_TEMPLATE on the result intent.
		intent.putExtra(BroadcastTemplateActivity.BROADCAST_TEMPLATE, mListData.get(position));
		setResult(RESULT_OK, intent);
		finish() ;
	}
	
	
	public void showEditTemplateDialog( final int position , final int type){
		dialog = new CWDialog ( this, false, false ) ;
		dialog.setContentView(R.layout.dialog_broadcast_template_add);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
		
		final EditText contentEditext = (EditText) dialog.findViewById(R.id.broadcast_template_add_et);
		// In update mode the field is prefilled with the existing text, unless that text is null
		// or empty.
		if(type==EditTemplateType.EDIT_TYPE_UPDATE&&mListData.get(position)!=null&&!"".equals(mListData.get(position)))
			contentEditext.setText(mListData.get(position));
		
		dialog.setNeutralButton ( R.string.input_text_finish, new DialogInterface.OnClickListener () {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String content=contentEditext.getText().toString();
				// Empty input changes nothing, and the dialog is simply closed.
				if(!content.equals("")){
					if(type==EditTemplateType.EDIT_TYPE_ADD)
						addListData(content);
					else if(type==EditTemplateType.EDIT_TYPE_UPDATE){
						if(position>mListData.size()) return;
						updateListData(content, position);
					}
						
				}
				// The dialog is dismissed whether or not anything was saved.
				dialog.dismiss() ;
			}
		} ) ;
		dialog.show();
	}

	
	/**
	 * Each mutator follows the same order: change mListData, refresh the adapter, then persist
	 * through saveFile.
	 */
	public void addListData(String content){
		mListData.add(content);
		btAdapter.notifyDataSetChanged();
		saveFile();
	}
	
	public void updateListData(String content,int position){
		if(position>mListData.size()) return;
		mListData.set(position, content);
		btAdapter.notifyDataSetChanged();
		saveFile();
	}
	public void removeListDate(int position){
		if(position>mListData.size()) return;
		mListData.remove(position);
		btAdapter.notifyDataSetChanged();
		saveFile();
	}
	
	public void saveFile(){
		executeOtherThread ( new Runnable() {
			@Override
			public void run() {
				try {
					// The whole current list is handed to CWSystem.setSerializableObject under
					// filePath; an IOException is only logged.
					CWSystem.setSerializableObject ( filePath, mListData );
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}, 10) ;
	}
	
	/**
	 * 增加绘制完成监听器
	 */
	private void addOnGlobalLayoutListener() {
		// The listener removes itself after its first callback, so blurBitmap runs once for each
		// registration.
		mFullRl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						blurBitmap();
						mFullRl.getViewTreeObserver().removeGlobalOnLayoutListener(this) ;
					} 
				});
	}

	@Override
	public void onItemClick(int position) {
		// This IBroadcastAct callback forwards the tapped row to chooseTemplate, which returns
		// that text as the result.
		if(position>mListData.size()) return;
		chooseTemplate(position);
		
	} 
	
	private void notifyData(){
		// The null check skips the refresh if the load callback arrives before init has created
		// the adapter.
		if(btAdapter!=null)
			btAdapter.notifyDataSetChanged();
	}
	
}
