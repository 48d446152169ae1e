/*
 * Parses one JSON reply into four typed lists: all-time gifts, home-page products, all categories
 * and seasonal specials. The sections are read in that order, and each is read only when its key
 * is present. Each array element is handed to the matching model's constructor, which reads its
 * own fields. The getters return the lists themselves, and the setters replace them whole.
 */
package com.mibetec.us2gunturapp.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllCategoriesData {
    /**
     * Every list starts empty, so a section whose key is absent from the JSON gives an empty list
     * rather than null.
     */
    private ArrayList<AllTimeGreatGifts> Alltimegreatgiftslist = new ArrayList<>();
    private ArrayList<HomePage> HomePageProducts = new ArrayList<>();
    private ArrayList<Allcategories> Allcategories_list = new ArrayList<>();
    private ArrayList<SeasonsSpecial> seasonsspeciallist=new ArrayList<>();

    public AllCategoriesData(JSONObject jsonObject) {
        // One try covers all four sections. An exception in any of them ends parsing and is
        // dropped, so entries already added are kept and all later sections stay empty.
        try {
            if (jsonObject.has("Alltimegreatgiftslist")) {
                JSONArray jsonArray = jsonObject.getJSONArray("Alltimegreatgiftslist");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // The element constructor catches its own JSONException for missing fields, so
                    // here only a failure to read the element as an object ends the loop.
                    AllTimeGreatGifts timeGreatGifts = new AllTimeGreatGifts(jsonArray.getJSONObject(i));
                    Alltimegreatgiftslist.add(timeGreatGifts);
                }
            }
            if (jsonObject.has("HomePageProducts")) {
                JSONArray jsonArray = jsonObject.getJSONArray("HomePageProducts");
                for (int i = 0; i < jsonArray.length(); i++) {
                    HomePage homePage = new HomePage(jsonArray.getJSONObject(i));
                    HomePageProducts.add(homePage);
                }
            }
            // This key contains a space, unlike the other three, and must match the JSON exactly.
            if (jsonObject.has("Allcategories list")) {
                JSONArray jsonArray = jsonObject.getJSONArray("Allcategories list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    Allcategories allcategories = new Allcategories(jsonArray.getJSONObject(i));
                    Allcategories_list.add(allcategories);
                }
            }
            if(jsonObject.has("seasonsspeciallist")) {
                JSONArray jsonArray = jsonObject.getJSONArray("seasonsspeciallist");
                for (int i = 0; i < jsonArray.length(); i++) {
                    SeasonsSpecial seasonsSpecial = new SeasonsSpecial(jsonArray.getJSONObject(i));
                    seasonsspeciallist.add(seasonsSpecial);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the stored list itself, so a caller adding or removing entries changes this object's
     * contents.
     */
    public ArrayList<AllTimeGreatGifts> getAlltimegreatgiftslist() {
        return Alltimegreatgiftslist;
    }

    public void setAlltimegreatgiftslist(ArrayList<AllTimeGreatGifts> alltimegreatgiftslist) {
        Alltimegreatgiftslist = alltimegreatgiftslist;
    }

    public ArrayList<HomePage> getHomePageProducts() {
        return HomePageProducts;
    }

    public void setHomePageProducts(ArrayList<HomePage> homePageProducts) {
        HomePageProducts = homePageProducts;
    }

    public ArrayList<Allcategories> getAllcategories_list() {
        return Allcategories_list;
    }

    public void setAllcategories_list(ArrayList<Allcategories> allcategories_list) {
        Allcategories_list = allcategories_list;
    }

    public ArrayList<SeasonsSpecial> getSeasonsspeciallist() {
        return seasonsspeciallist;
    }

    public void setSeasonsspeciallist(ArrayList<SeasonsSpecial> seasonsspeciallist) {
        this.seasonsspeciallist = seasonsspeciallist;
    }
}
