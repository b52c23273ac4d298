/*
 * Declares the Retrofit endpoints the app posts to, each a path under "api/" relative to the
 * client's base URL. All but one send their JsonObject argument as the JSON request body. Each
 * returns a Call that does nothing until the caller enqueues or executes it. The exception,
 * editfundpayment, is a multipart upload that sends a file part and two text parts as separate
 * form fields.
 */
package com.mivolix.rajdhanistar.Utility;

import com.google.gson.JsonObject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The server's calls. Each posts a JsonObject body that carries "app_key" and answers a
 * JsonObject whose "status" is "true" or "false".
 */
public interface APPApi {
    @POST("api/login")
    Call<JsonObject> login(@Body JsonObject jsonObject);

    @POST("api/getOtp")
    Call<JsonObject> getOtp(@Body JsonObject jsonObject);

    @POST("api/resendOtp")
    Call<JsonObject> resendOtp(@Body JsonObject jsonObject);

    @POST("api/verifyOtp")
    Call<JsonObject> verifyOtp(@Body JsonObject jsonObject);

    @POST("api/signIn")
    Call<JsonObject> signIn(@Body JsonObject jsonObject);

    @POST("api/changePassword")
    Call<JsonObject> changePassword(@Body JsonObject jsonObject);

    @POST("api/apichangepassword")
    Call<JsonObject> apichangepassword(@Body JsonObject jsonObject);

    @POST("api/apigetnotification")
    Call<JsonObject> apigetnotification(@Body JsonObject jsonObject);

    @POST("api/apigetsliderimages")
    Call<JsonObject> apigetsliderimages(@Body JsonObject jsonObject);

    @POST("api/apigetdashboarddata")
    Call<JsonObject> apigetdashboarddata(@Body JsonObject jsonObject);

    @POST("api/apiadminbankdetails")
    Call<JsonObject> apiadminbankdetails(@Body JsonObject jsonObject);

    @POST("api/apilastfundrequestdetail")
    Call<JsonObject> apilastfundrequestdetail(@Body JsonObject jsonObject);

    @POST("api/apifundrequestadd")
    Call<JsonObject> apifundrequestadd(@Body JsonObject jsonObject);

    @POST("api/apiaddmoneyviaupi")
    Call<JsonObject> apiaddmoneyviaupi(@Body JsonObject jsonObject);

    @Multipart
    @POST("api/editfundpayment")
    Call<JsonObject> editfundpayment(@Part MultipartBody.Part payment_slip, @Part("app_key") RequestBody app_key,
                                     @Part("fund_request_id") RequestBody fund_request_id);

    @POST("api/apigetcontactdetails")
    Call<JsonObject> apigetcontactdetails(@Body JsonObject jsonObject);

    @POST("api/apigamerates")
    Call<JsonObject> apigamerates(@Body JsonObject jsonObject);

    @POST("api/apistarlinegamerates")
    Call<JsonObject> apistarlinegamerates(@Body JsonObject jsonObject);

    @POST("api/apihowtoplay")
    Call<JsonObject> apihowtoplay(@Body JsonObject jsonObject);

    @POST("api/apigetnotice")
    Call<JsonObject> apigetnotice(@Body JsonObject jsonObject);

    @POST("api/apistarlinegame")
    Call<JsonObject> apistarlinegame(@Body JsonObject jsonObject);

    @POST("api/apicheckstarlinegamestatus")
    Call<JsonObject> apicheckstarlinegamestatus(@Body JsonObject jsonObject);

    @POST("api/apigetstatement")
    Call<JsonObject> apigetstatement(@Body JsonObject jsonObject);

    @POST("api/apiwallettransactionhistory")
    Call<JsonObject> apiwallettransactionhistory(@Body JsonObject jsonObject);

    @POST("api/apiuserwalletbalance")
    Call<JsonObject> apiuserwalletbalance(@Body JsonObject jsonObject);

    @POST("api/apiwithdrawfund")
    Call<JsonObject> apiwithdrawfund(@Body JsonObject jsonObject);

    /**
     * TransferPoints sends user_id, mobile and points here and reads wallet_amt and msg from the
     * reply.
     */
    @POST("api/apitransferpoints")
    Call<JsonObject> apitransferpoints(@Body JsonObject jsonObject);

    @POST("api/apigetbankdetails")
    Call<JsonObject> apigetbankdetails(@Body JsonObject jsonObject);

    @POST("api/apiaddbankdetails")
    Call<JsonObject> apiaddbankdetails(@Body JsonObject jsonObject);

    /**
     * UpiPayment sends only app_key and user_id here, then reads the reply under the key for the
     * chosen UPI type.
     */
    @POST("api/apigetupidetails")
    Call<JsonObject> apigetupidetails(@Body JsonObject jsonObject);

    /**
     * Takes upi_type and upi_number along with user_id; the number is not echoed back in the reply
     * that UpiPayment reads.
     */
    @POST("api/apiaddupidetails")
    Call<JsonObject> apiaddupidetails(@Body JsonObject jsonObject);

    @POST("api/apicheckgamestatus")
    Call<JsonObject> apicheckgamestatus(@Body JsonObject jsonObject);

    @POST("api/apisubmitbid")
    Call<JsonObject> apisubmitbid(@Body JsonObject jsonObject);

    @POST("api/apibidhistory")
    Call<JsonObject> apibidhistory(@Body JsonObject jsonObject);

    @POST("api/apiwinhistory")
    Call<JsonObject> apiwinhistory(@Body JsonObject jsonObject);

    @POST("api/apiupdateprofile")
    Call<JsonObject> apiupdateprofile(@Body JsonObject jsonObject);

    @POST("api/apisendenquiry")
    Call<JsonObject> apisendenquiry(@Body JsonObject jsonObject);
}
