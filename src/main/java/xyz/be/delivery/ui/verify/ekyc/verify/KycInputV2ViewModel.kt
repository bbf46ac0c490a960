/*
 * Loads the user's KYC data into kycInformation and uploads the front, back and face document
 * images, reporting the results through LiveData. fetchKycApi runs the repository call on the IO
 * helper and publishes only a successful result. submitKyc passes the image file paths to
 * uploadKycDocuments and keeps the returned Job in submitJob, so a new submit or clearing the
 * ViewModel cancels the earlier upload's Job. The upload callback sets submitting on success, and
 * on either error kind it clears kycInformation and sets errorFlag.
 */
package xyz.be.delivery.ui.verify.ekyc.verify

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import xyz.be.common.launchInViewModel
import xyz.be.common.withIo
import xyz.be.core.data.repository.ApiServiceRepository
import xyz.be.data.remote.dto.FetchKycResponse
import xyz.be.repository.BeGeneralRepository
import xyz.be.utils.Result

class KycInputV2ViewModel(
    private val apiServiceRepository: ApiServiceRepository,
    private val beGeneralRepository: BeGeneralRepository,
) : ViewModel(), CoroutineScope {

    private var submitJob: Job? = null

    /**
     * Runs on the main dispatcher under a SupervisorJob, so one failing child coroutine does not
     * cancel the others started in this scope.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()

    val kycInformation = MutableLiveData<KycInformationV2?>()

    val submitting = MutableLiveData(false)
    val errorFlag = MutableLiveData<Int?>()

    fun fetchKycApi() = launchInViewModel {
        // Any result other than Success leaves kycInformation as it was.
        when (val result = withIo { beGeneralRepository.fetchKyc() }) {
            is Result.Success -> {
                kycInformation.value = KycInformationV2(result.data as FetchKycResponse)
            }

            else -> {}
        }
    }

    fun submitKyc(
        frontImages: List<String>,
        backImages: List<String>,
        faceImages: List<String>,
        documentType: Int,
    ) {
        // Cancels the previous upload's Job before storing the new one, so only the latest
        // submit's Job is tracked and cancelled in onCleared.
        submitJob?.cancel()
        submitJob = apiServiceRepository.uploadKycDocuments(
            frontImages = frontImages,
            backImages = backImages,
            faceImages = faceImages,
            documentType = documentType,
            hideErrorDialog = true
        ) { result ->
            when (result) {
                is xyz.be.model.Result.Success<*> -> {
                    submitting.value = true
                }

                is xyz.be.model.Result.Error -> {
                    // A plain Error resets errorFlag to null, while ErrorFlag publishes its flag;
                    // both clear kycInformation.
                    errorFlag.value = null
                    kycInformation.value = null
                }

                is xyz.be.model.Result.ErrorFlag<*> -> {
                    errorFlag.value = result.flag
                    kycInformation.value = null

                }

                else -> {}
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        submitJob?.cancel()
    }

}
