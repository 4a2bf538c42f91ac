/*
 * Adds a drag-to-reorder gesture to a ListView. A long press marks the pressed row and dims it,
 * and onTouchEvent then takes over the gesture until the finger lifts. On release, the row under
 * the finger becomes the target and the adapter reorders its data, which redraws the list.
 */
package com.caldario.xixin.modules.topic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * List of the mixed post body whose rows are reordered by dragging: a long press picks a row up,
 * and releasing it over another row moves it there (through DragListViewAdapter.move).
 */
public class DragView extends ListView {

    /**
     * Adapter position of the row being dragged; INVALID_POSITION means no drag is under way, and
     * touches go to the normal ListView handling.
     */
    private int mDragPosition = INVALID_POSITION;

    public DragView(Context context) {
        this(context, null);
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                mDragPosition = position;
                view.setAlpha(0.5f);
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Swallowing moves keeps the list from scrolling while a row is held.
                return true;
            case MotionEvent.ACTION_UP:
                // Example: dragging row 3 and releasing over row 1 calls move(3, 1); releasing
                // over empty space gives INVALID_POSITION and nothing moves.
                int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                int from = mDragPosition;
                // The drag ends and all visible rows are undimmed before any move, so even a
                // release outside the rows leaves a clean state.
                mDragPosition = INVALID_POSITION;
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).setAlpha(1f);
                }
                if (target != INVALID_POSITION && getAdapter() instanceof DragListViewAdapter) {
                    ((DragListViewAdapter) getAdapter()).move(from, target);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragPosition = INVALID_POSITION;
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).setAlpha(1f);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
