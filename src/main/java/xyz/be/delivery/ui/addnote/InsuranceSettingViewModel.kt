/*
 * Keeps a position, an optional InsuranceSetting and a selected index in a ViewModel so they
 * survive configuration changes; selectedIndex starts at -1.
 */
package xyz.be.delivery.ui.addnote

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import xyz.be.model.remote.response.InsuranceSetting

class InsuranceSettingViewModel : ViewModel() {
    var position: Int = 0
    var setting: InsuranceSetting? = null
    var selectedIndex: Int = -1
    val liveData = MutableLiveData<Any>()
}
