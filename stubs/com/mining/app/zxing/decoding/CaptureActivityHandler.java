package com.mining.app.zxing.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.mining.app.zxing.camera.CameraManager;
import com.rp.repai.MipcaActivityCapture;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Stand-in for the capture code's decode loop: takes the camera stand-in's frame, decodes it with
 * ZXing and hands the result to the activity's handleDecode; after a frame with no code found it
 * takes the next frame, a frame interval later, until a code is found or the screen is closed.
 */
public final class CaptureActivityHandler extends Handler {

	private static final int DECODE = 1;
	private static final long FRAME_INTERVAL_MS = 200;

	private enum State {
		PREVIEW, SUCCESS, DONE
	}

	private final MipcaActivityCapture activity;
	private final MultiFormatReader reader = new MultiFormatReader();
	private State state;

	/** decodeFormats null or empty: every format; characterSet null: ZXing's guess. */
	public CaptureActivityHandler(MipcaActivityCapture activity, Vector<BarcodeFormat> decodeFormats,
			String characterSet) {
		// The decoding runs here on the main thread's looper, in handleMessage; the capture code's
		// handler instead starts a separate decode thread and the camera preview.
		super(Looper.getMainLooper());
		this.activity = activity;
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		if (decodeFormats != null && !decodeFormats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		reader.setHints(hints);
		state = State.SUCCESS;
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what != DECODE || state != State.PREVIEW) {
			return;
		}
		Result result = decode();
		if (result == null) {
			sendEmptyMessageDelayed(DECODE, FRAME_INTERVAL_MS);
			return;
		}
		state = State.SUCCESS;
		activity.handleDecode(result);
	}

	private Result decode() {
		try {
			LuminanceSource frame = CameraManager.get().readFrame();
			if (frame != null) {
				return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(frame)));
			}
		} catch (ReaderException e) {
		} catch (IOException e) {
		} finally {
			reader.reset();
		}
		return null;
	}

	/**
	 * This only stops the frame loop; the capture code's version also stops the camera preview and
	 * waits for its decode thread to end.
	 */
	public void quitSynchronously() {
		state = State.DONE;
		removeMessages(DECODE);
	}

	/** Takes the next frame and redraws the viewfinder, unless a decode is already waiting. */
	public void restartPreviewAndDecode() {
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			sendEmptyMessage(DECODE);
			activity.drawViewfinder();
		}
	}
}
