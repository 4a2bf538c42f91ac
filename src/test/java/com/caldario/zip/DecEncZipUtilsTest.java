/*
 * Zips a temporary folder tree with a password, unzips it into a fresh folder with the same
 * password and charset, and compares the file's bytes; with a wrong password, upZip must return
 * false.
 */
package com.caldario.zip;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DecEncZipUtilsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aesZipReadsBackOnlyWithItsPassword() throws Exception {
		File src = tmp.newFolder("lesson");
		File sub = new File(src, "track");
		sub.mkdirs();
		byte[] text = "track data 轨迹 track data track data".getBytes(StandardCharsets.UTF_8);
		Files.write(new File(sub, "Track.dat").toPath(), text);
		File zip = new File(tmp.getRoot(), "lesson.zip");

		DecEncZipUtils.zipFile(src.getAbsolutePath(), zip.getAbsolutePath(), "s3cret", "UTF-8");

		File out = tmp.newFolder("out");
		assertTrue(DecEncZipUtils.upZip(out, zip, "s3cret", "UTF-8"));
		// The expected path shows that the archive keeps the source folder's name as its top
		// entry: lesson/track/Track.dat.
		assertArrayEquals(text, Files.readAllBytes(new File(out, "lesson/track/Track.dat").toPath()));
		assertFalse(DecEncZipUtils.upZip(tmp.newFolder("bad"), zip, "wrong", "UTF-8"));
	}
}
