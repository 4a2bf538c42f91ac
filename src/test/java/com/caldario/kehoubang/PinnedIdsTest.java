/*
 * Checks that resource ids written as plain numbers elsewhere in the app still resolve to the
 * expected entries, run under Robolectric with a plain Application. The first test pins one id's
 * entry name, type and generated R constant. The second walks two parallel arrays of ids and
 * names, checking each name and that its drawable loads.
 */
package com.caldario.kehoubang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A resource id that the code writes as a number still names the resource the given R names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PinnedIdsTest {

    @Test
    public void numberInTheCodeNamesItsResource() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // "res:///2130903053" in wallet/adapter/LuckyMoneyAdapter.java
        assertEquals("avatar_default", res.getResourceEntryName(2130903053));
        assertEquals("mipmap", res.getResourceTypeName(2130903053));
        // Comparing against the generated constant catches renumbering: if the resources shift,
        // the literal and R.mipmap.avatar_default stop matching here.
        assertEquals(2130903053, R.mipmap.avatar_default);
    }

    @Test
    public void numbersInTheCodeNameShippedPictures() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // BaseChatActivity's tool grid (2130837604 + i), ChatMsgAdapter, ComplainAdapter,
        // PieceMallQianDaoAdapter, BaseStartAdapter, GameCardInfoActivity, StudyMateInfoFragment
        int[] ids = {2130837604, 2130837605, 2130837606, 2130837607, 2130837608, 2130837609,
                2130903293, 2130903048, 2130903199, 2130903200, 2130903201, 2130903583, 2130903586,
                2130903610, 2130903611, 2130903786, 2130904022};
        // names[i] belongs to ids[i], so the arrays must keep the same length and order. The loop
        // is bounded by ids.length, so an extra id throws out of bounds and a shifted entry fails
        // the name check.
        String[] names = {"c_ico1", "c_ico2", "c_ico3", "c_ico4", "c_y1", "c_y3",
                "emjo_default", "anonymous_user", "ck_mxf", "ck_mxjb", "ck_mxsp", "jd_jhxc", "jd_tj",
                "kp_dx", "kp_gx", "spbk", "zl_addst"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(names[i], res.getResourceEntryName(ids[i]));
            // A non-null drawable shows that a picture is actually packaged under the id, not just
            // an entry name in the table.
            assertNotNull(res.getDrawable(ids[i], null));
        }
    }
}
