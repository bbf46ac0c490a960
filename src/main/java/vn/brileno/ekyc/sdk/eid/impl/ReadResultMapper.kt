/*
 * Turns a successful chip read into a CICReadResult, Base64-encoding each file taken from data by
 * its PassportService id and passing through the chip-auth status and both timestamps.
 */
package vn.brileno.ekyc.sdk.eid.impl

import org.jmrtd.PassportService
import vn.brileno.ekyc.sdk.eid.CICReadResult
import vn.brileno.ekyc.sdk.eid.internal.reader.CICReader

internal fun CICReader.Result.Success.toReadResult(startTime: Long, endTime: Long): CICReadResult {
    // A file for which data yields null becomes an empty string, because toBase64 maps null to "".
    return CICReadResult(
        data[PassportService.EF_COM].toBase64(),
        data[PassportService.EF_SOD].toBase64(),
        data[PassportService.EF_DG1].toBase64(),
        data[PassportService.EF_DG2].toBase64(),
        data[PassportService.EF_DG13].toBase64(),
        data[PassportService.EF_DG14].toBase64(),
        data[PassportService.EF_DG15].toBase64(),
        chipAuthStatus,
        startTime,
        endTime
    )
}
