/*
 * Drives a three-step identity capture flow in which step 3 is the final, face-checked step, and
 * turns live face-tracking results and recorded-video frames into statuses that the UI collects. A
 * comma-separated remote setting picks which face checks apply. While face requests are unlocked,
 * updateFaceResult folds each result into trackingFaceStatus, and that feeds the recording status.
 * Once they are locked, checkVideoValid samples frames from the recorded video, locks recording,
 * sets the frame total and emits the frames through frameStatus. The callers' analysis results
 * then come back through updateFaceResult, which either reports the first status with isFaceInvalid
 * true or Success once every frame has been counted.
 */
package xyz.be.delivery.ui.verify.ekyc.mainflow

import android.content.ContentResolver
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.withContext
import xyz.be.core.data.repository.ApiServiceRepository
import xyz.be.core.data.sharedpreferences.DeliverySharedPref
import xyz.be.core.ui.core.viewmodel.launchCoroutine
import xyz.be.customer.R
import xyz.be.delivery.ui.verify.ekyc.mainflow.videomigrate.FaceStatus
import xyz.be.delivery.ui.verify.ekyc.mainflow.videomigrate.HeadAlign
import xyz.be.delivery.ui.verify.ekyc.mainflow.videomigrate.ProcessImageByVideoFrame
import xyz.be.delivery.ui.verify.ekyc.mainflow.videomigrate.RecordVideoStatus
import xyz.be.delivery.ui.verify.ekyc.mlkit.BitmapUtils
import xyz.be.delivery.ui.verify.ekyc.mlkit.FaceResult
import xyz.be.model.Result
import xyz.be.model.remote.response.EKycIntro
import xyz.be.model.remote.response.GetKycIntroResponse

