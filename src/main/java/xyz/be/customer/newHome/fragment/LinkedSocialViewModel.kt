/*
 * Holds the user's linked social accounts and the results of linking and unlinking one, each in
 * its own private MutableLiveData exposed read-only through a getter. Each public action runs a
 * repository call inside launchIoInViewModel, branches on the Result type, parses Success data
 * with JsonConverter and publishes the outcome to its LiveData. fetchLinkedSocial publishes with
 * postValue, which is safe from a background thread, while linkSocial and unlinkSocial publish
 * through postEvent. Observers of the three LiveData receive the outcomes, and no call order
 * between the three actions is required.
 */
package xyz.be.customer.newHome.fragment

import xyz.be.utils.Once
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import xyz.be.common.launchIoInViewModel
import xyz.be.common.postEvent
import xyz.be.customer.newHome.model.BaseModel
import xyz.be.customer.newHome.model.LinkedSocialData
import xyz.be.customer.newHome.model.LinkedSocialResponse
import xyz.be.repository.BeUserRepository
import xyz.be.utils.JsonConverter
import xyz.be.utils.Result
import xyz.be.utils.exception.BeApiErrorException

class LinkedSocialViewModel(
    private val userRepository: BeUserRepository,
    private val jsonConverter: JsonConverter
) : ViewModel() {

    /**
     * Filled only by fetchLinkedSocial; observers read it through getLinkedSocialLiveData.
     */
    private val linkedSocialData = MutableLiveData<List<LinkedSocialData>>()
    private val linkSocialResult = MutableLiveData<Once<LinkSocialResult>>()
    private val unlinkSocialResult = MutableLiveData<Once<UnlinkSocialResult>>()

    fun getLinkSocialResultLiveData(): LiveData<Once<LinkSocialResult>> = linkSocialResult

    /**
     * Asks the repository for getNotificationSettings and parses that payload as a
     * LinkedSocialResponse.
     */
    fun fetchLinkedSocial() {
        launchIoInViewModel {
            val result = userRepository.getNotificationSettings()

            if (result is Result.Success) {
                val model = jsonConverter.fromJson(result.data as String, LinkedSocialResponse::class.java)
                // If parsing yields null or its data is null, an empty list is posted, so
                // observers always get a list and never null.
                linkedSocialData.postValue(model?.data ?: listOf())
            } else if (result is Result.Error) {

            }
        }
    }

    fun getLinkedSocialLiveData(): LiveData<List<LinkedSocialData>> = linkedSocialData

    fun getUnlinkSocialResultLiveData(): LiveData<Once<UnlinkSocialResult>> = unlinkSocialResult

    /**
     * Sends the social type and token through loginWithSocial and reports the outcome through
     * linkSocialResult.
     */
    fun linkSocial(socialType: Int, socialToken: String) {
        launchIoInViewModel {
            val result = userRepository.loginWithSocial(socialType, socialToken)

            if (result is Result.Success) {
                val baseModel = jsonConverter.fromJson(result.data as String, BaseModel::class.java)
                // The success result carries the parsed error field as its message; if parsing
                // yields null or the field is null, the message is an empty string.
                val msg = baseModel?.error ?: ""
                linkSocialResult.postEvent(LinkSocialResult(true, msg))
            } else if (result is Result.Error) {
                // Any exception is turned into a failed LinkSocialResult, with its message or an
                // empty string when that is null.
                when (val e = result.throwable) {
                    is BeApiErrorException -> {
                        linkSocialResult.postEvent(LinkSocialResult(false, e.message ?: ""))
                    }
                    else -> {
                        linkSocialResult.postEvent(LinkSocialResult(false, e.message ?: ""))
                    }
                }
            }
        }
    }

    /**
     * Unlink results carry only a message: the parsed error field, or an empty string when parsing
     * or the field yields null.
     */
    fun unlinkSocial(socialType: Int) {
        launchIoInViewModel {
            val result = userRepository.unlinkSocialAccount(socialType)

            if (result is Result.Success) {
                val baseModel = jsonConverter.fromJson(result.data as String, BaseModel::class.java)
                unlinkSocialResult.postEvent(UnlinkSocialResult(baseModel?.error ?: ""))
            } else if (result is Result.Error) {
                unlinkSocialResult.postEvent(UnlinkSocialResult(result.throwable.message ?: ""))
            }
        }
    }
}
