/*
 * Drives the add-on and cart screens under Robolectric against the shared DataStore cart, checking
 * that the cart list, the item-count labels and the order total follow each click. Each test seeds
 * the cart through DataStore.getInstance().addCart before building the activity, so the screen
 * starts from what is already there. The assertions then read the same singleton back to confirm
 * that view actions changed it. Started screens are read from the activity's shadow, where
 * Robolectric records intents instead of launching them.
 */
package com.mibetec.us2gunturapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetec.us2gunturapp.models.DataStore;
import com.travijuu.numberpicker.library.NumberPicker;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Jobs 6 and 7: the add-on products after a product went into the cart, and the cart itself.
 */
public class CartJobsTest extends ShopTestBase {

    /**
     * Checked add-ons are added to the cart and unchecked ones are taken out again. The no-thanks
     * button drops every add-on, leaving only the seeded product 201, then opens the cart and
     * finishes.
     */
    @Test
    public void addOnsFollowTheirCheckBoxesIntoAndOutOfTheCart() throws Exception {
        DataStore.getInstance().addCart(product("201", "Chocolate Truffle Cake", "28.00", "Rich chocolate cake"));
        final AddOnProductsActivity addOns = Robolectric.buildActivity(AddOnProductsActivity.class).setup().get();
        final ViewPager pager = (ViewPager) addOns.findViewById(R.id.addon_view_pager);
        // The pager fills after loading, so the test waits until the first page's list shows both
        // greeting-card rows; reading children any earlier would find none.
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0
                && ((RecyclerView) pager.getChildAt(0).findViewById(R.id.extraitem_recycle_view)).getChildCount() == 2);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Greeting Cards", pager.getAdapter().getPageTitle(0));
        TextView count = (TextView) addOns.findViewById(R.id.cart_count_text);
        assertEquals("1 items in cart", count.getText().toString());

        RecyclerView cards = (RecyclerView) pager.getChildAt(0).findViewById(R.id.extraitem_recycle_view);
        CheckBox first = (CheckBox) cards.getChildAt(0).findViewById(R.id.select_procheck);
        CheckBox second = (CheckBox) cards.getChildAt(1).findViewById(R.id.select_procheck);
        // One seeded product plus two checked cards gives 3 cart rows and the label "3 items in
        // cart"; unchecking the second card brings both back to 2.
        first.performClick();
        second.performClick();
        assertEquals(3, DataStore.getInstance().getCartList().size());
        assertEquals("3 items in cart", count.getText().toString());
        second.performClick();
        assertEquals(2, DataStore.getInstance().getCartList().size());
        assertEquals("2 items in cart", count.getText().toString());

        addOns.findViewById(R.id.nothanks_btn).performClick();
        assertEquals(1, DataStore.getInstance().getCartList().size());
        assertEquals("201", DataStore.getInstance().getCartList().get(0).getProduct().getProduct_id());
        assertEquals(CartActivity.class.getName(), shadowOf(addOns).getNextStartedActivity().getComponent().getClassName());
        assertTrue(addOns.isFinishing());
    }

    /**
     * The two seeded products at 25.00 and 18.50 give a total of 43.50. The test then changes
     * quantities through the picker buttons and the typed field, removes rows and checks out,
     * re-reading the total after each step.
     */
    @Test
    public void cartShowsItsRowsWithQuantitiesTotalAndRemoval() throws Exception {
        DataStore.getInstance().addCart(product("101", "Red Roses Bunch", "25.00", "Twelve red roses"));
        DataStore.getInstance().addCart(product("302", "Motichoor Laddu", "18.50", "Half a kilo"));
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        LinearLayout rows = (LinearLayout) cart.findViewById(R.id.cart_list);
        TextView total = (TextView) cart.findViewById(R.id.ordersTotal_text_view);
        assertEquals(2, rows.getChildCount());
        assertEquals("2 items are in cart", ((TextView) cart.findViewById(R.id.cartItems)).getText().toString());
        // The row text shows prices as "$ " followed by two decimals, next to the product name and
        // description.
        assertTrue(texts(rows.getChildAt(0)).containsAll(java.util.Arrays.asList("$ 25.00", "Red Roses Bunch", "Twelve red roses")));
        assertEquals("$ 43.50", total.getText().toString());

        NumberPicker picker = (NumberPicker) rows.getChildAt(0).findViewById(R.id.number_picker_default);
        // The picker's child at index 2 acts as the increase button and index 0 as decrease. One
        // tap up makes 2 × 25.00 + 18.50 = 68.50.
        picker.getChildAt(2).performClick();
        assertEquals(2, DataStore.getInstance().getCartList().get(0).getQuantity());
        assertEquals("$ 68.50", total.getText().toString());
        picker.getChildAt(0).performClick();
        // Two taps down from 2 leave a quantity of 1, not 0, so the picker stops at 1.
        picker.getChildAt(0).performClick();
        assertEquals(1, DataStore.getInstance().getCartList().get(0).getQuantity());

        ((EditText) rows.getChildAt(1).findViewById(R.id.quantity_textt_view)).setText("3");
        // The text typed into the second row updates the total without any click: 25.00 + 3 ×
        // 18.50 = 80.50.
        assertEquals("$ 80.50", total.getText().toString());

        // Removing the roses row leaves only the laddu at quantity 3, so the total is 3 × 18.50 =
        // 55.50 and the count label drops to 1.
        rows.getChildAt(0).findViewById(R.id.Rmv_img).performClick();
        assertEquals(1, rows.getChildCount());
        assertEquals("1 items are in cart", ((TextView) cart.findViewById(R.id.cartItems)).getText().toString());
        assertEquals("$ 55.50", total.getText().toString());

        // Checkout while signed out goes to login; after signIn the same button goes on to
        // shipping details.
        cart.findViewById(R.id.check_out).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
        signIn("someone@mail.com");
        cart.findViewById(R.id.check_out).performClick();
        assertEquals(ShippingDetails_Activity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());

        // Removing the last row switches the label to its empty wording and hides the cart's
        // summary block.
        rows.getChildAt(0).findViewById(R.id.Rmv_img).performClick();
        assertEquals("No items are in cart", ((TextView) cart.findViewById(R.id.cartItems)).getText().toString());
        assertEquals(View.GONE, cart.findViewById(R.id.cart_relative).getVisibility());
    }
}
