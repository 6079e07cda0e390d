/*
 * Declares the HTTP endpoints the app calls through Retrofit: login and password flows, customer
 * profile, category and record lookups, form submission, file upload and payment. Each method is a
 * suspend function whose path, query, body and header annotations build the request, and whose
 * return type is filled from the response body by the configured converter. Many endpoints take a
 * model slug in the path, so one method serves several resources. Filter parameters arrive as
 * prebuilt strings.
 */
package app.remote

import com.alsavel.model.Category
import com.alsavel.model.OptionItem
import com.alsavel.model.PostPoliceResponse
import com.alsavel.model.Service
import com.alsavel.model.request.ChangePasswordBody
import com.alsavel.model.request.FieldHandlerRequest
import com.alsavel.model.request.ForgetPasswordBody
import com.alsavel.model.request.LoginRequest
import com.alsavel.model.request.PayInvoiceRequest
import com.alsavel.model.request.PostPolicy
import com.alsavel.model.request.ResetPasswordBody
import com.alsavel.model.request.ResetPasswordOTPBody
import com.alsavel.model.response.AppData
import com.alsavel.model.response.FileUploadResponse
import com.alsavel.model.response.LoginResponse
import com.alsavel.model.response.MyOrders
import com.alsavel.model.response.NotificationItem
import com.alsavel.model.response.OtpToken
import com.alsavel.model.response.Profile
import com.alsavel.model.response.SubmitResponse
import com.alsavel.model.response.bill.Bill
import com.alsavel.model.response.payment.PaymentDetailsResponse
import com.alsavel.model.response.payment.PaymentResponse
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Every call sends a device header; on a non-2xx reply these suspend calls throw HttpException,
 * which request turns into ApiResult.Error.
 */
// No wildcards in the Java signatures: Retrofit refuses a @Body Map<String, ?> (the form bodies).
@JvmSuppressWildcards
interface ApiService {


    /**
     * Posts an arbitrary form map to the slug's endpoint with an explicit JSON content type and
     * reads the reply as a LoginResponse; the map type allows null values.
     */
    @POST("/api/{slug}")
    @Headers("content-type: application/json;charset=UTF-8", "device: ANDROID")
    suspend fun submitLoginForm(@Path("slug") slug: String, @Body form: Map<String, Any?>): LoginResponse

    /**
     * Unlike submitLoginForm, the caller supplies the devicetoken header on each call, sent
     * alongside the fixed device header.
     */
    @POST("/api/customer/login")
    @Headers("device: ANDROID")
    suspend fun login(@Body request: LoginRequest,@Header("devicetoken") devicetoken:String): LoginResponse



    /**
     * Declared Unit, so no response model is returned; a failed status still surfaces as an
     * exception.
     */
    @POST("/api/customer/forgetPassword")
    @Headers("content-type: application/json;charset=UTF-8", "device: ANDROID")
    suspend fun forgetPassword(@Body forgetPasswordBody: ForgetPasswordBody): Unit

    @POST("/api/customer/reset-password")
    @Headers("content-type: application/json;charset=UTF-8", "device: ANDROID")
    suspend fun resetPassword(@Body resetPasswordBody: ResetPasswordBody): Unit


    /**
     * The trailing slash is part of the path and is sent as written.
     */
    @POST("/api/customer/change-password/")
    @Headers("device: ANDROID")
    suspend fun changePassword(@Body changePasswordBody: ChangePasswordBody): Unit


    /**
     * The caller builds the filter string; Retrofit URL-encodes it as the filter query value.
     */
    @GET("/api/Categories")
    @Headers("device: ANDROID")
    suspend fun getCategories( @Query("filter")query :         String): ArrayList<Category>



    /**
     * Returns raw maps rather than a model, so records of any slug can be listed; interpreting
     * their keys is left to the caller.
     */
    @GET("/api/{slug}")
    @Headers("device: ANDROID")
    suspend fun listRecords(
        @Path("slug") slug: String,
        @Query("filter") query: String
    ): ArrayList<MutableMap<String, Any>>

    @GET("/api/dynamic_services/findOne")
    @Headers("device: ANDROID")
    suspend fun findOneService( @Query("filter")query :         String): Service

    /**
     * Same endpoint as getBill, but the reply is kept as an untyped map.
     */
    @GET("/api/{slug}/findOne")
    @Headers("device: ANDROID")
    suspend fun findOneRecord(@Path("slug") slug: String,@Query("filter")query : String): Map<String, Any>

    @GET("/api/misc/appData")
    @Headers("device: ANDROID")
    suspend fun getAppData(): AppData

    /**
     * The filter is fixed in the URL, already percent-encoded, so the method takes no parameters.
     */
    @GET("/api/dynamic_users/findOne?filter=%7B%22where%22:%7B%22registration%22:true%7D%7D")
    @Headers("device: ANDROID")
    suspend fun findRegisteredUser(): Service


