/*
 * Retrofit interface for the agent server. getService builds a new client on every call, with a
 * Gson converter that maps the reply's underscore keys onto the models' camelCase fields. Five
 * calls post their parameters form-encoded, and the circle list posts none. Replies decode into
 * Profile, Circle or Operator, or into a raw JsonObject that the caller reads field by field.
 */
package com.pay.uniquedomain.api;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.pay.uniquedomain.models.Circle;
import com.pay.uniquedomain.models.Operator;
import com.pay.uniquedomain.models.Profile;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The agent server's calls. Its base URL is the "api.base_url" setting (a system property). */
public interface Api {

    /**
     * The property is read on each call, so it must be set before a screen first asks for the
     * service. Retrofit rejects a null base URL, and also one without a trailing slash, which is
     * why ScreenTest ends it with "/".
     */
    static Api getService() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base_url"))
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()))
                .build()
                .create(Api.class);
    }

    @FormUrlEncoded
    @POST("getAgentProfile")
    Call<Profile> getAgentProfile(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("updateProfile")
    Call<JsonObject> updateProfile(@FieldMap HashMap<String, String> params);

    /**
     * Not form-encoded because it sends no fields; Retrofit rejects a form-encoded method that has
     * no field parameter.
     */
    @POST("getMlapCircleList")
    Call<Circle> getMlapCircleList();

    @FormUrlEncoded
    @POST("getMlapOperatorList")
    Call<Operator> getMlapOperatorList(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("getMlapCommission")
    Call<JsonObject> getMlapCommission(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("doMobileRecharge")
    Call<JsonObject> doMobileRecharge(@FieldMap HashMap<String, String> params);
}
