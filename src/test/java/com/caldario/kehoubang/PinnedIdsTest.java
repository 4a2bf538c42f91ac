package com.caldario.kehoubang;

import static org.junit.Assert.assertEquals;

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
        assertEquals(2130903053, R.mipmap.avatar_default);
    }
}
