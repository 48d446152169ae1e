/*
 * Shows the logged-in user's friends as a list of names and opens the add-friend screen from the
 * floating button. onCreate sets up the toolbar, whose navigation icon finishes the activity. When
 * WebServices reports a network, it posts the stored LoginId to the friends-list URL through
 * FriendListAsync. The delegate callback turns each element of the FriendsListResult array into a
 * FriendsDetails, keeps it in FriendList, and appends its name to friendNames, which backs the
 * RecyclerView adapter.
 */
package com.mibetec.us2gunturapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.mibetec.us2gunturapp.adapters.Friendlist_Recycleview_Adapter;
import com.mibetec.us2gunturapp.asyncResponse.FriendlistAsyncResponce;
import com.mibetec.us2gunturapp.asyncTasks.FriendListAsync;
import com.mibetec.us2gunturapp.models.FriendsDetails;
import com.mibetec.us2gunturapp.models.WebServices;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendsListActivity extends BaseActivity implements View.OnClickListener {
    RecyclerView friendsNamesListView;
    private RecyclerView frndslist_listvew;
    private Toolbar toolbar;
    private Handler handler = new Handler();
    private FloatingActionButton add_friend_Btn;
    private List<FriendsDetails> FriendList = new ArrayList<>();

    FriendListAsync FriendListAsync_async;

    static int position;
    String selectedFrndInformation;
    ArrayList<String> worldlist;
    private ArrayList<String> friendNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friendslist);
        friendsNamesListView = (RecyclerView) findViewById(R.id.frndslist_listvew);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Friends List");
        toolbar.setNavigationIcon(R.drawable.ic_left_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FriendsListActivity.this.finish();
            }
        });
        displayActionBar();
        setSupportActionBar(toolbar);

        add_friend_Btn = (FloatingActionButton) findViewById(R.id.add_friend_Btn);
        add_friend_Btn.setOnClickListener(this);

        frndslist_listvew = (RecyclerView) findViewById(R.id.frndslist_listvew);
        // Without a network no request is sent and the list stays empty; only a toast is shown.
        if (WebServices.isNetworkAvailable(FriendsListActivity.this))
        friendListServiceCall();
        else
            Utilities.showToast(FriendsListActivity.this,"Please cheak your internet connection");
    }

    private void friendListServiceCall() {
        try {
            JSONObject obj = new JSONObject();

            // LoginId falls back to an empty string when the preference is missing, so the request
            // is still sent with an empty loginid.
            obj.put("loginid", Utilities.loadPref(getApplicationContext(), "LoginId", ""));

            FriendListAsync_async = new FriendListAsync(FriendsListActivity.this, WebServices.FRIENDS_LIST__URL, obj);
            FriendListAsync_async.execute();
            // The delegate is assigned just after execute(); the callback receives the parsed
            // response or null, and null is treated as a load error.
            FriendListAsync_async.delegate = new FriendlistAsyncResponce() {

                @Override
                public void friendlistAsyncResponce(JSONObject jobj) {
                    try {
                        if (jobj != null) {
                            // A response without FriendsListResult is passed over silently, with
                            // no toast and no change to the list.
                            if (jobj.has("FriendsListResult")) {

                                JSONArray jsnArray = jobj.getJSONArray("FriendsListResult");
                                for (int i = 0; i < jsnArray.length(); i++) {
                                    FriendsDetails details = new FriendsDetails(jsnArray.getJSONObject(i));
                                    // FriendList keeps the full entries and friendNames only
                                    // their names, both in response order.
                                    FriendList.add(details);

                                    friendNames.add(details.getName());

                                    // This sits inside the loop, so a new adapter and layout
                                    // manager are set after each entry; with three friends the
                                    // RecyclerView is rebound three times and ends up showing all
                                    // three names.
                                    if (friendNames.size() > 0) {
                                        Friendlist_Recycleview_Adapter adapter = new Friendlist_Recycleview_Adapter(FriendsListActivity.this,friendNames);
                                        LinearLayoutManager layoutManager = new LinearLayoutManager(FriendsListActivity.this);
                                        frndslist_listvew.setLayoutManager(layoutManager);
                                        frndslist_listvew.setAdapter(adapter);
                                    }
                                }
                            }

                        } else {
                            Utilities.showToast(FriendsListActivity.this, "Error loading Friendlist");
                        }
                    } catch (JSONException je) {
                        // A JSONException ends the loop early; names added before it stay in the
                        // adapter that was set on the previous pass.
                        je.printStackTrace();
                    }
                }
            };
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_friend_Btn:
                Intent friendsIntent = new Intent(getApplicationContext(), AddFriendActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, if AddFriendActivity is already in the task, the
                // activities above it are closed rather than a second copy being stacked on top.
                friendsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(friendsIntent);
                break;
            default:
                break;
        }
    }
}
