/*
 * Builds the home screen: an image slider of home-page products plus three collapsible lists
 * (seasonal, all-time gifts, all categories), all filled from one web-service response.
 * onCreateView binds the views first and then starts the request. Its callback stores the result
 * in data and calls updateListView, which rebuilds the lists, attaches the slider and schedules
 * autoplay. The click handler toggles a section and its arrow icon, steps the slider, or opens the
 * quick order screen. Autoplay runs on handler, which runnable replaces and onDestroyView clears.
 */
package com.mibetec.us2gunturapp.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.mibetec.us2gunturapp.CategoryActivity;
import com.mibetec.us2gunturapp.QuickOrderActivity;
import com.mibetec.us2gunturapp.R;
import com.mibetec.us2gunturapp.adapters.ImageSlideAdapter;
import com.mibetec.us2gunturapp.asyncResponse.AlltypeListAsyncResponse;
import com.mibetec.us2gunturapp.asyncTasks.AlltypeCatagoryAsync;
import com.mibetec.us2gunturapp.customclass.CirclePageIndicator;
import com.mibetec.us2gunturapp.models.AllCategoriesData;
import com.mibetec.us2gunturapp.models.BaseData;
import com.mibetec.us2gunturapp.models.WebServices;

import java.util.List;

public class MainFragment extends Fragment implements View.OnClickListener
{
	TextView Alltimegifts_Textview,Allcategories_Textview;
	AlltypeCatagoryAsync AlltypeCatagoryAsync_asyn;
	ListView list;
	TextView seasongifts_Textview;
	ImageView SeasonalArrowImgvew1, Greatgiftsarrowimgvew2,Allcatarrowimgvew3;
	private View view;
	private View arrowRight;
	private View arrowLeft;
	private LinearLayout seasonalView;
	private LinearLayout allTimeView;
	private LinearLayout allCatView;
	private ProgressDialog dialog;
	private List<BaseData> products;
	/**
	 * Latest parsed response. It stays null until the callback delivers a non-null result, which
	 * is why the arrow-right case checks it.
	 */
	protected AllCategoriesData data;
	
