/*
 * Exposes a LiveData of update results that the repository fills when an ether update is
 * requested, and stores the chosen filter ids through the preferences helper. Both dependencies
 * come from the application's component during construction.
 */
package am.mister.misteram.delivery.ui.ether

import am.mister.misteram.delivery.App
import am.mister.misteram.delivery.data.DataRepository
import am.mister.misteram.delivery.data.local.preferences.PreferencesHelper
import am.mister.misteram.delivery.data.network.response.Result

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import javax.inject.Inject

class EtherBaseViewModel(application: Application) : AndroidViewModel(application) {

    @Inject
    lateinit var dataRepository: DataRepository
    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    val resultUpdate = MutableLiveData<Result>()

    /**
     * Injection has to happen here, before either method runs, because the lateinit fields throw
     * if read unset; the application must be an App.
     */
    init {
        (application as App).component.inject(this)
    }

    fun updateEtherTask() {
        dataRepository.updateEtherTask(resultUpdate)
    }

    fun saveSelectedIdsFilter(list: List<Int>) {
        preferencesHelper.setSelectedIdsFilter(list)
    }

}
