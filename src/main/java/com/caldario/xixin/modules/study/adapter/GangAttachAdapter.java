/*
 * Feeds a ListView with attack-report rows, one per BangPaiPkReport in the list the caller passes
 * in. The list is kept by reference, so getCount and getView see the caller's later changes once
 * the adapter is notified. getView inflates a row only when no recycled view is offered and caches
 * its child views in a ViewHolder stored as the row's tag. It then fills avatar, name, level, job,
 * an attack message and a formatted time from the report at that position.
 */
package com.caldario.xixin.modules.study.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.study.util.StudyUtils;
import com.caldario.xixinbase.modules.relation.bean.BangPaiPkReport;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.StringFomat;
import com.caldario.xixinbase.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class GangAttachAdapter extends BaseAdapter 
{
	private LayoutInflater inflater;
	private List<BangPaiPkReport> rankList;
	private BaseActivity context;
	
	public GangAttachAdapter(BaseActivity context, List<BangPaiPkReport> rankList) 
	{
		inflater = LayoutInflater.from(context);
		this.rankList = rankList;
		this.context = context;
	}
	
	@Override
	public int getCount() 
	{
		return rankList.size();
	}
	
	@Override
	public Object getItem(int position) 
	{
		// Positions past the end return null instead of throwing.
		return position < rankList.size() ? rankList.get(position) : null;
	}
	
	@Override
	public long getItemId(int position) 
	{
		// The id is just the position, so a row's id changes when items before it are removed or
		// reordered.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null) 
		{
			// Inflating with a null parent means the layout_ attributes on the XML root are not
			// resolved against the list.
			convertView = inflater.inflate(R.layout.adapter_gang_attach_item, null);
			holder = new ViewHolder();
			holder.mAttachIcon = (SimpleDraweeView) convertView.findViewById(R.id.adapter_gang_attach_icon);
			holder.mAttachName = (TextView) convertView.findViewById(R.id.adapter_gang_attach_name);
			holder.mAttachStaff = (TextView) convertView.findViewById(R.id.adapter_gang_attach_staff);
			holder.mAttachLevel = (TextView) convertView.findViewById(R.id.adapter_gang_attach_level);
			holder.mAttachTime = (TextView) convertView.findViewById(R.id.adapter_gang_attach_time);
			holder.mAttackMsg=(TextView)convertView.findViewById(R.id.adapter_attack_msg);
			
			// Tagging the row with its holder lets the else branch skip every findViewById lookup
			// when the ListView recycles this row.
			convertView.setTag(holder);
		} 
		else 
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Without this guard a position not backed by an item would throw; in that case the
		// recycled row is returned as it was.
		if (position < rankList.size()) 
		{
			final BangPaiPkReport bangPaiPkReport = rankList.get(position);
			if (bangPaiPkReport != null) 
			{
				if (bangPaiPkReport.getStudent() != null && !TextUtils.isEmpty(bangPaiPkReport.getStudent().getAvatar())) 
				{
					// The avatar path is first turned into a thumbnail URL sized by
					// Constants.headImageSize, and that URL is what the SimpleDraweeView loads.
					String url = Utils.getPicturThumbnailUrl(bangPaiPkReport.getStudent().getAvatar(),Constants.headImageSize);
					holder.mAttachIcon.setImageURI(Uri.parse(url));
				} 
				else 
				{
					holder.mAttachIcon.setImageURI(Uri.parse("res:///" + R.mipmap.avatar_default));
				}
				
				if (bangPaiPkReport.getStudent()!= null) 
				{
					 holder.mAttachName.setText(bangPaiPkReport.getStudent().getUserName());
					 holder.mAttachLevel.setText(bangPaiPkReport.getStudent().getLevel()+"级");
					 holder.mAttachStaff.setText(StudyUtils.getGangStaff(bangPaiPkReport.getStudent().getJob()));
				}
				
				if (bangPaiPkReport.getBeatenBang() != null) 
				{
					// Only a useRocket value of exactly 1 picks the rocket wording; any other
					// value goes to the normal-attack branches below.
					if(bangPaiPkReport.getUseRocket()==1)
					{
						holder.mAttackMsg.setText("用火箭炮轰炸了"+bangPaiPkReport.getBeatenBang().getName()
								+"为本帮带来了"+bangPaiPkReport.getGot()+"战斗力!");
					}else
					{
						/**
			             * 对年兽
			             * */
						if("ns".equals(bangPaiPkReport.getBeatenBang().getId()))
						{
							// The beaten gang id "ns" gets a damage message built from the
							// absolute value of getLost(), so a lost value of -120 and one of 120
							// both show 120.
							holder.mAttackMsg.setText("攻击年兽,造成"+Math.abs(bangPaiPkReport.getLost())+"点伤害");
							
						}
						else
						{
							holder.mAttackMsg.setText("普通攻击"+bangPaiPkReport.getBeatenBang().getName()
									+"为本帮带来了"+bangPaiPkReport.getGot()+"战斗力!");
						}
					}
					
					
				}
				// The time is set for every non-null report, even when the student or the beaten
				// gang is missing.
				holder.mAttachTime.setText(StringFomat.formatDate1(bangPaiPkReport.getTimestamp()));
			}
		}
		
		return convertView;
	}
	
	
	
	private class ViewHolder 
	{
		private SimpleDraweeView mAttachIcon;
		private TextView mAttachName;
		private TextView mAttachLevel;
		private TextView mAttachStaff;
		private TextView mAttackMsg;
		private TextView mAttachTime;
	}
}
