/*
 * Reads an identity chip over NFC with JMRTD and returns the chosen elementary files as raw bytes.
 * The card service opens lazily the first time it is used. PACE is tried first from the
 * card-access file, and BAC runs only as a fallback for MRZ keys. Every selected file is then read
 * in full, and DG14, if read, drives chip authentication. All failures become a Result.Error
 * instead of being thrown. readDataGroups and close share one service, and close shuts it at most
 * once.
 */
package vn.brileno.ekyc.sdk.eid.internal.reader

import android.nfc.tech.IsoDep
import android.util.Log
import java.io.ByteArrayInputStream
import java.io.Closeable
import java.util.concurrent.atomic.AtomicBoolean
import net.sf.scuba.smartcards.CardService
import net.sf.scuba.smartcards.CardServiceException
import net.sf.scuba.smartcards.ISO7816
import org.apache.commons.io.IOUtils
import org.jmrtd.AccessDeniedException
import org.jmrtd.AccessKeySpec
import org.jmrtd.BACKey
import org.jmrtd.PassportService
import org.jmrtd.lds.CardAccessFile
import org.jmrtd.lds.ChipAuthenticationPublicKeyInfo
import org.jmrtd.lds.PACEInfo
import org.jmrtd.lds.SecurityInfo
import org.jmrtd.lds.icao.DG14File
import vn.brileno.ekyc.sdk.eid.CICException
import vn.brileno.ekyc.sdk.eid.VerificationStatus
import vn.brileno.ekyc.sdk.eid.impl.ReadMode

/**
 * accessKey is the key spec sent to the chip for PACE and BAC; selectedEFs sets which files are
 * read and in what order.
 */
