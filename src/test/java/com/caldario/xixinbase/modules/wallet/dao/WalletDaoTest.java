/*
 * Calls WalletDao's two getMoney overloads, one taking a count of fen and one taking an
 * AmountTotal.
 */
package com.caldario.xixinbase.modules.wallet.dao;

import static org.junit.Assert.assertEquals;

import com.caldario.xixinbase.modules.wallet.bean.AmountTotal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Wallet amounts arrive in fen and are shown in yuan with two decimals. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WalletDaoTest {

    @Test
    public void fenAreShownAsYuan() {
        WalletDao dao = WalletDao.getInstance();
        // 12345 fen is 123 yuan and 45 fen, giving "123.45"; 7 fen keeps its leading zeros as
        // "0.07".
        assertEquals("123.45", dao.getMoney(12345));
        assertEquals("0.07", dao.getMoney(7));
        // Zero gives a bare "0", not "0.00", while the AmountTotal holding 250 keeps two decimals
        // as "2.50".
        assertEquals("0", dao.getMoney(0));
        AmountTotal total = new AmountTotal();
        total.setFen(250);
        assertEquals("2.50", dao.getMoney(total));
    }
}
