package app.api;

import cd.c_2;
import cd.e_2;
import cd.f_2;
import cd.l_2;
import cd.o_2;
import cd.p_2;
import cd.q_2;
import cd.s_2;
import cd.t_2;

import com.fenravex.dzads.data.AccessToken;
import com.fenravex.dzads.data.AdComment;
import com.fenravex.dzads.data.AdItem;
import com.fenravex.dzads.data.AdsListResponse;
import com.fenravex.dzads.data.CategoryItem;
import com.fenravex.dzads.data.ListingsListResponse;
import com.fenravex.dzads.data.MessageItem;
import com.fenravex.dzads.data.MessageListResponse;
import com.fenravex.dzads.data.PagedStoresListResponse;
import com.fenravex.dzads.data.ReportOptions;
import com.fenravex.dzads.data.Store;
import com.fenravex.dzads.data.StoreComment;
import com.fenravex.dzads.data.UserDetails;
import com.fenravex.dzads.data.UserProfile;

import gc.c0_2;
import gc.y_2;

import java.util.List;

/**
 * Methods with a trailing ya.d_2 argument return Object, and their result type is that argument's
 * type argument. All other methods return ad.b_2 of the result type.
 */
public interface ApiService {
    // Auth
    @e_2
    @o_2("login")
    ad.b_2<AccessToken> login(
            @c_2("email") String email,
            @c_2("password") String password,
            @c_2("device_name") String deviceName
    );

    /**
     * Unlike login, no device_name field is sent here.
     */
    @e_2
    @o_2("sociallogin")
    ad.b_2<AccessToken> socialLogin(
            @c_2("name") String name,
            @c_2("email") String email,
            @c_2("lname") String lastName,
            @c_2("picture") String picture,
            @c_2("provider_name") String providerName,
            @c_2("provider_user_id") String providerUserId
    );

    @e_2
    @o_2("u/feedback")
    ad.b_2<com.google.gson.f_2> sendFeedback(@c_2("feedback") String feedbackText);

    @f_2("profile")
    ad.b_2<UserDetails> getProfile();

    @f_2("profile/page/{user}")
    ad.b_2<UserProfile> getUserProfile(@s_2("user") int userId);

    @e_2
    @o_2("update/psw")
    ad.b_2<com.google.gson.f_2> updatePassword(
            @c_2("old_password") String oldPassword,
            @c_2("new_password") String newPassword,
            @c_2("new_password_confirmation") String confirmation
    );

    @l_2
    @o_2("profile/update/avatar")
    ad.b_2<com.google.gson.f_2> updateAvatar(
            @q_2 y_2.c_2 avatar
    );

    /**
     * birthDate is a boxed Long, so it may be null, unlike the primitive fields elsewhere.
     */
    @e_2
    @o_2("profile/update/ud")
    ad.b_2<com.google.gson.f_2> updateProfile(
            @c_2("name") String name,
            @c_2("last_name") String lastName,
            @c_2("birth_date") Long birthDate,
            @c_2("bio") String bio
    );

    @e_2
    @o_2("u/tok")
    ad.b_2<com.google.gson.f_2> sendToken(@c_2("_token") String token);

    // Ads
    @e_2
    @o_2("similar/ads")
    ad.b_2<List<AdItem>> getSimilarAds(@c_2("title") String title);

    /**
     * storeId is Integer and may be null. categoryId, price, year and validity are primitives and
     * always carry a value.
     */
    @l_2
    @o_2("ads")
    ad.b_2<AdItem> createAd(
            @q_2("category_id") int categoryId,
            @q_2("store_id") Integer storeId,
            @q_2("phone") c0_2 phone,
            @q_2("title") c0_2 title,
            @q_2("description") c0_2 description,
            @q_2("condition") c0_2 condition,
            @q_2("country") c0_2 country,
            @q_2("state") c0_2 state,
            @q_2("city") c0_2 city,
            @q_2("price") float price,
            @q_2("type") c0_2 type,
            @q_2("model") c0_2 model,
            @q_2("year") int year,
            @q_2("validity") int validity,
            @q_2 List<y_2.c_2> images
    );

    /**
     * Same fields as createAd with adid added first. Keep both lists in step when a field changes.
     */
    @l_2
    @o_2("ads/edit")
    ad.b_2<AdItem> editAd(
            @q_2("adid") int adId,
            @q_2("category_id") int categoryId,
            @q_2("store_id") Integer storeId,
            @q_2("phone") c0_2 phone,
            @q_2("title") c0_2 title,
            @q_2("description") c0_2 description,
            @q_2("condition") c0_2 condition,
            @q_2("country") c0_2 country,
            @q_2("state") c0_2 state,
            @q_2("city") c0_2 city,
            @q_2("price") float price,
            @q_2("type") c0_2 type,
            @q_2("model") c0_2 model,
            @q_2("year") int year,
            @q_2("validity") int validity,
            @q_2 List<y_2.c_2> images
    );

