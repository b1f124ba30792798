package am.mister.misteram.delivery.data.model

data class TaskMap(
        val action: Action,
        val latitude: String?,
        val longitude: String?,
        val markerStatus: Int
) {
        /**
         * Because id is outside the constructor, equals, hashCode, toString and copy ignore it.
         */
        var id: Int = 0
}
