/*
 * Turns three path lists into File lists, wraps them with the kind and base request in
 * SubmitKycV2Request, and sends them as request bodies. It then returns the awaited HTTP Response.
 */
package xyz.be.model.remote.request

import java.io.File
import retrofit2.Response
import xyz.be.model.remote.request.SubmitKycV2Request
import xyz.be.model.remote.response.BaseResponse

suspend fun ApiServiceRepositoryIml.submitKycV2Request(
    compressedFiles: List<String>,
    compressedExtraFiles: List<String>,
    rawFiles: List<String>,
    kind: Int
): Response<BaseResponse> {

    // If an imageCompression lookup for a path gives null, or its file is null, that path is
    // dropped without error. The list can then be shorter than its input.
    val mRegularFile: List<File> = compressedFiles
        .mapNotNull {
            imageCompression.get(it)?.file
        }

    val mExtraFile: List<File> = compressedExtraFiles
        .mapNotNull {
            imageCompression.get(it)?.file
        }

    // Raw paths become File objects without any lookup, so every path is kept.
    val mRawFile: List<File> = rawFiles
        .map {
            File(it)
        }

    val params: SubmitKycV2Request = SubmitKycV2Request(
        compressedFiles = mRegularFile,
        compressedExtraFiles = mExtraFile,
        rawFiles = mRawFile,
        kind = kind,
        baseRequest = getBaseRequest()
    )

    return apiServicesAny.submitKycV2Async(params.mapToRequestBody()).await()

}
