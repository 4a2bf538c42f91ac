/*
 * Checks the settings screen opened by the growth tab's right button. It writes three 2 KB files
 * under the app's storage root, clears the cache through the confirm dialog, and expects the image
 * and voice files to be gone while the log file stays. It then opens the about screen from the
 * next row.
 */
package com.caldario.xixin.modules.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.caldario.kehoubang.R;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixin.modules.chat.ChatLogin;
import com.caldario.xixin.modules.growth.ui.GrowthFragment;
import com.caldario.xixin.modules.me.ui.AboutActivity;
import com.caldario.xixin.modules.me.ui.SetActivity;
import com.caldario.xixin.modules.relationship.studymate.ui.MatesTab;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stubserver.AppLogin;

/** Settings, from the growth tab, clear the cache (keeping the log folder) and lead to "about". */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void clearsCacheButLogsAndOpensAbout() throws Exception {
		// The suffix is nanoTime modulo 100000, for example 123456789 gives 56789, which keeps the
		// login name short.
		GrowthFragment growth = (GrowthFragment) AppLogin.tab(AppLogin.studentHome("setpupil" + System.nanoTime() % 100000), R.id.student_main_growth_tv);
		File root = new File(CWSystem.getMobilePatpatPath());
		// The files are written before settings opens, so the clearing must find them.
		final File image = write(new File(root, "image/a.jpg"));
		final File voice = write(new File(root, "voice/b.amr"));
		File log = write(new File(root, "log/run.txt"));

		growth.findViewById(R.id.button_right).performClick();
		final SetActivity activity = AppLogin.follow(SetActivity.class);
		assertTrue(ChatLogin.shows(activity.findViewById(R.id.activity_set_clear_cache_rl), "清除缓存"));
		MatesTab.tap(activity.findViewById(R.id.activity_set_clear_cache_rl));
		assertTrue(AppLogin.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.confirm)));
		// waitUntil returns whether the toast appeared, so a clearing that never finishes fails
		// here, before the file checks run.
		assertTrue(AppLogin.waitUntil(() -> "清空缓存数据成功~".equals(AppLogin.latestToast())));
		assertFalse(image.exists());
		assertFalse(voice.exists());
		assertTrue(log.exists());

		// the rows share one listener that drops a second tap within a second
		AppLogin.nextClick();
		assertTrue(ChatLogin.shows(activity.findViewById(R.id.activity_set_about_rl), "关于"));
		MatesTab.tap(activity.findViewById(R.id.activity_set_about_rl));
		AppLogin.follow(AboutActivity.class);
	}

	/**
	 * Creates any missing folders, then writes 2048 zero bytes and returns the same file, so a
	 * call can be assigned directly. A folder that already exists is left as it is.
	 */
	private static File write(File f) throws IOException {
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		out.write(new byte[2048]);
		out.close();
		return f;
	}
}
