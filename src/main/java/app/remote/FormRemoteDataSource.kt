/*
 * Exposes backend API calls to the rest of the app as suspend functions that each return an
 * ApiResult. Every public method builds any request object it needs, then makes one ApiService
 * call inside a request block. The class supplies gson and a dispatcher as overrides of
 * RemoteDataSource. It keeps no state between calls beyond the injected service, Gson and
 * dispatcher. Two methods do more than forward: the multipart upload turns an unsuccessful raw
 * response into a thrown HttpException, and the document upload stamps each call with a fresh UTC
 * timestamp from the companion helper.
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
import com.alsavel.model.response.bill.Invoice
import com.alsavel.model.response.payment.PaymentDetailsResponse
import com.alsavel.model.response.payment.PaymentResponse
import com.google.gson.Gson
import okhttp3.MultipartBody
import result.ApiResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The dispatcher defaults to Dispatchers.IO, so callers only pass one when they need a different
 * one, such as a test dispatcher.
 */
class FormRemoteDataSource(
    private val service: ApiService,
    override val gson: Gson,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : RemoteDataSource {

    suspend fun appData(): ApiResult<AppData> {
        return request {
            service.getAppData()
        }
    }


    /**
     * Takes no arguments and returns whatever Service the findRegisteredUser endpoint gives back.
     */
    suspend fun getFormWhere(): ApiResult<Service> {
        return request {
            val response = service.findRegisteredUser()
            response
        }
    }

    suspend fun getServiceSchema(serviceId: String): ApiResult<Service> {
        return request {
            service.findOneService(serviceId)
        }
    }

    suspend fun uploadFileMultiPart(
        folderName:String,
        filesList: List<MultipartBody.Part>
    ): ApiResult<Unit> {
        return request {
            // This endpoint's raw Response is checked here. Any non-2xx status is thrown as
            // HttpException so the request block sees a failure instead of a Unit success, and a
            // successful body is discarded.
            service.uploadFile(folderName,filesList).let { if (it.isSuccessful) Unit else throw retrofit2.HttpException(it) }
        }
    }

    companion object {
        /**
         * Builds a new SimpleDateFormat on every call, so concurrent uploads never share one
         * mutable formatter instance.
         */
        private fun formatTimestamp(): String {
            // The quoted Z is literal text and the format has minute precision. A time of 14:05:59
            // UTC renders as …T14:05Z, with the seconds dropped.
            val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'", Locale.US)
            // Without this line the formatter would use the device's default zone, and the literal
            // Z suffix would then mislabel local time as UTC.
            formatter.timeZone = TimeZone.getTimeZone("UTC")
            return formatter.format(Date())
        }
    }

    suspend fun uploadFile(
        context:String,
        attachedToField:String,
        encodedObjectId:String,
        fileName:String,
    ): ApiResult<FileUploadResponse> {
        return request {
            // The timestamp is taken when the request block runs, not when uploadFile is called.
            // It is passed as the fourth argument, between encodedObjectId and fileName.
            service.uploadDocument(context,attachedToField,encodedObjectId,formatTimestamp(),fileName)
        }
    }

    suspend fun getOptions(module: String, query: FieldHandlerRequest): ApiResult<List<OptionItem>> {
        return request {
            service.fetchFieldOptions(module, query)
        }
    }


    suspend fun submit(module: String, body: Map<String, Any?>): ApiResult<SubmitResponse> {
        return request {
            val response = service.submitForm(module, body)
            response
        }
    }

    /**
     * The success value is nullable, so a successful result can still carry no LoginResponse, and
     * callers must handle that.
     */
    suspend fun register(module: String, body: Map<String, Any?>): ApiResult<LoginResponse?> {
        return request {
            service.submitLoginForm(module, body)
        }
    }

    suspend fun verifyUserEmail(email: String): ApiResult<Unit> {
        return request {
            service.verifyUserEmail(email)
        }
    }

    suspend fun createPostPolicy(folderName:String,extension:String,password:String,fileName:String,objectId:String): ApiResult<PostPoliceResponse> {
        return request {
            // The fields go into PostPolicy positionally as folderName, extension, null, password,
            // fileName, objectId. Reordering the parameters here would silently swap values of the
            // same String type.
            service.createPostPolicy(PostPolicy(folderName,extension,null,password,fileName,objectId))
        }
    }

    suspend fun getNotification(): ApiResult<List<NotificationItem>?> {
        return request {
            service.getNotifications()
        }
    }

    suspend fun getCategories(moduleName: String): ApiResult<ArrayList<Category>> {
        return request {
            service.getCategories(moduleName)
        }
    }

    suspend fun showUserData(customerId: String): ApiResult<Profile?> {
        return request {
            val response = service.getCustomerProfile(customerId)
            response
        }
    }

    suspend fun login(username: String, password:String, deviceToken:String): ApiResult<LoginResponse?> {
        return request {
            val loginRequest = LoginRequest(username,password)
            // Only the username and password go into the LoginRequest body. The device token is
            // sent as a separate argument to service.login.
            service.login(loginRequest, deviceToken)
        }
    }

    suspend fun changePassword(changePasswordRequest: ChangePasswordBody): ApiResult<Unit> {
        return request {
            service.changePassword(changePasswordRequest)
        }
    }

    suspend fun forgetPassword(forgetPasswordBody: ForgetPasswordBody): ApiResult<Unit> {
        return request {
            service.forgetPassword(forgetPasswordBody)
        }
    }

    suspend fun resetPassword(body: ResetPasswordBody): ApiResult<Unit> {
        return request {
            service.resetPassword(body)
        }
    }

    suspend fun resetPasswordOTP(body: ResetPasswordOTPBody): ApiResult<OtpToken?> {
        return request {
            service.validateResetOtp(body)
        }
    }

    suspend fun logOut(): ApiResult<Unit> {
        return request {
            service.logout()
        }
    }

    suspend fun getPaymentDetails(tabesiId: String,moduleName:String,customerId: String): ApiResult<PaymentDetailsResponse> {
        return request {
            service.getPaymentDetails(tabesiId,moduleName,customerId)
        }
    }

    suspend fun getBills(tabesiId: String,moduleName:String): ApiResult<Bill?> {
        return request {
            service.getBill(tabesiId,moduleName)
        }
    }

    suspend fun payInvoices(customerId: String,paymentMeanId: String,invoices: List<Invoice>): ApiResult<Map<String, Any>> {
        return request {
            // The paymentMeanId and the invoice list are wrapped together into one
            // PayInvoiceRequest, while customerId is passed alongside it.
            service.payInvoice(customerId,PayInvoiceRequest(paymentMeanId,invoices))
        }
    }

    suspend fun getPaymentMeans(slug:String,orderId:String,activityId:String,channel:String,gatewayId:String): ApiResult<PaymentResponse> {
        return request {
            // The service receives gatewayId before channel, the reverse of this method's own
            // parameter order. Callers should follow this method's order, and only this line maps
            // it onto the service.
            service.getPaymentMeans(slug,orderId,activityId,gatewayId,channel)
        }
    }

    suspend fun getAllMyOrders(moduleName:String): ApiResult<MyOrders> {
        return request {
            service.getInbox(moduleName)
        }
    }

    /**
     * Records come back as untyped mutable maps, so field access and casting fall to the caller.
     */
    suspend fun getAllOrders(filterName:String,moduleName:String): ApiResult<ArrayList<MutableMap<String, Any>>> {
        return request {
            service.listRecords(filterName,moduleName)
        }
    }

    /**
     * The whole response is returned as one String, not parsed into a model.
     */
    suspend fun getDocScript(url: String): ApiResult<String> {
        return request {
            service.fetchRawString(url)
        }
    }

    suspend fun getOrderByID(moduleName:String,orderId:String): ApiResult<Map<String, Any>> {
        return request {
            service.findOneRecord(moduleName,orderId)
        }
    }

    /**
     * The body map is forwarded unchanged, and the possibly null updated Profile is returned.
     */
    suspend fun editUser(customerId:String,body: Map<String, Any>): ApiResult<Profile?> {
        return request {
            service.updateCustomer(customerId,body)
        }
    }

    /**
     * Like editUser, the body map is forwarded unchanged, here addressed by the order's module and
     * id.
     */
    suspend fun editOrder(orderModule:String,orderId:String,body: Map<String, Any>): ApiResult<SubmitResponse> {
        return request {
            service.updateOrder(orderModule,orderId,body)
        }
    }
}
