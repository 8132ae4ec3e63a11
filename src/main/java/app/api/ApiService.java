/*
 * Declares the backend's HTTP endpoints as a Retrofit interface that ApiClient turns into a
 * working implementation; each method's annotations fix the verb, the path resolved against
 * baseUrl and how arguments are encoded. Form methods send @Field values as url-encoded text made
 * with toString, so ints and floats arrive as decimal text. Multipart methods pass RequestBody and
 * MultipartBody.Part arguments through unchanged, while other named parts such as int, float or
 * Integer go through the Gson converter. Null object arguments to @Field or @Part are left out of
 * the request; primitives are always sent.
 */
package app.api;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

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
import com.google.gson.JsonObject;

import java.util.List;

import kotlin.coroutines.Continuation;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Methods with a trailing Continuation argument are suspend funs (Kotlin calls them as such), and
 * their result type is that argument's type argument. All other methods return Call of the result
 * type.
 */
public interface ApiService {
    // Auth
    @FormUrlEncoded
    @POST("login")
    Call<AccessToken> login(
            @Field("email") String email,
            @Field("password") String password,
            @Field("device_name") String deviceName
    );

    /**
     * Each null string is dropped from the form rather than sent empty, so for example a null
     * picture leaves the picture field out.
     */
    @FormUrlEncoded
    @POST("sociallogin")
    Call<AccessToken> socialLogin(
            @Field("name") String name,
            @Field("email") String email,
            @Field("lname") String lastName,
            @Field("picture") String picture,
            @Field("provider_name") String providerName,
            @Field("provider_user_id") String providerUserId
    );

    @FormUrlEncoded
    @POST("u/feedback")
    Call<JsonObject> sendFeedback(@Field("feedback") String feedbackText);

    @GET("profile")
    Call<UserDetails> getProfile();

    /**
     * The int is written into the path as decimal text, e.g. userId 42 requests profile/page/42.
     */
    @GET("profile/page/{user}")
    Call<UserProfile> getUserProfile(@Path("user") int userId);

    @FormUrlEncoded
    @POST("update/psw")
    Call<JsonObject> updatePassword(
            @Field("old_password") String oldPassword,
            @Field("new_password") String newPassword,
            @Field("new_password_confirmation") String confirmation
    );

    /**
     * The part carries its own field name and file name. A null avatar adds no part, and OkHttp
     * will not build a multipart body with no parts, so the call then fails instead of being sent.
     */
    @Multipart
    @POST("profile/update/avatar")
    Call<JsonObject> updateAvatar(
            @Part MultipartBody.Part avatar
    );

    /**
     * birthDate is a boxed Long so it can be null, which leaves birth_date out of the form;
     * otherwise it is sent as its decimal text.
     */
    @FormUrlEncoded
    @POST("profile/update/ud")
    Call<JsonObject> updateProfile(
            @Field("name") String name,
            @Field("last_name") String lastName,
            @Field("birth_date") Long birthDate,
            @Field("bio") String bio
    );

    @FormUrlEncoded
    @POST("u/tok")
    Call<JsonObject> sendToken(@Field("_token") String token);

    // Ads
    @FormUrlEncoded
    @POST("similar/ads")
    Call<List<AdItem>> getSimilarAds(@Field("title") String title);

    /**
     * price, year, validity and category_id are converted by Gson, so price 12.5f becomes a part
     * whose body is 12.5. A null storeId sends no store_id part at all. Every element of images is
     * appended as its own part, and an empty list adds none.
     */
    @Multipart
    @POST("ads")
    Call<AdItem> createAd(
            @Part("category_id") int categoryId,
            @Part("store_id") Integer storeId,
            @Part("phone") RequestBody phone,
            @Part("title") RequestBody title,
            @Part("description") RequestBody description,
            @Part("condition") RequestBody condition,
            @Part("country") RequestBody country,
            @Part("state") RequestBody state,
            @Part("city") RequestBody city,
            @Part("price") float price,
            @Part("type") RequestBody type,
            @Part("model") RequestBody model,
            @Part("year") int year,
            @Part("validity") int validity,
            @Part List<MultipartBody.Part> images
    );

    /**
     * Same parts as createAd plus adid, so an edit resends every field rather than only the
     * changed ones.
     */
    @Multipart
    @POST("ads/edit")
    Call<AdItem> editAd(
            @Part("adid") int adId,
            @Part("category_id") int categoryId,
            @Part("store_id") Integer storeId,
            @Part("phone") RequestBody phone,
            @Part("title") RequestBody title,
            @Part("description") RequestBody description,
            @Part("condition") RequestBody condition,
            @Part("country") RequestBody country,
            @Part("state") RequestBody state,
            @Part("city") RequestBody city,
            @Part("price") float price,
            @Part("type") RequestBody type,
            @Part("model") RequestBody model,
            @Part("year") int year,
            @Part("validity") int validity,
            @Part List<MultipartBody.Part> images
    );

    /**
     * Reads comments with a POST, passing the ad id as a form field instead of in the path.
     */
    @FormUrlEncoded
    @POST("ad/comments")
    Call<List<AdComment>> getAdComments(@Field("ad_id") int adId);

