/*
 * Declares a Retrofit GET to the path user that sends the signup query and parses the JSON reply
 * into Pinpojo.
 */
package app.openconnect.Services;

import app.openconnect.Pojos.Pinpojo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IWebmethods {
    @GET("user")
    Call<Pinpojo> SignUpapi(@Query("signup") String user);

}
