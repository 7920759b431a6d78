/*
 * Opens DetailListActivity with the extras of each list kind and checks what it shows against the
 * seeded backend. Each activity is built from an intent, then the test waits for its products to
 * arrive before tapping rows and buttons. Started activities are read with nextStarted, and
 * waitUntil repeats a check until it holds.
 */
package com.rp.repai;

import static com.rp.repai.HomeTestSupport.nextStarted;
import static com.rp.repai.HomeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rp.repai.model.ProductItem;
import com.rp.repai.utils.ApiConfig;

import backend.ShopTestRunner;

/** The product list screen: category, keyword and 9.9 lists, a product, back to top, back, the shop's search. */
@RunWith(ShopTestRunner.class)
public class DetailListTest {

	/**
	 * The extras choose the list kind: type 0 with canshu for a category, 1 with keyword, 2 for
	 * the 9.9 list.
	 */
	private static DetailListActivity open(Intent extras, int count) throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailListActivity.class).putExtras(extras);
		DetailListActivity list = Robolectric.buildActivity(DetailListActivity.class, intent).setup().get();
		waitUntil(() -> list.products.size() == count);
		assertEquals(View.GONE, list.loadingView.getVisibility());
		// Two products per row, so 3 products make (3 + 1) / 2 = 2 rows and 2 make 1.
		assertEquals((count + 1) / 2, list.productAdapter.getCount()); // two a row
		return list;
	}

	/**
	 * Joins the product ids in list order with single spaces, for example "1007 1010 1005".
	 */
	private static String titles(DetailListActivity list) {
		StringBuilder b = new StringBuilder();
		for (Object p : list.products) {
			b.append(((ProductItem) p).getId()).append(' ');
		}
		return b.toString().trim();
	}

	@Test
	public void aCategoryListOpensItsProductsPageGoesBackToTopAndBack() throws Exception {
		DetailListActivity list = open(new Intent().putExtra("type", 0).putExtra("canshu", "11").putExtra("title", "女装"), 3);
		assertEquals("女装", ((TextView) list.findViewById(R.id.titleText)).getText().toString());
		// The shop search button is hidden on a category list.
		assertEquals(View.GONE, list.findViewById(R.id.searchTaobaoButton).getVisibility());
		TextView title = (TextView) list.findViewById(R.id.prod_title_1);
		ProductItem first = (ProductItem) list.products.get(0);
		assertEquals(first.getTitle(), title.getText().toString());
		assertEquals("已售出" + first.getSold() + "件", ((TextView) list.findViewById(R.id.prod_sold_1)).getText().toString());

		list.findViewById(R.id.prod_1).performClick();
		Intent page = nextStarted();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		// A category product opens its own item URL, whereas a keyword product below gets a
		// pushItemUrl address built from its id.
		assertEquals(first.getItemUrl(), page.getStringExtra("url"));
		assertEquals(first.getId(), page.getStringExtra("id"));

		// Made visible by hand, since no scroll happens in the test; the tap must hide it again.
		list.backTopButton.setVisibility(View.VISIBLE);
		list.findViewById(R.id.backtoTopButton).performClick();
		assertEquals(View.GONE, list.backTopButton.getVisibility());
		list.findViewById(R.id.backButton).performClick();
		assertTrue(list.isFinishing());
		// The back button finishes the screen with the finish_enter animation.
		assertEquals(R.anim.finish_enter, shadowOf(list).getPendingTransitionEnterAnimationResourceId());
	}

	@Test
	public void theNineNineListAndAKeywordListShowTheirProducts() throws Exception {
		DetailListActivity nine = open(new Intent().putExtra("type", 2).putExtra("title", "9块9包邮"), 3);
		// The order is the server's order for the 9.9 list, not sorted by id.
		assertEquals("1007 1010 1005", titles(nine));

		DetailListActivity search = open(new Intent().putExtra("type", 1).putExtra("keyword", "收纳").putExtra("title", "收纳"), 2);
		assertEquals("1007 1012", titles(search));
		search.findViewById(R.id.prod_1).performClick();
		assertEquals(String.format(ApiConfig.pushItemUrl, "1007", ApiConfig.appoid), nextStarted().getStringExtra("url"));
		search.onPullDownToRefresh(search.listView); // reloads the first page
		waitUntil(() -> search.loadingView.getVisibility() == View.GONE);
		// A pull down reloads the same two products rather than adding to them.
		assertEquals("1007 1012", titles(search));

		search.findViewById(R.id.searchTaobaoButton).performClick();
		Intent shop = nextStarted();
		// The keyword is URL-encoded as UTF-8 and appended to searchTaobaoUrl; the title carries
		// it unencoded.
		assertEquals(ApiConfig.searchTaobaoUrl + URLEncoder.encode("收纳", "UTF-8"), shop.getStringExtra("url"));
		assertEquals("收纳", shop.getStringExtra("title"));
	}

	@Test
	public void aKeywordWithNoProductsOpensTheShopsSearchPage() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailListActivity.class)
				.putExtra("type", 1).putExtra("keyword", "没有的东西").putExtra("title", "没有的东西");
		// No waiting for products here, because the keyword finds none.
		DetailListActivity list = Robolectric.buildActivity(DetailListActivity.class, intent).setup().get();
		Intent[] page = new Intent[1];
		// A one-element array holds the result, because a lambda cannot assign a local variable;
		// the wait ends once nextStarted returns an intent.
		waitUntil(() -> (page[0] = nextStarted()) != null);
		assertEquals(WebViewActivity.class.getName(), page[0].getComponent().getClassName());
		assertEquals(ApiConfig.searchTaobaoUrl + URLEncoder.encode("没有的东西", "UTF-8"), page[0].getStringExtra("url"));
		// With no products, the list hands the keyword to the shop's search page and finishes
		// itself.
		assertTrue(list.isFinishing());
	}
}
