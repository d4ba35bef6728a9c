package com.mobile.skustack.webservice.cyclecount;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mobile.skustack.models.savedviews.UserSavedSearch;

import java.util.ArrayList;

/**
 * Answer of the saved views call: Data holds one page of the user's saved searches.
 */
public class GetSavedViewsResponse {

    @SerializedName("Success")
    @Expose
    private boolean success;
    @SerializedName("Data")
    @Expose
    private Data data;

    public boolean isSuccess() {
        return success;
    }

    /**
     * Never null: an answer without data gives an empty page.
     */
    public Data getData() {
        return data != null ? data : new Data();
    }

    public static class Data {

        @SerializedName("TotalResults")
        @Expose
        private int totalResults;
        @SerializedName("Results")
        @Expose
        private ArrayList<UserSavedSearch> results;

        public int getTotalResults() {
            return totalResults;
        }

        /**
         * Never null.
         */
        public ArrayList<UserSavedSearch> getResults() {
            return results != null ? results : new ArrayList<UserSavedSearch>();
        }
    }
}
