package com.mining.app.zxing.camera;

import android.content.Context;
import android.view.SurfaceHolder;

import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Stand-in for the capture code's camera: the camera is a device, so its frame is the image file
 * that the system property "repai.camera.image" names; with no such file the camera does not open.
 */
public final class CameraManager {

	private static CameraManager cameraManager;

	private File frameFile;

	private CameraManager() {
	}

	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager();
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	/**
	 * The holder is ignored here, unlike the capture code's camera manager, which opens the device
	 * camera and shows its preview in that surface.
	 */
	public synchronized void openDriver(SurfaceHolder holder) throws IOException {
		String path = System.getProperty("repai.camera.image");
		if (path == null || !new File(path).isFile()) {
			throw new IOException("no camera image: set repai.camera.image to an image file");
		}
		frameFile = new File(path);
	}

	public synchronized void closeDriver() {
		frameFile = null;
	}

	/**
	 * The current frame as luminance (read with ImageIO, since the host's Bitmap has no pixels), or
	 * null when the camera is closed.
	 */
	public synchronized LuminanceSource readFrame() throws IOException {
		if (frameFile == null) {
			return null;
		}
		BufferedImage image = ImageIO.read(frameFile);
		if (image == null) {
			throw new IOException("not an image: " + frameFile);
		}
		int width = image.getWidth();
		int height = image.getHeight();
		return new RGBLuminanceSource(width, height, image.getRGB(0, 0, width, height, null, 0, width));
	}
}
