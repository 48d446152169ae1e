/*
 * Pages a list of HomePage items in a ViewPager, one vp_image page per item showing its image and
 * name. Tapping a page's image opens CategoryActivity with the item's name as "title" and its id
 * as "catId". Pages are added to the container when created and removed when destroyed, and the
 * page view itself serves as the pager's key object.
 */
package com.mibetec.us2gunturapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.mibetec.us2gunturapp.CategoryActivity;
import com.mibetec.us2gunturapp.R;
import com.mibetec.us2gunturapp.models.HomePage;

import java.util.List;


public class ImageSlideAdapter extends PagerAdapter  {


    private Activity activity;
    private List<HomePage> products;

    public ImageSlideAdapter(Activity activity,
                             List<HomePage> products) {
        this.activity = activity;
        this.products = products;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view as its key, so identity comparison is enough to
        // match a view to its key.
        return view == object;
    }


    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.vp_image, container,
                false);

        ImageView imgDisplay = (ImageView)viewLayout.findViewById(R.id.image_display);
        imgDisplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at creation, and each page is built for one fixed
                // position.
                Intent intent = new Intent(activity, CategoryActivity.class);
                intent.putExtra("title", products.get(position).getName());
                intent.putExtra("catId", products.get(position).getId());
                activity.startActivity(intent);
            }
        });

        Picasso.with(activity).load(products.get(position).getImagepath()).into(imgDisplay);

        ((TextView) viewLayout.findViewById(R.id.text)).setText(products.get(position).getName());

        // The pager does not attach the page itself; without this call the page never shows and
        // destroyItem would have nothing to remove.
        container.addView(viewLayout);

        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so the cast holds.
        container.removeView((View) object);
    }

}
