package com.caldario.xixin.modules.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.ChatLogin;
import com.caldario.xixin.modules.growth.Album;
import com.caldario.xixin.modules.growth.ui.GrowthFragment;
import com.caldario.xixin.modules.me.ui.EditPersonalInfoActivity;
import com.caldario.xixin.modules.me.ui.MyQrCodeActivity;
import com.caldario.xixin.modules.relationship.studymate.ui.StudyMateInfoActivity;
import com.caldario.libs.utils.StringUtils;
import com.caldario.xixin.ui.CaptureActivityImp;
import com.caldario.xixinbase.modules.relation.bean.MateClassInfo;
import com.caldario.xixinbase.modules.relation.db.RelationDB;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.TPAction;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import javax.imageio.ImageIO;

import stubserver.AppLogin;
import stubserver.StubServer;

/** My QR code from the growth tab shows the pupil's card (drawn from the picture the server makes); the scanner reads album pictures: a mate's card opens the mate, a class code joins the class. */
@RunWith(RobolectricTestRunner.class)
public class MyQrCodeActivityTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	/**
	 * The screen is drawn (native graphics) to read the code it shows; the scans below stay in the
	 * default graphics, as native decoding of the album's files needs java.io opened to the tests.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void cardShowsAndShares() throws Exception {
		String k = Long.toString(System.nanoTime(), 36);
		GrowthFragment growth = (GrowthFragment) AppLogin.tab(AppLogin.studentHome("qrpupil" + k), R.id.student_main_growth_tv);
		int me = growth.getXiXinApplication().getUserInfo().getUserId();
		growth.findViewById(R.id.activity_me_student_qrcode_iv).performClick();
		MyQrCodeActivity mine = AppLogin.follow(MyQrCodeActivity.class);
		assertEquals("qrpupil" + k, ((TextView) mine.findViewById(R.id.activity_qr_code_name_iv)).getText().toString());
		// the card's picture, fetched from the address the screen loads (its data encoded), shows and reads as the pupil's card
		URL card = new URL(TPAction.ACTION_QR_GCARD + "?type=0&format=stream&data=" + Uri.encode("{\"id\":" + me + "}"));
		View qr = mine.findViewById(R.id.activity_qr_code_iv);
		AppLogin.waitUntil(() -> shown(qr) != null);
		JsonObject read = JsonParser.parseString(shown(qr)).getAsJsonObject();
		assertEquals("0", read.get("type").getAsString());
		assertEquals(me, read.getAsJsonObject("values").get("id").getAsInt());
		// sharing the card shares a picture of it: the avatar, name and info over the QR picture
		AppLogin.nextClick();
		mine.findViewById(R.id.button_right).performClick();
		BufferedImage shared = ImageIO.read(new File(CWSystem.getImagePath(), StringUtils.md5(card.toString())));
		assertTrue(qr.getHeight() >= 200 && shared.getWidth() >= qr.getRight() && shared.getHeight() >= qr.getBottom());
		assertEquals(shown(qr), code(shared.getWidth(), shared.getHeight(), shared.getRGB(0, 0, shared.getWidth(), shared.getHeight(), null, 0, shared.getWidth())));
		assertTrue(AppLogin.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), mine.getString(R.string.cancel)));
	}

	/** A card shared, the pupil takes a new name: the card shared next is drawn anew, not the earlier one again. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void cardSharedAfterANewNameIsDrawnAnew() throws Exception {
		String k = Long.toString(System.nanoTime(), 36);
		GrowthFragment growth = (GrowthFragment) AppLogin.tab(AppLogin.studentHome("qrname" + k), R.id.student_main_growth_tv);
		int me = growth.getXiXinApplication().getUserInfo().getUserId();
		File card = new File(CWSystem.getImagePath(), StringUtils.md5(TPAction.ACTION_QR_GCARD + "?type=0&format=stream&data=" + Uri.encode("{\"id\":" + me + "}")));
		byte[] first = share(growth, card);
		StudyMateInfoActivity profile = EditPersonalInfoActivityTest.ownProfile(growth);
		EditPersonalInfoActivity edit = EditPersonalInfoActivityTest.edit(profile);
		((EditText) edit.findViewById(R.id.edit_my_name_et)).setText("新名字");
		edit.findViewById(R.id.button_right).performClick();
		assertTrue(AppLogin.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), edit.getString(R.string.confirm)));
		AppLogin.waitUntil(edit::isFinishing);
		profile.onBackPressed();
		assertFalse(Arrays.equals(first, share(growth, card)));
	}

	/** Opens My QR code from the growth tab, shares the card once its code shows, and gives the shared picture's bytes. */
	private static byte[] share(GrowthFragment growth, File card) throws Exception {
		AppLogin.nextClick();
		growth.findViewById(R.id.activity_me_student_qrcode_iv).performClick();
		MyQrCodeActivity mine = AppLogin.follow(MyQrCodeActivity.class);
		View qr = mine.findViewById(R.id.activity_qr_code_iv);
		AppLogin.waitUntil(() -> shown(qr) != null);
		AppLogin.nextClick();
		mine.findViewById(R.id.button_right).performClick();
		byte[] shared = Files.readAllBytes(card.toPath());
		assertTrue(AppLogin.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), mine.getString(R.string.cancel)));
		mine.onBackPressed();
		return shared;
	}

	@Test
	public void scansOpenMateAndJoinClass() throws Exception {
		StubServer server = StubServer.get();
		String k = Long.toString(System.nanoTime(), 36);
		int mate = server.registerUser("qrmate" + k, "pw", 1);
		JsonObject room = new JsonObject();
		room.addProperty("id", "room" + k);
		room.addProperty("groupName", "Class 3");
		long classNo = 700000000L + server.table("classrooms").nextId();
		room.addProperty("classNo", classNo);
		room.addProperty("manageId", mate);
		server.table("classrooms").put(server.table("classrooms").nextId(), room);

		GrowthFragment growth = (GrowthFragment) AppLogin.tab(AppLogin.studentHome("qrpupil" + k), R.id.student_main_growth_tv);
		int me = growth.getXiXinApplication().getUserInfo().getUserId();
		growth.findViewById(R.id.activity_me_student_qrcode_iv).performClick();
		MyQrCodeActivity mine = AppLogin.follow(MyQrCodeActivity.class);
		mine.findViewById(R.id.activity_qr_code_sao_iv).performClick();
		CaptureActivityImp capture = AppLogin.follow(CaptureActivityImp.class);
		// a picture without a code
		scan(capture, null);
		assertEquals(capture.getString(R.string.capture_no_code), AppLogin.latestToast());
		// a mate's card opens the mate
		scan(capture, "{\"type\":\"0\",\"values\":{\"id\":\"" + mate + "\"}}");
		final StudyMateInfoActivity profile = AppLogin.follow(StudyMateInfoActivity.class);
		AppLogin.waitUntil(() -> profile.findViewById(R.id.fragment_study_mate_name_tv) != null
				&& ("qrmate" + k).equals(((TextView) profile.findViewById(R.id.fragment_study_mate_name_tv)).getText().toString()));
		// a class code joins the class
		scan(capture, "{\"type\":\"7\",\"values\":{\"id\":\"room" + k + "\"}}");
		AppLogin.waitUntil(capture::isFinishing);
		assertEquals("成功加入Class 3", AppLogin.latestToast());
		assertTrue(room.getAsJsonArray("memberIds").contains(new JsonPrimitive(me)));
		// the class is kept under its class number, with its class manager
		AppLogin.waitUntil(() -> RelationDB.getInstance().queryGroupInfoWithoutMember(11, classNo) != null);
		assertEquals(mate, ((MateClassInfo) RelationDB.getInstance().queryGroupInfoWithoutMember(11, classNo)).getManageId());
	}

	/** The text of the QR code the view draws in the window (laid out at 480x800), or null while it draws none. */
	private static String shown(View view) {
		ChatLogin.layout(view);
		Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(drawn));
		int[] pixels = new int[drawn.getWidth() * drawn.getHeight()];
		drawn.getPixels(pixels, 0, drawn.getWidth(), 0, 0, drawn.getWidth(), drawn.getHeight());
		return code(drawn.getWidth(), drawn.getHeight(), pixels);
	}

	/** The text of the QR code in a picture, or null when it holds none. */
	private static String code(int width, int height, int[] pixels) {
		try {
			return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))),
					Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
		} catch (NotFoundException e) {
			return null;
		}
	}

	/** The scanner's album: a picture holding the text as a QR code (or a blank one), picked in the app's album screen. */
	private static void scan(CaptureActivityImp capture, String text) throws Exception {
		int size = 200;
		int[] pixels = new int[size * size];
		java.util.Arrays.fill(pixels, 0xFFFFFFFF);
		while (text != null) {
			BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
			pixels = new int[size * size];
			for (int i = 0; i < pixels.length; i++) {
				pixels[i] = m.get(i % size, i / size) ? 0xFF000000 : 0xFFFFFFFF;
			}
			if (code(size, size, pixels) != null) {
				break;
			}
			// some sizes of some codes don't read back: take the next size
			size += 10;
		}
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, size, size, pixels, 0, size);
		String name = "scan" + System.nanoTime();
		Album.add(name, image);
		AppLogin.nextClick();
		ShadowToast.reset();
		capture.findViewById(R.id.capture_album_tv).performClick();
		Album.pick(capture, name);
	}
}
