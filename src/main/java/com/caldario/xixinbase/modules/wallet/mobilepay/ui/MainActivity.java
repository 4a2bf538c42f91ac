package com.caldario.xixinbase.modules.wallet.mobilepay.ui;

import android.app.Activity;

/**
 * The pay module's own main screen, known to callers only as a type to test an Activity against.
 */
public class MainActivity extends Activity {
}
