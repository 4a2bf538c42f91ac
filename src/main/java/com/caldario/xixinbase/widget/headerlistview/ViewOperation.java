/*
 * Pairs a view with a remove flag; both fields are package-private and are set only in the
 * constructor.
 */
package com.caldario.xixinbase.widget.headerlistview;

import android.view.View;

public class ViewOperation
{
    View view;
    boolean remove;

    public ViewOperation(View view, boolean remove)
    {
        this.view = view;
        this.remove = remove;
    }
}
