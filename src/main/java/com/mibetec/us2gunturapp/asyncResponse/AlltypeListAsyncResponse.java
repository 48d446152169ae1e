/*
 * Contract for receiving a loaded AllCategoriesData object through one callback method.
 */
package com.mibetec.us2gunturapp.asyncResponse;

import com.mibetec.us2gunturapp.models.AllCategoriesData;

public interface AlltypeListAsyncResponse {

	void alltypeListAsync(AllCategoriesData allCategoriesData);

}
