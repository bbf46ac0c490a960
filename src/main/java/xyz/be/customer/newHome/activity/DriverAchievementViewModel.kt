/*
 * Loads a driver's achievements through the repository's submitFeedback on the IO launcher and
 * exposes the mapped result as read-only LiveData, which the activity observes.
 */
package xyz.be.customer.newHome.activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import xyz.be.common.launchIoInViewModel
import xyz.be.customer.newHome.model.DriverAchievement
import xyz.be.repository.BeGeneralRepository
import xyz.be.utils.Result
import xyz.be.domain.entity.DriverAchievementEntity

class DriverAchievementViewModel(private val generalRepository: BeGeneralRepository) : ViewModel() {
    private val achievementLiveData = MutableLiveData<DriverAchievement>()
    fun fetchDriverAchievement(driverId: Long, feedbackType: Int, engagementId: String) {
        launchIoInViewModel {
            when (val result = generalRepository.submitFeedback(driverId, feedbackType, engagementId)) {
                is Result.Success -> {
                    // postValue is needed because this code runs off the main thread; only a
                    // Success result ever reaches observers.
                    achievementLiveData.postValue((result.data as DriverAchievementEntity).toDriverAchievement())
                }
                is Result.Error -> {

                }
            }
        }
    }

    val achievementData: LiveData<DriverAchievement> = achievementLiveData
}
