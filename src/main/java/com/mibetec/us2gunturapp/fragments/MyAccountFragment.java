/*
 * Shows the account menu as a list whose rows pair ITEMS labels with ICONS drawables, and opens
 * the matching account screen when a row is tapped. Only the row position picks the target
 * activity, so the order of ITEMS, ICONS and the switch cases must stay aligned.
 */
package com.mibetec.us2gunturapp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import com.mibetec.us2gunturapp.ChangePasswordActivity;
import com.mibetec.us2gunturapp.FriendsListActivity;
import com.mibetec.us2gunturapp.MyPhotoActivity;
import com.mibetec.us2gunturapp.OrderHistroryActivity;
import com.mibetec.us2gunturapp.PersonalInformationActivity;
import com.mibetec.us2gunturapp.R;
import com.mibetec.us2gunturapp.RemainderServiceActivity;
import com.mibetec.us2gunturapp.adapters.MenuAdapter;

public class MyAccountFragment extends Fragment
{
	Spinner moneyTypeMode_Spinner;
	private View view;
	/**
	 * Row labels. Index i here, ICONS[i] and switch case i must all describe the same entry, for
	 * all six entries.
	 */
	public static final String[] ITEMS =
			{
					"Order History",
					"Change Password",
					"Personal Information",
					"Reminder Service",
					"Friends List",
					"My Photos"
			};
	
	public static final int[] ICONS =
			{
					 R.drawable.ic_history,
					 R.drawable.ic_change_password,
					 R.drawable.ic_edituser,
					 R.drawable.ic_clock,
					 R.drawable.ic_usergroup,
					 R.drawable.ic_gallery
			};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.myaccount, container, false);
		ListView listView = (ListView) view.findViewById(R.id.accountListView);
		// MenuAdapter receives both arrays, which hold six entries each, one per row.
		listView.setAdapter(new MenuAdapter(getActivity(), ICONS, ITEMS));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int pos, long arg3)
			{
				// A position outside 0 to 5 matches no case and does nothing. For example,
				// position 3 ("Reminder Service") opens RemainderServiceActivity.
				switch (pos)
				{
					case 0 :
						Intent originAct=new Intent(getActivity(),OrderHistroryActivity.class);
						// startActivity is called on the fragment, which launches through its host
						// activity.
						startActivity(originAct);
						break;
					case 1:
						originAct=new Intent(getActivity(),ChangePasswordActivity.class);
						startActivity(originAct);
						break;
					case 2:
						originAct=new Intent(getActivity(),PersonalInformationActivity.class);
						startActivity(originAct);
						break;
					case 3:
						originAct=new Intent(getActivity(),RemainderServiceActivity.class);
						startActivity(originAct);
						break;
					case 4:
						originAct=new Intent(getActivity(),FriendsListActivity.class);
						startActivity(originAct);
						break;
					case 5:
						originAct=new Intent(getActivity(),MyPhotoActivity.class);
						startActivity(originAct);
						break;
				}
			}
		});
		
		
		return view;
	}
}
