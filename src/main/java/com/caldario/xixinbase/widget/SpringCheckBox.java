/*
 * A check box with a fixed selector background and an extra no-argument startAnimation. While the
 * box is checked, that method scales it from 60% to full size about its centre over 400ms with a
 * bounce. Nothing here triggers it, so callers call it themselves, for example after toggling.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;

import com.caldario.xixinbase.R;

public class SpringCheckBox extends CheckBox {

	public SpringCheckBox(Context context) {
		super(context);
		init();
	}

	public SpringCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SpringCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
      setBackgroundResource(R.drawable.libs_cw_checkbox_selector);
	}
	
	public void startAnimation(){
		if (isChecked()) {
			ScaleAnimation animation = new ScaleAnimation(0.6f, 1.0f, 0.6f,
					1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(400);
			animation.setInterpolator(new BounceInterpolator());
			startAnimation(animation);
		}
	}
	
	
	
}
