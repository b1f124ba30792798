/*
 * Declares the courier server's HTTP endpoints for account, location, tasks, report statistics,
 * orders, push notifications and languages. POST bodies are plain maps that Gson writes as JSON
 * objects. Replies are parsed into model and entity types, or kept as a raw JsonElement tree.
 * Credential and language headers come from the HTTP client, not from these methods.
 */
package am.mister.misteram.delivery.data.network

import am.mister.misteram.delivery.data.local.db.entity.NotificationEntity
import am.mister.misteram.delivery.data.local.db.entity.OrderInfoEntity
import am.mister.misteram.delivery.data.local.db.entity.TaskEntity
import am.mister.misteram.delivery.data.model.Account
import am.mister.misteram.delivery.data.model.CompanyAddress
import am.mister.misteram.delivery.data.model.Lang
import am.mister.misteram.delivery.data.model.OrderReport
import am.mister.misteram.delivery.data.model.Stats
import am.mister.misteram.delivery.data.model.UnassignedTask
import com.google.gson.JsonElement
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit builds this interface's implementation from the annotations. Paths have no leading
 * slash, so each one is appended to the base URL after "api/". Nothing is sent until the returned
 * Call is executed or enqueued.
 * Wildcards are suppressed because Retrofit rejects a @Body type such as Map<String, ?>.
 */
@JvmSuppressWildcards
interface ApiRestService {

    /**
     * The reply is not bound to a model, so callers read what they need from the JsonElement tree.
     */
    @POST("couriers/account/sign-in")
    fun signIn(@Body params: Map<String, Any?>): Call<JsonElement>

    /**
     * No body or parameters are sent, so only the headers added by the HTTP client identify the
     * courier.
     */
    @POST("couriers/account/sign-out")
    fun signOut(): Call<JsonElement>

    @GET("couriers/account/info")
    fun getAccountInfo(): Call<Account>

    @GET("couriers/account/company-addresses")
    fun getCompanyAddresses(): Call<List<CompanyAddress>>

    @POST("couriers/account/position")
    fun sendCurrentLocation(@Body params: Map<String, Any?>): Call<JsonElement>


    /**
     * Retrofit repeats the parameter for each list element, e.g. [3, 7] yields
     * company_addresses[]=3&company_addresses[]=7 with the brackets URL-encoded; an empty list
     * adds no parameter.
     */
    @GET("couriers/tasks/unassigned")
    fun getEtherTaskByAddress(@Query("company_addresses[]") companyAddresses: List<Int>): Call<List<UnassignedTask>>

    @GET("couriers/tasks/active")
    fun getActiveTasks(): Call<List<TaskEntity>>

    @GET("couriers/tasks/archived")
    fun getArchiveTasks(@Query("year") year: Int,
                        @Query("month") month: Int,
                        @Query("limit") limit: Int,
                        @Query("offset") offset: Int): Call<List<TaskEntity>>


    @GET("couriers/courier-order-reports")
    fun getAllStats(@Query("dateFrom") dateFrom: Long,
                    @Query("dateTo") dateTo: Long): Call<Stats>


    @GET("couriers/courier-order-reports/{id}")
    fun getOrderDetailStats(@Path("id") orderId: Int): Call<OrderReport>


    /**
     * The id replaces the path segment, e.g. orderId 15 requests couriers/order/15/info.
     */
    @GET("couriers/order/{id}/info")
    fun getOrderInfo(@Path("id") orderId: Int): Call<OrderInfoEntity>

    /**
     * The reply is parsed as the same OrderInfoEntity type that getOrderInfo returns.
     */
    @POST("couriers/order/{id}/process-action")
    fun sendOrderAction(@Path("id") orderId: Int, @Body params: Map<String, Any?>): Call<OrderInfoEntity>


    @POST("couriers/app")
    fun registerAppToken(@Body params: Map<String, Any?>): Call<JsonElement>

    @GET("couriers/notifications/active")
    fun getActiveNotifications(): Call<List<NotificationEntity>>

    @POST("couriers/notifications/accept")
    fun acceptNotification(@Body params: Map<String, Any?>): Call<JsonElement>


    @GET("couriers/app/langs")
    fun loadListLang(): Call<List<Lang>>

    /**
     * Uses the same path as the no-argument overload, plus a deviceLocale query value that
     * Retrofit URL-encodes.
     */
    @GET("couriers/app/langs")
    fun loadListLang(@Query("deviceLocale") deviceLocale: String): Call<List<Lang>>

    @POST("couriers/app/langs/update")
    fun updateLang(@Body params: Map<String, Any?>): Call<List<Lang>>

}
