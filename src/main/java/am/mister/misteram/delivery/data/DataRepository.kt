/*
 * Wraps the courier app's REST calls and local DAOs behind one injected repository, used by the UI
 * layer through LiveData. Read methods return DAO LiveData directly. Network methods either take a
 * caller-owned MutableLiveData or return a new one. They set a loading state, enqueue a Retrofit
 * call, and on completion write success or error into it. Successful task, order and notification
 * payloads are written to the DAOs through one single-thread executor. Tokens, the account and
 * account-derived settings go into PreferencesHelper. Other methods read them back later, for
 * example updateEtherTask needs the stored account.
 */
package am.mister.misteram.delivery.data

import am.mister.misteram.delivery.data.local.db.dao.NotificationDao
import am.mister.misteram.delivery.data.local.db.dao.OrderInfoDao
import am.mister.misteram.delivery.data.local.db.dao.TaskDao
import am.mister.misteram.delivery.data.local.db.entity.NotificationEntity
import am.mister.misteram.delivery.data.local.db.entity.OrderInfoEntity
import am.mister.misteram.delivery.data.local.db.entity.TaskEntity
import am.mister.misteram.delivery.data.local.preferences.PreferencesHelper
import am.mister.misteram.delivery.data.model.Account
import am.mister.misteram.delivery.data.model.CompanyAddress
import am.mister.misteram.delivery.data.model.Lang
import am.mister.misteram.delivery.data.model.OrderReport
import am.mister.misteram.delivery.data.model.Stats
import am.mister.misteram.delivery.data.model.TaskMap
import am.mister.misteram.delivery.data.model.UnassignedTask
import am.mister.misteram.delivery.data.network.ApiRestService
import am.mister.misteram.delivery.data.network.response.DataResult
import am.mister.misteram.delivery.data.network.response.Result
import am.mister.misteram.delivery.util.Constants

import android.location.Location
import android.os.Build

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.gson.JsonElement

import java.net.HttpURLConnection
import java.util.ArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import javax.inject.Inject
import javax.inject.Singleton

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

