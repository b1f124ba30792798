/*
 * Lets child screens request ether updates and toggle the host's progress.
 */
package am.mister.misteram.delivery.ui.ether

interface IEtherTaskCallback {
    fun updateTask()
    fun showProgress()
    fun hideProgress()
}
