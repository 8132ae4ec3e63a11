/*
 * Thin layer over ApiService for ad comments: each method returns the Retrofit Call from the
 * matching service method without running it, so the caller must enqueue or execute it. Listing
 * and posting take an ad id, while editing and deleting take a comment id.
 */
package com.fenravex.dzads.data.repositories;

import app.api.ApiService;

import com.google.gson.JsonObject;
import com.fenravex.dzads.data.AdComment;

import java.util.List;

import retrofit2.Call;

public final class MyCommentsRepository {
    private final ApiService apiService;

    public MyCommentsRepository(ApiService apiService) {
        this.apiService = apiService;
    }

    public final Call<List<AdComment>> getAdComments(int adId) {
        return this.apiService.getAdComments(adId);
    }

    public final Call<JsonObject> postAdComment(int adId, String comment) {
        return this.apiService.addComment(adId, comment);
    }

    public final Call<JsonObject> editAdComment(int commentId, String comment) {
        return this.apiService.updateComment(commentId, comment);
    }

    public final Call<JsonObject> deleteComment(int commentId) {
        return this.apiService.deleteComment(commentId);
    }
}