@Singleton
class DataRepository @Inject constructor(
    private val apiRestService: ApiRestService,
    private val preferencesHelper: PreferencesHelper,
    private val taskDao: TaskDao,
    private val notificationDao: NotificationDao,
    private val orderInfoDao: OrderInfoDao
) {

    /**
     * Every DAO write below is queued here, so writes run one at a time, in submission order, off
     * the callback thread. For example, in updateEtherTask the ether-task refresh finishes before
     * the map-task refresh starts.
     */
    private val executorService: ExecutorService = Executors.newSingleThreadExecutor()


    // Tasks
    fun getActiveTasks(): LiveData<List<TaskEntity>> {
        // The DAO LiveData updates by itself once refreshActiveTasks's queued write runs; it
        // triggers no network call.
        return taskDao.getAllActiveTasks()
    }

    /**
     * Holds the rows that updateEtherTask saves with TASK_STATUS_ETHER, or clears when the account
     * is not online.
     */
    fun getEtherTasks(): LiveData<List<TaskEntity>> {
        return taskDao.getEtherTask()
    }

    // Notifications
    fun getActiveNotifications(): LiveData<List<NotificationEntity>> {
        return notificationDao.getAllNotifications()
    }

    /**
     * Nothing is reported back to the caller. The only lasting effect is the app token stored on a
     * successful response.
     */
    fun registerAppToken(deviceId: String, fcmToken: String?) {
        // The map is sent as the request body; a null FCM token is sent as an empty string, not
        // omitted.
        val request: MutableMap<String, Any> = HashMap()

        request["v"] = "1.7.9"
        request["type"] = "courier"
        request["deviceId"] = deviceId
        request["notificationToken"] = fcmToken ?: ""
        request["notificationProvider"] = "FCM"

        // Device details go as two "key: value" strings, the OS release and then the model.
        val data = arrayOf(
            "os_version: " + Build.VERSION.RELEASE,
            "model: " + Build.MODEL
        )
        request["data"] = data

        apiRestService.registerAppToken(request).enqueue(object : Callback<JsonElement> {

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                val body = response.body()
                // Read before the status check; on a non-2xx response body() is null, so this is
                // null and goes unused in the else branch.
                val appToken = body?.asJsonObject?.get("token")?.asString
                if (response.isSuccessful) {
                    // Only a successful response replaces the stored app token. A missing body or
                    // a missing "token" field there stores null.
                    preferencesHelper.setAppToken(appToken)
                    Timber.v("Token registered successfully. AppToken: %s", appToken)
                } else {
                    Timber.e("Error when registering token with id %s", deviceId)
                }
            }

            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                Timber.e(t, "Failed to register token: %s", deviceId)
            }
        })
    }

    /**
     * Returns a fresh LiveData whose first value is loading. The caller only observes it, and each
     * call makes a separate request.
     */
    fun signIn(username: String, password: String,account:String): LiveData<DataResult<JsonElement>> {
        val result = MutableLiveData<DataResult<JsonElement>>()
        result.value = DataResult.loading()

        val signInRequest = HashMap<String, Any>()

        signInRequest["username"] = username
        signInRequest["password"] = password
        signInRequest["account"] = account


        apiRestService.signIn(signInRequest).enqueue(object : Callback<JsonElement> {

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    val body = response.body()
                    val authToken = body?.asJsonObject?.get("authToken")?.asString
                    // Both tokens are stored before the result is emitted, so an observer reacting
                    // to success already finds them in preferences. Missing fields store null.
                    preferencesHelper.setAuthToken(authToken)
                    val accountToken = body?.asJsonObject?.get("accountToken")?.asString
                    preferencesHelper.setAccountToken(accountToken)
                    // A successful response with no body sets the value to null, not to a success.
                    result.value = body?.let { DataResult.success(it) }
                    Timber.v("Signed in successfully with username = %s", username)
                } else {
                    // Every non-2xx status maps to the same generic "Error" message; the status
                    // code is not passed on.
                    result.value = DataResult.error("Error")
                    Timber.e("Error when signing in: with username = %s", username)
                }
            }

            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                result.value = DataResult.error(t.message)
                Timber.e(t, "Failed to sign in with username = %s", username)
            }
        })

        return result
    }

    /**
     * Clears the stored auth token and account whether the call succeeds, returns an error, or
     * fails, so the local session ends in every case.
     */
    fun signOut(result: MutableLiveData<Result>) {
        result.value = Result.loading()

        apiRestService.signOut().enqueue(object : Callback<JsonElement> {

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                preferencesHelper.setAuthToken(null)
                preferencesHelper.setAccount(null)
                if (response.isSuccessful) {
                    result.value = Result.success()
                    Timber.v("Signed out successfully")
                } else {
                    result.value = Result.error("Error")
                    Timber.e("Error when signing out")
                }
            }

            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                preferencesHelper.setAuthToken(null)
                preferencesHelper.setAccount(null)
                // A throwable with no message sets the value to null rather than to an error.
                result.value = t.message?.let { Result.error(it) }
                Timber.e(t, "Failed to sign out")
            }
        })
    }

    /**
     * The cached account, if any, is emitted first as loading so the UI can show it at once. With
     * no cached account the value becomes null.
     */
    fun getAccountInfo(result: MutableLiveData<DataResult<Account>>) {
        result.value = preferencesHelper.getAccount()?.let { DataResult.loading(it) }

        apiRestService.getAccountInfo().enqueue(object : Callback<Account> {

            override fun onResponse(call: Call<Account>, response: Response<Account>) {
                if (response.isSuccessful) {
                    val body = response.body()
                    preferencesHelper.setAccount(body)
                    // The emitted account is re-read from preferences after saving, not taken from
                    // the body directly.
                    result.value = preferencesHelper.getAccount()?.let { DataResult.success(it) }
                    if (body != null) {
                        // Account-derived settings are stored only when a body is present. A
                        // missing currency or timezone is stored as "". Standard mode is true only
                        // when interactionMode equals COURIER_INTERACTION_MODE_STANDARD.
                        preferencesHelper.setShowEtherTab(body.isEtherAvailable)
                        preferencesHelper.setCurrency(body.currency?.formatted ?: "")
                        preferencesHelper.setCurrencyToken(body.currency?.token ?: "")
                        preferencesHelper.setTimezone(body.timezone ?: "")
                        preferencesHelper.setStandardMode(body.interactionMode == Constants.COURIER_INTERACTION_MODE_STANDARD)
                        Timber.v("Account info fetched successfully, account id: %s", body.id)
                    }
                } else {
                    // Errors still carry the cached account, so the UI can keep showing stale
                    // data. With nothing cached the value becomes null.
                    result.value = preferencesHelper.getAccount()?.let { DataResult.error(it, "Error") }
                    Timber.e("Error when getting account info")
                }
            }

            override fun onFailure(call: Call<Account>, t: Throwable) {
                // Both a cached account and a throwable message are needed; if either is missing
                // the value becomes null.
                result.value = preferencesHelper.getAccount()?.let { account -> t.message?.let { DataResult.error(account, it) } }
                Timber.e(t, "Failed to get account info")
            }
        })
    }

    /**
     * The result is nullable. With null, the addresses are fetched and logged but kept nowhere,
     * since nothing here stores them.
     */
    fun getCompanyAddresses(result: MutableLiveData<DataResult<List<CompanyAddress>>>?) {
        result?.value = DataResult.loading()
        apiRestService.getCompanyAddresses().enqueue(object : Callback<List<CompanyAddress>> {

            override fun onResponse(call: Call<List<CompanyAddress>>, response: Response<List<CompanyAddress>>) {
                if (response.isSuccessful) {
                    result?.value = response.body()?.let { DataResult.success(it) }
                    Timber.v("Company addresses fetched successfully, amount of results: %d", response.body()!!.size)
                } else {
                    result?.value = DataResult.error("Error")
                    Timber.e("Error when getting company addresses")
                }
            }

            override fun onFailure(call: Call<List<CompanyAddress>>, t: Throwable) {
                result?.value = DataResult.error(t.message)
                Timber.e(t, "Failed to get company addresses")
            }
        })
    }

    @JvmOverloads
    fun refreshActiveTasks(result: MutableLiveData<Result>? = null) {
        // postValue hands the loading state to the main thread later instead of setting it at
        // once.
        result?.postValue(Result.loading())

        apiRestService.getActiveTasks().enqueue(object : Callback<List<TaskEntity>> {
            override fun onResponse(call: Call<List<TaskEntity>>, response: Response<List<TaskEntity>>) {
                if (response.isSuccessful) {
                    val body = response.body()!!

                    for (taskEntity in body) {
                        // Every fetched task is tagged active before saving, so the DAO's
                        // active-task query picks them up.
                        taskEntity.status = Constants.TASK_STATUS_ACTIVE
                    }
                    // Success is emitted while the write is still queued. Observers of
                    // getActiveTasks see the new rows only after refreshActiveTasks runs on the
                    // executor.
                    executorService.execute { taskDao.refreshActiveTasks(body) }

                    result?.value = Result.success()
                    Timber.v("Active tasks refreshed successfully, amount of results: %d", response.body()!!.size)
                } else {
                    result?.value = Result.error("Error")
                    Timber.e("Error when getting active tasks")
                }
            }

            override fun onFailure(call: Call<List<TaskEntity>>, t: Throwable) {
                result?.value = t.message?.let { Result.error(it) }
                Timber.e(t, "Failed to get active tasks")
            }
        })
    }
    /**
     * Looks up by uid whatever the stored status (active, archive or ether), as a LiveData that
     * may hold null.
     */
    fun getTask(uid: String): LiveData<TaskEntity?> {
        return taskDao.getByUidAnyStatus(uid)
    }

    /**
     * Paging is by offset and limit. The defaults fetch the first page of up to
     * REQUEST_ARCHIVE_TASKS_MAX_LIMIT tasks. With a limit of L, the second page uses offset = L.
     */
    @JvmOverloads
    fun refreshArchiveTasks(
        year: Int,
        month: Int,
        result: MutableLiveData<DataResult<List<TaskEntity>>>? = null,
        offset: Int = 0,
        limit: Int = Constants.REQUEST_ARCHIVE_TASKS_MAX_LIMIT
    ) {
        result?.value = DataResult.loading()

        // The API takes limit before offset, the reverse of this method's parameter order.
        apiRestService.getArchiveTasks(year, month, limit, offset)
            .enqueue(object : Callback<List<TaskEntity>> {
                override fun onResponse(call: Call<List<TaskEntity>>, response: Response<List<TaskEntity>>) {
                    if (response.isSuccessful) {
                        val body = response.body()!!
                        // saveArchiveTasksToDb tags the same objects in place, so the list emitted
                        // next already carries the archive status, even though the insert may
                        // still be queued.
                        saveArchiveTasksToDb(body)
                        result?.value = DataResult.success(body)
                        Timber.v(
                            "Archive tasks for year = %d and month = %d refreshed successfully, amount of results: %d",
                            year, month, response.body()!!.size
                        )
                    } else {
                        result?.value = DataResult.error("Error")
                        Timber.e("Failed to refresh archive tasks for year = %d and month = %d", year, month
                        )
                    }
                }

                override fun onFailure(call: Call<List<TaskEntity>>, t: Throwable) {
                    result?.value = DataResult.error(t.message)
                    Timber.e(t, "Failed to refresh archive tasks for year = %d and month = %d", year, month
                    )
                }
            })
    }

    /**
     * Returns the Call without enqueuing it. The caller must run it, and nothing is saved unless
     * the caller passes the result to saveArchiveTasksToDb.
     */
    fun getArchiveTasks(year: Int, month: Int, limit: Int, offset: Int): Call<List<TaskEntity>> {
        return apiRestService.getArchiveTasks(year, month, limit, offset)
    }

    fun saveArchiveTasksToDb(tasks: List<TaskEntity>?) {
        // The status is set before the insert is queued so stored rows are tagged "archive". A
        // null list inserts nothing.
        tasks?.let { for (taskEntity in it) taskEntity.status = Constants.TASK_STATUS_ARCHIVE }
        // Uses insertAll rather than a refresh, so rows already stored are not cleared first.
        executorService.execute { taskDao.insertAll(tasks.orEmpty()) }
    }

    /**
     * orderId must be non-null; the !! below throws before any request is made.
     */
    fun refreshOrderInfo(orderId: Int?, result: MutableLiveData<Result>) {
        result.value = Result.loading()

        apiRestService.getOrderInfo(orderId!!).enqueue(object : Callback<OrderInfoEntity?> {

            override fun onResponse(call: Call<OrderInfoEntity?>, response: Response<OrderInfoEntity?>) {
                if (response.isSuccessful) {
                    // The returned order info is saved through the executor. Success is emitted
                    // without waiting for that write, and getOrderInfo observers update once it
                    // runs.
                    executorService.execute { orderInfoDao.insert(response.body()!!) }

                    result.value = Result.success()
                    Timber.v("Order info with id = %d refreshed successfully", orderId)
                } else {
                    result.value = Result.error("Error")
                    Timber.e("Error when refreshing order info with id = %d", orderId)
                }
            }

            override fun onFailure(call: Call<OrderInfoEntity?>, t: Throwable) {
                result.value = t.message?.let { Result.error(it) }
                Timber.e(t, "Failed to refresh order info with id = %d", orderId)
            }
        })
    }

    /**
     * orderId must be non-null. The LiveData reflects whatever refreshOrderInfo or sendOrderAction
     * last saved for that id.
     */
    fun getOrderInfo(orderId: Int?): LiveData<OrderInfoEntity?> {
        return orderInfoDao.getById(orderId!!)
    }

    // Order action
    fun sendOrderAction(orderId: Int, type: String?, value: Int, result: MutableLiveData<Result>) {
        // The caller's LiveData goes to loading before the request is built and sent.
        result.value = Result.loading()

        val actionRequest = HashMap<String, Any>()

        // A null type is sent as an empty status.
        actionRequest["status"] = type ?: ""
        // The nested data object is added only for a positive value. Type T with value 3 sends
        // {"status":"T","data":{"value":3}}, while value 0 or below sends only {"status":"T"}.
        if (value > 0) {
            val data = HashMap<String, Any>()
            data["value"] = value
            actionRequest["data"] = data
        }

        apiRestService.sendOrderAction(orderId, actionRequest).enqueue(object : Callback<OrderInfoEntity?> {

            override fun onResponse(call: Call<OrderInfoEntity?>, response: Response<OrderInfoEntity?>) {
                if (response.isSuccessful) {

                    // The server answers with the updated order, which replaces the stored copy.
                    executorService.execute { orderInfoDao.insert(response.body()!!) }

                    result.value = Result.success()
                    // The active task list is then refetched with no result to report into, so
                    // task rows follow the new order state.
                    refreshActiveTasks()
                    Timber.v("Order action for orderId = %d  with type = %s sent successfully", orderId, type)
                } else {
                    // HTTP 409 is reported as Constants.ERROR_CODE_409 so observers can tell it
                    // apart from other failures; this case is not logged.
                    if (response.code() == HttpURLConnection.HTTP_CONFLICT) {
                        result.value = Result.error(Constants.ERROR_CODE_409)
                    } else {
                        result.value = Result.error("Error")
                        Timber.e("Error when sending order action for orderId = %d  with type = %s", orderId, type
                        )
                    }
                }
            }

            override fun onFailure(call: Call<OrderInfoEntity?>, t: Throwable) {
                result.value = t.message?.let { Result.error(it) }
                Timber.e(t, "Failed to send order action for orderId = %d  with type = %s", orderId, type)
            }
        })
    }

    /**
     * orderId must be non-null. The match ignores task status, like getTask.
     */
    fun getTaskByOrderId(orderId: Int?): LiveData<TaskEntity?> {
        return taskDao.getByOrderIdAnyStatus(orderId!!)
    }

    // Notification

    @JvmOverloads
    fun refreshActiveNotifications(result: MutableLiveData<Result>? = null) {
        // With a null result the refresh still saves data, but progress and errors go unreported.
        result?.value = Result.loading()

        apiRestService.getActiveNotifications().enqueue(object : Callback<List<NotificationEntity>?> {

            override fun onResponse(call: Call<List<NotificationEntity>?>, response: Response<List<NotificationEntity>?>) {
                if (response.isSuccessful) {
                    // The refreshAllNotifications DAO call gets the whole fetched list, on the
                    // executor.
                    executorService.execute { notificationDao.refreshAllNotifications(response.body()!!) }

                    result?.value = Result.success()
                    Timber.v("Notifications refreshed successfully, amount of results: %d", response.body()!!.size)
                } else {
                    // A non-2xx response is logged only when a result was supplied.
                    if (result != null) {
                        result.value = Result.error("Error")
                        Timber.e("Error when refreshing active notifications")
                    }
                }
            }

            override fun onFailure(call: Call<List<NotificationEntity>?>, t: Throwable) {
                result?.value = t.message?.let { Result.error(it) }
                Timber.e(t, "Failed to refresh active notifications")
            }
        })
    }

    /**
     * Reports only the server's answer and changes no local notification rows. The caller must
     * call refreshActiveNotifications to update the stored list.
     */
    fun acceptNotification(notificationId: String, result: MutableLiveData<Result>) {
        result.value = Result.loading()

        val notification = HashMap<String, Any>()
        notification["notificationId"] = notificationId

        apiRestService.acceptNotification(notification).enqueue(object : Callback<JsonElement> {

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                if (response.isSuccessful) {
                    result.value = Result.success()
                    Timber.v("Notification with id = %s accepted successfully", notificationId)
                } else {
                    result.value = Result.error("Error")
                    Timber.e("Error when accepting notification with id = %s", notificationId)
                }
            }

            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                result.value = t.message?.let { Result.error(it) }
                Timber.e(t, "Failed to accept notification with id = %s", notificationId)
            }
        })
    }

    // Location

    fun sendCurrentLocation(location: Location) {
        // Fire-and-forget: coordinates go as a longitude/latitude map and nothing is returned to
        // the caller.
        val currentLocation = HashMap<String, Any>()

        currentLocation["longitude"] = location.longitude
        currentLocation["latitude"] = location.latitude

        apiRestService.sendCurrentLocation(currentLocation)
            .enqueue(object : Callback<JsonElement> {

                override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                    if (response.isSuccessful) {
                        Timber.v(
                            "Current coordinates sent successfully: long = %f, lat = %f",location.longitude, location.latitude)
                        // The stored time is when the server confirmed the update, in epoch
                        // milliseconds, not when the location was fixed. A failed send leaves the
                        // previous time.
                        val currentTimeMillis = System.currentTimeMillis()
                        preferencesHelper.setLastLocationUpdateTime(currentTimeMillis)
                    } else {
                        Timber.e(
                            "Error when sending current coordinates long = %f, lat = %f",
                            location.longitude, location.latitude
                    )
                    }
                }

                override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                    Timber.e(t, "Failed to send current coordinates long = %f, lat = %f",
                        location.longitude, location.latitude)
                }
            })
    }

    // Statistics

    fun getAllStats(period: Map<String, Long>, result: MutableLiveData<DataResult<Stats?>>) {
        // Loading is set before the period is read. A missing "dateFrom" or "dateTo" key throws
        // IllegalStateException from error(""), and no request is sent.
        result.value = DataResult.loading()

        apiRestService.getAllStats(
            period["dateFrom"] ?: error(""),
            period["dateTo"] ?: error(""))
            .enqueue(object : Callback<Stats?> {

                override fun onResponse(call: Call<Stats?>, response: Response<Stats?>) {
                    if (response.isSuccessful) {
                        // A successful empty body sets the value to null.
                        result.value = response.body()?.let { DataResult.success(it) }
                        Timber.v("All stats for the period from %d to %d fetched successfully", period["dateFrom"], period["dateTo"])
                    } else {
                        result.value = DataResult.error("Error")
                        Timber.e("Error when geting all stats for the period from %d to %d", period["dateFrom"], period["dateTo"])
                    }
                }

                override fun onFailure(call: Call<Stats?>, t: Throwable) {
                    // The throwable's message is dropped; observers get the same "Error" as for a
                    // non-2xx response.
                    result.value = DataResult.error("Error")
                    Timber.e(t, "Failed to get all stats for the period from %d to %d", period["dateFrom"], period["dateTo"])
                }
            })
    }

    /**
     * Fetches one order's report by id. Like getAllStats, a null body gives a null value and a
     * failure gives "Error".
     */
    fun getOrderDetailStats(id: Int, result: MutableLiveData<DataResult<OrderReport?>>) {
        result.value = DataResult.loading()

        apiRestService.getOrderDetailStats(id).enqueue(object : Callback<OrderReport?> {

            override fun onResponse(call: Call<OrderReport?>, response: Response<OrderReport?>) {
                if (response.isSuccessful) {
                    result.value = response.body()?.let { DataResult.success(it) }
                    Timber.v("Order report with id = %d fetched successfully", id)
                } else {
                    result.value = DataResult.error("Error")
                    Timber.e("Error when fetching details of order report with id = %d", id)
                }
            }

            override fun onFailure(call: Call<OrderReport?>, t: Throwable) {
                result.value = DataResult.error("Error")
                Timber.e(t, "Failed to get details of order report with id = %d", id)
            }
        })
    }

    //Map and Ether Task
    fun updateEtherTask(result: MutableLiveData<Result>) {
        // Ether tasks are only kept while the account status is online
        if (preferencesHelper.getAccount()!!.status != Constants.COURIER_STATUS_ONLINE) {
            // Needs an account already stored by getAccountInfo, since the check above uses !!.
            // When the status isn't online, stored ether tasks are cleared and no request is made.
            executorService.execute { taskDao.deleteEtherTasks() }
            result.value = Result.error("Status not online")
            return
        }
        result.value = Result.loading()
        // The request is filtered by the selected ids kept in preferences.
        apiRestService.getEtherTaskByAddress(preferencesHelper.getSelectedIdsFilter()).enqueue(object : Callback<List<UnassignedTask>?> {

            override fun onResponse(call: Call<List<UnassignedTask>?>, response:Response<List<UnassignedTask>?>) {
                    if (response.isSuccessful) {
                        val taskList: MutableList<TaskEntity> = ArrayList()
                        val mapTaskList: MutableList<TaskMap> = ArrayList()
                        for (unassignedTask in response.body()!!) {
                            // Each unassigned task is split in two. The task row, tagged ether,
                            // goes to the ether list, and the map entry goes to the marker list.
                            unassignedTask.task.status = Constants.TASK_STATUS_ETHER
                            taskList.add(unassignedTask.task)
                            // The marker's id is set to its action's order id, so a marker and its
                            // task can be matched by order id.
                            unassignedTask.taskMap.id = unassignedTask.taskMap.action.orderId
                            mapTaskList.add(unassignedTask.taskMap)
                        }
                        // Two separate jobs on the single-thread executor: ether tasks are
                        // replaced first, then map tasks.
                        executorService.execute { taskDao.refreshEtherTasks(taskList) }
                        executorService.execute { taskDao.refreshMapTasks(mapTaskList) }
                        result.value = Result.success()
                    } else {
                        result.value = (Result.error("Error"))
                    }
                }

            override fun onFailure(call: Call<List<UnassignedTask>?>, t: Throwable) {
                    result.value = (t.message?.let { Result.error(it) })
                }
            })
    }

    /**
     * Markers saved by updateEtherTask; they are cleared only when updateEtherTask gets a
     * successful response.
     */
    fun unassignedTaskMarkers(): LiveData<List<TaskMap>> {
        return taskDao.getMapTasks()
    }

    // Languages

    fun loadLangs(deviceLocale: String? = null, result: MutableLiveData<DataResult<List<Lang>>>) {
        // A null locale calls the overload without a locale. Because the result comes after this
        // defaulted parameter, Kotlin callers must name result to skip deviceLocale.
        val call = if (deviceLocale == null) {
            apiRestService.loadListLang()
        } else { apiRestService.loadListLang(deviceLocale)}

        call.enqueue(object : Callback<List<Lang>> {
            override fun onResponse(call: Call<List<Lang>>, response:Response<List<Lang>>) {
                val body = response.body()
                // A 2xx response with no body counts as an error here.
                if (response.isSuccessful && body != null) {
                    // Only the number of languages is stored; the list itself goes just to the
                    // caller.
                    preferencesHelper.setLangCount(body.size)
                    result.value =  DataResult.success(body)
                } else {
                    result.value = DataResult.error("Error")
                }
            }
            override fun onFailure(call: Call<List<Lang>>, t: Throwable) {
                // Uses t.toString(), so the message includes the exception class, unlike the other
                // failure paths here.
                result.value = DataResult.error(t.toString())
            }
        })
    }

    /**
     * The server answers with the full language list. The new language is the first entry whose
     * isCurrent is true.
     */
    fun updateLang(code: String, result: MutableLiveData<DataResult<String>>) {
        val request = HashMap<String, Any>()

        request["lang"] = code
        apiRestService.updateLang(request).enqueue(object : Callback<List<Lang>> {

            override fun onResponse(call: Call<List<Lang>>, response: Response<List<Lang>>) {
                val body = response.body()
                // Comparing with == true treats a null isCurrent as not current.
                val updatedLang = body?.firstOrNull { it.isCurrent == true }
                val locale = updatedLang?.locale
                // Success needs a 2xx status, a current entry and a non-null locale. Only then are
                // the code and locale stored and the locale emitted.
                if (response.isSuccessful && updatedLang != null && locale != null) {
                    preferencesHelper.setUserLangCode(updatedLang.code)
                    preferencesHelper.setUserLangLocal(updatedLang.locale)
                    result.value = DataResult.success(locale)
                } else {
                    result.value = DataResult.error("Error")
                }
            }

            override fun onFailure(call: Call<List<Lang>>, t: Throwable) {
                // A throwable with no message sets the value to null.
                result.value = t.message?.let { DataResult.error(it) }
            }
        })
    }

}
