package com.fenravex.dzads.data.repositories;

import ad.b_2;

import app.api.ApiService;

import com.google.gson.f_2;
import com.fenravex.dzads.data.AdComment;

import gb.n_2;

import java.util.List;

/**
 * Comment calls on ApiService: reading and posting are keyed by ad id, editing and deleting by
 * comment id. Every call is returned exactly as ApiService builds it.
 */
public final class MyCommentsRepository {
    private final ApiService apiService;

    public MyCommentsRepository(ApiService apiService) {
        n_2.f(apiService, "apiService");
        this.apiService = apiService;
    }

    public final b_2<List<AdComment>> getAdComments(int adId) {
        return this.apiService.getAdComments(adId);
    }

    public final b_2<f_2> postAdComment(int adId, String comment) {
        n_2.f(comment, "comment");
        return this.apiService.addComment(adId, comment);
    }

    public final b_2<f_2> editAdComment(int commentId, String comment) {
        n_2.f(comment, "comment");
        return this.apiService.updateComment(commentId, comment);
    }

    public final b_2<f_2> deleteComment(int commentId) {
        return this.apiService.deleteCommentById(commentId);
    }
}
