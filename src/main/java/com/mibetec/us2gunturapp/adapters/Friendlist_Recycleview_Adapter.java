/*
 * Lists friend names as alternately shaded rows. Tapping a row stores its position as a string
 * preference and opens ModifyFriendsDetailsActivity. Only the index passes to the next screen,
 * under the key "selectedFriendInfromation", so that screen has to map the index back to its own
 * friend data. The adapter keeps a reference to the caller's list rather than a copy.
 */
package com.mibetec.us2gunturapp.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibetec.us2gunturapp.ModifyFriendsDetailsActivity;
import com.mibetec.us2gunturapp.R;
import com.mibetec.us2gunturapp.Utilities;

import java.util.ArrayList;

public class Friendlist_Recycleview_Adapter extends RecyclerView.Adapter<Friendlist_Recycleview_Adapter.ViewHolder> {
    private ArrayList<String> friendList = new ArrayList<>();
    /**
     * The last tapped position as text, overwritten on each click and saved at once.
     */
    private String selectedFrndInformation;
    Context mContext;

    public Friendlist_Recycleview_Adapter(Context mContext, ArrayList<String> friendList) {
        this.mContext = mContext;
        this.friendList = friendList;

    }

    @SuppressLint("NewApi")
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        parent.setClipToPadding(false);
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.friendlist_item, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String Name = friendList.get(position);
        holder.friend_name.setText(Name);
        // Even rows grey, odd rows white, giving the striped list.
        if (position % 2 == 0) {
            holder.friend_name.setBackgroundColor(Color.parseColor("#EBECEE"));
        } else {
            holder.friend_name.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        holder.friend_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the position captured at bind time, so tapping row 2 saves "2".
                selectedFrndInformation = String.valueOf(position);
                Utilities.savePref(mContext, "selectedFriendInfromation", selectedFrndInformation);
                Intent intent = new Intent(mContext, ModifyFriendsDetailsActivity.class);
                // If ModifyFriendsDetailsActivity is already in the task, the activities above it
                // are closed and it comes forward instead of stacking another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return friendList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView friend_name;

        public ViewHolder(View view) {
            super(view);
            friend_name = (TextView) view.findViewById(R.id.friend_name);

        }
    }


}
