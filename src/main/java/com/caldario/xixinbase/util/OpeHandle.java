/*
 * Shows a dialog along the bottom of the screen with a grid of operation items (icon plus name)
 * from a list the caller supplies through setmOpeItemList, and passes each tap to the overridable
 * shareOpeOnItemClick hook. showOpeDialog creates the Dialog on first use and shows it. Only then
 * does it build the content and adapter, once, so later calls reuse the same dialog and grid. The
 * adapter reads mOpeItemList directly, so hideItem removes entries from that same list and
 * refreshes the grid if the grid exists. Each tap closes the dialog unless
 * setClickItemDismiss(false) was called.
 */
package com.caldario.xixinbase.util;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.xixinbase.R;
import com.caldario.xixinbase.ui.BaseActivity;

import java.util.List;

/**
 * 分享、删除、收藏等操作的弹出选中键
 *
 */
public class OpeHandle {

    protected BaseActivity mAct;
    private OpeBaseAdapter mOpeAdapter;
    private Dialog mOpenDialog;
    private List<ObjOpeItem> mOpeItemList;
    /**
     * Read at tap time, so changing it while the dialog is open takes effect on the next tap.
     */
    private boolean isClickItemDismiss = true;
    
    public OpeHandle(BaseActivity mAct) {
        init(mAct);
    }
    
    private void init(BaseActivity mAct){
        this.mAct = mAct;
    }
    
    /**
     * Finds the entry with a probe item that carries only the flag, because ObjOpeItem.equals
     * compares opeFlag alone; e.g. with flags [1,2,3], hideItem(2) leaves [1,3]. Does nothing when
     * no list is set or the flag is absent, and afterwards positions passed to shareOpeOnItemClick
     * refer to the shortened list.
     */
    public void hideItem(int ope){
        if(mOpeItemList != null){
        	ObjOpeItem opeItem = new ObjOpeItem();
        	opeItem.setOpeFlag(ope);
            int index = mOpeItemList.indexOf(opeItem);
            if (index != -1) {
            	mOpeItemList.remove(index);
            	if(mOpeAdapter != null){
                	mOpeAdapter.notifyDataSetChanged();
                }
            }
        }
    }
    
    /**
     * Runs after every show but builds the content only while mOpeAdapter is null, so the layout,
     * window settings and listeners are set up once per dialog; mOpenDialog must already exist,
     * which showOpeDialog ensures.
     */
    private void initOpenDialog(){
    	if(mOpeAdapter == null){
            mOpenDialog.setContentView(R.layout.dialog_share_ope);
            mOpenDialog.setCanceledOnTouchOutside(true);
            Window window = mOpenDialog.getWindow();
            window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.share_dialog_anim);
            final View cancel = window.findViewById(R.id.btn_cancel);
            GridView gridViewOpe = (GridView) window.findViewById(R.id.gv_ope);
            mOpeAdapter = new OpeBaseAdapter();
            gridViewOpe.setAdapter(mOpeAdapter);
            gridViewOpe.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The hook runs before the optional dismiss, with the grid position that
                    // indexes mOpeItemList.
                    shareOpeOnItemClick(position);
                    if(isClickItemDismiss){
                    	mOpenDialog.dismiss();
                    }
                }
            });
            
            cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                	mOpenDialog.dismiss();
                }
            });
        }
    }
    
    public boolean isClickItemDismiss() {
		return isClickItemDismiss;
	}

	public void setClickItemDismiss(boolean isClickItemDismiss) {
		this.isClickItemDismiss = isClickItemDismiss;
	}

	public void showOpeDialog(){
        if(mOpenDialog == null){
            mOpenDialog = new Dialog(mAct, R.style.custom_dialog);
        }
        mOpenDialog.show();
        initOpenDialog();
    }
    
    /**
     * Empty here; override it to act on the tapped item, found as getOpeItemList().get(position).
     */
    protected void shareOpeOnItemClick(int position){
    	
    }
    
    private class OpeBaseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Zero items when no list has been set, so the grid stays empty instead of failing in
            // getView.
            return mOpeItemList == null ? 0 : mOpeItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells keep their ViewHolder in the tag, so findViewById runs only when a
            // cell is first inflated.
            ViewHolder vh = null;
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = View.inflate(mAct, R.layout.adapter_share_ope_item, null);
                vh.ivOpeIcon = (ImageView) convertView.findViewById(R.id.iv_ope_icon);
                vh.tvOpeName = (TextView) convertView.findViewById(R.id.tv_ope_name);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            ObjOpeItem opeItem = mOpeItemList.get(position);
            vh.ivOpeIcon.setImageResource(opeItem.getObjIcon());
            vh.tvOpeName.setText(opeItem.getObjName());
            return convertView;
        }

        
        class ViewHolder {
            private ImageView ivOpeIcon;
            private TextView tvOpeName;
        }

    }
    
    public static class ObjOpeItem {
        private String objName;
        private int objIcon;
        private int opeFlag;
        public String getObjName() {
            return objName;
        }

        public void setObjName(String objName) {
            this.objName = objName;
        }

        public int getObjIcon() {
            return objIcon;
        }

        public void setObjIcon(int objIcon) {
            this.objIcon = objIcon;
        }

        public int getOpeFlag() {
			return opeFlag;
		}

		public void setOpeFlag(int opeFlag) {
			this.opeFlag = opeFlag;
		}

		/**
		 * Name and icon are ignored, which lets hideItem match by flag alone; two items with the
		 * same flag but different names count as equal.
		 */
		@Override
    	public boolean equals(Object o) {
    		if(o instanceof ObjOpeItem) {
    			ObjOpeItem opeObj = (ObjOpeItem) o;
    			if(opeObj != null && opeObj.getOpeFlag() == this.getOpeFlag()) {
    				return true;
    			}
    		}
    		
    		return false;
    	}
    }

	public List<ObjOpeItem> getOpeItemList() {
		return mOpeItemList;
	}

	/**
	 * Stores the reference as given; the adapter reads this field each time it asks for the count
	 * or a cell.
	 */
	public void setmOpeItemList(List<ObjOpeItem> mOpeItemList) {
		this.mOpeItemList = mOpeItemList;
	}
	
    
}
