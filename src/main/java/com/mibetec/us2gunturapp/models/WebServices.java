/*
 * Wraps the app's HTTP calls to its JSON services behind static helpers. isNetworkAvailable gates
 * every request: postRequest and getRequest send a request only when it reports a connection, and
 * return the response body as text or null. The list readers (getSubCategories, getFriendsDetails
 * and the others) call one of those two, parse the text as a JSON object, and turn each element of
 * one named array into a model object. No state is shared between calls, since each request builds
 * and shuts down its own client.
 */
package com.mibetec.us2gunturapp.models;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class WebServices {
    
    /**
     * Log tag used by postRequest and getRequest for their request and response lines.
     */
    private static final String TAG = "WebServices";
    /**
     * Every endpoint constant below is built from this at class initialisation, so changing it
     * moves all services. For example, LOGIN_URL becomes DOMAIN_NAME + "/AndroidAppLoginService".
     * The system property "us2gunturapp.domain" sets it, e.g. to a service on this machine.
     */
    private static final String DOMAIN_NAME = System.getProperty("us2gunturapp.domain", "https://iphone.giftshop.example");

    /**
     * Each endpoint is DOMAIN_NAME plus a fixed path. Callers hand these to postRequest or
     * getRequest, and getSubCategories adds a query string to SUBCAT_RESPONCE_NEW_SERVICE.
     */
    public static final String LOGIN_URL = DOMAIN_NAME+"/AndroidAppLoginService";
    public static final String FRIENDS_LIST__URL = DOMAIN_NAME+"/FriendListService";
    public static final String Quick_Registration_URL = DOMAIN_NAME+"/AndroidAppRegistrationService";
    public static final String REGISTRATION_SERVICEAPP_URL = DOMAIN_NAME+"/UserRegistrationFromAppService";
    public static final String ACCESSORIES_PRODUCT_SERVICE =DOMAIN_NAME+"/AccessoriesProductsService";
    public static final String MY_PHOTOS_LIST_SERVICE =DOMAIN_NAME+"/MyPhotosListService";
    public static final String ADD_ON_PRODUCTS_SERVICE =DOMAIN_NAME+"/AddonProductService";
    public static final String CCAVENUE_PAYMENT_SERVICE =DOMAIN_NAME+"/CCAvenuePaymentService";
    public static final String SUBCAT_RESPONCE_NEW_SERVICE =DOMAIN_NAME+"/SubcatResponseNewV15";
    public static final String PRODUCTS_LIST_SERVICE =DOMAIN_NAME+"/ProductsList";
    public static final String SUCCESS_MAIL_NEW_SERVICE =DOMAIN_NAME+"/IphoneOrderSuccessMailNewV15";
    public static final String SHIPPING_CHARGES =DOMAIN_NAME+"/ShippingChargesService";
    public static final String ORDER_ID_SERVICE =DOMAIN_NAME+"/GetOrderIdService";
    public static final String SERACH_RESULT__SERVICE =DOMAIN_NAME+"/SearchResultsService";
    public static final String CHANGE_PASSWORD_SERVICE =DOMAIN_NAME+"/ChangePasswordService";
    public static final String PERSONAL_INFORMATION_SERVICE =DOMAIN_NAME+"/PersonalInformation";
    public static final String CHANGE_PERSONAL_INFORMATION_SERVICE =DOMAIN_NAME+"/ChangePersonalDetails";
    public static final String ORDER_HISTORY_SERVICE =DOMAIN_NAME+"/OrderHistoryService";
    public static final String CREDIT_NOTE_CHECK_SERVICE =DOMAIN_NAME+"/CreditNoteCheckService";
    public static final String VIEWMORE_PRODUCTS_SERVICE =DOMAIN_NAME+"/ViewMoreProductsService";
    public static final String APP_QUICKORDER_PRODUCTSLIST_SERVICE =DOMAIN_NAME+"/AppQuickOrderProductsListService";
    public static final String USER_SETAILS =DOMAIN_NAME+"/UserDetails";
    public static final String OFFER_PAGE =DOMAIN_NAME+"/OffersPage";
    public static final String VIEW_REMAINDER_SERVICE =DOMAIN_NAME+"/ViewRemainderService";
    public static final String DELETE_REMAINDER_SERVICE =DOMAIN_NAME+"/DeleteRemainderService";
    public static final String ORDER_ID_SUCCESS_SERVICE =DOMAIN_NAME+"/AndroidAppOrderSuccessMail";
    public static final String CHANGE_FRIEND_DETAILS = DOMAIN_NAME+"/ChangeFriendDetails";
    public static final String ALL_TYPE_CATEGORIES_LIST = DOMAIN_NAME+"/AlltypeCategoriesListNewV18";
    public static final String INSERT_REMAINDER_SERVICE = DOMAIN_NAME+"/InsertRemainderService";
    public static final String UPDATE_REMAINDER_SERVICE = DOMAIN_NAME+"/UpdateRemainderService";
    public static final String ADD_FRIEND_SERVICE = DOMAIN_NAME+"/AddFriendService";
    public static final String TIMERANGES_PHOTODISABLED_ONOCCASIONSERVICE = DOMAIN_NAME+"/TimeRangesPhotoDisabledOnOcassionService";
    public static final String SHIPPING_DETAILS_LIST = DOMAIN_NAME+"/ShippingDetailsList";
    public static final String SHIPPING_TIMEINGS = DOMAIN_NAME+"/ShipTimingsService";
    public static final String CCAVENUE_ORDER_STATUS = DOMAIN_NAME+"/CCAvenueTransactionDetails";

    /**
     * Returns true only when there is an active network that is both available and connected. A
     * failover network counts as unavailable, and no active network gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is called again in each test, so every null check is made on a
        // fresh result.
        if (connMgr.getActiveNetworkInfo() != null && connMgr.getActiveNetworkInfo().isFailover()) {
            return false;
        }else if (connMgr.getActiveNetworkInfo() != null) {
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            boolean isAvailable = networkInfo.isAvailable();
            boolean isConnected = connMgr.getActiveNetworkInfo().isConnected();
            // Both flags are already computed, so the non-short-circuit & just gives their logical
            // AND.
            return isAvailable & isConnected;
        } 
       return false;
    }
    
    /**
     * Sends body as a JSON POST and returns the response text. It returns null when the device is
     * offline, when the entity can't be built, or when sending or reading fails. The HTTP status
     * isn't checked, so an error response's body comes back like any other. body must be non-null,
     * because toString is called on it before any other check.
     */
    public static String postRequest(String url, JSONObject body, Context context) {
        DefaultHttpClient client = new DefaultHttpClient();
        HttpPost post = new HttpPost(url);
        StringEntity input = null;
        String response = null;
        HttpResponse webServiceResponse = null;
       
        // The JSON is serialised once, up front, and becomes the request entity.
        String postParams = body.toString();
        // The body can carry credentials, so only the URL is logged
        Log.i(TAG, "===> postRequest("+url+")");
        // Starts as false, so an exception from the connectivity check is treated as offline. No
        // request is sent and the method returns null.
        boolean isConnected = false;
        try {
            isConnected = isNetworkAvailable(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isConnected) {
            try {
                    input = new StringEntity(postParams);
            } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return null;
            }
            // The Accept and Content-type headers tell the service that both directions carry
            // JSON.
            post.setEntity(input);
            post.setHeader("Accept", "application/json");
            post.setHeader("Content-type", "application/json");

            try {
                    // Runs synchronously, so the calling thread blocks until the whole response
                    // arrives. Each failure path below shuts the client down itself, because its
                    // early return skips the shutdown at the end.
                    webServiceResponse = client.execute(post);
            } catch (ClientProtocolException e1) {
                    e1.printStackTrace();
                    client.getConnectionManager().shutdown();
                    return null;
            } catch (IOException e1) {
                    e1.printStackTrace();
                    client.getConnectionManager().shutdown();
                    return null;
            }

            try {
                    // Reads the whole response entity into one string, which is also what gets
                    // logged and returned.
                    response = EntityUtils.toString(webServiceResponse
                                    .getEntity());
            } catch (ParseException e) {
                    e.printStackTrace();
                    client.getConnectionManager().shutdown();
                    return null;
            } catch (IOException e) {
                    e.printStackTrace();
                    client.getConnectionManager().shutdown();
                    return null;
            }

            // Logs the full response text together with the URL.
            Log.i(TAG, "<=== postRequest response: "+url+", "+response);
           
        }
        // Closes the client's connection, which would otherwise stay open until collected
        client.getConnectionManager().shutdown();
        // Null when the network check failed, otherwise the response body read above.
        return response;
    }
    
    /**
     * GET counterpart of postRequest, with the same connectivity gate, the same headers, the same
     * per-failure shutdown and the same null-on-failure result. The URL must already carry any
     * query parameters.
     */
    public static String getRequest(String url, Context context) {
        DefaultHttpClient client = new DefaultHttpClient();
        HttpGet get = new HttpGet(url);
        String response = null;
        HttpResponse webServiceResponse = null;
        boolean isConnected = false;
        try {
        	// As in postRequest, an exception here leaves isConnected false, so no request is
        	// made.
        	isConnected = isNetworkAvailable(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isConnected) {
            get.setHeader("Accept", "application/json");
            get.setHeader("Content-type", "application/json");

            try {
                    // Each catch below shuts the client down before returning null, since the
                    // final shutdown is not reached from those paths.
                    webServiceResponse = client.execute(get);
            } catch (ClientProtocolException e1) {
                    e1.printStackTrace();
                    client.getConnectionManager().shutdown();
                    return null;
            } catch (IOException e1) {
                    e1.printStackTrace();
                    client.getConnectionManager().shutdown();
                    return null;
            }

            try {
                    response = EntityUtils.toString(webServiceResponse
                                    .getEntity());
            } catch (ParseException e) {
                    e.printStackTrace();
                    client.getConnectionManager().shutdown();
                    return null;
            } catch (IOException e) {
                    e.printStackTrace();
                    client.getConnectionManager().shutdown();
                    return null;
            }

            Log.i(TAG, "<=== GetRequest response: "+url+", "+response);
        }
        // Also reached when offline, so the client made at the start is always released.
        client.getConnectionManager().shutdown();
        return response;
    }
    
    
    /**
     * Fetches the subcategories of one category and returns them in the order the service sends
     * them. Any exception, from the request, the parsing or a SubCategory constructor, is
     * swallowed, and the entries built so far come back. An empty list therefore means either no
     * subcategories or a failure.
     */
    public static ArrayList<SubCategory> getSubCategories(Context c, String categoryId) {
    	ArrayList<SubCategory> subCategories = new ArrayList<SubCategory>();
        try {
	    	// categoryId is appended as it is, without encoding. For example, "12" gives
	    	// SUBCAT_RESPONCE_NEW_SERVICE + "?catid=12".
	    	String url = WebServices.SUBCAT_RESPONCE_NEW_SERVICE+"?catid="+categoryId;
	    	String response = WebServices.getRequest(url, c);
	    	JSONObject jsonObj = new JSONObject(response);
	    	if (jsonObj.has("finalresult")) {
	    		// jsonObj is reused as the cursor: first the whole reply, then the "finalresult"
	    		// object, then each array element in turn.
	    		jsonObj = jsonObj.optJSONObject("finalresult");
	    		if (jsonObj.has("related_subcatslist")) {
	    			JSONArray jsonArray = jsonObj.getJSONArray("related_subcatslist");
	    			for (int i = 0; i < jsonArray.length(); i++) {
	    				jsonObj = jsonArray.getJSONObject(i);
	    				SubCategory sc = new SubCategory(jsonObj);
	    				subCategories.add(sc);
	    			}
	    		}
	    	}
        } catch (Exception e) {
        	
        }
    	return subCategories;
    }
    
    /**
     * Posts params to the friends list service and maps each element of "FriendsListResult" to a
     * FriendsDetails. If the key is missing, or any step throws, the result is empty or partial.
     */
    public static List<FriendsDetails> getFriendsDetails(JSONObject params, Context c) {
    	List<FriendsDetails> details = new ArrayList<FriendsDetails>();
    	try {
    		 String response = postRequest(FRIENDS_LIST__URL, params, c);
             JSONObject jsonObj = new JSONObject(response);
             if (jsonObj.has("FriendsListResult")) {
                 JSONArray jsonArray = jsonObj
                                 .getJSONArray("FriendsListResult");
                 for (int i = 0; i < jsonArray.length(); i++) {
                     FriendsDetails friend = new FriendsDetails(jsonArray
                                     .getJSONObject(i));
                     details.add(friend);
                 }
             }
    	}catch (Exception e) {
    		
    	}
    	return details;
    	
    }

    /**
     * Same pattern as getFriendsDetails, for the view-reminder service and its "remainderslist"
     * array. A failure and an empty reply both yield an empty list.
     */
    public static List<RemainderService> getRemainderService(JSONObject params, Context c) {
    	List<RemainderService> details = new ArrayList<RemainderService>();
    	try {
    		 String response = postRequest(VIEW_REMAINDER_SERVICE, params, c);
             JSONObject jsonObj = new JSONObject(response);
             if (jsonObj.has("remainderslist")) {
                 JSONArray jsonArray = jsonObj
                                 .getJSONArray("remainderslist");
                 for (int i = 0; i < jsonArray.length(); i++) {
                     RemainderService service = new RemainderService(jsonArray
                                     .getJSONObject(i));
                     details.add(service);
                 }
             }
    	}catch (Exception e) {
    		
    	}
    	return details;
    	
    }

     /**
      * Reads only the "successorderhistory" array from the order history reply.
      * getOrderHistoryFailure posts to the same endpoint and reads the other array, so fetching
      * both sends two requests.
      */
     public static List<OrderHistory> getOrderHistory(JSONObject params, Context c){
    	 List<OrderHistory> details = new ArrayList<OrderHistory>();
    	 try {
    		 String response = WebServices.postRequest(WebServices.ORDER_HISTORY_SERVICE, params, c);
             JSONObject jsonObj = new JSONObject(response);
             if (jsonObj.has("successorderhistory")) {
                 JSONArray jsonArray = jsonObj.getJSONArray("successorderhistory");
                 for (int i = 0; i < jsonArray.length(); i++) {
                	 OrderHistory order = new OrderHistory(jsonArray.getJSONObject(i));
                     details.add(order);
                 }
             }
    	 }catch(Exception e) {
    		 
    	 }
    	return details;
    	 
     }
    
    /**
     * Counterpart of getOrderHistory for the "failedorderhistory" array of the same service. A
     * missing key or an exception gives an empty or partial list.
     */
    public static List<OrderHistoryForFailure> getOrderHistoryFailure(JSONObject params, Context c){
   	 List<OrderHistoryForFailure> details = new ArrayList<OrderHistoryForFailure>();
   	 try {
   		 String response = WebServices.postRequest(WebServices.ORDER_HISTORY_SERVICE, params, c);
            JSONObject jsonObj = new JSONObject(response);
            if (jsonObj.has("failedorderhistory")) {
                JSONArray jsonArray = jsonObj.getJSONArray("failedorderhistory");
                for (int i = 0; i < jsonArray.length(); i++) {
                	OrderHistoryForFailure order = new OrderHistoryForFailure(jsonArray.getJSONObject(i));
                    details.add(order);
                }
            }
   	 }catch(Exception e) {
   		 
   	 }
   	return details;
   	 
    }
    /**
     * Maps "ccavenuepaymentdetails" from the payment service into CcAvenuePayment objects,
     * swallowing errors like the other list readers.
     */
    public static List<CcAvenuePayment> getPaymentDetails(JSONObject params, Context c){
   	 List<CcAvenuePayment> details = new ArrayList<CcAvenuePayment>();
   	 try {
   		 String response = WebServices.postRequest(WebServices.CCAVENUE_PAYMENT_SERVICE, params, c);
           JSONObject jsonObj = new JSONObject(response);
           if (jsonObj.has("ccavenuepaymentdetails")) {
               JSONArray jsonArray = jsonObj.getJSONArray("ccavenuepaymentdetails");
               for (int i = 0; i < jsonArray.length(); i++) {
               	// optJSONObject returns null for an element that is not an object, where
               	// getJSONObject would throw. That null is passed straight to the CcAvenuePayment
               	// constructor.
               	CcAvenuePayment order = new CcAvenuePayment(jsonArray.optJSONObject(i));
                   details.add(order);
               }
           }
   	 }catch(Exception e) {
   		 
   	 }
   	return details;
   	 
    }
}
