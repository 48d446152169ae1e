package com.mibetec.us2gunturapp.asyncTasks;

import android.content.Context;
import android.os.AsyncTask;

import com.mibetec.us2gunturapp.asyncResponse.AlltypeListAsyncResponse;
import com.mibetec.us2gunturapp.models.AllCategoriesData;
import com.mibetec.us2gunturapp.models.WebServices;

import org.json.JSONObject;

/**
 * Fetches the home page's category lists and banners from url off the UI thread.
 */
public class AlltypeCatagoryAsync extends AsyncTask<Void, Void, AllCategoriesData> {

    Context mContext;
    String url;
    public AlltypeListAsyncResponse delegate = null;

    public AlltypeCatagoryAsync(Context context, String url) {
        mContext = context;
        this.url = url;
    }

    @Override
    protected AllCategoriesData doInBackground(Void... param) {
        JSONObject reply = JsonPostAsync.parse(WebServices.getRequest(url, mContext));
        return reply == null ? null : new AllCategoriesData(reply);
    }

    @Override
    protected void onPostExecute(AllCategoriesData result) {
        super.onPostExecute(result);
        // A null result, from a failed request or an unreadable reply, is passed on as well.
        delegate.alltypeListAsync(result);
    }
}
