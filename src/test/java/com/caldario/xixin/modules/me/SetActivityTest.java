package com.caldario.xixin.modules.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixin.modules.me.ui.AboutActivity;
import com.caldario.xixin.modules.me.ui.SetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import stubserver.AppLogin;
import stubserver.StubSetting;

/** Job 21: settings clear the cache (keeping the log folder) and lead to "about". */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

	@Test
	public void clearsCacheButLogsAndOpensAbout() throws Exception {
		AppLogin.login("setpupil", 1);
		File root = new File(CWSystem.getMobilePatpatPath());
		final File image = write(new File(root, "image/a.jpg"));
		final File voice = write(new File(root, "voice/b.amr"));
		File log = write(new File(root, "log/run.txt"));

		final SetActivity activity = Robolectric.buildActivity(SetActivity.class).setup().get();
		activity.findViewById(R.id.activity_set_clear_cache_rl).performClick();
		assertTrue(AppLogin.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.confirm)));
		assertTrue(AppLogin.waitUntil(() -> "清空缓存数据成功~".equals(AppLogin.latestToast())));
		assertFalse(image.exists());
		assertFalse(voice.exists());
		assertTrue(log.exists());

		// the rows share one listener that drops a second tap within a second
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		activity.findViewById(R.id.activity_set_about_rl).performClick();
		assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	private static File write(File f) throws IOException {
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		out.write(new byte[2048]);
		out.close();
		return f;
	}
}