	/**
	 * Delay in milliseconds between autoplay steps, used both for the first post and for each
	 * re-post.
	 */
	private static final long ANIM_VIEWPAGER_DELAY = 5000;
	private static final long ANIM_VIEWPAGER_DELAY_USER_VIEW = 10000;
	private ViewPager mViewPager;
	private CirclePageIndicator mIndicator;
	private Runnable animateViewPager;
	private Handler handler = new Handler();
	ScrollView scrollview;
	/**
	 * When true, the autoplay step does nothing and stops re-posting itself; it starts false.
	 */
	private boolean stopSliding;
    private Button button_quickorder;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.activity_main, container, false);
		// Views must be bound before the request starts, because the callback writes into them.
		findView(view);
		get_AllProductList();
        return view;
	}

	private void get_AllProductList()
	{
		// Without a network the request is skipped, so the sections stay empty and the slider has
		// no adapter.
		if(WebServices.isNetworkAvailable(getActivity()))
		{
			AlltypeCatagoryAsync_asyn = new AlltypeCatagoryAsync(getActivity(),
					WebServices.ALL_TYPE_CATEGORIES_LIST);
		AlltypeCatagoryAsync_asyn.execute();
		AlltypeCatagoryAsync_asyn.delegate=new AlltypeListAsyncResponse()
		{
			@Override
			public void alltypeListAsync(AllCategoriesData output)
			{
				// A null result leaves any earlier data and rows unchanged.
				if(output != null)
				{
					data = output;
					updateListView();
				}
			}
		};
		}
	}
	
	private void findView(View view)
	{
		mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
		mIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
		
		arrowLeft = view.findViewById(R.id.arrow_left);
		arrowLeft.setOnClickListener(this);
		arrowRight = view.findViewById(R.id.arrow_right);
		arrowRight.setOnClickListener(this);
		SeasonalArrowImgvew1 = (ImageView) view.findViewById(R.id.modarrowimgg1);
		Greatgiftsarrowimgvew2 = (ImageView) view.findViewById(R.id.modarrowimgg2);
		Allcatarrowimgvew3 = (ImageView) view.findViewById(R.id.modarrowimgg3);
		// Initial icons show seasonal and all categories as expanded (down) and all-time gifts as
		// collapsed (right); setting them does not change the containers' visibility.
		SeasonalArrowImgvew1.setImageResource(R.drawable.ic_arrow_down);
		Greatgiftsarrowimgvew2.setImageResource(R.drawable.ic_arrow_right);
		Allcatarrowimgvew3.setImageResource(R.drawable.ic_arrow_down);
		seasonalView = (LinearLayout) view.findViewById(R.id.seasonalView);
		allTimeView = (LinearLayout) view.findViewById(R.id.allTimeView);
		allCatView = ( LinearLayout) view.findViewById(R.id.allCatView);
		seasongifts_Textview = (TextView) view.findViewById(R.id.seasonal_txtvew);
		seasongifts_Textview.setOnClickListener(this);
		Alltimegifts_Textview = (TextView) view.findViewById(R.id.allTimeGifts_txtvew);
		Alltimegifts_Textview.setOnClickListener(this);
		Allcategories_Textview = (TextView) view.findViewById(R.id.allCategories_txtvew);
		Allcategories_Textview.setOnClickListener(this);
		button_quickorder = (Button) view.findViewById(R.id.quick_order_txtvew);
        button_quickorder.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View view) {
		
		switch (view.getId())
		{
		case R.id.allCategories_txtvew:
			
			// Each section toggle follows the same pattern: a visible container is hidden and its
			// arrow turns right, while any other state (invisible or gone) shows it with the arrow
			// down. view.VISIBLE reads the static View constant through the clicked view.
			if (allCatView.getVisibility() == view.VISIBLE)
			{
				allCatView.setVisibility(view.GONE);
				Allcatarrowimgvew3.setImageResource(R.drawable.ic_arrow_right);
			} else
			{
				allCatView.setVisibility(view.VISIBLE);
				Allcatarrowimgvew3.setImageResource(R.drawable.ic_arrow_down);
			}
			break;
		case R.id.allTimeGifts_txtvew:
			
			if (allTimeView.getVisibility() == view.VISIBLE)
			{
				allTimeView.setVisibility(view.GONE);
				Greatgiftsarrowimgvew2.setImageResource(R.drawable.ic_arrow_right);
			} else
			{
				allTimeView.setVisibility(view.VISIBLE);
				Greatgiftsarrowimgvew2.setImageResource(R.drawable.ic_arrow_down);
			}
			break;
			
		case R.id.arrow_right:
			// Advances only when below the last index. For example, with 3 home products, item 1
			// moves to 2, while at item 2 the break is skipped.
			if(data != null && mViewPager.getCurrentItem() < data.getHomePageProducts().size()-1)
			{
				mViewPager.setCurrentItem(mViewPager.getCurrentItem()+1,true);
				break;
			}
			// on the last page, falls through and moves back one page
		case R.id.arrow_left :
			// Keeps the pager from going below page 0.
			if(mViewPager.getCurrentItem() > 0)
				mViewPager.setCurrentItem(mViewPager.getCurrentItem()-1,true);
			break;

		case R.id.quick_order_txtvew :
		    Intent intent=new Intent(getActivity(),QuickOrderActivity.class);
		    getActivity().startActivity(intent);
		    break;

		case R.id.seasonal_txtvew:
			if (seasonalView.getVisibility() == view.VISIBLE)
			{
				seasonalView.setVisibility(view.GONE);
				SeasonalArrowImgvew1.setImageResource(R.drawable.ic_arrow_right);
			} else
			{
				seasonalView.setVisibility(view.VISIBLE);
				SeasonalArrowImgvew1.setImageResource(R.drawable.ic_arrow_down);
			}
			break;
		}
	}

	private void updateListView()
	{
		// The response may arrive after the fragment has detached, when getActivity() is null and
		// inflating rows would fail, so the update is dropped.
		if(getActivity() == null)
			return;
		
		// Clearing first makes a repeated response replace the rows rather than append to them.
		seasonalView.removeAllViews();
		allTimeView.removeAllViews();
		allCatView.removeAllViews();

		for (int i = 0; i < data.getSeasonsspeciallist().size(); i++)
		{
			seasonalView.addView(getCategoryView(data.getSeasonsspeciallist().get(i)));
		}

		for (int i = 0; i < data.getAlltimegreatgiftslist().size(); i++)
		{
			allTimeView.addView(getCategoryView(data.getAlltimegreatgiftslist().get(i)));
		}

		for (int i = 0; i < data.getAllcategories_list().size(); i++)
		{
			allCatView.addView(getCategoryView(data.getAllcategories_list().get(i)));
		}
		
		// With no home-page products, the slider gets no adapter and autoplay is not scheduled.
		if(data.getHomePageProducts().size() > 0)
		{
			mViewPager.setAdapter(new ImageSlideAdapter(getActivity(), data.getHomePageProducts()));
			mIndicator.setViewPager(mViewPager);
			mIndicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int position)
				{
					// Arrows are shown only where a move is possible: with 3 pages, position 0
					// hides the left arrow and position 2 hides the right one. This reacts only to
					// page changes, so arrow visibility before the first change is left as it was.
					if(position < (mViewPager.getAdapter().getCount() - 1)) arrowRight.setVisibility(View.VISIBLE);
					else											arrowRight.setVisibility(View.GONE);
					
					if(position > 0) 	arrowLeft.setVisibility(View.VISIBLE);
					else 				arrowLeft.setVisibility(View.GONE);
				}
			});
			// runnable must run before postDelayed, since it creates both the Handler and the
			// Runnable that get posted.
			runnable(data.getHomePageProducts().size());
        	handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
		}
	}

	private View getCategoryView(final BaseData category)
	{
		// Inflated with no parent, so the row's root layout parameters from XML are not applied;
		// addView gives it the container's defaults.
		View row = getActivity().getLayoutInflater().inflate(R.layout.home_cat_row, null);
		TextView textView = (TextView) row.findViewById(R.id.textView1);
		ImageView imageView = (ImageView) row.findViewById(R.id.imageView1);
		textView.setText(category.getName());
		// Picasso loads the image asynchronously from the category's image path into the row's
		// image view.
		Picasso.with(getActivity()).load(category.getImagepath()).into(imageView);
		row.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The category named exactly "Customized Orders" also passes subCatId "1"; every
				// other category sends only title and catId.
				if(category.getName().equals("Customized Orders"))
				{
					Intent intent = new Intent(getActivity(), CategoryActivity.class);
					intent.putExtra("title", "Customized Orders");
					intent.putExtra("catId", category.getId());
					intent.putExtra("subCatId", "1");
					getActivity().startActivity(intent);
				}
				else
				{
					Intent intent = new Intent(getActivity(), CategoryActivity.class);
					intent.putExtra("title", category.getName());
					intent.putExtra("catId", category.getId());
					getActivity().startActivity(intent);
				}
			}
		});
		return row;
	}
	@Override
	public void onDestroyView()
	{
		// The autoplay step holds the slider, so it stops with the fragment's views
		handler.removeCallbacks(animateViewPager);
		super.onDestroyView();
	}

	/**
	 * Builds the autoplay step. Each run advances one page and re-posts itself every 5 seconds
	 * until stopSliding is true or the fragment's views are destroyed.
	 */
	public void runnable(final int size) 
	{
		// A fresh Handler replaces the field on each call, so onDestroyView removes callbacks only
		// from the handler built by the latest call.
		handler = new Handler();
		animateViewPager = new Runnable()
		{
			public void run()
			{
				if (!stopSliding)
				{
					// Wraps at the end. With size 3, page 2 jumps back to 0 without animation,
					// while pages 0 and 1 advance by one with animation.
					if (mViewPager.getCurrentItem() == size-1)
					{
						mViewPager.setCurrentItem(0);
					} else
					{
						mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
					}
					// Re-posting from inside run keeps the loop going on the same handler.
					handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
				}
			}
		};
	}
}