    @e_2
    @o_2("ad/comments")
    ad.b_2<List<AdComment>> getAdComments(@c_2("ad_id") int adId);

    @e_2
    @o_2("comments")
    ad.b_2<com.google.gson.f_2> addComment(
            @c_2("ad_id") int adId,
            @c_2("comment") String comment
    );

    @e_2
    @p_2("comments")
    ad.b_2<com.google.gson.f_2> updateComment(
            @s_2("id") int commentId,
            @c_2("comment") String text
    );

    /**
     * deleteComment and removeComment use the same comments/{...} pattern with one int id. Only
     * the placeholder name differs.
     */
    @cd.b_2("comments/{comment_id}")
    ad.b_2<com.google.gson.f_2> deleteComment(@s_2("comment_id") int commentId);

    @cd.b_2("comments/{id}")
    ad.b_2<com.google.gson.f_2> removeComment(@s_2("id") int commentId);

    @f_2("ads/{id}")
    ad.b_2<AdItem> getAd(@s_2("id") int adId);

    @e_2
    @o_2("favorites/add")
    ad.b_2<com.google.gson.f_2> addFavorite(@c_2("ad_id") int adId);

    @f_2("favorites")
    ad.b_2<List<AdItem>> getFavorites();

    @cd.b_2("ads/{id}")
    ad.b_2<com.google.gson.f_2> deleteAd(@s_2("id") int adId);

    @e_2
    @o_2("report/ad")
    ad.b_2<com.google.gson.f_2> reportAd(
            @c_2("ad_id") int adId,
            @c_2("report_id") int reportId
    );

    /**
     * like is a short here, while likeStore and likeStoreComment take an int.
     */
    @e_2
    @o_2("ad/like")
    ad.b_2<com.google.gson.f_2> likeAd(
            @c_2("ad_id") int adId,
            @c_2("like") short like
    );

    @f_2("latest/ads")
    ad.b_2<List<AdItem>> getLatestAds();

    @f_2("user/ads")
    ad.b_2<List<AdItem>> getUserAds();

    @f_2("hot/ads")
    ad.b_2<List<AdItem>> getHotAds();

    @f_2("restricted/contents")
    ad.b_2<List<ReportOptions>> getRestrictedContents();

    @f_2("profile/user/ads/{user}")
    ad.b_2<List<AdItem>> getUserAdsById(@s_2("user") int userId);

    // Categories
    @f_2("categories")
    ad.b_2<List<CategoryItem>> getCategories();

    @f_2("cars/ads")
    ad.b_2<List<AdItem>> getCarAds();

    /**
     * Sends only category and expects a plain list of ads.
     */
    @e_2
    @o_2("cat/ads")
    Object getCategoryAds(@c_2("category") int categoryId, ya.d_2<? super ad.b_2<List<AdItem>>> continuation);

    @e_2
    @o_2("cat/ads")
    Object getCategoryAdsPage(@c_2("category") int categoryId, @t_2("page") int page, ya.d_2<? super ListingsListResponse> continuation);

    @f_2("estates/ads")
    ad.b_2<List<AdItem>> getEstateAds();

    @f_2("electronics/ads")
    ad.b_2<List<AdItem>> getElectronicsAds();

    // Stores
    @f_2("store/get/{store}/")
    ad.b_2<Store> getStore(@s_2("store") int storeId);

    @e_2
    @o_2("store")
    ad.b_2<List<AdItem>> getStoreAds(@c_2("store") int storeId);

    /**
     * Same store/get prefix as getStore, but the id goes in the store field rather than the path,
     * which getStore ends with a slash.
     */
    @e_2
    @o_2("store/get")
    ad.b_2<Store> getStoreDetails(@c_2("store") int storeId);

    @l_2
    @o_2("store/new")
    ad.b_2<Store> createStore(
            @q_2("name") c0_2 name,
            @q_2("description") c0_2 description,
            @q_2("phone") c0_2 phone,
            @q_2("country") c0_2 country,
            @q_2("state") c0_2 state,
            @q_2("city") c0_2 city,
            @q_2 y_2.c_2 profilePhoto
    );

    /**
     * storeid is an Integer, so it may be null. createStore takes no id at all.
     */
    @l_2
    @o_2("store/edit")
    ad.b_2<Store> editStore(
            @q_2("storeid") Integer storeId,
            @q_2("name") c0_2 name,
            @q_2("description") c0_2 description,
            @q_2("phone") c0_2 phone,
            @q_2("country") c0_2 country,
            @q_2("state") c0_2 state,
            @q_2("city") c0_2 city,
            @q_2 y_2.c_2 profilePhoto
    );

    @f_2("stores/latest")
    ad.b_2<List<Store>> getLatestStores();

    @f_2("stores")
    Object getStoresPage(@t_2("page") int page, ya.d_2<? super PagedStoresListResponse> continuation);

    @f_2("hot/stores")
    ad.b_2<List<Store>> getHotStores();

