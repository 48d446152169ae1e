/*
 * Shows one tab of add-on products as a two-column staggered grid and wires the host screen's "no
 * thanks" button. The product list arrives only through the two-argument constructor, and
 * onCreateView hands it to TabProduct_Recycleview_Adapter when it is non-empty. The button drops
 * every selected product in Utilities.refreshedList from the cart, then opens the cart screen and
 * closes the host.
 */
package com.mibetec.us2gunturapp.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.mibetec.us2gunturapp.AddOnProductsActivity;
import com.mibetec.us2gunturapp.CartActivity;
import com.mibetec.us2gunturapp.R;
import com.mibetec.us2gunturapp.Utilities;
import com.mibetec.us2gunturapp.adapters.TabProduct_Recycleview_Adapter;
import com.mibetec.us2gunturapp.models.DataStore;
import com.mibetec.us2gunturapp.models.Product;

import java.util.ArrayList;

public class ProductTabFragment extends Fragment
{
    private View view;
    private String title;
    private AddOnProductsActivity act;

    RecyclerView extraitem_recycle_view;
    public TabProduct_Recycleview_Adapter tab_adapter;

    ArrayList<Product> tabProduct;

    /**
     * The public no-arg constructor lets the framework recreate the fragment. A fragment created
     * this way has null title and tabProduct, so its grid stays empty.
     */
    public ProductTabFragment()
    {
    }

    @SuppressLint("ValidFragment")
    public ProductTabFragment(String title, ArrayList<Product> tabProduct){
        this.title=title;
        this.tabProduct=tabProduct;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.tabpro_fragment, container, false);
        extraitem_recycle_view=(RecyclerView)view.findViewById(R.id.extraitem_recycle_view);
        getTabProduct_Servicecall();

        // The button lives in the host activity's layout, not in this fragment's view, and the
        // host must be an AddOnProductsActivity for the cast below. Each tab sets the listener
        // again, and a view keeps only the latest one.
        Button nothanks_btn=(Button)getActivity().findViewById(R.id.nothanks_btn);
        nothanks_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                for(Product item : Utilities.refreshedList)
                {
                    if(item.isSelected())
                    {
                        // Removing the item from the cart and clearing its flag together keeps
                        // selection in step with the cart, so a later pass will not remove it
                        // again.
                        DataStore.getInstance().removeFromCart(item);
                        item.setSelected(false);
                    }
                }
                ((AddOnProductsActivity) getActivity()).updateCountView();
                // Set before CartActivity starts, so the flag is already in place when that screen
                // runs.
                Utilities.fromProductFragment=true;
                Intent originAct1 = new Intent(getActivity(), CartActivity.class);
                getActivity().startActivity(originAct1);
                // Finishing the host removes the add-on screen from the back stack.
                getActivity().finish();
            }
        });
        return view;
    }

    private void getTabProduct_Servicecall()
    {
        // A null or empty list leaves the RecyclerView with no adapter and no layout manager.
        if(tabProduct!=null && tabProduct.size()>0)
        {
            tab_adapter = new TabProduct_Recycleview_Adapter(getActivity(), tabProduct);
            StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
            extraitem_recycle_view.setLayoutManager(gridLayoutManager);
            extraitem_recycle_view.setAdapter(tab_adapter);
        }
    }
}
