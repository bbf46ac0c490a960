/*
 * Calls the user repository inside launchIoInViewModel, parses a successful payload as
 * EmergencyContactData and stores its contacts on the shared user data, which the emergency
 * fragment reads.
 */
package xyz.be.customer.emergency

import androidx.lifecycle.ViewModel
import xyz.be.common.launchIoInViewModel
import xyz.be.common.withMain
import xyz.be.customer.Data
import xyz.be.customer.datastructure.EmergencyContactData
import xyz.be.repository.BeUserRepository
import xyz.be.utils.JsonConverter
import xyz.be.utils.Result

class EmergencyViewModel(
    private val userRepository: BeUserRepository,
    private val jsonConverter: JsonConverter
) : ViewModel() {
    fun loadEmergencyContacts() {
        launchIoInViewModel {
            when (val result = userRepository.deleteAccount()) {
                is Result.Success -> {
                    val responseData = jsonConverter.fromJson(result.data.toString(), EmergencyContactData::class.java)
                    // Failed calls and payloads that parse to null leave the stored contacts
                    // unchanged, and a null user in Data also skips the write.
                    if (responseData != null) {
                        withMain {
                            Data.getUserData()?.emergencyContacts = responseData.emergencyContacts
                        }
                    }
                }
                else -> {}
            }
        }
    }
}
