/*
 * Builds a ring of eight round labels, one per family relation, taking names from a string array
 * and ids from a parallel int array. Each label carries a FamilyRelation tag with its id and name,
 * so a listener set through setClickListener can read the choice from the clicked view. onLayout
 * centers label i on a point 45·i degrees clockwise from the top of a circle around the view's
 * center.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.i.XixinOnClickListener;

import java.io.Serializable;

public class AddFamilyFrame extends FrameLayout {

	private Context context;
	/**
	 * Static, so each new instance reloads these shared arrays in init.
	 */
	private static String[] relationships;

	private static final int RADIO = DeviceUtils.dip2px(70);
	private static int[] relationshipsId;
	private static final int COUNT = 8;

	public AddFamilyFrame(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public AddFamilyFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public AddFamilyFrame(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		relationships = context.getResources().getStringArray(
				R.array.family_relation_name);
		relationshipsId = context.getResources().getIntArray(
				R.array.family_relation_value);
		// Both resource arrays need at least COUNT entries, one name and one id for each label.
		for (int i = 0; i < COUNT; i++) {
			TextView iv = new TextView(getContext());
			// Each label is a RADIO by RADIO square, and onLayout uses the same size to center it.
			LayoutParams params = new LayoutParams(RADIO, RADIO);
			iv.setLayoutParams(params);
			iv.setBackgroundResource(R.drawable.common_gray_circle);
			iv.setGravity(Gravity.CENTER);
			iv.setTextSize(16);
			iv.setTextColor(Color.BLACK);
			iv.setText(relationships[i]);
			FamilyRelation fr = new FamilyRelation(relationshipsId[i], relationships[i]);
			iv.setTag(fr);
			addView(iv);
		}
	}

	public void setClickListener(XixinOnClickListener listener) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).setOnClickListener(listener);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		int count = getChildCount();
		int cWidth = (right - left);
		int cHeight = (bottom - top);
		Point[] ps = getPoints(cWidth, cHeight);
		// Child i takes point i, so the child count must not exceed the eight points.
		for (int i = 0; i < count; i++) {
			Point p = ps[i];
			View v = getChildAt(i);
			v.layout(p.x - RADIO / 2, p.y - RADIO / 2, p.x + RADIO / 2, p.y
					+ RADIO / 2);
		}
	}

	private Point[] getPoints(int cWidth, int cHeigt) {
		// The circle radius keeps each label inside the width: half the width, less half a label,
		// less a 6 dp gap. With a width of 300 px, RADIO at 140 px and the gap at 12 px, it is 150
		// − 70 − 12 = 68 px. Height only sets the center.
		int length = cWidth / 2 - RADIO / 2 - DeviceUtils.dip2px(6);

		int centerX = cWidth / 2;
		int centerY = cHeigt / 2;
		Point[] point = new Point[8];

		float r = 45;
		for (int i = 0; i < 8; i++) {
			float ang = r * (float) i;
			// Cosine on y and sine on x start at the top and turn clockwise, because screen y
			// grows downward; at 90° the point is (centerX + length, centerY).
			int y = centerY - (int) (length*Math.cos(Math.toRadians(ang)));
			int x = centerX + (int) (length*Math.sin(Math.toRadians(ang)));
			Point p = new Point(x, y);
			point[i] = p;
		}
		return point;
	}
	
	/**
	 * Serializable, so a relation can be stored as a Serializable extra in an Intent or Bundle.
	 */
	public static class FamilyRelation implements Serializable{
		private int relationId;
		private String relationShip;
		
		public FamilyRelation(){}
		
		public FamilyRelation(int id,String str){
			this.relationId = id;
			this.relationShip = str;
		}
		
		public int getRelationId() {
			return relationId;
		}
		public void setRelationId(int relationId) {
			this.relationId = relationId;
		}
		public String getRelationShip() {
			return relationShip;
		}
		public void setRelationShip(String relationShip) {
			this.relationShip = relationShip;
		}
		
		
		
	}
}
