/*
 * Builds a real activity under Robolectric, shows a CWDialog whose positive button has a listener
 * and whose negative button has none, clicks the dialog's ok view, then checks the value the
 * listener received and that the dialog closed.
 */
package com.caldario.xixinbase.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import com.caldario.xixinbase.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A CWDialog button runs its listener with its own "which", then closes the dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CWDialogTest {

    @Test
    public void buttonCallsItsListenerAndDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CWDialog dialog = new CWDialog(activity, false, false);
        // A one-element array lets the anonymous listener write back its "which"; starting at 0
        // makes the check fail if the listener never runs, since BUTTON_POSITIVE is -1.
        final int[] which = {0};
        dialog.setMessage("msg");
        dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int w) {
                which[0] = w;
            }
        });
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.cw_dialog_button_ok).performClick();

        assertEquals(DialogInterface.BUTTON_POSITIVE, which[0]);
        assertFalse(dialog.isShowing());
    }
}
