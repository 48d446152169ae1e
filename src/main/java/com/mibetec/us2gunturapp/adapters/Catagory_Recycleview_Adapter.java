/*
 * Binds a list of SubCategory models into cat_row rows, each showing a name and a remote image,
 * and opens SubCategoryActivity when either the row's button or its view-more layout is tapped.
 * The adapter holds the list passed to its constructor, so changes the caller makes to that list
 * appear once the RecyclerView is notified. Both tap targets carry the bound model as their view
 * tag and run the same steps. They build an intent with title, catId and subCatId extras, save the
 * category id under the "category_Id" preference, then start the activity through the stored
 * context.
 */
package com.mibetec.us2gunturapp.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.mibetec.us2gunturapp.R;
import com.mibetec.us2gunturapp.SubCategoryActivity;
import com.mibetec.us2gunturapp.Utilities;
import com.mibetec.us2gunturapp.models.SubCategory;

import java.util.ArrayList;

public class Catagory_Recycleview_Adapter extends RecyclerView.Adapter<Catagory_Recycleview_Adapter.ViewHolder> {
    /**
     * The empty list is replaced in the constructor by the caller's reference, so both share one
     * list.
     */
    private ArrayList<SubCategory> subCategoryArrayList = new ArrayList<>();
    Context mContext;

    public Catagory_Recycleview_Adapter(Context mContext, ArrayList<SubCategory> catagorylist) {
        this.mContext = mContext;
        this.subCategoryArrayList = catagorylist;

    }

    @SuppressLint("NewApi")
    @Override
    public Catagory_Recycleview_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        // With clip-to-padding off, rows draw into the parent's padding area while scrolling
        // instead of being cut at its edge.
        parent.setClipToPadding(false);
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.cat_row, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(final  ViewHolder holder, int position) {

        final SubCategory catagorylistModel = subCategoryArrayList.get(position);
        holder.textView1.setText(catagorylistModel.getName());
        String imgPath = catagorylistModel.getImagePath().replaceFirst("^http:", "https:");
        Picasso.with(mContext).load(imgPath).into(holder.imageView1);
        // The model rides on the tag so the listener reads whatever row is bound at click time,
        // since holders are reused for other positions.
        holder.button1.setTag(catagorylistModel);
        holder.button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("TEST", "viewmore");
                Intent intent = new Intent(mContext, SubCategoryActivity.class);
                intent.putExtra("title", ((SubCategory) v.getTag()).getName());
                intent.putExtra("catId", ((SubCategory) v.getTag()).getCategoryId());
                intent.putExtra("subCatId", ((SubCategory) v.getTag()).getSubCategoryId());
                // The preference is written before startActivity, so the id is already stored when
                // the next screen starts.
                Utilities.savePref(mContext, "category_Id", ((SubCategory) v.getTag()).getCategoryId());
                mContext.startActivity(intent);
            }
        });
        // Same tag-and-listener steps as the button, giving the view-more area identical
        // navigation.
        holder.viewmore_LinearLayout.setTag(catagorylistModel);
        holder.viewmore_LinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.v("TEST", "viewmore");
                Intent intent = new Intent(mContext, SubCategoryActivity.class);
                intent.putExtra("title", ((SubCategory) v.getTag()).getName());
                intent.putExtra("catId", ((SubCategory) v.getTag()).getCategoryId());
                intent.putExtra("subCatId", ((SubCategory) v.getTag()).getSubCategoryId());
                Utilities.savePref(mContext, "category_Id", ((SubCategory) v.getTag()).getCategoryId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return subCategoryArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView1;
        TextView textView1;
        Button button1;
        LinearLayout viewmore_LinearLayout;

        public ViewHolder(View view) {
            super(view);
            imageView1 = (ImageView) view.findViewById(R.id.imageView1);
            textView1 = (TextView) view.findViewById(R.id.textView1);
            button1 = (Button) view.findViewById(R.id.button1);
            viewmore_LinearLayout=(LinearLayout)view.findViewById(R.id.viewmore_LinearLayout);
        }
    }



}