class CKycViewModel(
    private val apiRepository: ApiServiceRepository,
    private val sharedPref: DeliverySharedPref,
    private val contentResolver: ContentResolver
) : ViewModel(),
    CoroutineScope {

    /**
     * flowOf takes a value that is already computed, so the config string is read once when the
     * ViewModel is built; flowOn only moves where that single value is emitted.
     */
    private val remoteDetectTypes: Flow<String> = flowOf(
        FirebaseRemoteConfig.getInstance().getString("android_face_detection_types")
    ).flowOn(Dispatchers.IO)

    /**
     * Each comma-separated entry maps to its checks, so "1,2" gives NONE_FACE, CLOSE_EYE, SMILE
     * and ALIGN_VALID, while an entry that is not a whole number, even one with surrounding
     * spaces, adds nothing.
     */
    private val detectTypes: Flow<List<DetectType>> = remoteDetectTypes.map { types ->
        types.split(",").flatMap { type ->
            when (type.toIntOrNull()) {
                1 -> listOf(DetectType.NONE_FACE)
                2 -> listOf(DetectType.CLOSE_EYE, DetectType.SMILE, DetectType.ALIGN_VALID)
                3 -> listOf(DetectType.MULTI)
                else -> emptyList()
            }
        }
    }

    private val frameStatus = MutableStateFlow<ProcessImageByVideoFrame>(ProcessImageByVideoFrame.None)

    /**
     * There is no replay, so a subscriber that arrives late does not receive a frame that was
     * already emitted.
     */
    val frameStatusFlow = frameStatus.shareIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000)
    )

    /**
     * Collected eagerly so getDetectTypes always holds a value; it stays an empty list until the
     * remote string has been mapped.
     */
    private val detectTypeState = detectTypes.stateIn(viewModelScope, SharingStarted.Eagerly, mutableListOf())

    private val trackingFaceStatus = MutableStateFlow<FaceStatus>(FaceStatus.Pending)

    private val faceResultStatus = MutableStateFlow<FaceStatus>(FaceStatus.Pending)

    /**
     * isFinalStep is read only when detectTypes or faceResultStatus emits, so a step change alone
     * does not recompute this value. Any error is trimmed by applyDetectTypes so that disabled
     * checks cannot fail.
     */
    private val _lastFaceStatus = combine(
        detectTypes,
        faceResultStatus,
    ) { type, faceStatus ->
        if (!type.isNullOrEmpty() && isFinalStep()) {
            if (faceStatus is FaceStatus.Error) {
                applyDetectTypes(type, faceStatus)
            } else {
                faceStatus
            }
        } else {
            faceStatus
        }
    }

    /**
     * Masks everything to Pending while face requests are unlocked, and with replay 0 it acts as
     * one-shot events rather than a held state.
     */
    private val faceStatusShared = _lastFaceStatus.map {
        if (!isFaceRequestLocked()) FaceStatus.Pending else it
    }.shareIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        0
    )

    private val faceStatusState = _lastFaceStatus.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        FaceStatus.Pending
    )

    private val trackingActive = MutableStateFlow<Boolean>(false)

    private val trackingActiveFlow = trackingActive.shareIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000)
    )

    /**
     * mapLatest cancels the pending 200 ms delay whenever a newer tracking status arrives, so only
     * a status that stays unchanged for 200 ms produces output. An Error with isFaceInvalid true
     * becomes RecordVideoStatus.Error, and any other Error becomes Ready.
     */
    private val _recordingStatusNoneConfig = trackingFaceStatus.mapLatest { faceStatus ->
        delay(200)
        if (isFaceRequestLocked()) {
            RecordVideoStatus.Pending
        } else {
            if (faceStatus is FaceStatus.Error) {
                if (faceStatus.isFaceInvalid) {
                    RecordVideoStatus.Error(faceStatus)
                } else {
                    RecordVideoStatus.Ready
                }
            } else {
                RecordVideoStatus.Pending
            }
        }
    }

    /**
     * With no detect types configured, recording is always Ready and no face check applies.
     * combine waits until both sources have emitted, so subscribers see Pending until then.
     */
    private val _recordingStatus = combine(
        detectTypes,
        _recordingStatusNoneConfig
    ) { types, recordVideoStatus ->
        if (types.isEmpty()) {
            RecordVideoStatus.Ready
        } else {
            if (recordVideoStatus is RecordVideoStatus.Error) {
                recordVideoStatus.copy(data = applyDetectTypes(types, recordVideoStatus.data))
            } else {
                recordVideoStatus
            }
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(50000),
        initialValue = RecordVideoStatus.Pending
    )

    /**
     * Keeps only the checks enabled by the remote detect types; disabled ones are reset to their passing value.
     */
    private fun applyDetectTypes(detectTypes: List<DetectType>, data: FaceStatus.Error): FaceStatus.Error {
        // Example: with types [SMILE] and data faceCount 0, alignX POS, smile true and closeEye
        // true, the result has faceCount 1, all three alignments ZERO, smile true and closeEye
        // false.
        val isNoFaceOrMulti = detectTypes.any { type ->
            (type == DetectType.NONE_FACE || type == DetectType.MULTI)
        }
        val isContainAlign = detectTypes.any { type -> (type == DetectType.ALIGN_VALID) }
        val isContainSmile = detectTypes.any { type -> (type == DetectType.SMILE) }
        val isContainCloseEye = detectTypes.any { type -> (type == DetectType.CLOSE_EYE) }
        return data.copy(
            faceCount = if (isNoFaceOrMulti) data.faceCount else 1,
            alignXValid = if (isContainAlign) data.alignXValid else HeadAlign.ZERO,
            alignYValid = if (isContainAlign) data.alignYValid else HeadAlign.ZERO,
            alignZValid = if (isContainAlign) data.alignZValid else HeadAlign.ZERO,
            smile = if (isContainSmile) data.smile else false,
            closeEye = if (isContainCloseEye) data.closeEye else false
        )
    }

    /**
     * This scope is separate from viewModelScope, and SupervisorJob keeps one failing child from
     * cancelling the others.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()

    private var kycJob: Job? = null

    private val kycIntroLiveData = MutableLiveData<List<EKycIntro>>()

    /**
     * Ranges from 1 to 3; hasMoreSteps and isFinalStep both compare it against 3.
     */
    private var step: Int = 1

    private val stepLiveData = MutableLiveData<Int?>(2)

    /**
     * Decides where updateFaceResult sends a result. When unlocked, results go to live tracking;
     * when locked, they go to per-frame evaluation of the recorded video.
     */
    private var lockFaceRequest: Boolean = false

    /**
     * checkVideoValid sets this before it emits frames, and the first frame whose status has
     * isFaceInvalid true clears it, so any later frame results are dropped.
     */
    private var lockFaceRecord = false

    /**
     * Số frame đã xử lý
     */
    private var matchedFrames: Int = 0

    /**
     * Tổng số frame process
     */
    private var totalFrames: Int = 0

    /**
     * Keyed by step number, so saving a step a second time replaces its earlier file.
     */
    private val stepDataMap = hashMapOf<Int, KYCStepData>()

    private var faceTrackingActive  = false

    private var sessionIndex = 1

    /**
     * reset reloads this from preferences, and a stored value of zero or less falls back to 5.
     */
    private var maxRetry = 5

    fun setFaceTrackingActive(value: Boolean) {
        this.faceTrackingActive = value
    }

    private var pendingStep: Int? = null

    private var faceDetectionEnabled = false

    /**
     * Whether the flow was opened from the be market side; set once by the host activity.
     */
    private var beMarket = false

    fun setBeMarket(value: Boolean) {
        this.beMarket = value
    }

    fun setFaceDetectionEnabled(value: Boolean) {
        this.faceDetectionEnabled = value
    }

    /**
     * Always true on steps 1 and 2; on step 3 it becomes true only after faceResultStatus reaches
     * Success.
     */
    fun isStepComplete(): Boolean {
        val isFinal = isFinalStep()
        val faceResult = faceResultStatus.value
        return !isFinal || faceResult is FaceStatus.Success
    }

    /**
     * Zeroes both counters as well, so any later setTotalFrames or triggerResult call must come
     * after this one or its total is lost.
     */
    fun makeLockFaceRecord(isLocked: Boolean = true) {
        this.lockFaceRecord = isLocked
        this.matchedFrames = 0
        this.totalFrames = 0
    }

    /**
     * Starts from an empty Error accumulator, because updateFaceResult only acts while the
     * tracking status is an Error.
     */
    fun startTrackingFace() = launchCoroutine {
        trackingFaceStatus.emit(FaceStatus.Error())
        trackingActive.emit(true)
    }

    fun stopTrackingFace() = launchCoroutine {
        // With Pending as the tracking status, updateFaceResult ignores every incoming result.
        trackingFaceStatus.emit(FaceStatus.Pending)
        trackingActive.emit(false)
    }

    fun makeLockFaceRequest(isLocked: Boolean = true) {
        this.lockFaceRequest = isLocked
    }

    /**
     * Returns 0 when called on step 1.
     */
    fun previousStep(): Int? = step - 1

    /**
     * Example: on step 2, item 1 shows checked, item 2 shows active_back and item 3 shows
     * disable_selfie.
     */
    fun getStepIconRes(stepItem: Int): Int? = when (stepItem) {
        1 -> {
            if (step == 1) {
                R.drawable.ic_ekyc_active_font
            } else {
                R.drawable.ic_ekyc_checked
            }
        }
        2 -> {
            if (step == 1) {
                R.drawable.ic_ekyc_disable_back
            } else if (step == 2) {
                R.drawable.ic_ekyc_active_back
            } else R.drawable.ic_ekyc_checked
        }
        3 -> if (step == 3) R.drawable.ic_ekyc_active_selfie else R.drawable.ic_ekyc_disable_selfie
        else -> R.drawable.ic_ekyc_active_back
    }

    fun getDetectTypes() = detectTypeState

    fun getTrackingActiveFlow() = trackingActiveFlow

    fun getRecordingStatus() = _recordingStatus

    fun getStepDataMap() = stepDataMap

    fun isFaceDetectionEnabled() = faceDetectionEnabled

    fun isFinalStep(): Boolean {
        return step == 3
    }

    fun nextStep() {
        step += 1
    }

    /**
     * Leaves trackingFaceStatus, pendingStep and the tracking and detection flags untouched.
     */
    fun reset() {
        faceResultStatus.value = FaceStatus.Pending
        lockFaceRequest = false
        lockFaceRecord = false
        step = 1
        stepDataMap.clear()
        sessionIndex = 1
        matchedFrames = 0
        totalFrames = 0
        maxRetry = sharedPref.getKycRetryLimit().takeIf { it > 0 } ?: 5
    }

    fun clearPendingStep() {
        pendingStep = null
        stepLiveData.value = null
    }

    fun setSessionIndex(index: Int) {
        this.sessionIndex = index
    }

    fun setMatchedFrames(number: Int) {
        matchedFrames = number
    }

    fun setTotalFrames(number: Int) {
        totalFrames = number
    }

    /**
     * When no frames could be decoded there is nothing to evaluate, so Success is emitted at once;
     * otherwise Success waits until matchedFrames reaches this size.
     */
    fun triggerResult(size: Int) = launchCoroutine {
        totalFrames = size
        if (totalFrames == 0) {
            faceResultStatus.emit(FaceStatus.Success)
        }
    }

    fun updateFaceResult(
        status: FaceResult,
        frame: Bitmap?
    ) = launchCoroutine {
        // Each result updates one field on a copy of the current accumulator. The four face-count
        // results set faceCount to 0, 1, 2 or -1.
        val currentFrame = trackingFaceStatus.value
        if (currentFrame is FaceStatus.Error) {
            val newFace = when (status) {
                FaceResult.NO_FACE -> currentFrame.copy(faceCount = 0)
                FaceResult.ONE_FACE -> currentFrame.copy(faceCount = 1)
                FaceResult.MULTIPLE_FACE -> currentFrame.copy(faceCount = 2)
                FaceResult.FAKE_FACE -> currentFrame.copy(faceCount = -1)
                FaceResult.FOGGY -> currentFrame
                FaceResult.CONTAIN_EYE_09 -> currentFrame.copy(eye09 = true)
                FaceResult.CONTAIN_EYE_LESS_THAN_09 -> currentFrame.copy(eyeLessThan09 = true)
                FaceResult.CLOSE_EYE -> currentFrame.copy(closeEye = true)
                FaceResult.OPEN_EYE -> currentFrame.copy(closeEye = false)
                FaceResult.LOOK_LEFT -> currentFrame.copy(alignYValid = HeadAlign.NAV)
                FaceResult.LOOK_RIGHT -> currentFrame.copy(alignYValid = HeadAlign.POS)
                FaceResult.LOOK_X_CENTER -> currentFrame.copy(alignXValid = HeadAlign.ZERO)
                FaceResult.LOOK_Y_CENTER -> currentFrame.copy(alignYValid = HeadAlign.ZERO)
                FaceResult.LOOK_TILT_YOUR_HEAD_CENTER -> currentFrame.copy(alignZValid = HeadAlign.ZERO)
                FaceResult.LOOK_TILT_YOUR_HEAD_LEFT -> currentFrame.copy(alignZValid = HeadAlign.NAV)
                FaceResult.LOOK_TILT_YOUR_HEAD_RIGHT -> currentFrame.copy(alignZValid = HeadAlign.POS)
                FaceResult.SMILE -> currentFrame.copy(smile = true)
                FaceResult.NO_SMILE -> currentFrame.copy(smile = false)
                FaceResult.LOOK_UP -> currentFrame.copy(alignXValid = HeadAlign.POS)
                FaceResult.LOOK_DOWN -> currentFrame.copy(alignXValid = HeadAlign.NAV)
                FaceResult.RESET_EYE -> currentFrame.copy()
            }
            // Only NO_FACE, ONE_FACE, MULTIPLE_FACE and FAKE_FACE advance matchedFrames, so each
            // frame must report exactly one of them for the count to reach the total. Example:
            // with 10 frames and no status ever having isFaceInvalid true, Success follows the tenth
            // face-count result.
            if (isFaceRequestLocked()) {
                if (!isFaceRecordLocked()) return@launchCoroutine
                if (status == FaceResult.NO_FACE || status == FaceResult.ONE_FACE || status == FaceResult.MULTIPLE_FACE || status == FaceResult.FAKE_FACE) {
                    matchedFrames++
                }
                if (newFace.isFaceInvalid) {
                    makeLockFaceRecord(false)
                    faceResultStatus.emit(newFace.copy(bitmap = frame))
                } else if (matchedFrames == totalFrames) {
                    faceResultStatus.emit(FaceStatus.Success)
                }
            } else {
                // Live tracking clears any earlier frame verdict and stores the accumulated
                // status, which drives the recording status.
                faceResultStatus.emit(FaceStatus.Pending)
                trackingFaceStatus.value = newFace
            }
        }
    }

    fun saveStepFile(file: File) {
        stepDataMap[step] = KYCStepData(
            step = step,
            file = file
        )
    }

    fun hasMoreSteps(): Boolean {
        return step < 3
    }

    suspend fun checkVideoValid(path: String) {
        val bitmaps = withContext(Dispatchers.IO) {
            val frames = arrayListOf<Bitmap>()
            val media = MediaMetadataRetriever()
            try {
            media.setDataSource(path)
            val indexes = mutableListOf<Long>().apply {
                // getFrameAtTime takes microseconds, so this samples ten frames from 0.5 s to 5.0
                // s; frames that fail to decode or normalize are skipped.
                for (i in 5..50 step 5) {
                    this.add(i * 100000L)
                }
            }
            indexes.forEach { t ->
                val bitmap = media.getFrameAtTime(t, MediaMetadataRetriever.OPTION_CLOSEST)
                if (bitmap != null) {
                    val finalBitmap = BitmapUtils.normalizeBitmap(contentResolver, Uri.fromFile(File(path)), bitmap)
                    if (finalBitmap != null) {
                        frames.add(finalBitmap)
                    }
                }
            }
            } finally {
                media.release()
            }
            return@withContext frames
        }
        // The lock must come first because makeLockFaceRecord zeroes totalFrames, and
        // triggerResult then sets it to the number of frames actually decoded before any frame is
        // emitted.
        makeLockFaceRecord(true)
        bitmaps.filterNotNull().apply {
            triggerResult(size)
        }.forEach { frame ->
            frameStatus.emit(ProcessImageByVideoFrame.Ready(frame))
        }
    }

    fun getMatchedFrames() = matchedFrames

    fun getTotalFrames() = totalFrames

    /**
     * Returns null when the current step has not saved a file yet.
     */
    fun getStepData(): KYCStepData? {
        return stepDataMap[step]
    }

    fun getStep() = step

    fun getStepLiveData() = stepLiveData

    fun isFaceTrackingActive() = faceTrackingActive

    fun getKycIntroLiveData() = kycIntroLiveData

    fun getKycIntro() {
        // Only a successful response updates the LiveData, so a failure leaves the previous intro
        // value in place.
        kycJob = apiRepository.getKycIntro {
            if (it is Result.Success<*>) {
                val response = it.data as GetKycIntroResponse
                kycIntroLiveData.value = response.data
            }
        }
    }

    fun getSessionIndex() = sessionIndex

    fun getFaceStatusState() = faceStatusState

    fun getFaceStatusShared() = faceStatusShared

    fun getPendingStep() = pendingStep

    fun setPendingStep(integer: Int?) {
        this.pendingStep = integer
    }

    fun isFaceRecordLocked() = lockFaceRecord

    fun isFaceRequestLocked() = lockFaceRequest

    fun getRetryLimit() = maxRetry

}
