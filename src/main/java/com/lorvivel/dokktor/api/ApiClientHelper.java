/*
 * Builds Retrofit 1 REST clients for the app's backend and sends the one request that needs a
 * signature. getInstance builds a new RestAdapter on every call. It points the adapter at the
 * server from ServerHelper, uses a Gson converter that parses Date fields as ISO-8601, and adds an
 * interceptor that puts the stored user id and access token on each request. ApiClient declares
 * each endpoint as an asynchronous void method whose last argument is its callback. Screen calls
 * take ApiUICallback so a 401 logs the user out, while the auth, review and email calls take a
 * plain Callback. register is the only call wrapped here, because it must first sign the email.
 */
package com.lorvivel.dokktor.api;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.lorvivel.dokktor.api.request.RegistrationRequest;
import com.lorvivel.dokktor.api.response.BaseResponse;
import com.lorvivel.dokktor.api.response.EmergencyResponse;
import com.lorvivel.dokktor.api.response.FavoriteResponse;
import com.lorvivel.dokktor.api.response.FriendsResponse;
import com.lorvivel.dokktor.api.response.ItemsResponse;
import com.lorvivel.dokktor.api.response.LoginResponse;
import com.lorvivel.dokktor.api.response.PlacesResponse;
import com.lorvivel.dokktor.api.response.ProfessionalReviewsResponse;
import com.lorvivel.dokktor.api.response.ProfessionalsResponse;
import com.lorvivel.dokktor.model.Place;
import com.lorvivel.dokktor.model.Professional;
import com.lorvivel.dokktor.model.Review;
import com.lorvivel.dokktor.model.User;
import com.lorvivel.dokktor.utils.DateUtils;
import com.lorvivel.dokktor.utils.ServerHelper;
import com.lorvivel.dokktor.utils.SettingsManager;
import com.lorvivel.dokktor.utils.StringUtils;

import java.lang.reflect.Type;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.joda.time.format.ISODateTimeFormat;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

/**
 * Holds only static members and is abstract, so callers use it through its static methods and
 * never create an instance.
 */
public abstract class ApiClientHelper {

    /**
     * Signs the request's email and sends the hex digest as the "signature" header next to the
     * JSON body. Each call goes through a newly built adapter.
     */
    public static void register(Context context, RegistrationRequest request, Callback<LoginResponse> callback) {
        getInstance(context)
                .register(signMessage(request.getEmail()), request, callback);
    }

    /**
     * Computes HMAC-SHA1 over the message with a fixed key held in this class and hex-encodes the
     * 20-byte digest. Both key and message use String.getBytes() with the platform charset, so the
     * server must hash the same bytes. A null message throws NullPointerException.
     */
    private static String signMessage(String message) {
        Mac mac;
        try {
            mac = Mac.getInstance("HmacSHA1");
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to support HmacSHA1, so this path is not expected; the
            // exception is rethrown unchecked to keep checked exceptions out of register.
            throw new RuntimeException(e);
        }
        SecretKeySpec secret = new SecretKeySpec("HMAC_SECRET_PLACEHOLDER".getBytes(), mac.getAlgorithm());
        try {
            // init fails only for an unusable key; that is also rethrown unchecked.
            mac.init(secret);
        } catch (InvalidKeyException e) {
            throw new RuntimeException(e);
        }
        // doFinal returns the digest and resets the Mac, which is not reused here anyway.
        byte[] digest = mac.doFinal(message.getBytes());
        return StringUtils.hexEncode(digest);
    }

