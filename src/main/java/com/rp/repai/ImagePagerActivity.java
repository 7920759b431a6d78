/*
 * Pages full-screen through product images passed in the intent. A bottom bar offers a buy link
 * when the shown image has one. onCreate binds the bar for the starting image, and
 * ImagePageChangeListener gets the same list so it can rebind the bar as the page changes. The
 * shown page is saved under STATE_POSITION and read back when the activity is recreated.
 */
package com.rp.repai;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rp.repai.model.ProductImage;
import com.rp.repai.view.HackyViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ImagePagerActivity extends FragmentActivity {

	HackyViewPager pager;
	private int currentIndex;
	private TextView nameText, priceText;
	private Button buyButton;
	private RelativeLayout bottomBar;
	TextView pageIndicator;
	
	/**
	 * An item with a null or empty item URL hides the whole bar. Otherwise it sets the title, the
	 * price with a ￥ prefix (for example "12.5" becomes "￥12.5") and the buy listener, then shows
	 * the bar.
	 */
	void bindItem(ProductImage item){
		if(item.getItemUrl()==null || item.getItemUrl().equals("")){
			bottomBar.setVisibility(View.GONE);
		}else{
			nameText.setText(item.getTitle());
			priceText.setText("￥" + item.getPrice());
			buyButton.setOnClickListener(new ImageLinkClickListener(this, item));
			bottomBar.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_pager);
		// Index of the image to open first; 0 if the caller gives none.
		this.currentIndex = getIntent().getIntExtra("image_index", 0);
		List imageUrls = (List) getIntent().getSerializableExtra("image_urls");
		pager = (HackyViewPager) findViewById(R.id.pager);
		ImagePagerAdapter adapter = new ImagePagerAdapter(this, getSupportFragmentManager(), imageUrls);
		pager.setAdapter(adapter);
		this.pageIndicator = (TextView) findViewById(R.id.image_index);
		this.nameText = (TextView) findViewById(R.id.item_name);
		this.priceText = (TextView)findViewById(R.id.item_price);
		this.buyButton = (Button) findViewById(R.id.buy_button);
		this.bottomBar = (RelativeLayout) findViewById(R.id.bottom_bar);
		// The indicator starts with 1 and the adapter's count filled into viewpager_indicator; for
		// a list of 5 that is 1 and 5.
		CharSequence text = getString(R.string.viewpager_indicator, 1, pager
				.getAdapter().getCount());
		pageIndicator.setText(text);
		bindItem((ProductImage)imageUrls.get(this.currentIndex));
		pager.setOnPageChangeListener(new ImagePageChangeListener(this, imageUrls));

		// After recreation the saved page replaces the intent index only for setCurrentItem below;
		// the bar was already bound from the intent index.
		if (savedInstanceState != null) {
			currentIndex = savedInstanceState.getInt(STATE_POSITION);
		}

		pager.setCurrentItem(currentIndex);
	}

	private static final String STATE_POSITION = "STATE_POSITION";
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the page the pager shows now under the same key onCreate reads.
		outState.putInt(STATE_POSITION, pager.getCurrentItem());
	}


}