    @FormUrlEncoded
    @POST("comments")
    Call<JsonObject> addComment(
            @Field("ad_id") int adId,
            @Field("comment") String comment
    );

    /**
     * Combines a path id with a form-encoded body under PUT, e.g. commentId 7 sends the comment
     * field to comments/7.
     */
    @FormUrlEncoded
    @PUT("comments/{id}")
    Call<JsonObject> updateComment(
            @Path("id") int commentId,
            @Field("comment") String text
    );

    /**
     * deleteComment and removeComment build the same request, DELETE comments/{id}; only the
     * placeholder name differs.
     */
    @DELETE("comments/{comment_id}")
    Call<JsonObject> deleteComment(@Path("comment_id") int commentId);

    @DELETE("comments/{id}")
    Call<JsonObject> removeComment(@Path("id") int commentId);

    @GET("ads/{id}")
    Call<AdItem> getAd(@Path("id") int adId);

    @FormUrlEncoded
    @POST("favorites/add")
    Call<JsonObject> addFavorite(@Field("ad_id") int adId);

    @GET("favorites")
    Call<List<AdItem>> getFavorites();

    @DELETE("ads/{id}")
    Call<JsonObject> deleteAd(@Path("id") int adId);

    @FormUrlEncoded
    @POST("report/ad")
    Call<JsonObject> reportAd(
            @Field("ad_id") int adId,
            @Field("report_id") int reportId
    );

    /**
     * like is a short and reaches the form as its decimal text, e.g. 1 sends like=1.
     */
    @FormUrlEncoded
    @POST("ad/like")
    Call<JsonObject> likeAd(
            @Field("ad_id") int adId,
            @Field("like") short like
    );

    @GET("latest/ads")
    Call<List<AdItem>> getLatestAds();

    @GET("user/ads")
    Call<List<AdItem>> getUserAds();

    @GET("hot/ads")
    Call<List<AdItem>> getHotAds();

    @GET("restricted/contents")
    Call<List<ReportOptions>> getRestrictedContents();

    @GET("profile/user/ads/{user}")
    Call<List<AdItem>> getUserAdsById(@Path("user") int userId);

    // Categories
    @GET("categories")
    Call<List<CategoryItem>> getCategories();

    @GET("cars/ads")
    Call<List<AdItem>> getCarAds();

    @FormUrlEncoded
    @POST("cat/ads")
    Call<List<AdItem>> getCategoryAds(@Field("category") int categoryId);

    /**
     * Posts the same category form as getCategoryAds but appends the page to the URL, e.g. page 2
     * gives cat/ads?page=2, and returns a paged ListingsListResponse.
     */
    @FormUrlEncoded
    @POST("cat/ads")
    Object getCategoryAdsPage(@Field("category") int categoryId, @Query("page") int page, Continuation<? super ListingsListResponse> continuation);

    @GET("estates/ads")
    Call<List<AdItem>> getEstateAds();

    @GET("electronics/ads")
    Call<List<AdItem>> getElectronicsAds();

    // Stores
    @GET("store/get/{store}/")
    Call<Store> getStore(@Path("store") int storeId);

    @FormUrlEncoded
    @POST("store")
    Call<List<AdItem>> getStoreAds(@Field("store") int storeId);

    /**
     * Fetches the same kind of Store as getStore, but by POST with the id in the form rather than
     * by GET with it in the path.
     */
    @FormUrlEncoded
    @POST("store/get")
    Call<Store> getStoreDetails(@Field("store") int storeId);

    /**
     * A null argument adds no part, so a store can be created without profilePhoto; at least one
     * argument must be non-null or OkHttp cannot build the multipart body.
     */
    @Multipart
    @POST("store/new")
    Call<Store> createStore(
            @Part("name") RequestBody name,
            @Part("description") RequestBody description,
            @Part("phone") RequestBody phone,
            @Part("country") RequestBody country,
            @Part("state") RequestBody state,
            @Part("city") RequestBody city,
            @Part MultipartBody.Part profilePhoto
    );

    /**
     * storeId is a boxed Integer converted by Gson; if it is null the storeid part is left out of
     * the request.
     */
    @Multipart
    @POST("store/edit")
    Call<Store> editStore(
            @Part("storeid") Integer storeId,
            @Part("name") RequestBody name,
            @Part("description") RequestBody description,
            @Part("phone") RequestBody phone,
            @Part("country") RequestBody country,
            @Part("state") RequestBody state,
            @Part("city") RequestBody city,
            @Part MultipartBody.Part profilePhoto
    );

    @GET("stores/latest")
    Call<List<Store>> getLatestStores();

    /**
     * Suspend call whose page goes in the query string, e.g. page 3 requests stores?page=3.
     */
    @GET("stores")
    Object getStoresPage(@Query("page") int page, Continuation<? super PagedStoresListResponse> continuation);

    @GET("hot/stores")
    Call<List<Store>> getHotStores();

    @GET("user/stores")
    Call<List<Store>> getUserStores();

    @GET("profile/user/stores/{user}")
    Call<List<Store>> getUserStoresById(@Path("user") int userId);

