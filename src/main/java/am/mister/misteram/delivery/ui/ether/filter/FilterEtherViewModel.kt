/*
 * Supplies the filter screen with company addresses and exposes the preferences helper that saved
 * selections are read from. Both dependencies are injected in init through the App component, so
 * they can be used right after construction.
 */
package am.mister.misteram.delivery.ui.ether.filter

import am.mister.misteram.delivery.App
import am.mister.misteram.delivery.data.DataRepository
import am.mister.misteram.delivery.data.local.preferences.PreferencesHelper
import am.mister.misteram.delivery.data.model.CompanyAddress
import am.mister.misteram.delivery.data.network.response.DataResult
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject

class FilterEtherViewModel(application: Application) : AndroidViewModel(application) {

    @Inject
    lateinit var dataRepository: DataRepository
    @Inject
    lateinit var preferencesHelper: PreferencesHelper


    /**
     * One shared instance, so observers registered earlier also see later loads.
     */
    val result = MutableLiveData<DataResult<List<CompanyAddress>>>()

    init {
        (application as App).component.inject(this)
    }

    fun getCompanyAddress(): MutableLiveData<DataResult<List<CompanyAddress>>> {
        dataRepository.getCompanyAddresses(result)
        return result
    }

}
