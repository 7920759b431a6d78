/*
 * Tests the scanner's answers for a QR code, a bar code, another code type and no code. Each
 * camera frame is a PNG made here with zxing's writers. Its path is handed over in the
 * repai.camera.image system property only while the scanner is set up. Every scan resets the
 * shadow dialogs and toasts, so the latest dialog and toast belong to that scan. Each button press
 * runs the main looper so the scanner's response is done before the next check.
 */
package com.rp.repai;

import static com.rp.repai.HomeTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import backend.ShopTestRunner;

/** The scanner, its camera frame an image made here with zxing's writers. */
@RunWith(ShopTestRunner.class)
public class ScanTest {

	/**
	 * Runs before each test, so the ringer is already silent when the scanner starts.
	 */
	@Before
	public void silent() {
		// no beep, only the vibration: the host cannot close the raw sound's file descriptor on this JVM
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
	}

	/** A camera frame: the image of code (null: a blank image) in a new file. */
	private static File frame(String text, BarcodeFormat format) throws Exception {
		// A blank frame is an all-light 200×200 matrix; a code is encoded at 240×240.
		BitMatrix code = text == null ? new BitMatrix(200) : new MultiFormatWriter().encode(text, format, 240, 240);
		BufferedImage image = new BufferedImage(code.getWidth() + 40, code.getHeight() + 40, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				// Draws the code with a 20-pixel light margin, so a 240×240 code gives a 280×280
				// image.
				boolean dark = x >= 20 && y >= 20 && x < code.getWidth() + 20 && y < code.getHeight() + 20 && code.get(x - 20, y - 20);
				image.setRGB(x, y, dark ? 0 : 0xffffff);
			}
		}
		File file = File.createTempFile("frame", ".png");
		// Each frame is a new temporary file, removed when the JVM exits.
		file.deleteOnExit();
		ImageIO.write(image, "png", file);
		return file;
	}

	/** Opens the scanner on a camera whose frame is the image of code (null: a blank image), and lets it decode. */
	private static MipcaActivityCapture scan(String text, BarcodeFormat format) throws Exception {
		return scan(frame(text, format));
	}

	private static MipcaActivityCapture scan(File frame) throws Exception {
		System.setProperty("repai.camera.image", frame.getPath());
		// Cleared first, so a dialog or toast left from an earlier scan cannot satisfy the checks.
		ShadowAlertDialog.reset();
		ShadowToast.reset();
		try {
			MipcaActivityCapture scanner = Robolectric.buildActivity(MipcaActivityCapture.class).setup().get();
			// The test calls surfaceCreated itself with the preview's holder.
			scanner.surfaceCreated(((SurfaceView) scanner.findViewById(R.id.preview_view)).getHolder());
			// Runs the posted work up to the decoded result's dialog.
			shadowOf(Looper.getMainLooper()).idle();
			return scanner;
		} finally {
			// Cleared in finally, so later scanners never read this frame's path, even when setup
			// throws.
			System.clearProperty("repai.camera.image");
		}
	}

	private static AlertDialog dialog(String title, String message) {
		// Fails unless the latest dialog is still showing with exactly this title and message.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling runs what the click posted before the caller checks its effect.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String clipboard(Context context) {
		return ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
	}

	@Test
	public void aQrCodeOffersToCopyCancelOrOpenIt() throws Exception {
		MipcaActivityCapture scanner = scan("http://shop.example/qr", BarcodeFormat.QR_CODE);
		String asked = "确定打开：http://shop.example/qr";
		// Neutral copies the text to the clipboard, negative dismisses and scanning resumes, and
		// positive opens the page.
		press(dialog("二维码扫描", asked), AlertDialog.BUTTON_NEUTRAL);
		assertEquals("http://shop.example/qr", clipboard(scanner));
		assertEquals("结果复制成功~！请到需要的地方粘贴使用~！", ShadowToast.getTextOfLatestToast());
		press(dialog("二维码扫描", asked), AlertDialog.BUTTON_NEGATIVE); // scanning goes on: asked again
		press(dialog("二维码扫描", asked), AlertDialog.BUTTON_POSITIVE);
		Intent page = nextStarted();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://shop.example/qr", page.getStringExtra("url"));
		assertEquals("扫描结果", page.getStringExtra("title"));
	}

	@Test
	public void aBarCodeAnOtherCodeAndNoCodeEachGetTheirAnswerAndCloseEnds() throws Exception {
		MipcaActivityCapture scanner = scan("6901234567892", BarcodeFormat.CODE_128);
		// For a bar code, the positive button copies the result.
		press(dialog("条形码扫描", "扫描结果：6901234567892"), AlertDialog.BUTTON_POSITIVE);
		assertEquals("6901234567892", clipboard(scanner));
		press(dialog("条形码扫描", "扫描结果：6901234567892"), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // asked again

		scanner = scan("matrix", BarcodeFormat.DATA_MATRIX);
		// A DATA_MATRIX code gets the unknown-code title and is copied the same way.
		press(dialog("未知码扫描", "扫描结果：matrix"), AlertDialog.BUTTON_POSITIVE);
		assertEquals("matrix", clipboard(scanner));

		// no code: the scanner takes frame after frame, with no answer, until one holds a code
		File blank = frame(null, null);
		scanner = scan(blank);
		// One second of looper time on a blank frame brings neither a dialog nor a toast.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(ShadowToast.getTextOfLatestToast());
		// Overwrites the same file, so the dialog that follows shows the scanner reads a fresh
		// frame on each try.
		Files.copy(frame("later", BarcodeFormat.QR_CODE).toPath(), blank.toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		dialog("二维码扫描", "确定打开：later");
		// Close finishes the scanner with the fade_in enter animation.
		scanner.findViewById(R.id.scaner_close).performClick();
		assertTrue(scanner.isFinishing());
		assertEquals(R.anim.fade_in, shadowOf(scanner).getPendingTransitionEnterAnimationResourceId());
	}
}