internal class CICReader @JvmOverloads constructor(
    @Suppress("MemberVisibilityCanBePrivate")
    val accessKey: AccessKeySpec,
    private val isoDep: IsoDep,
    private val selectedEFs: List<Short> = DEFAULT_EFS,
) : Closeable {

    companion object {
        /**
         * If EF_DG14 is left out of a custom list, chip authentication is never attempted and the
         * result reports NotChecked.
         */
        private val DEFAULT_EFS =
            listOf(
                PassportService.EF_COM,
                PassportService.EF_SOD,
                PassportService.EF_DG1,
                PassportService.EF_DG2,
                PassportService.EF_DG13,
                PassportService.EF_DG14,
                PassportService.EF_DG15,
            )
    }

    // Opened on first use
    private val service: PassportService by lazy {
        // IsoDep timeout is in milliseconds, so each exchange with the chip may wait up to 10
        // seconds before failing.
        isoDep.timeout = 10000
        PassportService(
            CardService.getInstance(isoDep).apply { open() },
            PassportService.NORMAL_MAX_TRANCEIVE_LENGTH,
            224,
            false,
            false,
        ).also {
            // Both the underlying CardService and the PassportService are opened here, so callers
            // get a ready service on first access.
            it.open()
        }
    }

    /**
     * Starts true; the first close() flips it to false and closes the service, and later calls do
     * nothing.
     */
    private val open = AtomicBoolean(true)

    sealed interface Result {
        data class Success(
            val data: Map<Short, ByteArray>,
            val chipAuthStatus: VerificationStatus,
            val paceSucceeded: Boolean,
        ) : Result

        data class Error(
            val exception: CICException,
        ) : Result
    }

    /**
     * The accessKey string is not sent to the chip; it is only copied into the wrong-key error so
     * the caller can report it.
     */
    fun readDataGroups(
        keyType: ReadMode,
        accessKey: String,
    ): Result {
        try {
            val paceSucceeded = doPace()
            service.sendSelectApplet(paceSucceeded)
            // Short-circuit order: doBac runs only when PACE failed and the mode is MRZ, and a
            // failed BAC ends the read here. If PACE failed in another mode, reading continues
            // without BAC.
            if (!paceSucceeded &&
                keyType == ReadMode.MRZ &&
                !doBac()
            ) {
                return Result.Error(CICException.EstablishMessageChannelFailedException())
            }
            val dataMap: MutableMap<Short, ByteArray> = mutableMapOf()

            // One unreadable file throws and aborts the whole read, so no partial map is ever
            // returned.
            for (ef in selectedEFs) {
                val reader = service.getInputStream(ef)
                dataMap[ef] = IOUtils.toByteArray(reader)
            }

            val dg14Data = dataMap[PassportService.EF_DG14]
            val chipAuthStatus =
                if (dg14Data == null) {
                    VerificationStatus.NotChecked
                } else {
                    val dg14File = DG14File(ByteArrayInputStream(dg14Data))
                    checkChipAuthentication(dg14File)
                }
            return Result.Success(
                data = dataMap,
                chipAuthStatus = chipAuthStatus,
                paceSucceeded = paceSucceeded,
            )
        } catch (e: AccessDeniedException) {
            return Result.Error(
                when (keyType) {
                    ReadMode.MRZ -> CICException.IllegalMRZException(accessKey)
                    else -> CICException.IllegalCanException(accessKey)
                },
            )
        } catch (e: CardServiceException) {
            Log.w("CICReader", e)
            // The status word is narrowed to Short to compare with the ISO7816 constants; for
            // example 0x6A82 (file not found) maps to InvalidCardType, while any other word is
            // passed on in ReadingDataFailedException.
            if (e.sw.toShort() == ISO7816.SW_FILE_NOT_FOUND) {
                return Result.Error(CICException.InvalidCardType())
            }
            return Result.Error(CICException.ReadingDataFailedException(sw = e.sw.toShort()))
        } catch (e: Exception) {
            Log.w("CICReader", e)
            return Result.Error(CICException.UnexpectedException(cause = e))
        }
    }

    private fun checkChipAuthentication(file: DG14File): VerificationStatus {
        try {
            // Only the first chip-authentication key in DG14 is used; the loop returns as soon as
            // doEACCA completes without throwing.
            file.securityInfos.forEach {
                if (it is ChipAuthenticationPublicKeyInfo) {
                    service.doEACCA(
                        it.keyId,
                        "0.4.0.127.0.7.2.2.3.2.4",
                        it.objectIdentifier,
                        it.subjectPublicKey,
                    )
                    return VerificationStatus.Good
                }
            }
            // DG14 had no chip-authentication key, so nothing could be checked.
            return VerificationStatus.NotChecked
        } catch (e: Exception) {
            Log.w("CICReader", e)
            // Any failure during the exchange, including a chip that rejects the key, is reported
            // as Alert rather than aborting the read.
            return VerificationStatus.Alert
        }
    }

    private fun doBac(): Boolean {
        try {
            // For any other AccessKeySpec nothing is sent to the chip and the method returns
            // false.
            if (accessKey is BACKey) {
                service.doBAC(accessKey)
                return true
            }
        } catch (e: AccessDeniedException) {
            // Rethrown so readDataGroups can turn a rejected key into the MRZ or CAN error; other
            // failures only log and return false.
            throw e
        } catch (e: Exception) {
            Log.w("CICReader", e)
        }
        return false
    }

    private fun doPace(): Boolean {
        try {
            // Reading EF.CardAccess is the first card access and so triggers the lazy opening of
            // the service.
            val cardAccessFile = CardAccessFile(service.getInputStream(PassportService.EF_CARD_ACCESS))
            cardAccessFile.securityInfos.forEach {
                if (it is PACEInfo) {
                    service.doPACE(
                        accessKey,
                        it.objectIdentifier,
                        PACEInfo.toParameterSpec(it.parameterId),
                        null,
                    )
                    // Only the first PACEInfo is tried; if it fails with anything but
                    // AccessDeniedException, later entries are skipped and false is returned.
                    return true
                }
            }
        } catch (e: AccessDeniedException) {
            throw e
        } catch (e: Exception) {
            Log.w("CICReader", e)
        }
        return false
    }

    override fun close() {
        if (open.getAndSet(false)) {
            runCatching { service.close() }
        }
    }
}