    @GET("/api/customer/{id}")
    @Headers("device: ANDROID")
    suspend fun getCustomerProfile(@Path("id")id:String): Profile


    /**
     * Sends device KIOSK instead of ANDROID, and its return type is nullable.
     */
    @GET("/api/Notifications")
    @Headers("device: KIOSK")
    suspend fun getNotifications(): List<NotificationItem>?


    @PUT("/api/customer/{id}")
    @Headers("device: ANDROID")
    suspend fun updateCustomer(@Path("id") id: String,@Body form:Map<String, Any?>): Profile



    @POST("/api/customer/logout")
    @Headers("device: ANDROID")
    suspend fun logout(): Unit

    @GET("/api/customer/verifyUserEmail/{userID}")
    @Headers("device: ANDROID")
    suspend fun verifyUserEmail(@Path("userID")userID:String): Unit

    @GET("/api/dynamic_services/inbox")
    @Headers("device: ANDROID")
    suspend fun getInbox(@Query("filter") query: String): MyOrders

    /**
     * Both slug and orderID are path segments, so the same call updates records of any model.
     */
    @PUT("/api/{slug}/{orderID}")
    @Headers("device: ANDROID")
    suspend fun updateOrder(
        @Path("slug") slug: String,
        @Path("orderID")orderID:String,
        @Body form: Map<String, Any?>
    ): SubmitResponse



    @POST("/api/customer/validateResetPasswordOTP")
    @Headers("content-type: application/json;charset=UTF-8", "device: ANDROID")
    suspend fun validateResetOtp(@Body resetPasswordOTPBody: ResetPasswordOTPBody): OtpToken


    @POST
    @Multipart
    @Headers("device: ANDROID")
    suspend fun uploadFile(
        @Url url: String,
        @Part fields: List<MultipartBody.Part>
    ): retrofit2.Response<Unit> // the bucket answers 204 with no body, which a plain Unit fails on in Retrofit 2.9





    @GET("/api/{slug}/findOne")
    @Headers("device: ANDROID")
    suspend fun getBill(@Path("slug")slug:String,@Query("filter") query: String): Bill



    /**
     * Same path as submitLoginForm but without the explicit content-type header, and the reply is
     * read as a SubmitResponse.
     */
    @POST("/api/{slug}")
    @Headers("device: ANDROID")
    suspend fun submitForm(
        @Path("slug") slug: String,
        @Body form: Map<String, Any?>
    ): SubmitResponse


    @POST("/api/Documents/createPostPolicy")
    @Headers("device: ANDROID")
    suspend fun createPostPolicy(
        @Body postPolicy: PostPolicy,
    ): PostPoliceResponse

    @FormUrlEncoded
    @POST("/api/Documents/upload")
    @Headers("device: ANDROID")
    suspend fun uploadDocument(@Field("activityId")activityId:String,@Field("model")slug   :String
                               ,@Field("field")fieldUuid:String
       ,@Field("fileName")fileName:String, @Field("encodedFile") encodedFileBase64: String
    ): FileUploadResponse


    @PUT("/api/PAYBILLS/{id}")
    @Headers("device: ANDROID")
    suspend fun payInvoice(@Path("id")id:String,@Body request:PayInvoiceRequest): Map<String,Any>


    /**
     * channel, successURL and failureURL default to empty strings. Retrofit omits a query
     * parameter only when its value is null, so the defaults still send these keys with empty
     * values.
     */
    @GET("/api/{slug}/{orderId}/activity/{activityId}/paymentMeans")
    @Headers("device: ANDROID")
    suspend fun getPaymentMeans(
        @Path("slug")slug:String,
        @Path("orderId")orderID:String,
        @Path("activityId")activityID:String,
        @Query("gatewayId")gatewayId:String,
        @Query("channel")channel:String?="",
        @Query("successURL")successURL:String?="",
        @Query("failureURL")failureURL:String?="",
        ): PaymentResponse

    /**
     * Addresses the same order activity as getPaymentMeans, but takes no query parameters.
     */
    @GET("/api/{slug}/{orderId}/activity/{activityId}/paymentDetails")
    @Headers("device: ANDROID")
    suspend fun getPaymentDetails(
        @Path("slug") slug: String,
        @Path("orderId") orderID: String,
        @Path("activityId") activityID: String,
    ): PaymentDetailsResponse


    // for lazy loading ( form model field with remote options )
    @POST("/api/{slug}/fieldHandler")
    @Headers("Content-Type: application/json","cookie: ","device: ANDROID")
    suspend fun fetchFieldOptions(
        @Path("slug") slug: String,
        @Body fieldHandlerRequest: FieldHandlerRequest
    ): ArrayList<OptionItem>

    // fetches the body of the given URL as a plain string
    @GET
    @Headers("Content-Type: application/json","cookie: ","device: ANDROID")
    suspend fun fetchRawString(
        @Url url: String
    ): String
}
