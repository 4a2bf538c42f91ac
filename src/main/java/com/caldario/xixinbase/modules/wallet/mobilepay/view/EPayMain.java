package com.caldario.xixinbase.modules.wallet.mobilepay.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The pay screen's own view while the order is sent to the pay channel: a centred loading image
 * (id 1044723, which PayMainActivity looks up and hides when the channel answers).
 */
public class EPayMain extends LinearLayout {

    public static final int progress = 1044723;

    public EPayMain(Context context, int type) {
        super(context);
        // Fills the parent and centres its one child both ways.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 48dp in pixels; e.g. 144 px at a density of 3.0.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48.0F,
                getResources().getDisplayMetrics());
        ImageView loading = new ImageView(context);
        loading.setId(progress);
        loading.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        addView(loading);
    }
}
