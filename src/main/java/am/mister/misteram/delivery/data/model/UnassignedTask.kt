/*
 * Pairs a stored task entity with its map marker row.
 */
package am.mister.misteram.delivery.data.model

import am.mister.misteram.delivery.data.local.db.entity.TaskEntity

data class UnassignedTask(
        var task: TaskEntity,
        var taskMap: TaskMap)
