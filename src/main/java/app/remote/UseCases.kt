/*
 * Wraps remote form and order operations as nested use-case classes, each turning a small Params
 * value into one call on FormRemoteDataSource and returning that call's ApiResult. Most build a
 * JSON filter string by templating where, limit, offset, order, include or fields and pass it to
 * the repository; two rewrite a successful result in place before returning it: categories are
 * merged into the first one, and payment amounts gain a total entry. The outer class builds a
 * single CoroutineScope and hands it, with the same repository, to each use case, created lazily
 * when its property is first read.
 */
package app.remote

import com.alsavel.model.Category
import com.alsavel.model.PostPoliceResponse
import com.alsavel.model.Service
import com.alsavel.model.SubmitErrorResponse
import com.alsavel.model.response.FileUploadResponse
import com.alsavel.model.response.MyOrders
import com.alsavel.model.response.SubmitResponse
import com.alsavel.model.response.bill.Bill
import com.alsavel.model.response.bill.Invoice
import com.alsavel.model.response.payment.Amount
import com.alsavel.model.response.payment.PaymentDetailsResponse
import com.alsavel.model.response.payment.PaymentResponse
import result.ApiResult
import core.BaseUseCase
import core.UseCase
import result.isSuccess
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.plus
import okhttp3.MultipartBody

/**
 * Holds the shared scope and exposes one lazily built instance of each nested use case; the
 * repository parameter is captured by the lazy initializers rather than stored as a property.
 */