    /**
     * Caches nothing: each call reads the server endpoint and builds a new Gson and adapter, so a
     * changed server setting applies to the next client built.
     */
    public static ApiClient getInstance(Context context) {
        final SettingsManager settings = new SettingsManager(context);
        return new RestAdapter.Builder()
                .setEndpoint(ServerHelper.getServer(context))
                .setConverter(new GsonConverter(new GsonBuilder()
                        .registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
                            // A deserializer registered for Date takes precedence over
                            // setDateFormat when reading. DateUtils.DATE_FORMAT therefore only
                            // shapes Dates that Gson writes, such as those in the User body of
                            // updateProfile.
                            @Override
                            public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                                // ISODateTimeFormat.dateTime() expects the full
                                // yyyy-MM-dd'T'HH:mm:ss.SSSZZ shape. A value without milliseconds
                                // or an offset makes Joda throw IllegalArgumentException, not
                                // JsonParseException.
                                return ISODateTimeFormat.dateTime().parseDateTime(json.getAsString()).toDate();
                            }
                        })
                        .setDateFormat(DateUtils.DATE_FORMAT).create()))
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        // intercept runs for each request when it is sent, so the user id and
                        // token are read at send time rather than when the client was built. A
                        // token saved after login is therefore picked up by later calls.
                        request.addHeader("user-id", settings.getUserId());
                        request.addHeader("access-token", settings.getAccessToken());
                    }
                })
                .build().create(ApiClient.class);
    }

    /**
     * Retrofit 1 runs each void method with a trailing Callback asynchronously and delivers the
     * result on the Android main thread. That is why ApiUICallback can show dialogs directly.
     */
    public static interface ApiClient {

        // ----------------
        // Auth
        // ----------------

        @POST("/account/new")
        void register(
                @Header("signature") String signedEmail,
                @Body RegistrationRequest request,
                Callback<LoginResponse> callback
        );

        /**
         * Sends the credentials as request headers, not in a body.
         */
        @POST("/auth")
        void login(
                @Header("username") String username,
                @Header("password") String password,
                Callback<LoginResponse> callback
        );

        /**
         * Sends a form-encoded body whose field is named "username", although the value passed is
         * the email.
         */
        @FormUrlEncoded
        @POST("/account/recover")
        void recoverPassword(
                @Field("username") String email,
                Callback<BaseResponse> callback
        );

        /**
         * Removes the server session. The plain Callback means a 401 here does not trigger the
         * automatic logout dialog.
         */
        @DELETE("/auth")
        void logout(Callback<Void> callback);

        /**
         * Overloads login. Retrofit tells it apart from the password login only by its parameters,
         * one header and the callback.
         */
        @POST("/auth/facebook")
        void login(
                @Header("facebook-token") String token,
                Callback<LoginResponse> callback
        );

        // ----------------
        // Profile
        // ----------------

        @GET("/user/me")
        void getProfile(ApiUICallback<User> callback);

        /**
         * POSTs the whole User as JSON; its Date fields are written with DateUtils.DATE_FORMAT.
         */
        @POST("/user/me")
        void updateProfile(@Body User user, ApiUICallback<Void> callback);

        /**
         * Uploads the file as the multipart part "photo", sent with the TypedFile's own mime type.
         */
        @Multipart
        @PUT("/user/me/photo")
        void setProfilePhoto(
                @Part("photo") TypedFile image,
                ApiUICallback<Void> callback
        );

        // ----------------
        // Categories
        // ----------------

        @GET("/categories")
        void getCategories(
                @Query("page") int page,
                @Query("search") String search,
                ApiUICallback<ItemsResponse> callback
        );

        // ----------------
        // Insurances
        // ----------------

        @GET("/insurances")
        void getInsurances(
                @Query("page") int page,
                @Query("search") String search,
                ApiUICallback<ItemsResponse> callback
        );

        // ----------------
        // Locations
        // ----------------

        @GET("/locations")
        void getLocations(
                @Query("page") int page,
                @Query("search") String search,
                ApiUICallback<ItemsResponse> callback
        );

        // ----------------
        // Plans
        // ----------------

        @GET("/insurance/{insurance}/plans")
        void getPlans(
                @Query("page") int page,
                @Query("search") String search,
                @Path("insurance") String insuranceId,
                ApiUICallback<ItemsResponse> callback
        );

        // ----------------
        // Professionals
        // ----------------

        @GET("/professionals")
        void getProfessionals(
                @Query("page") int page,
                @Query("latitude") double latitude,
                @Query("longitude") double longitude,
                @Query("location") String location,
                @Query("category") String category,
                @Query("insurance") String insuranceId,
                @Query("plan") String planId,
                @Query("place") String place,
                @Query("search") String search,
                ApiUICallback<ProfessionalsResponse> callback
        );

        /**
         * Retrofit substitutes and URL-encodes the id into the {id} path segment.
         */
        @GET("/professional/{id}")
        void getProfessional(@Path("id") String id, ApiUICallback<Professional> callback);

        /**
         * Uses the path id plus a page query. The reply's getItems gives that page of reviews.
         */
        @GET("/professional/{id}/reviews")
        void getProfessionalReviews(
                @Path("id") String professionalId,
                @Query("page") int page,
                ApiUICallback<ProfessionalReviewsResponse> callback);

        // ----------------
        // Reviews
        // ----------------

        @GET("/review")
        void getReview(
                @Query("professionalId") String professionalId,
                ApiUICallback<Review> callback
        );

        /**
         * Uses a plain Callback, so an expired session on review submission is reported to the
         * caller as an ordinary failure.
         */
        @POST("/review")
        void review(@Body Review review, Callback<Void> callback);

        // ----------------
        // Friends
        // ----------------

        @GET("/user/me/friends")
        void getFriends(
                @Query("professionalId") String professionalId,
                ApiUICallback<FriendsResponse> callback
        );

        // ----------------
        // Favorites
        // ----------------

        @GET("/user/me/favorites")
        void getFavorites(
                @Query("offset") int offset,
                ApiUICallback<ProfessionalsResponse> callback
        );

        /**
         * Form-encodes favorite as the text "true" or "false". The reply carries the resulting
         * state and the updated count.
         */
        @FormUrlEncoded
        @POST("/user/me/favorite")
        void setFavorite(
                @Field("professionalId") String professionalId, @Field("favorite") boolean isFavorite,
                ApiUICallback<FavoriteResponse> callback
        );

        // ----------------
        // Places
        // ----------------

        @GET("/place/{id}")
        void getPlace(@Path("id") String id, ApiUICallback<Place> callback);

        /**
         * Retrofit 1 leaves null query values out of the URL, so a null type, location or search
         * is simply not sent. The latitude and longitude are primitives and are always sent,
         * including 0.0.
         */
        @GET("/places")
        void getPlaces(
                @Query("page") int page,
                @Query("type") Place.Type type,
                @Query("location") String location,
                @Query("latitude") double latitude,
                @Query("longitude") double longitude,
                @Query("search") String search,
                ApiUICallback<PlacesResponse> callback
        );

        // ----------------
        // Emergency
        // ----------------

        @GET("/emergency")
        void getEmergency(
                @Query("offset") int offset,
                ApiUICallback<EmergencyResponse> callback
        );

        // ----------------
        // Custom Email
        // ----------------

        @FormUrlEncoded
        @POST("/email")
        void email(@Field("message") String message, Callback<Void> callback);
    }
}
