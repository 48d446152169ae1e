/*
 * Hosts one fragment at a time in the main container, chosen by menu position through
 * showMenuItem, which also sets the screen title from ITEMS. The side drawer's rows come from the
 * parallel ITEMS and ICONS arrays and are redrawn on every resume and whenever the drawer opens.
 * The search button passes the typed text to SearchActivity as the keyword extra. Home is shown
 * only on a first start; a re-created activity keeps the fragment the system restored.
 */
package com.mibetec.us2gunturapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.mibetec.us2gunturapp.adapters.MenuAdapter;
import com.mibetec.us2gunturapp.fragments.CartFragment;
import com.mibetec.us2gunturapp.fragments.ContactFragment;
import com.mibetec.us2gunturapp.fragments.MainFragment;
import com.mibetec.us2gunturapp.fragments.MyAccountFragment;

/**
 * The main screen. Its side menu switches between the home, cart, account and contact fragments
 * and opens the offers screen; the search box opens SearchActivity with the typed keyword.
 */
public class MainMenuActivity extends BaseActivity {

    /**
     * ITEMS and ICONS are parallel arrays, and showMenuItem switches on the same positions.
     */
    public static final String[] ITEMS = {"Home", "My Cart", "My Account", "Offers", "Contact Us"};
    public static final int[] ICONS = {R.drawable.ic_home, R.drawable.ic_cart, R.drawable.ic_account,
            R.drawable.ic_offers, R.drawable.ic_contact};

    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private MenuAdapter menuAdapter;
    private EditText searchText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "My Cart" row shows the cart's current count
                menuAdapter.notifyDataSetChanged();
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        displayActionBar();
        setSupportActionBar(toolbar);

        ListView menuListView = (ListView) findViewById(R.id.menu_list_view);
        menuAdapter = new MenuAdapter(this, ICONS, ITEMS);
        menuListView.setAdapter(menuAdapter);
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes the drawer, then shows the chosen row's screen.
                drawerLayout.closeDrawers();
                showMenuItem(position);
            }
        });

        searchText = (EditText) findViewById(R.id.search_edit_text);
        findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainMenuActivity.this, SearchActivity.class);
                // An empty box still starts the search, with "" as the keyword.
                intent.putExtra("keyword", searchText.getText().toString());
                startActivity(intent);
            }
        });

        if (savedInstanceState == null) {
            showMenuItem(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from another screen, for example after adding to the cart, redraws the menu
        // rows so they match the current state.
        menuAdapter.notifyDataSetChanged();
    }

    protected void showMenuItem(int position) {
        switch (position) {
            case 0:
                showFragment(new MainFragment(), ITEMS[0]);
                break;
            case 1:
                showFragment(new CartFragment(), ITEMS[1]);
                break;
            case 2:
                // With no saved "LoginId" nobody is signed in, so My Account asks for a login
                // first and then returns to this screen.
                if (Utilities.loadPref(this, "LoginId", null) == null) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    // The DEST extra tells the login screen which destination was asked for.
                    intent.putExtra("DEST", "MyAcct");
                    startActivity(intent);
                } else {
                    showFragment(new MyAccountFragment(), ITEMS[2]);
                }
                break;
            case 3:
                // Offers opens its own screen rather than a fragment, so the current fragment and
                // title stay as they were.
                startActivity(new Intent(this, OfferPageActivity.class));
                break;
            case 4:
                showFragment(new ContactFragment(), ITEMS[4]);
                break;
        }
    }

    private void showFragment(Fragment fragment, String title) {
        // replace drops whatever fragment the container held, so only one is shown; nothing is
        // added to the back stack, so back leaves this screen rather than returning to the
        // previous fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
        // The title is the menu label, e.g. position 1 gives "My Cart".
        setTitle(title);
    }
}