class UseCases(
    repository: FormRemoteDataSource,
    coroutineContext: CoroutineContext = Dispatchers.IO,
) {
    /**
     * A SupervisorJob lets one failed child coroutine fail on its own without cancelling its
     * siblings or the scope itself.
     */
    private var _job: Job = SupervisorJob()
    /**
     * Combines the given context, Dispatchers.IO by default, with the supervisor job into the
     * scope passed to every nested use case.
     */
    val scope: CoroutineScope = CoroutineScope(coroutineContext) + _job

    /**
     * Declares no members of its own, so its behaviour comes from BaseUseCase with the three type
     * arguments given here.
     */
    class ServiceListUseCase(
        repository: FormRemoteDataSource,
        private val scope: CoroutineScope,
    ) : BaseUseCase<Any, Service, ArrayList<Map<String, Any>>>()

    class SubmitErrorUseCase(
        repository: FormRemoteDataSource,
        override val scope: CoroutineScope,
    ) : UseCase.ParamUseCase<SubmitErrorUseCase.Params, SubmitErrorResponse> {
        data class Params(private var responses: Map<String, Any>)

        override suspend fun execute(params: Params): ApiResult<SubmitErrorResponse> {
            TODO()
        }
    }

    class ServiceUseCase(
        private val repository: FormRemoteDataSource, override val scope: CoroutineScope
    ) : UseCase.ParamUseCase<Unit, Service> {
        override suspend fun execute(params: Unit): ApiResult<Service> {
            // The Unit parameter is ignored; the request depends only on what
            // repository.getFormWhere sends.
            return repository.getFormWhere()
        }
    }

    class ServiceBySlugUseCase(
        private val repository: FormRemoteDataSource, override val scope: CoroutineScope
    ) : UseCase.ParamUseCase<ServiceBySlugUseCase.Params, Service> {
        data class Params(val slug: String)

        override suspend fun execute(params: Params): ApiResult<Service> {
            /**
             * For slug "abc" this yields {"where":{"serviceSlug":"abc"},"include":[...]}, which
             * also asks for the related category with only its name and description fields.
             */
            val where =
                "{\"where\":{\"serviceSlug\":\"${params.slug}\"},\"include\":[{\"relation\":\"category\",\"scope\":{\"fields\":[\"name\",\"description\"]}}]}"
            return repository.getServiceSchema(where)
        }
    }

    class OrderListUseCase(
        private val repository: FormRemoteDataSource, override val scope: CoroutineScope
    ) : UseCase.ParamUseCase<OrderListUseCase.Params, java.util.ArrayList<MutableMap<String, Any>>> {
        data class Params(
            val sortBy: String, val slug: String, val whereClause: String, val limit: Int,
            val offset: Int
        )

        override suspend fun execute(params: Params): ApiResult<java.util.ArrayList<MutableMap<String, Any>>> {
            /**
             * whereClause is inserted without quotes, so it must already be JSON, while sortBy is
             * quoted; for example whereClause {"status":"open"}, limit 20, offset 40 and sortBy
             * "createdAt DESC" give
             * {"where":{"status":"open"},"limit":20,"offset":40,"order":"createdAt DESC"}.
             */
            val whereClausing =
                "{\"where\":${params.whereClause},\"limit\":${params.limit},\"offset\":${params.offset},\"order\":\"${params.sortBy}\"}"
            return repository.getAllOrders(params.slug, whereClausing)
        }
    }

    class MyOrdersUseCase(
        private val repository: FormRemoteDataSource, override val scope: CoroutineScope
    ) : UseCase.ParamUseCase<MyOrdersUseCase.Params, MyOrders> {
        data class Params(
            val whereClause: String,
            val selectedServices: String,
            val sortBy: String,
            val limit: Int,
            val searchAfter: ArrayList<Long>
        )

        override suspend fun execute(params: Params): ApiResult<MyOrders> {
            /**
             * An empty selectedServices string means no service filter is sent, and an empty
             * searchAfter list means no cursor is sent.
             */
            val noFields = params.selectedServices.isEmpty()
            val noSort = params.searchAfter.isEmpty()
            // selectedServices and searchAfter are only sent when they are not empty
            val whereClausing = when (noFields to noSort) {
                // The Pair is compared by equality against each Pair literal; here both values are
                // present. searchAfter is rendered through its toString, so [1700, 42] appears as
                // the JSON array [1700, 42], and selectedServices becomes a one-element array.
                false to false -> "{\"where\":${params.whereClause},\"selectedServices\":[\"${params.selectedServices}\"],\"limit\":${params.limit},\"order\":\"${params.sortBy}\",\"fields\":[\"serviceSlug\",\"ID\",\"createdAt\",\"updatedAt\",\"activityId\",\"activityName\"],\"searchAfter\":${params.searchAfter}}"
                true to false -> "{\"where\":${params.whereClause},\"limit\":${params.limit},\"order\":\"${params.sortBy}\",\"fields\":[\"serviceSlug\",\"ID\",\"createdAt\",\"updatedAt\",\"activityId\",\"activityName\"],\"searchAfter\":${params.searchAfter}}"
                // A service filter without a cursor; the else branch covers the remaining case
                // where both are empty.
                false to true -> "{\"where\":${params.whereClause},\"selectedServices\":[\"${params.selectedServices}\"],\"limit\":${params.limit},\"order\":\"${params.sortBy}\",\"fields\":[\"serviceSlug\",\"ID\",\"createdAt\",\"updatedAt\",\"activityId\",\"activityName\"]}"
                else -> "{\"where\":${params.whereClause},\"limit\":${params.limit},\"order\":\"${params.sortBy}\",\"fields\":[\"serviceSlug\",\"ID\",\"createdAt\",\"updatedAt\",\"activityId\",\"activityName\"]}"
            }
            /**
             * Unlike the order-list calls, no slug is passed; the whole query travels in this one
             * string.
             */
            return repository.getAllMyOrders(whereClausing)
        }
    }

    class FileUploadUseCase(
        private val repository: FormRemoteDataSource, override val scope: CoroutineScope
    ) : UseCase.ParamUseCase<FileUploadUseCase.Params, FileUploadResponse> {
        data class Params(
            val activityId: String,
            val serviceSlug: String,
            val uuid: String,
            val encodedFile: String
        )

        override suspend fun execute(params: Params): ApiResult<FileUploadResponse> {
            /**
             * The four values are forwarded positionally in the same order as Params.
             */
            return repository.uploadFile(
                params.activityId, params.serviceSlug, params.uuid, params.encodedFile
            )
        }
    }

    class PostPolicyUseCase(
        private val repository: FormRemoteDataSource, override val scope: CoroutineScope
    ) : UseCase.ParamUseCase<PostPolicyUseCase.Params, PostPoliceResponse> {
        data class Params(
            val activityId: String,
            val serviceSlug: String,
            val uuid: String,
            val fileName: String,
            val fileType: String
        )

        override suspend fun execute(params: Params): ApiResult<PostPoliceResponse> {
            /**
             * The repository takes serviceSlug last, after fileType, so these positional arguments
             * do not follow the order of Params.
             */
            return repository.createPostPolicy(
                params.activityId, params.uuid, params.fileName,
                params.fileType, params.serviceSlug
            )
        }
    }

    class UploadUseCase(
        private val repository: FormRemoteDataSource, override val scope: CoroutineScope
    ) : UseCase.ParamUseCase<UploadUseCase.Params, Unit> {
        data class Params(
            val url: String, val fields: List<MultipartBody.Part>
        )

        override suspend fun execute(params: Params): ApiResult<Unit> {
            /**
             * Passes the target URL and the prepared multipart parts through unchanged; success
             * carries no data.
             */
            return repository.uploadFileMultiPart(params.url, params.fields)
        }
    }

    class GetCategoriesUseCase(
        private val repository: FormRemoteDataSource, override val scope: CoroutineScope
    ) : UseCase.ParamUseCase<GetCategoriesUseCase.Params, List<Category>> {
        data class Params(val name: String)

        override suspend fun execute(params: Params): ApiResult<List<Category>> {
            /**
             * params.name is used as the relation to include, so name "services" asks for each
             * category's services, restricted to the listed fields.
             */
            val where = "{\"include\":{\"relation\":\"${params.name}\",\"scope\":{\"fields\":[\"id\",\"logo\",\"serviceLabel\",\"serviceSlug\",\"description\",\"deactivated\",\"tour\",\"activities\",\"hideServiceTable\"]}}}"
            return fillFirstCategoryWithServices(where)
        }

        // Adds the services of every category except "tickets" to the first category, deactivated ones last
        private suspend fun fillFirstCategoryWithServices(where: String): ApiResult<List<Category>> {
            var response = repository.getCategories(where)
            // On a failed result categories is null, the loop below is skipped, and the response
            // is returned untouched.
            val categories = if (response.isSuccess) response.data else null
            // An empty list gives null here, which makes the merge condition false for every
            // category.
            val firstCategory: Category? = categories?.firstOrNull()
            categories?.forEach {
                // The identity check skips only the first object itself; a different category
                // object that happens to equal it by value is still merged.
                if (it !== firstCategory && it.name != "tickets" && firstCategory != null) {
                    // If the first category starts with null services, the first non-"tickets"
                    // category sets them to its own services, or an empty list if it has none.
                    // Later categories are then appended to it.
                    firstCategory.services = if (firstCategory.services != null) {
                        (firstCategory.services!! + it.services).sortedBy { it.deactivated }
                    } else {
                        it.services?.sortedBy { it.deactivated } ?: listOf()
                    }
                }
            }
            // The merge mutates categories inside response.data, so the returned response carries
            // the combined services.
            return response
        }
    }

    class RecentOrdersUseCase(
        private val repository: FormRemoteDataSource, override val scope: CoroutineScope
    ) : UseCase.ParamUseCase<RecentOrdersUseCase.Params, java.util.ArrayList<MutableMap<String, Any>>> {
        data class Params(
            val slug: String, val whereClause: String, val limit: Int,
            val offset: Int
        )

        override suspend fun execute(params: RecentOrdersUseCase.Params):
                ApiResult<java.util.ArrayList<MutableMap<String, Any>>> {
            /**
             * Same request shape as OrderListUseCase, but the order is fixed to
             * lastStatusChangeDate DESC instead of a caller-chosen sort.
             */
            val whereClausing =
                "{\"where\":${params.whereClause},\"limit\":${params.limit},\"offset\":${params.offset},\"order\":\"lastStatusChangeDate DESC\"}"
            return repository.getAllOrders(params.slug, whereClausing)
        }

    }

    class OrderDetailsUseCase(
        private val repository: FormRemoteDataSource, override val scope: CoroutineScope
    ) : UseCase.ParamUseCase<OrderDetailsUseCase.Params, Map<String, Any>> {
        data class Params(val slug: String, val orderId: String)

        override suspend fun execute(params: Params): ApiResult<Map<String, Any>> {
            /**
             * For orderId "42" this yields {"where":{"ID":"42"},"withDocuments":true}, asking for
             * the order together with its documents.
             */
            val whereClausing = "{\"where\":{\"ID\":\"${params.orderId}\"},\"withDocuments\":true}"
            return repository.getOrderByID(params.slug, whereClausing)
        }
    }

    class DocumentUseCase(
        private val repository: FormRemoteDataSource, override val scope: CoroutineScope
    ) : UseCase.ParamUseCase<DocumentUseCase.Params, String> {
        data class Params(val docURL: String)

        override suspend fun execute(params: Params): ApiResult<String> {
            /**
             * The document URL is passed through, and success carries the fetched content as a
             * String.
             */
            return repository.getDocScript(params.docURL)
        }
    }

    class PaymentDetailsUseCase(
        private val repository: FormRemoteDataSource, override val scope: CoroutineScope
    ) : UseCase.ParamUseCase<PaymentDetailsUseCase.Params, PaymentDetailsResponse> {
        data class Params(
            val slug: String,
            val orderId: String,
            val activityId: String,
        )

        override suspend fun execute(params: Params): ApiResult<PaymentDetailsResponse> {
            /**
             * Delegates to addTotalAmount, which fetches the details and appends a computed total.
             */
            return addTotalAmount(params)
        }

        private suspend fun addTotalAmount(params: Params): ApiResult<PaymentDetailsResponse> {
            val response = repository.getPaymentDetails(
                params.slug,
                params.orderId,
                params.activityId,
            )
            val paymentDetailsResponse = if (response.isSuccess) response.data else null
            // Nothing is appended when the call failed or the response has no paymentDetails; the
            // response is returned as received.
            paymentDetailsResponse?.paymentDetails?.let { paymentDetails ->
                val amounts = paymentDetails.amounts.toMutableList()
                // Null amounts are skipped, so amounts 100, null and 50 give a sum of 150,
                // appended as one extra entry whose type, description and label are all "total".
                val sum = amounts.mapNotNull { it.amount }.sum()
                amounts.add(Amount(amount = sum,type = "total",description = "total",label = "total"))
                // The list is replaced on the object held by the response, so callers see the
                // total as the last element of amounts.
                paymentDetails.amounts = amounts.toList()
            }
            return response
        }
    }

    class PaymentUseCase(
        private val repository: FormRemoteDataSource, override val scope: CoroutineScope
    ) : UseCase.ParamUseCase<PaymentUseCase.Params, PaymentResponse> {
        data class Params(
            val slug: String,
            val orderId: String,
            val activityId: String,
            val channel: String,
            val gatewayId: String
        )

        override suspend fun execute(params: Params): ApiResult<PaymentResponse> {
            /**
             * Named arguments make the argument order irrelevant here.
             */
            return repository.getPaymentMeans(
                slug = params.slug, orderId = params.orderId, activityId = params.activityId,
                channel = params.channel, gatewayId = params.gatewayId
            )
        }
    }

    class BillUseCase(
        private val repository: FormRemoteDataSource, override val scope: CoroutineScope
    ) : UseCase.ParamUseCase<BillUseCase.Params, Bill?> {
        data class Params(val slug: String, val orderId: String)

        override suspend fun execute(params: Params): ApiResult<Bill?> {
            /**
             * Filters only by order ID; the slug is passed separately to choose the service.
             */
            val where = "{\"where\":{\"ID\":\"${params.orderId}\"}}"
            return repository.getBills(params.slug, where)
        }
    }

    class InvoicesUseCase(
        private val repository: FormRemoteDataSource, override val scope: CoroutineScope
    ) : UseCase.ParamUseCase<InvoicesUseCase.Params, Map<String, Any>> {
        data class Params(
            val id: String,
            val activityId: String,
            val invoices: List<Invoice>
        )

        override suspend fun execute(params: Params): ApiResult<Map<String, Any>> {
            /**
             * Forwards the order id, activity id and the chosen invoices to payInvoices; success
             * carries a raw map.
             */
            return repository.payInvoices(params.id, params.activityId, params.invoices)
        }
    }

    class SubmitUseCase(
        private val repository: FormRemoteDataSource, override val scope: CoroutineScope
    ) : UseCase.ParamUseCase<SubmitUseCase.Params, SubmitResponse> {
        data class Params(
            val slug: String,
            val orderId: String,
            val activityId: String,
            val form: Map<String, Any>
        )

        override suspend fun execute(params: Params): ApiResult<SubmitResponse> {
            /**
             * Sends the form map as is to update the order identified by slug and orderId;
             * activityId from Params is not passed.
             */
            return repository.editOrder(params.slug, params.orderId, params.form)
        }
    }

    /**
     * Each by lazy property builds its use case on first read, at most once under the default
     * synchronized mode, and all of them share the one repository and scope; private properties
     * are not reachable from outside this class.
     */
    val postPolicy: PostPolicyUseCase by lazy { PostPolicyUseCase(repository, scope) }
    private val submitError: SubmitErrorUseCase by lazy { SubmitErrorUseCase(repository, scope) }
    val bill: BillUseCase by lazy { BillUseCase(repository, scope) }
    val categories: GetCategoriesUseCase by lazy { GetCategoriesUseCase(repository, scope) }
    val document: DocumentUseCase by lazy { DocumentUseCase(repository, scope) }
    val submit: SubmitUseCase by lazy { SubmitUseCase(repository, scope) }
    val myOrders: MyOrdersUseCase by lazy { MyOrdersUseCase(repository, scope) }
    val orderDetails: OrderDetailsUseCase by lazy { OrderDetailsUseCase(repository, scope) }
    private val recentOrders: RecentOrdersUseCase by lazy { RecentOrdersUseCase(repository, scope) }
    val orderList: OrderListUseCase by lazy { OrderListUseCase(repository, scope) }
    val payment: PaymentUseCase by lazy { PaymentUseCase(repository, scope) }
    val service: ServiceUseCase by lazy { ServiceUseCase(repository, scope) }
    private val serviceList: ServiceListUseCase by lazy { ServiceListUseCase(repository, scope) }
    val serviceBySlug: ServiceBySlugUseCase by lazy { ServiceBySlugUseCase(repository, scope) }
    val upload: UploadUseCase by lazy { UploadUseCase(repository, scope) }
    val invoices: InvoicesUseCase by lazy { InvoicesUseCase(repository, scope) }
    val paymentDetails: PaymentDetailsUseCase by lazy { PaymentDetailsUseCase(repository, scope) }
    val fileUpload: FileUploadUseCase by lazy { FileUploadUseCase(repository, scope) }

}
