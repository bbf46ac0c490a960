/*
 * Builds a multipart form body for an identity-document submission: each front and back ID-card
 * file becomes an image part, and each face file becomes a video part. After the files come text
 * fields taken from the inherited base request, plus the document type. mapToRequestBody only
 * assembles and returns the body and never sends it.
 *
 * submitKycV2Request turns three path lists into File lists (compressed front and back images,
 * raw face video), wraps them with the kind and base request in SubmitKycV2Request, and sends them
 * as request bodies. It then returns the awaited HTTP Response.
 */
package xyz.be.model.remote.request

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Response
import xyz.be.core.data.repository.ApiServiceRepositoryIml
import xyz.be.model.remote.response.BaseResponse

data class SubmitKycV2Request(
    val frontIdCard: List<File>,
    val backIdCard: List<File>,
    val face: List<File>,
    val documentType: Int,
    @Transient val baseRequest: BaseRequest
) : BaseRequest(baseRequest) {
    /**
     * Adds a text part only when the value is non-null, using its toString form, so a null field
     * is left out rather than sent as the text "null".
     */
    private fun MultipartBody.Builder.safeValueToAdd(name: String, any: Any?) {
        any?.toString()?.also { addFormDataPart(name, it) }
    }

    fun mapToRequestBody(): RequestBody {
        val builder =
            MultipartBody.Builder().setType(MultipartBody.FORM)
        // Each file becomes its own part under the same field name, so an empty list adds nothing
        // and several files repeat the name.
        frontIdCard.forEach {
            // The type comes from the extension, e.g. front.jpg gives image/jpg; if the string
            // does not parse, the part is sent without a content type.
            val mediaType = "image/${it.extension}".toMediaTypeOrNull()
            builder.addFormDataPart(
                "front_id_card",
                it.name,
                it.asRequestBody(mediaType)
            )
        }
        backIdCard.forEach {
            val mediaType = "image/${it.extension}".toMediaTypeOrNull()
            builder.addFormDataPart(
                "back_id_card",
                it.name,
                it.asRequestBody(mediaType)
            )
        }
        face.forEach {
            val mediaType = "video/${it.extension}".toMediaTypeOrNull()
            builder.addFormDataPart(
                "face",
                it.name,
                it.asRequestBody(mediaType)
            )
        }

        builder.safeValueToAdd("access_token", accessToken)
        builder.safeValueToAdd("app_version", appVersion)
        builder.safeValueToAdd("customer_package_name", packageName)
        builder.safeValueToAdd("device_type", deviceType)
        builder.safeValueToAdd("integrated", integrated)
        builder.safeValueToAdd("locale", locale)
        builder.safeValueToAdd("operator_token", operatorToken)
        builder.safeValueToAdd("user_identifier", userIdentifier)
        builder.safeValueToAdd("operator_id", operatorId)
        builder.safeValueToAdd("is_delivery", isDelivery)
        // documentType is a non-null Int, so this part is always present.
        builder.safeValueToAdd("document_type", documentType)

        return builder.build()
    }
}

suspend fun ApiServiceRepositoryIml.submitKycV2Request(
    compressedFiles: List<String>,
    compressedExtraFiles: List<String>,
    rawFiles: List<String>,
    kind: Int
): Response<BaseResponse> {

    // If compressing a path gives null, that path is dropped without error. The list can then be
    // shorter than its input.
    val mRegularFile: List<File> = compressedFiles
        .mapNotNull {
            imageCompression.compressToFile(it)?.file
        }

    val mExtraFile: List<File> = compressedExtraFiles
        .mapNotNull {
            imageCompression.compressToFile(it)?.file
        }

    // Raw paths become File objects without any lookup, so every path is kept.
    val mRawFile: List<File> = rawFiles
        .map {
            File(it)
        }

    val params: SubmitKycV2Request = SubmitKycV2Request(
        frontIdCard = mRegularFile,
        backIdCard = mExtraFile,
        face = mRawFile,
        documentType = kind,
        baseRequest = getBaseRequest()
    )

    return apiServicesAny.submitKycV2Async(params.mapToRequestBody()).await()

}
