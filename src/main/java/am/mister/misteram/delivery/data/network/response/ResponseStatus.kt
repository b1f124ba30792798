/*
 * Lists the three states a DataResult or Result can report.
 */
package am.mister.misteram.delivery.data.network.response

enum class ResponseStatus {
    LOADING, SUCCESS, ERROR
}
