package com.rp.repai;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * This fragment is used in ViewPager of {@link ImagePagerActivity}
 */
public class ImagePageFragment extends Fragment {
	private ImageView imageView;
	PhotoViewAttacher photoViewAttacher;
	private String url;
	ProgressBar progressBar;
	/**
	 * The URL travels in the arguments Bundle under "url" and is read back in onCreate.
	 */
	public static ImagePageFragment newInstance(String url) {
		final ImagePageFragment f = new ImagePageFragment();

		final Bundle args = new Bundle();
		args.putString("url", url);
		f.setArguments(args);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View result = inflater.inflate(R.layout.image, container, false);
		imageView = (ImageView) result.findViewById(R.id.image);
		// The attacher wraps imageView, so it must be created after imageView is found.
		photoViewAttacher = new PhotoViewAttacher(imageView);
		// 单击 关闭页面
		photoViewAttacher.setOnPhotoTapListener(new PhotoTapListener(this));
		progressBar = (ProgressBar) result.findViewById(R.id.loading);
		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing arguments Bundle leaves url null.
		url = getArguments() != null ? getArguments().getString("url") : null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Needs imageView from onCreateView and url from onCreate to be set already.
		ImageLoader.getInstance().displayImage(url, imageView, new ImagePageLoadingListener(this));
	}
}