    @f_2("user/stores")
    ad.b_2<List<Store>> getUserStores();

    @f_2("profile/user/stores/{user}")
    ad.b_2<List<Store>> getUserStoresById(@s_2("user") int userId);

    @e_2
    @o_2("store/comments")
    ad.b_2<List<StoreComment>> getStoreComments(@c_2("store") int storeId);

    @e_2
    @o_2("store/comment")
    ad.b_2<com.google.gson.f_2> commentStore(
            @c_2("store") int storeId,
            @c_2("text") String text
    );

    @e_2
    @o_2("store/like")
    ad.b_2<com.google.gson.f_2> likeStore(
            @c_2("store") int storeId,
            @c_2("like") int like
    );

    @e_2
    @o_2("store/comment/like")
    ad.b_2<com.google.gson.f_2> likeStoreComment(
            @c_2("comment") int commentId,
            @c_2("like") int like
    );

    @cd.b_2("store/comments/del/{comment_id}")
    ad.b_2<com.google.gson.f_2> deleteStoreComment(@s_2("comment_id") int commentId);

    @e_2
    @o_2("store/del")
    ad.b_2<com.google.gson.f_2> deleteStore(@c_2("store") int storeId);

    @e_2
    @o_2("store/rate")
    ad.b_2<com.google.gson.f_2> rateStore(
            @c_2("store") int storeId,
            @c_2("rating") float rating
    );

    @e_2
    @o_2("rate/user")
    ad.b_2<com.google.gson.f_2> rateUser(
            @c_2("user") int userId,
            @c_2("rating") float rating
    );

    /**
     * follow is an Integer, so it may be null, unlike the int like flags.
     */
    @e_2
    @o_2("store/follow")
    ad.b_2<com.google.gson.f_2> followStore(
            @c_2("store") int storeId,
            @c_2("follow") Integer follow
    );

    @e_2
    @o_2("report/store")
    ad.b_2<com.google.gson.f_2> reportStore(
            @c_2("store") int storeId,
            @c_2("report_id") int reportId
    );

    @e_2
    @o_2("messages/ad/get")
    ad.b_2<List<MessageItem>> getAdMessages(@c_2("ad") int adId);

    @e_2
    @o_2("messages/store/get")
    ad.b_2<List<MessageItem>> getStoreMessages(@c_2("store") int storeId);

    // Chat

    @e_2
    @o_2("c/messages")
    ad.b_2<List<MessageItem>> getUserMessages(@c_2("user") int userId);

    /**
     * adId and storeId are Integer and may be null. userId and body are always passed.
     */
    @e_2
    @o_2("messages/send")
    ad.b_2<com.google.gson.f_2> sendMessage(
            @c_2("user") int userId,
            @c_2("ad") Integer adId,
            @c_2("store") Integer storeId,
            @c_2("body") String body
    );
    /**
     * Paged variant. Its result type comes from the continuation, as with getStoresPage.
     */
    @f_2("messages")
    Object getMessagesPage(@t_2("page") int page, ya.d_2<? super MessageListResponse> continuation);

    @e_2
    @o_2("message/delete")
    ad.b_2<com.google.gson.f_2> deleteMessage(@c_2("msgid") int msgId);

    @f_2("msg/total")
    ad.b_2<Integer> getUnreadCount();

    @e_2
    @o_2("msg/mark")
    ad.b_2<com.google.gson.f_2> markMessage(@c_2("msgid") int msgId);

    // Reports
    @e_2
    @o_2("report/user")
    ad.b_2<com.google.gson.f_2> reportUser(
            @c_2("user") int userId,
            @c_2("description") String desc
    );

    @e_2
    @o_2("flag/user")
    ad.b_2<com.google.gson.f_2> flagUser(@c_2("user") int userId);

    // Search
    @e_2
    @o_2("search")
    ad.b_2<AdsListResponse> searchAds(
            @c_2("term") String term,
            @c_2("categories") String categories,
            @c_2("condition") String condition,
            @c_2("add_date") long addDate,
            @c_2("min_price") int minPrice,
            @c_2("max_price") int maxPrice,
            @c_2("year") int year,
            @c_2("model") String model,
            @t_2("page") int page
    );

    /**
     * Same path and fields as searchAds, so keep both parameter lists in step. The result here is
     * a ListingsListResponse via the continuation rather than an AdsListResponse.
     */
    @e_2
    @o_2("search")
    Object searchListings(
            @c_2("term") String term,
            @c_2("categories") String categories,
            @c_2("condition") String condition,
            @c_2("add_date") long addDate,
            @c_2("min_price") int minPrice,
            @c_2("max_price") int maxPrice,
            @c_2("year") int year,
            @c_2("model") String model,
            @t_2("page") int page,
            ya.d_2<? super ListingsListResponse> continuation
    );

    // app stats
    @e_2
    @o_2("stats")
    ad.b_2<com.google.gson.f_2> sendStats(@c_2("usage_times") int usageTimes, @c_2("duration") int duration);
}
