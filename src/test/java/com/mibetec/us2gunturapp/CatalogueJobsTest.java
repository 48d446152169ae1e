/*
 * Walks the browsing screens under Robolectric (splash, home, category, subcategory, product
 * details, quick order and search) against the catalogue the shop service returns. It asserts on
 * the views each screen builds and on the intents it starts. Screens that load data are waited on
 * with waitFor before their children are read, and timed behaviour is driven by advancing the main
 * looper's clock rather than sleeping. getNextStartedActivity takes each recorded intent off the
 * queue, so a null there means no new screen was opened. Cart effects are read back from the
 * DataStore singleton.
 */
package com.mibetec.us2gunturapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mibetec.us2gunturapp.adapters.Catagory_Recycleview_Adapter;
import com.mibetec.us2gunturapp.models.DataStore;
import com.mibetec.us2gunturapp.models.SubCategory;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 1 to 5, 8 and 9: start, home, category, subcategory, product details, quick order and
 * search, against the shop service stand-in's catalogue.
 */
public class CatalogueJobsTest extends ShopTestBase {

    /**
     * The splash stores the screen size in Utilities during setup and schedules the main menu for
     * two seconds later.
     */
    @Test
    public void splashRecordsTheScreenAndOpensTheMainMenuAfterTwoSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(Utilities.screenWidth > 0 && Utilities.screenHeight > 0);
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        // At 1900 ms nothing has started yet; the remaining 100 ms starts MainMenuActivity and
        // finishes the splash.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(MainMenuActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // A second splash that is paused, stopped and destroyed before the delay runs out must
        // start nothing even after two full seconds. Leaving the screen therefore cancels the
        // pending move.
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        left.pause().stop().destroy();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(null, shadowOf(left.get()).getNextStartedActivity());
    }

    /**
     * Home lists all five categories and the two seasonal ones, and shows or hides sections when
     * their headings are tapped. It pages four banners both by the arrows and by a timed step, and
     * opens a category with its title and id.
     */
    @Test
    public void homeShowsTheCatalogueSectionsAndBannersAndOpensACategory() throws Exception {
        final MainMenuActivity main = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        final LinearLayout allCategories = (LinearLayout) main.findViewById(R.id.allCatView);
        waitFor(() -> allCategories.getChildCount() > 0);
        assertEquals("[Flowers, Cakes, Sweets and Dry Fruits, Diwali Specials, Rakhi Specials]", texts(allCategories).toString());
        assertEquals("[Diwali Specials, Rakhi Specials]", texts(main.findViewById(R.id.seasonalView)).toString());

        View allTime = main.findViewById(R.id.allTimeView);
        // The all-time section starts hidden and its heading shows it; the seasonal heading hides
        // its section, which starts out visible.
        assertEquals(View.GONE, allTime.getVisibility());
        main.findViewById(R.id.allTimeGifts_txtvew).performClick();
        assertEquals(View.VISIBLE, allTime.getVisibility());
        main.findViewById(R.id.seasonal_txtvew).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.seasonalView).getVisibility());

        ViewPager banners = (ViewPager) main.findViewById(R.id.view_pager);
        assertEquals(4, banners.getAdapter().getCount());
        main.findViewById(R.id.arrow_right).performClick();
        assertEquals(1, banners.getCurrentItem());
        main.findViewById(R.id.arrow_left).performClick();
        assertEquals(0, banners.getCurrentItem());
        // From page 0, five seconds of looper time move the banner on by exactly one page.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1, banners.getCurrentItem());

        allCategories.getChildAt(1).performClick();
        Intent category = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("Cakes", category.getStringExtra("title"));
        // Cakes is the second child, and its category id 2 is passed as a string extra.
        assertEquals("2", category.getStringExtra("catId"));

        // Menu item 4 switches the home screen to another page. The banner then stays at page 1
        // through another five seconds, so the timed paging no longer runs once that item is
        // chosen.
        shadowOf((ListView) main.findViewById(R.id.menu_list_view)).performItemClick(4);
        idle();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1, banners.getCurrentItem());

        // A home screen built while offline cannot move its pager past page 0 with the right
        // arrow.
        goOffline();
        MainMenuActivity offline = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        offline.findViewById(R.id.arrow_right).performClick();
        assertEquals(0, ((ViewPager) offline.findViewById(R.id.view_pager)).getCurrentItem());
    }

    /**
     * Category 1 loads two subcategories, and the button on the second row opens
     * SubCategoryActivity with subcategory 12 and parent category 1. The adapter is then swapped
     * for one built from a single hand-made SubCategory, so the list binds whatever rows it is
     * given.
     */
    @Test
    public void categoryListsItsSubcategoriesAndViewMoreOpensOne() throws Exception {
        Intent intent = new Intent().putExtra("title", "Flowers").putExtra("catId", "1");
        final CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) category.findViewById(R.id.category_recycle_view);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Bouquets", ((TextView) list.getChildAt(1).findViewById(R.id.textView1)).getText().toString());
        list.getChildAt(1).findViewById(R.id.button1).performClick();
        Intent sub = shadowOf(category).getNextStartedActivity();
        assertEquals(SubCategoryActivity.class.getName(), sub.getComponent().getClassName());
        assertEquals("12", sub.getStringExtra("subCatId"));
        assertEquals("1", sub.getStringExtra("catId"));

        ArrayList<SubCategory> relative = new ArrayList<>();
        // SubCategory is built from a JSON row, and the name set here is what the bound row's
        // title shows below.
        relative.add(new SubCategory(new JSONObject().put("subcat_id", "13").put("category_id", "1")
                .put("subcat_name", "Baskets").put("subcat_imagepath", "images/sub_baskets.png")));
        list.setAdapter(new Catagory_Recycleview_Adapter(category, relative));
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Baskets", ((TextView) list.getChildAt(0).findViewById(R.id.textView1)).getText().toString());
    }

    /**
     * Returns the text of the view with the given id inside the list child at position. The
     * position is an index among the laid-out children, not an adapter position.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    /**
     * Subcategory 22 shows its two products sorted low to high first and can be re-sorted from a
     * pop-up. A similar-products button links to sibling subcategory 21, and the loading dialog
     * closes if the screen is destroyed while still loading.
     */
    @Test
    public void subcategoryShowsItsProductsSortsThemAndLinksSimilarProducts() throws Exception {
        Intent intent = new Intent().putExtra("title", "Photo Cakes").putExtra("catId", "2").putExtra("subCatId", "22");
        final SubCategoryActivity sub = Robolectric.buildActivity(SubCategoryActivity.class, intent).setup().get();
        final RecyclerView grid = (RecyclerView) sub.findViewById(R.id.subcat_recycle_view);
        final View similar = sub.findViewById(R.id.similarProductsButton);
        // Both the grid and the similar-products button appear only after loading, so the wait
        // covers both.
        waitFor(() -> grid.getChildCount() == 2 && similar.getVisibility() == View.VISIBLE);
        assertEquals("Pineapple Photo Cake", rowText(grid, 0, R.id.textView1));
        assertEquals("$36.00", rowText(grid, 0, R.id.textView2));

        sub.findViewById(R.id.sort_linearlyt1).performClick();
        assertEquals(View.VISIBLE, sub.findViewById(R.id.sortByPopUp).getVisibility());
        // Choosing an order closes the pop-up, and idle() lets the re-sort reach the grid before
        // its first row is read.
        sub.findViewById(R.id.hightolow).performClick();
        idle();
        assertEquals(View.GONE, sub.findViewById(R.id.sortByPopUp).getVisibility());
        // High to low puts the 38.00 vanilla cake first; low to high restores the 36.00 pineapple
        // cake.
        assertEquals("Vanilla Photo Cake", rowText(grid, 0, R.id.textView1));
        sub.findViewById(R.id.lowtohigh).performClick();
        idle();
        assertEquals("Pineapple Photo Cake", rowText(grid, 0, R.id.textView1));

        similar.performClick();
        Intent next = shadowOf(sub).getNextStartedActivity();
        assertEquals(SubCategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Similar Products", next.getStringExtra("title"));
        assertEquals("2", next.getStringExtra("catId"));
        assertEquals("21", next.getStringExtra("subCatId"));

        // Only create() runs here, so loading is still under way and its dialog is showing.
        // Destroying the activity then must dismiss that dialog.
        ActivityController<SubCategoryActivity> closed = Robolectric.buildActivity(SubCategoryActivity.class, intent).create();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        closed.destroy();
        assertFalse(loading.isShowing());
    }

    /**
     * Tapping the second product's image opens the details pager at that product, index 1. The
     * first add-to-cart puts product 203 in the cart and moves on to add-ons; a second tap is
     * refused with an alert and opens no screen.
     */
    @Test
    public void productDetailsPagesFromTheTappedProductAndAddsItToTheCartOnce() throws Exception {
        Intent intent = new Intent().putExtra("title", "Photo Cakes").putExtra("catId", "2").putExtra("subCatId", "22");
        final SubCategoryActivity sub = Robolectric.buildActivity(SubCategoryActivity.class, intent).setup().get();
        final RecyclerView grid = (RecyclerView) sub.findViewById(R.id.subcat_recycle_view);
        waitFor(() -> grid.getChildCount() == 2);
        grid.getChildAt(1).findViewById(R.id.imageView1).performClick();
        ProductDetailsActivity details = next(sub, ProductDetailsActivity.class);
        ViewPager pager = (ViewPager) details.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        // The pager keeps neighbouring pages as children, and their order is not fixed, so the
        // page is found by its product name rather than by its index.
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (texts(pager.getChildAt(i)).contains("Vanilla Photo Cake")) {
                page = pager.getChildAt(i);
            }
        }
        assertTrue(texts(page).contains("$ 38.00"));

        page.findViewById(R.id.add_to_cart_btn).performClick();
        assertEquals(1, DataStore.getInstance().getCartList().size());
        assertEquals("203", DataStore.getInstance().getCartList().get(0).getProduct().getProduct_id());
        assertEquals(AddOnProductsActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        page.findViewById(R.id.add_to_cart_btn).performClick();
        assertEquals(1, DataStore.getInstance().getCartList().size());
        // A null here confirms that the repeated tap started no activity.
        assertEquals(null, shadowOf(details).getNextStartedActivity());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("This product already exist in cart", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /**
     * Quick order with nothing checked only shows a toast and stays put. With rows 0 and 3
     * checked, exactly those two products go into the cart and the cart screen opens.
     */
    @Test
    public void quickOrderNeedsACheckedProductAndPutsTheCheckedOnesInTheCart() throws Exception {
        MainMenuActivity main = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        main.findViewById(R.id.quick_order_txtvew).performClick();
        final QuickOrderActivity quick = next(main, QuickOrderActivity.class);
        final LinearLayout rows = (LinearLayout) quick.findViewById(R.id.quickorderlistimage);
        waitFor(() -> rows.getChildCount() == 5);
        quick.findViewById(R.id.addTo_cart).performClick();
        assertEquals("Select atleast one item", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(quick).getNextStartedActivity());

        ((CheckBox) rows.getChildAt(0).findViewById(R.id.quickcheckorder)).setChecked(true);
        ((CheckBox) rows.getChildAt(3).findViewById(R.id.quickcheckorder)).setChecked(true);
        quick.findViewById(R.id.addTo_cart).performClick();
        assertEquals(2, DataStore.getInstance().getCartList().size());
        assertEquals(CartActivity.class.getName(), shadowOf(quick).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Searching "photo" finds the two photo cakes, which sort like a subcategory. A query with no
     * match gives an empty adapter and a not-found toast. Offline, the search screen shows the
     * connection toast and does not leave its loading dialog showing.
     */
    @Test
    public void searchListsTheMatchingProductsSortable() throws Exception {
        MainMenuActivity main = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        ((TextView) main.findViewById(R.id.search_edit_text)).setText("photo");
        main.findViewById(R.id.search_btn).performClick();
        final SearchActivity search = next(main, SearchActivity.class);
        final RecyclerView grid = (RecyclerView) search.findViewById(R.id.subcat_recycle_view);
        waitFor(() -> grid.getChildCount() == 2);
        assertEquals("Pineapple Photo Cake", rowText(grid, 0, R.id.textView1));
        search.findViewById(R.id.hightolow).performClick();
        idle();
        assertEquals("Vanilla Photo Cake", rowText(grid, 0, R.id.textView1));

        ((TextView) main.findViewById(R.id.search_edit_text)).setText("zzqx");
        main.findViewById(R.id.search_btn).performClick();
        final SearchActivity none = next(main, SearchActivity.class);
        final RecyclerView empty = (RecyclerView) none.findViewById(R.id.subcat_recycle_view);
        // The adapter is set even when nothing matched, so its presence marks the end of loading.
        waitFor(() -> empty.getAdapter() != null);
        assertEquals("Your Search products were not found", ShadowToast.getTextOfLatestToast());
        assertEquals(0, empty.getAdapter().getItemCount());

        // After going offline the previous query text is searched again. The test waits for the
        // toast because the failure is reported only after the request ends.
        goOffline();
        main.findViewById(R.id.search_btn).performClick();
        next(main, SearchActivity.class);
        waitFor(() -> "Please check your Internet Connection".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
