/*
 * Backs a ListView of PK records for one gang, identified by bangPaiId and shown inside a
 * BangPaiRivalInfoActivity. getView reuses rows through HolderView and writes one record sentence
 * per BangPaiPk. It shows a fight-back button only on records where this gang was the beaten side
 * and leftTimes is above zero. Tapping the button looks up the attacking gang by id through
 * StudyRequestUtil and passes both gangs to the activity's createBangPkReport. setMyBangValue and
 * setLeftTimes feed values read at bind time and at tap time.
 */
package com.caldario.xixin.modules.study.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.study.ui.BangPaiRivalInfoActivity;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.relation.bean.BangPai;
import com.caldario.xixinbase.modules.relation.bean.BangPaiPk;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 帮派PK列表
 * 
 * 
 */

public class BangPaiPkListAdapter extends BaseAdapter
{
	private List<BangPaiPk> bangPaiPks;
	private String bangPaiId;
	/**
	 * Written into the beaten gang just before the report is created; it stays 0 until
	 * setMyBangValue is called.
	 */
	private int myBangValue;
	private LayoutInflater inflater;
	private BangPaiRivalInfoActivity context;
	

	/**
	 * Remaining fight-back chances. getView reads it to show or hide the button, and the click
	 * listener reads the current field when tapped, so a later setLeftTimes changes tap behaviour
	 * at once but visibility only when a row is next bound.
	 */
	private int leftTimes;

	public BangPaiPkListAdapter(List<BangPaiPk> bangPaiPks, BangPaiRivalInfoActivity context, String bangPaiId, int leftTimes) {
		this.bangPaiPks = bangPaiPks;
		this.bangPaiId = bangPaiId;
		this.context = context;
		this.leftTimes = leftTimes;
		this.inflater = context.getLayoutInflater();
	}

	public void setMyBangValue(int value){
		myBangValue = value;
	}

	public void setLeftTimes(int leftTimes){
		this.leftTimes = leftTimes;
	}

	@Override
	public int getCount() {
		return this.bangPaiPks.size();
	}

	@Override
	public Object getItem(int position) {
		return this.bangPaiPks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class HolderView {
		public TextView recordTv;
		private TextView fightBackTv;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		// A row is inflated and its views looked up only when no recycled row is offered;
		// otherwise the holder stored in the tag is reused, so both branches leave holderView
		// filled.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_bangpai_pk_record, null);
			holderView = new HolderView();
			holderView.recordTv = (TextView) convertView.findViewById(R.id.adapter_bangpai_pk_item_tv);
			holderView.fightBackTv = (TextView) convertView.findViewById(R.id.adapter_bangpai_pk_tv);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		
		if (position < bangPaiPks.size()) {
			final BangPaiPk bangPaiPk = bangPaiPks.get(position);
			// When the beaten gang's id equals bangPaiId, the record is an attack on this gang and
			// names the attacker and the loss; otherwise it names the attacking student, the
			// beaten gang and the gain. equals is called on the beaten gang's id, so that id must
			// not be null.
			if (bangPaiPk.getBeatenBang().getId().equals(bangPaiId)) {
				holderView.recordTv.setText(bangPaiPk.getBang().getName() + "帮"
						+ " PK " + "本帮，损失" + bangPaiPk.getLost() + "战斗力！"
                        + formatDate(bangPaiPk.getTimestamp()));
				if (leftTimes > 0) {
					holderView.fightBackTv.setVisibility(View.VISIBLE);
				} else {
					holderView.fightBackTv.setVisibility(View.GONE);
				}
			} else {
				holderView.recordTv.setText(bangPaiPk.getStudent()
						.getUserName()
						+ " PK "
						+ bangPaiPk.getBeatenBang().getName() + "帮，提升了"
						+ bangPaiPk.getGot() + "战斗力！"
                        + formatDate(bangPaiPk.getTimestamp()));
				holderView.fightBackTv.setVisibility(View.GONE);
			}

			// A fresh listener is set on every bind, even when the button is hidden, so a recycled
			// row never keeps the previous record's bangPaiPk.
			holderView.fightBackTv.setOnClickListener(new XixinOnClickListener() {
                @Override
                public void avertRepeatOnClick(View v) {
                    if (leftTimes > 0) {
                        getBangPaiById(bangPaiPk);
                    } else {
                        context.showToastError("今日的机会已用完哦~");
                    }
                }
            });
		}

		return convertView;
	}

	
	

	/**
	 * Requests the attacking gang by its id and uses only the first gang of a non-empty result; a
	 * null or empty result or a failure produces no report. The values are written in place onto
	 * the record's own gang objects before they are handed to the activity.
	 */
	private void getBangPaiById(final BangPaiPk bangPaiPk) {

		StudyRequestUtil.getPangPaiByIdOrName(bangPaiPk.getBang().getId(), new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				List<BangPai> bps = (List<BangPai>) data;
				if (bps != null && bps.size() > 0) {
					bangPaiPk.getBeatenBang().setValue(myBangValue);
					bangPaiPk.getBang().setValue(bps.get(0).getValue());
					context.createBangPkReport(bangPaiPk.getBeatenBang(), bangPaiPk.getBang());
				}
			}

			@Override
			public void failed(int errCode) {
				super.failed(errCode);
			}
		});
	}

	/**
	 * Gives two-digit month and day, then 24-hour time, with no year; a new formatter is built on
	 * each call.
	 */
	private String formatDate(long timeStamp) {
		SimpleDateFormat date = new SimpleDateFormat("MM.dd HH:mm", Locale.CHINA);
		Date d = new Date(timeStamp);
		return date.format(d);
	}
}
