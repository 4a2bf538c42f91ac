package com.caldario.xixinbase.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.bean.DownLoadDetailInfo;
import com.caldario.xixinbase.util.ActivityJumpManager;
import com.caldario.xixinbase.util.AliFileManager;
import com.caldario.xixinbase.util.CWSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import stubserver.AppLogin;
import stubserver.StubServer;
import stubserver.StubSetting;

/** Job 74 (downloads): queued files download into the list; a file already downloaded is refused. */
@RunWith(RobolectricTestRunner.class)
public class DownLoadActivityTest {

	@Test
	public void queuedFilesDownloadAndAFinishedOneIsRefused() throws Exception {
		StubServer server = StubSetting.point();
		AppLogin.login("downloader", 1);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		long run = System.nanoTime();
		DownLoadDetailInfo map = task(server, "map" + run + ".pdf", "rivers and hills");
		DownLoadDetailInfo song = task(server, "song" + run + ".mp3", "la la la");

		ActivityJumpManager.jumpToDownLoad(host, R.string.space, -1, map, true);
		ActivityController<DownLoadActivity> first = Robolectric.buildActivity(DownLoadActivity.class, shadowOf(host).getNextStartedActivity()).setup();
		ActivityJumpManager.jumpToDownLoad(host, R.string.space, -1, song, true);
		ActivityController<DownLoadActivity> second = Robolectric.buildActivity(DownLoadActivity.class, shadowOf(host).getNextStartedActivity()).setup();
		final ListView list = (ListView) second.get().findViewById(R.id.app_down_lv);
		AppLogin.waitUntil(() -> done(list, map) && done(list, song));
		assertEquals("rivers and hills", new String(Files.readAllBytes(new File(map.getSavePath()).toPath()), "UTF-8"));
		assertEquals("la la la", new String(Files.readAllBytes(new File(song.getSavePath()).toPath()), "UTF-8"));

		// the map again: it is there already
		ActivityJumpManager.jumpToDownLoad(host, R.string.space, -1, task(server, map.getFileName(), "rivers and hills"), true);
		ActivityController<DownLoadActivity> third = Robolectric.buildActivity(DownLoadActivity.class, shadowOf(host).getNextStartedActivity()).setup();
		String exists = third.get().getString(R.string.folder_exist);
		AppLogin.waitUntil(() -> exists.equals(AppLogin.latestToast()));
		first.pause().stop().destroy();
		second.pause().stop().destroy();
		third.pause().stop().destroy();
	}

	/** Whether the list shows the task, downloaded (status 4). */
	private static boolean done(ListView list, DownLoadDetailInfo task) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof DownLoadDetailInfo && ((DownLoadDetailInfo) item).getSavePath().equals(task.getSavePath())) {
				return ((DownLoadDetailInfo) item).getStatus() == 4;
			}
		}
		return false;
	}

	/** A file the server holds, to be saved under its name in the download folder. */
	private static DownLoadDetailInfo task(final StubServer server, String name, String content) throws Exception {
		File source = new File(CWSystem.getPhotoAlbumPath(), "up-" + name);
		Files.write(source.toPath(), content.getBytes("UTF-8"));
		final String key = "chat/" + name;
		if (server.table("oss_files").find("key", "/oss/" + key) == null) {
			AliFileManager.getInstance().uploadFileByObjectKey(source.getPath(), key);
			AppLogin.waitUntil(() -> server.table("oss_files").find("key", "/oss/" + key) != null);
		}
		DownLoadDetailInfo task = new DownLoadDetailInfo();
		task.setFileName(name);
		task.setUrl(AliFileManager.getInstance().getAliFileUrl(key));
		task.setSavePath(CWSystem.getDownloadPath() + File.separator + name);
		task.setFileCategory(5);
		return task;
	}
}
