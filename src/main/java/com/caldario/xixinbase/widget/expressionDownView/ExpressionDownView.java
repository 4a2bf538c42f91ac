/*
 * Animates up to 15 bitmaps falling down the view. LoadSnowImage fills one bitmap per slot,
 * SetView records the size, and addRandomSnow gives each slot a random x, y 0 and a speed. Each
 * onDraw call moves every seeded slot down and draws it. Slots stay null, and nothing is drawn,
 * until addRandomSnow has run after SetView.
 */
package com.caldario.xixinbase.widget.expressionDownView;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;

public class ExpressionDownView extends View {

    int MAX_SNOW_COUNT = 15;
    private static final Random random = new Random();
    Bitmap[] expressionBitmaps = new Bitmap[MAX_SNOW_COUNT];
    private final Paint mPaint = new Paint();
    private ExpressionXY[] expressions = new ExpressionXY[MAX_SNOW_COUNT];
    int view_height = 0;
    int view_width = 0;

    public ExpressionDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpressionDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The first slots take the ids in order and the rest pick ids at random. With 4 ids, slots 0
     * to 3 are in order and 4 to 14 are random. The list must not be empty, because nextInt(0)
     * throws.
     */
    public void LoadSnowImage(ArrayList<Integer> resourceIds) {
        Resources r = this.getContext().getResources();
        int resourId = 0;
        for (int i = 0; i < MAX_SNOW_COUNT; i++) {
           int j;
            if(i < resourceIds.size()){
                j = i;
            }else{
                j=random.nextInt(resourceIds.size());
            }
            resourId = resourceIds.get(j);
            expressionBitmaps[i] = ((BitmapDrawable) r.getDrawable(resourId)).getBitmap();
        }
    }

    public void SetView(int viewHeight, int viewWidth) {
        view_height = viewHeight;
        // 50px is taken off the width so a random start x leaves room for the bitmap. The width
        // passed in must exceed 50 for nextInt to accept it.
        view_width = viewWidth - 50;

    }

    int MAX_SPEED = 65;

    public void addRandomSnow() {
        for (int i = 0; i < MAX_SNOW_COUNT; i++) {
            int newspeed;
            newspeed = random.nextInt(MAX_SPEED);
            // Raw speeds are 0 to 64, and values under 20 get 20 added, so 7 becomes 27. The final
            // range is 20 to 64.
            if (newspeed < 20) {
                newspeed += 20;
            }
            expressions[i] = new ExpressionXY(random.nextInt(view_width), 0, newspeed);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < MAX_SNOW_COUNT; i++) {
            if (expressions[i] != null) {
                // Each draw moves a slot down by speed + 15, so speed 27 moves 42px per frame.
                // Drawing 140px above y makes each bitmap slide in from above the top edge.
                expressions[i].coordinate.y += expressions[i].speed + 15;
                canvas.drawBitmap(expressionBitmaps[i], expressions[i].coordinate.x, expressions[i].coordinate.y - 140, mPaint);
            }
        }
    }
}
