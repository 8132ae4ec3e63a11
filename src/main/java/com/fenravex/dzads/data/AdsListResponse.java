/*
 * Gson model for one page of ads: the items in data, the current page number, kept as a String,
 * and the URL given for the next page. Each field is mapped to its JSON name through
 * @SerializedName.
 */
package com.fenravex.dzads.data;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class AdsListResponse {
    @SerializedName("next_page_url")
    private String next_page_url;
    @SerializedName("current_page")
    private String current_page;
    @SerializedName("data")
    private List<AdItem> data;

    public String getCurrent_page() {
        return current_page;
    }

    public List<AdItem> getData() {
        return data;
    }

    public String getNext_page_url() {

        return next_page_url;
    }

    public void setCurrent_page(String current_page) {
        this.current_page = current_page;
    }

    public void setData(List<AdItem> data) {
        this.data = data;
    }

    public void setNext_page_url(String next_page_url) {
        this.next_page_url = next_page_url;
    }


}
