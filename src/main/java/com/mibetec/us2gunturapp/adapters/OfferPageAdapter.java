/*
 * Shows a list of offers in a RecyclerView. onCreateViewHolder inflates one offer_row per row, and
 * the ViewHolder looks up the row's two text views once. onBindViewHolder then copies the title
 * and description of the offer at that position into those views. The adapter keeps the caller's
 * list itself, not a copy, and getItemCount reads its size on every call.
 */
package com.mibetec.us2gunturapp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibetec.us2gunturapp.R;
import com.mibetec.us2gunturapp.models.OffersList;

import java.util.ArrayList;

/**
 * Shows each offer's title and description.
 */
public class OfferPageAdapter extends RecyclerView.Adapter<OfferPageAdapter.ViewHolder> {
    private ArrayList<OffersList> offerList;
    Context mContext;

    public OfferPageAdapter(Context mContext, ArrayList<OffersList> offerList) {
        this.mContext = mContext;
        this.offerList = offerList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.offer_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OffersList offer = offerList.get(position);
        holder.title.setText(offer.getTitle());
        holder.description.setText(offer.getDescription());
    }

    @Override
    public int getItemCount() {
        return offerList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, description;

        public ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.offer_title_text);
            description = (TextView) view.findViewById(R.id.offer_description_text);
        }
    }
}
