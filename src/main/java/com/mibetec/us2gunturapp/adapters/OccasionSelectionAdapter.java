/*
 * Shows Occasion models as alternately shaded rows and reports the tapped occasion to the
 * ShippingDetails_Activity registered through callBack, which must be set before any tap. The
 * report carries the occasion name, the type given at construction and the occasion id parsed to
 * an int. Each row's click handler reads its Occasion from the view tag, not from the bind-time
 * variable.
 */
package com.mibetec.us2gunturapp.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibetec.us2gunturapp.R;
import com.mibetec.us2gunturapp.ShippingDetails_Activity;
import com.mibetec.us2gunturapp.models.Occasion;

import java.util.List;

public class OccasionSelectionAdapter extends RecyclerView.Adapter<OccasionSelectionAdapter.ViewHolder> {
    Context mContext;
    List<Occasion> escalationList;
    String type,fromScreen;
    ShippingDetails_Activity callBack;
    @SuppressLint("NewApi")
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView escalation_name;

        public ViewHolder(View view) {
            super(view);
            escalation_name = (TextView) view.findViewById(R.id.escalation_name);
        }
    }

    public OccasionSelectionAdapter(Context mContext, List<Occasion> list, String type,String from) {
        this.mContext = mContext;
        this.escalationList = list;
        this.type = type;
        this.fromScreen=from;
    }

    @SuppressLint("NewApi")
    @Override
    public OccasionSelectionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        parent.setClipToPadding(false);
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.city_item_lyt_new, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Occasion escalation = escalationList.get(position);
        holder.escalation_name.setText(escalation.getOcassionName());
        // Even positions grey, odd positions white, so the list alternates starting with grey.
        if (position % 2 == 0) {
            holder.escalation_name.setBackgroundColor(Color.parseColor("#EBECEE"));
        } else {
            holder.escalation_name.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        // The Occasion rides on the tag so a reused holder reports the row bound at click time.
        holder.escalation_name.setTag(escalation);
        holder.escalation_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // The id is turned to text and parsed, so an id of "12" gives 12; text that is
                    // not a whole number throws NumberFormatException.
                    callBack.callsetData(((Occasion) v.getTag()).getOcassionName(),type,Integer.parseInt(((Occasion) v.getTag()).getOcassionId().toString()));
            }
        });
    }

    /**
     * Must be called before any row is tapped, since onClick calls this receiver directly.
     */
    public void callBack(ShippingDetails_Activity act) {
        this.callBack = act;
    }

    @Override
    public int getItemCount() {
        return escalationList.size();
    }

}
