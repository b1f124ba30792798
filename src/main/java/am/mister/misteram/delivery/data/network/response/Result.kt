/*
 * Reports only a status and a message, with no payload, for operations whose return value is not
 * needed; only the error factory sets a message.
 */
package am.mister.misteram.delivery.data.network.response

class Result private constructor(
    val responseStatus: ResponseStatus,
    val message: String?) {

    companion object {
        fun success(): Result {
            return Result(ResponseStatus.SUCCESS, null)
        }

        fun loading(): Result {
            return Result(ResponseStatus.LOADING, null)
        }

        fun error(message: String): Result {
            return Result(ResponseStatus.ERROR, message)
        }
    }

}