    @FormUrlEncoded
    @POST("store/comments")
    Call<List<StoreComment>> getStoreComments(@Field("store") int storeId);

    @FormUrlEncoded
    @POST("store/comment")
    Call<JsonObject> commentStore(
            @Field("store") int storeId,
            @Field("text") String text
    );

    @FormUrlEncoded
    @POST("store/like")
    Call<JsonObject> likeStore(
            @Field("store") int storeId,
            @Field("like") int like
    );

    @FormUrlEncoded
    @POST("store/comment/like")
    Call<JsonObject> likeStoreComment(
            @Field("comment") int commentId,
            @Field("like") int like
    );

    @DELETE("store/comments/del/{comment_id}")
    Call<JsonObject> deleteStoreComment(@Path("comment_id") int commentId);

    /**
     * Deletion here is a POST with the store id in the form, unlike deleteStoreComment, which uses
     * DELETE with the id in the path.
     */
    @FormUrlEncoded
    @POST("store/del")
    Call<JsonObject> deleteStore(@Field("store") int storeId);

    /**
     * rating is a float sent by its toString, so 4.5f arrives as rating=4.5.
     */
    @FormUrlEncoded
    @POST("store/rate")
    Call<JsonObject> rateStore(
            @Field("store") int storeId,
            @Field("rating") float rating
    );

    @FormUrlEncoded
    @POST("rate/user")
    Call<JsonObject> rateUser(
            @Field("user") int userId,
            @Field("rating") float rating
    );

    /**
     * follow is a boxed Integer; null leaves the follow field out, while any value is sent as
     * decimal text.
     */
    @FormUrlEncoded
    @POST("store/follow")
    Call<JsonObject> followStore(
            @Field("store") int storeId,
            @Field("follow") Integer follow
    );

    @FormUrlEncoded
    @POST("report/store")
    Call<JsonObject> reportStore(
            @Field("store") int storeId,
            @Field("report_id") int reportId
    );

    @FormUrlEncoded
    @POST("messages/ad/get")
    Call<List<MessageItem>> getAdMessages(@Field("ad") int adId);

    @FormUrlEncoded
    @POST("messages/store/get")
    Call<List<MessageItem>> getStoreMessages(@Field("store") int storeId);

    // Chat

    @FormUrlEncoded
    @POST("c/messages")
    Call<List<MessageItem>> getUserMessages(@Field("user") int userId);

    /**
     * ad and store are boxed, so either can be null and omitted, letting one method send a message
     * tied to an ad, a store or neither; user is always part of the form.
     */
    @FormUrlEncoded
    @POST("messages/send")
    Call<JsonObject> sendMessage(
            @Field("user") int userId,
            @Field("ad") Integer adId,
            @Field("store") Integer storeId,
            @Field("body") String body
    );
    /**
     * Suspend variant whose page is added to the query, e.g. messages?page=1, with the paged
     * MessageListResponse as its result.
     */
    @GET("messages")
    Object getMessagesPage(@Query("page") int page, Continuation<? super MessageListResponse> continuation);

    @FormUrlEncoded
    @POST("message/delete")
    Call<JsonObject> deleteMessage(@Field("msgid") int msgId);

    /**
     * Gson parses the body as a bare JSON number into the Integer result.
     */
    @GET("msg/total")
    Call<Integer> getUnreadCount();

    @FormUrlEncoded
    @POST("msg/mark")
    Call<JsonObject> markMessage(@Field("msgid") int msgId);

    // Reports
    @FormUrlEncoded
    @POST("report/user")
    Call<JsonObject> reportUser(
            @Field("user") int userId,
            @Field("description") String desc
    );

    @FormUrlEncoded
    @POST("flag/user")
    Call<JsonObject> flagUser(@Field("user") int userId);

    // Search
    @FormUrlEncoded
    @POST("search")
    Call<AdsListResponse> searchAds(
            @Field("term") String term,
            @Field("categories") String categories,
            @Field("condition") String condition,
            @Field("add_date") long addDate,
            @Field("min_price") int minPrice,
            @Field("max_price") int maxPrice,
            @Field("year") int year,
            @Field("model") String model,
            @Query("page") int page
    );

    /**
     * Sends the same POST search form as searchAds but as a suspend call returning
     * ListingsListResponse. The numeric filters are primitives and always sent, e.g. minPrice 0
     * sends min_price=0, while a null term, categories, condition or model is left out; page
     * travels in the query string, not the form.
     */
    @FormUrlEncoded
    @POST("search")
    Object searchListings(
            @Field("term") String term,
            @Field("categories") String categories,
            @Field("condition") String condition,
            @Field("add_date") long addDate,
            @Field("min_price") int minPrice,
            @Field("max_price") int maxPrice,
            @Field("year") int year,
            @Field("model") String model,
            @Query("page") int page,
            Continuation<? super ListingsListResponse> continuation
    );

    // app stats
    @FormUrlEncoded
    @POST("stats")
    Call<JsonObject> sendStats(@Field("usage_times") int usageTimes, @Field("duration") int duration);
}
