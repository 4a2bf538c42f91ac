package com.caldario.xixin.modules.tools.filesystem.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.tools.filesystem.util.FileSystemJumpManager;
import com.caldario.xixinbase.bean.DownLoadDetailInfo;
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

/** File manager: a file received in a chat opens in the detail screen, downloads and shows its text; a file gone from the server is reported. */
@RunWith(RobolectricTestRunner.class)
public class FileDetailInfoActivityTest {

	@Test
	public void receivedTextFileIsDownloadedAndShown() throws Exception {
		final StubServer server = StubSetting.point();
		int userId = AppLogin.login("filereader", 1).getUserId();
		// the sender's upload
		File sent = new File(CWSystem.getPhotoAlbumPath(), "sent-notes.txt");
		Files.write(sent.toPath(), "line one\nline two\n".getBytes("UTF-8"));
		final String key = "chat/notes" + System.nanoTime();
		AliFileManager.getInstance().uploadFileByObjectKey(sent.getPath(), key);
		AppLogin.waitUntil(() -> server.table("oss_files").find("key", "/oss/" + key) != null);

		DownLoadDetailInfo info = new DownLoadDetailInfo();
		info.setFileName("notes.txt");
		info.setPrefix("txt");
		info.setFileCategory(2);
		info.setLength(sent.length());
		info.setUrl(AliFileManager.getInstance().getAliFileUrl(key));
		final File saved = new File(CWSystem.getDownloadPath(), "notes-" + System.nanoTime() + ".txt");
		info.setSavePath(saved.getPath());
		Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
		FileSystemJumpManager.jumpToFileDetailInfo(chat, R.string.space, info, 2, userId, 1);
		Intent opened = shadowOf(chat).getNextStartedActivity();
		ActivityController<FileDetailInfoActivity> controller = Robolectric.buildActivity(FileDetailInfoActivity.class, opened).setup();
		final FileDetailInfoActivity detail = controller.get();
		assertEquals(View.GONE, detail.findViewById(R.id.operate_open_tx).getVisibility());

		detail.findViewById(R.id.operate_down_load_tx).performClick();
		AppLogin.waitUntil(() -> "line one\nline two\n".equals(((TextView) detail.findViewById(R.id.file_txt_info_tv)).getText().toString()));
		assertEquals("line one\nline two\n", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.operate_open_tx).getVisibility());
		controller.pause().stop().destroy();

		// a file the server no longer holds: the download fails and the buttons come back
		DownLoadDetailInfo gone = new DownLoadDetailInfo();
		gone.setFileName("gone.txt");
		gone.setPrefix("txt");
		gone.setFileCategory(2);
		gone.setLength(10);
		gone.setUrl(AliFileManager.getInstance().getAliFileUrl("chat/gone" + System.nanoTime()));
		gone.setSavePath(new File(CWSystem.getDownloadPath(), "gone-" + System.nanoTime() + ".txt").getPath());
		FileSystemJumpManager.jumpToFileDetailInfo(chat, R.string.space, gone, 2, userId, 1);
		controller = Robolectric.buildActivity(FileDetailInfoActivity.class, shadowOf(chat).getNextStartedActivity()).setup();
		final FileDetailInfoActivity missing = controller.get();
		AppLogin.nextClick();
		missing.findViewById(R.id.operate_down_load_tx).performClick();
		assertEquals(View.VISIBLE, missing.findViewById(R.id.file_down_ll).getVisibility());
		AppLogin.waitUntil(() -> "gone.txt下载失败，请检查网络或重试".equals(AppLogin.latestToast()));
		assertEquals(View.VISIBLE, missing.findViewById(R.id.operate_file_ll).getVisibility());
		assertEquals(View.GONE, missing.findViewById(R.id.file_down_ll).getVisibility());
		controller.pause().stop().destroy();
	}
}
