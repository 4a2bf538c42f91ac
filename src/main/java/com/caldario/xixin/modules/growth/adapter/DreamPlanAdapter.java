/*
 * Binds a list of ZhuanKan records to list rows showing icon, title, day count and a progress bar
 * whose meaning depends on the record's dream type. Type-1 rows whose prize target is reached also
 * show a goods panel with the delivery address and a button that opens the address screen. A
 * settings icon opens a bottom menu. From it the user can go to the edit screen, or confirm a
 * dialog that sends a delete request. A successful delete removes the record from the list passed
 * in, refreshes the rows and posts a ZhuanKanDel event on the default EventBus.
 */
package com.caldario.xixin.modules.growth.adapter;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.xixin.modules.growth.util.GrowthJumpManager;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studymate.bean.CommodityAddress;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.BottomMenuDialog;
import com.caldario.xixinbase.widget.CWDialog;
import com.caldario.xixinbase.widget.DreamProgressBar;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class DreamPlanAdapter extends BaseAdapter {
    
    /**
     * The caller's own list object, not a copy: getCount and getView read it directly and a
     * successful delete removes from it, so the caller sees the removal too.
     */
    private List<ZhuanKan> zhuanKans;
    private LayoutInflater inflater;
    private BaseFragmentActivity context;
    /**
     * Holds the menu most recently shown so its item callbacks can dismiss it; each
     * showBottomMenuDialog call replaces it with a new one.
     */
    private BottomMenuDialog bottonChooseMenu;
    
    public DreamPlanAdapter(List<ZhuanKan>zhuanKans,BaseFragmentActivity context){
    	
    	this.zhuanKans=zhuanKans;
    	this.context=context;
    	inflater=context.getLayoutInflater();
    }
    
	@Override
	public int getCount() {
		return zhuanKans.size();
	}

	@Override
	public Object getItem(int position) {
		
		return zhuanKans.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// The position doubles as the id, so ids shift for later rows after a deletion.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holder;
		// Rows are inflated once and their child views cached in a HolderView tag; recycled rows
		// keep earlier text, visibility and listeners, so each branch below resets what it uses.
		if (convertView == null) {
		    convertView = inflater.inflate(
					R.layout.adapter_dream_plan_item, null);
		    holder = new HolderView();
		    holder.mIconIv = (SimpleDraweeView) convertView
					.findViewById(R.id.adapter_dream_plan_iv);
		    holder.nameTv = (TextView) convertView
					.findViewById(R.id.adapter_dream_plan_name_tv);
		    holder.chengHaoTv = (TextView) convertView
					.findViewById(R.id.adapter_dream_plan_chenghao_tv);
		    holder.daysTv = (TextView) convertView
					.findViewById(R.id.adapter_dream_plan_days_tv);
		    holder.wishNameTv = (TextView) convertView
					.findViewById(R.id.adapter_dream_plan_wish_name_tv);
		    holder.proBar = (DreamProgressBar) convertView
					.findViewById(R.id.adapter_dream_plan_pro);
		    holder.addressTv = (TextView) convertView
					.findViewById(R.id.adapter_dream_plan_adress_tv);
		    holder.expressTv = (TextView) convertView
					.findViewById(R.id.adapter_dream_plan_express_tv);
		    holder.shaidanTv = (TextView) convertView
					.findViewById(R.id.adapter_dream_plan_shaidan_tv);
		    holder.setTv = (ImageView) convertView
					.findViewById(R.id.adapter_dream_plan_status_tv);
		    holder.goodsRl = (RelativeLayout) convertView
					.findViewById(R.id.adapter_dream_plan_goods_rl);
		    holder.scTv = (TextView) convertView.findViewById(R.id.adapter_dream_plan_sc_tv);
		    holder.homeTv = (TextView) convertView.findViewById(R.id.adapter_dream_plan_home_tv);
		    convertView.setTag(holder);
		} else {
		    holder = (HolderView) convertView.getTag();
		}
        
		final ZhuanKan zhuanKan=zhuanKans.get(position);
		// A null entry skips all binding, leaving a recycled row showing its previous record.
		if (zhuanKan != null) {
			
		    // A missing icon is passed on as an empty string rather than null.
		    holder.mIconIv.setImageURI(getAliThumbnailUrl(zhuanKan.getIcon()!=null?zhuanKan.getIcon():""));
		    holder.nameTv.setText(zhuanKan.getTitle()==null?"":zhuanKan.getTitle());
		    holder.chengHaoTv.setText(zhuanKan.getDreamMedal());
		    // The day count is turned into a string by concatenation before being formatted into
		    // the resource text.
		    holder.daysTv.setText(context.getString(R.string.dream_days,zhuanKan.getDays()+""));
		    // Type 1 measures the current prize against the target prize; types 2 and others use
		    // the money fields instead.
		    if (zhuanKan.getDreamType()==1) {
				
		    	holder.wishNameTv.setText(context.getString(R.string.wish_days,zhuanKan.getCommodityName()));
		    	holder.proBar.setMaxProgress(zhuanKan.getTargetPrize());
		    	// Progress is capped at the maximum, e.g. current 120 with target 100 shows 100, a
		    	// full bar.
		    	holder.proBar.setProgress(zhuanKan.getCurrentPrize()<=zhuanKan.getTargetPrize()?zhuanKan.getCurrentPrize():zhuanKan.getTargetPrize());
		    	holder.proBar.setVisibility(View.VISIBLE);
		    	// Reaching the target counts when current equals it; only then is the goods panel
		    	// shown, otherwise it is hidden at the else below.
		    	if (zhuanKan.getTargetPrize()<=zhuanKan.getCurrentPrize()) {
					
		    		holder.goodsRl.setVisibility(View.VISIBLE);
		    		final CommodityAddress commodityAddress=zhuanKan.getStudentAddress();
		    		if (commodityAddress!=null) {
						
		    			// The three district parts and the street address are joined with two
		    			// spaces between each.
		    			holder.addressTv.setText(context.getString(R.string.dream_address,
		    					commodityAddress.getDistrict1()+"  "+
		    	                commodityAddress.getDistrict2()+"  "+
		    	                commodityAddress.getDistrict3()+"  "+commodityAddress.getAddress()));
		    			holder.shaidanTv.setVisibility(View.VISIBLE);
		    			// A non-empty express description shows the shipping line and changes the
		    			// button text; without one, the button leads to the address screen
		    			// instead.
		    			if (zhuanKan.getExpressDesc()!=null&&!"".equals(zhuanKan.getExpressDesc())) {
							
		    				holder.expressTv.setVisibility(View.VISIBLE);
		    				holder.expressTv.setText(context.getString(R.string.dream_express_status,zhuanKan.getExpressDesc()));
		    				holder.shaidanTv.setText(R.string.shaidan);
		    				holder.shaidanTv.setOnClickListener(new XixinOnClickListener() {
		    				                           
		    				    @Override
		    				    public void avertRepeatOnClick(View v) {
		    				                            
		    				    }
		    					});
						}else {
							
							holder.shaidanTv.setText(R.string.good_address);
					    	holder.expressTv.setVisibility(View.GONE);
					    	holder.shaidanTv.setOnClickListener(new XixinOnClickListener() {
					    	                           
					    	    @Override
					    	    public void avertRepeatOnClick(View v) {
					    	    	
					    	    	// Opens the address screen with the stored address and this
					    	    	// row's position.
					    	    	StudyJumpManager.jumpToCommodityAddress(context, commodityAddress,position);
					    	    }
					    		});
						}
					}else {
						
						// With no address on record, placeholder text is shown and the button
						// opens the address screen with a null address.
						holder.addressTv.setText(context.getString(R.string.dream_address1));
						holder.shaidanTv.setVisibility(View.VISIBLE);
						holder.shaidanTv.setText(R.string.good_address);
				    	holder.expressTv.setVisibility(View.GONE);
				    	holder.shaidanTv.setOnClickListener(new XixinOnClickListener() {
				    	                           
				    	    @Override
				    	    public void avertRepeatOnClick(View v) {
				    	    	
				    	    	StudyJumpManager.jumpToCommodityAddress(context, commodityAddress,position);
				    	    }
				    		});
					}
				}else {
					
					holder.goodsRl.setVisibility(View.GONE);
				}
			}else if (zhuanKan.getDreamType()==2) {
				
				// Type 2 uses dream name and money, with the same capping as above, and never
				// shows the goods panel.
				holder.wishNameTv.setText(context.getString(R.string.wish_days,zhuanKan.getDreamName()));
				holder.proBar.setMaxProgress(zhuanKan.getDreamMoney());
				holder.proBar.setProgress(zhuanKan.getCurrentMoney()<=zhuanKan.getDreamMoney()?zhuanKan.getCurrentMoney():zhuanKan.getDreamMoney());
		    	holder.goodsRl.setVisibility(View.GONE);
		    	holder.proBar.setVisibility(View.VISIBLE);
			}else {
				
				// Any other type sets the same text and bar values as type 2 but hides the bar.
				holder.wishNameTv.setText(context.getString(R.string.wish_days,zhuanKan.getDreamName()));
				holder.proBar.setMaxProgress(zhuanKan.getDreamMoney());
				holder.proBar.setProgress(zhuanKan.getCurrentMoney()<=zhuanKan.getDreamMoney()?zhuanKan.getCurrentMoney():zhuanKan.getDreamMoney());
		    	holder.goodsRl.setVisibility(View.GONE);
		    	holder.proBar.setVisibility(View.GONE);
			}
		    // The settings icon is shown only while isFinish is 0; any other value hides it.
		    if (zhuanKan.getIsFinish()==0) {
				
		    	holder.setTv.setVisibility(View.VISIBLE);
			}else {
				
				holder.setTv.setVisibility(View.GONE);
			}
		    // Listeners are set on every bind so a recycled row acts on the record it now shows,
		    // not the one it was inflated for.
		    holder.setTv.setOnClickListener(new XixinOnClickListener() {
				
				@Override
				public void avertRepeatOnClick(View v) {
					
					showBottomMenuDialog(zhuanKan);
					
				}
			});
		    holder.scTv.setOnClickListener(new XixinOnClickListener() {
                    
                    @Override
                    public void avertRepeatOnClick(View v) {
                    	
                    	GrowthJumpManager.jumpToDreamSchedule(context, zhuanKan);
                    }
            });
            holder.homeTv.setOnClickListener(new XixinOnClickListener() {
                            
                    @Override
                    public void avertRepeatOnClick(View v) {
                          
                    	TopicJumpManager.jumpToDreamDetailActivity(context, zhuanKan);
                	}
             });

		}
		
		return convertView;
	}
	
	/**
	 * Builds a new bottom menu on each call with items at indexes 0 to 2: edit, delete and cancel;
	 * each item dismisses the menu after it acts.
	 */
	private void showBottomMenuDialog(final ZhuanKan zhuanKan) {
        
        bottonChooseMenu = new BottomMenuDialog(context);
        bottonChooseMenu.setCanceledOnTouchOutside(true);
        
        bottonChooseMenu.addItem(0, "编辑梦想专刊", new XixinOnClickListener() {

            @Override
            public void avertRepeatOnClick(View v) {
            	
            	GrowthJumpManager.jumpToCreateDreamZk(context, zhuanKan);
                bottonChooseMenu.dismiss();
            }
        });
        bottonChooseMenu.addItem(1, "删除梦想专刊", new XixinOnClickListener() {
        	
        	@Override
        	public void avertRepeatOnClick(View v) {
        		
        		// Deleting goes through a confirmation dialog first rather than sending the
        		// request straight away.
        		showDeleteZkDialog(zhuanKan);
        		bottonChooseMenu.dismiss();
        	}
        });
        bottonChooseMenu.addItem(2,context.getString(R.string.cancel), new XixinOnClickListener() {

        	@Override
        	public void avertRepeatOnClick(View v) {
        		bottonChooseMenu.dismiss();
        	}
        });
        bottonChooseMenu.show();
    }
    private void showDeleteZkDialog(final ZhuanKan zhuanKan) {
    	
    	CWDialog dialog = new CWDialog(context, false, false);
    	dialog.setMessage(R.string.dream_zk_del);
    	dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
    		
    		@Override
    		public void onClick(DialogInterface dialog, int which) {
    			
    			// Only the positive button sends the delete request; the negative one just closes
    			// the dialog.
    			delZhuankan(zhuanKan);
    		}
    	});
    	dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
    		
    		@Override
    		public void onClick(DialogInterface dialog, int which) {
    			dialog.dismiss();
    		}
    	});
    	dialog.show();
    }
    
    /**
     * Shows a blocking progress indicator, then asks the server to delete by the record's id; both
     * callbacks hide the indicator again.
     */
    private void delZhuankan(final ZhuanKan zhuanKan){
    	
    	context.showMiddleProgressBar(context.getString(R.string.dream_plan));
		TopicRequestUtil.delZhuankan(zhuanKan.getId(), new BaseDao.BaseCallBack() {
			
			@Override
			public void success(Object data) {
				super.success(data);
				context.hideMiddleProgressBar();
				context.showToastSuccess(R.string.del_success);
				// The record is removed from the shared list before notifyDataSetChanged, so
				// getCount already reflects one fewer row when the list redraws.
				zhuanKans.remove(zhuanKan);
				notifyDataSetChanged();
				TopicEventFactory.ZhuanKanDel zhuanKanDel= new TopicEventFactory.ZhuanKanDel();
				EventBus.getDefault().post(zhuanKanDel);
			}
			
			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
				context.hideMiddleProgressBar();
				// Uses the server's error data as the message when present, else the generic
				// request-failure text.
				context.showToastError(data!=null?data.toString():context.getString(R.string.request_fail));
			}
		});
    }
    
    /**
     * Asks the server to mark the record finished; on success it sets isFinish to 1 locally and
     * refreshes, which hides that row's settings icon in getView.
     */
    private void finishZhuankan(final ZhuanKan zhuanKan) {
    	
		context.showMiddleProgressBar(context.getString(R.string.dream_plan));
		TopicRequestUtil.finishZhuankan(zhuanKan.getId(), new BaseDao.BaseCallBack() {

			@Override
			public void success(Object data) {
				zhuanKan.setIsFinish(1);
				notifyDataSetChanged();
				super.success(data);
				context.hideMiddleProgressBar();
				context.showToastSuccess("设置成功");
			}

			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
				context.hideMiddleProgressBar();
				context.showToastError(R.string.request_fail);
			}
		});
	}
    /**
     * Child views of one row, looked up once at inflation and reused while the row is recycled.
     */
    private class HolderView{
	
	    private SimpleDraweeView mIconIv;
	    private TextView nameTv;
	    private TextView chengHaoTv;
	    private TextView daysTv;
	    private TextView wishNameTv;
	    private DreamProgressBar proBar;
	    private TextView addressTv; 
	    private TextView expressTv; 
	    private TextView shaidanTv; 
	    private ImageView setTv; 
	    private RelativeLayout goodsRl;
	    private TextView scTv;
	    private TextView homeTv;
	    
    }
    /**
     * Turns the icon URL into a 150 by 150 thumbnail address through Utils and parses it into a
     * Uri for the Fresco view.
     */
    private  Uri getAliThumbnailUrl(String url) {
	return Uri.parse(Utils.getAliThumbnailUrl(url, new ImageSize(150,150),50));
    }
}
