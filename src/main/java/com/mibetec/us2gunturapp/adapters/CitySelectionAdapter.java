/*
 * Shows a list of plain strings as alternately shaded rows and hands a tapped string back to one
 * of two screens. The constructor's from argument picks the receiver. "fromDetailsscreen" in any
 * case routes to the ShippingDetails_Activity registered through callBack, and any other value
 * routes to the AddFriendActivity registered through setCallBack. The matching setter must
 * therefore be called before a row is tapped. Each call passes the row text, the type given at
 * construction and the row position.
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

import com.mibetec.us2gunturapp.AddFriendActivity;
import com.mibetec.us2gunturapp.R;
import com.mibetec.us2gunturapp.ShippingDetails_Activity;

import java.util.List;

public class CitySelectionAdapter extends RecyclerView.Adapter<CitySelectionAdapter.ViewHolder> {
    Context mContext;
    List<String> escalationList;
    String type,fromScreen;
    AddFriendActivity act;
    ShippingDetails_Activity callBack;

    @SuppressLint("NewApi")
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView escalation_name;

        public ViewHolder(View view) {
            super(view);
            escalation_name = (TextView) view.findViewById(R.id.escalation_name);
        }
    }

    public CitySelectionAdapter(Context mContext, List<String> list, String type,String from) {
        this.mContext = mContext;
        this.escalationList = list;
        this.type = type;
        this.fromScreen=from;
    }

    @SuppressLint("NewApi")
    @Override
    public CitySelectionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        parent.setClipToPadding(false);
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.city_item_lyt_new, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final String escalationName = escalationList.get(position);
        holder.escalation_name.setText(escalationName);
        // Even positions are grey and odd ones white, so rows 0, 1, 2 render grey, white, grey.
        if (position % 2 == 0) {
            holder.escalation_name.setBackgroundColor(Color.parseColor("#EBECEE"));
        } else {
            holder.escalation_name.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        // The position is stored as the tag and parsed back from its text on click, so row 3 goes
        // 3 to "3" to 3.
        holder.escalation_name.setTag(position);
        holder.escalation_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(fromScreen.equalsIgnoreCase("fromDetailsscreen")){
                    callBack.callsetData(escalationName,type, Integer.parseInt(v.getTag().toString()));
                }
                else {
                    act.callsetData(escalationName,type, Integer.parseInt(v.getTag().toString()));
                }

            }
        });
    }

    /**
     * Receiver used when fromScreen is anything other than "fromDetailsscreen".
     */
    public void setCallBack(AddFriendActivity act) {
        this.act = act;
    }

    /**
     * Receiver used when fromScreen equals "fromDetailsscreen", ignoring case.
     */
    public void callBack(ShippingDetails_Activity act) {
        this.callBack = act;
    }

    @Override
    public int getItemCount() {
        return escalationList.size();
    }

}
