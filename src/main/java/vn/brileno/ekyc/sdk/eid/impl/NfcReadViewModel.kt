/*
 * Runs eID chip reads on a background thread and reports their outcome through LiveData. The
 * public read methods only queue work on a single-thread executor. The run methods build the
 * access key, open IsoDep, read through CICReader, and then post error, result, loading and done
 * states. onCleared closes the last reader and stops the executor.
 */
package vn.brileno.ekyc.sdk.eid.impl

import android.nfc.Tag
import android.nfc.tech.IsoDep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.jmrtd.BACKey
import org.jmrtd.PACEKeySpec
import vn.brileno.ekyc.sdk.eid.CICException
import vn.brileno.ekyc.sdk.eid.CICReadResult
import vn.brileno.ekyc.sdk.eid.internal.reader.CICReader
import vn.brileno.ekyc.sdk.eid.util.Span

internal class NfcReadViewModel : ViewModel() {
    private val resultData = MutableLiveData<CICReadResult>()
    val resultDataView: LiveData<CICReadResult> = resultData
    private val errorData = MutableLiveData<CICException?>()
    val errorDataView: LiveData<CICException?> = errorData
    private val loadingData = MutableLiveData<Boolean>()
    val loadingDataView: LiveData<Boolean> = loadingData
    /**
     * This is posted true when a read starts and false only after a success, so it stays true
     * after an error.
     */
    private val doneData = MutableLiveData<Boolean>()
    val doneDataView: LiveData<Boolean> = doneData
    /**
     * A single worker thread means queued reads run one after another and never share the IsoDep
     * link.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Holds the latest reader so that onCleared can close it; only the worker thread writes it.
     */
    @Volatile
    private var reader: CICReader? = null

    /**
     * Enqueues a PACE read using the last six characters of the document id as the Card Access Number.
     */
    fun readWithCan(tag: Tag, docId: String) {
        // After onCleared, execute would throw RejectedExecutionException, so the request is
        // dropped instead.
        if (executor.isShutdown) return
        executor.execute { runCanRead(tag, docId) }
    }

    /**
     * Enqueues a Basic Access Control (BAC) read using MRZ-derived credentials.
     */
    fun readWithMrz(tag: Tag, cardId9: String, dob: String, expiryDate: String) {
        if (executor.isShutdown) return
        executor.execute { runMrzRead(tag, cardId9, dob, expiryDate) }
    }

    /**
     * Executes the BAC/MRZ read flow on the background executor.
     */
    private fun runMrzRead(tag: Tag, cardId9: String, dob: String, expiry: String) {
        // The MRZ string is built before the key so that it can be carried in the error if the
        // BACKey constructor throws.
        val mrzData = MrzUtils.buildMrzData(cardId9, dob, expiry)
        val bacKey = runCatching {
            BACKey(
                MrzUtils.truncateDocNumber(cardId9),
                dob,
                expiry
            )
        }.getOrNull()

        if (bacKey == null) {
            errorData.postValue(CICException.IllegalMRZException(mrzData))
            return
        }

        // runCatching turns a throwing IsoDep.get into null, and null means the tag has no ISO-DEP
        // support.
        val isoDep = runCatching { IsoDep.get(tag) }.getOrNull()
        if (isoDep == null) {
            errorData.postValue(CICException.InvalidCardType())
            return
        }

        // Failures above this point post only an error and leave the done and loading states
        // untouched.
        doneData.postValue(true)
        loadingData.postValue(true)
        val span = Span()
        span.start()
        val localReader = CICReader(bacKey, isoDep).also { reader = it }
        // use closes the reader whether readDataGroups returns or throws.
        val result = localReader.use { it.readDataGroups(ReadMode.MRZ, mrzData) }

        when (result) {
            is CICReader.Result.Error -> {
                span.end()
                errorData.postValue(result.exception)
            }

            is CICReader.Result.Success -> {
                span.end()
                // Each time falls back to -1 when the span has no recorded value.
                resultData.postValue(
                    result.toReadResult(
                        span.startTimeSync ?: -1,
                        span.endTimeSync ?: -1
                    )
                )
                doneData.postValue(false)
            }
        }

        loadingData.postValue(false)
    }

    /**
     * Executes the PACE/CAN read flow on the background executor.
     */
    private fun runCanRead(tag: Tag, docId: String) {
        // For the id "001234567890" the CAN is "567890"; ids shorter than six characters are used
        // whole.
        val cardAccessNumber = docId.takeLast(6)
        // Key reference 2 selects the CAN as PACE password
        val paceKey = PACEKeySpec(cardAccessNumber, 2.toByte())
        val isoDep = runCatching { IsoDep.get(tag) }.getOrNull()
        if (isoDep == null) {
            errorData.postValue(CICException.InvalidCardType())
            return
        }

        doneData.postValue(true)
        loadingData.postValue(true)
        val span = Span()
        span.start()
        val localReader = CICReader(paceKey, isoDep).also { reader = it }
        val result = localReader.use { it.readDataGroups(ReadMode.CAN, cardAccessNumber) }

        when (result) {
            is CICReader.Result.Error -> {
                span.end()
                errorData.postValue(result.exception)
            }

            is CICReader.Result.Success -> {
                span.end()
                resultData.postValue(
                    result.toReadResult(
                        span.startTimeSync ?: -1,
                        span.endTimeSync ?: -1
                    )
                )
                doneData.postValue(false)
            }
        }
        loadingData.postValue(false)
    }

    override fun onCleared() {
        // Closes the reader from the last run, then shutdownNow drops queued reads and interrupts
        // the running one.
        reader?.close()
        executor.shutdownNow()
        super.onCleared()
    }
}
