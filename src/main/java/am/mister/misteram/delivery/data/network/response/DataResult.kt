/*
 * Wraps a call's outcome as a status, an optional payload and an optional message; the private
 * constructor forces callers through the factories.
 */
package am.mister.misteram.delivery.data.network.response

class DataResult<T> private constructor(
    val responseStatus: ResponseStatus,
    val data: T?,
    val message: String?) {

    companion object {
        fun <T> success(data: T): DataResult<T> {
            return DataResult(ResponseStatus.SUCCESS, data, null)
        }

        fun <T> loading(): DataResult<T> {
            return DataResult(ResponseStatus.LOADING, null, null)
        }

        fun <T> loading(data: T?): DataResult<T> {
            return DataResult<T>(ResponseStatus.LOADING, data, null)
        }

        fun <T> error(msg: String?): DataResult<T> {
            return DataResult(ResponseStatus.ERROR, null, msg)
        }

        /**
         * Unlike error(msg), this keeps a payload next to the message and requires a non-null
         * message.
         */
        fun <T> error(data: T, msg: String): DataResult<T> {
            return DataResult(ResponseStatus.ERROR, data, msg)
        }

    }

}
