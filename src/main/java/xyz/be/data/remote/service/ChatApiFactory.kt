/*
 * Builds ApiHandler objects for the chat endpoints. Each public function gets client details from
 * ClientInfoFactory, assembles a POST body, and pairs the request from createRequest with a
 * private parser as its transformer. Every parser first requires result code 143 through
 * checkResponse, which throws BeApiErrorException before any field is read. fetchChat yields a
 * Chat built from the chat_history array, postChat yields Unit, and uploadPhoto yields the
 * returned url string.
 */
package xyz.be.data.remote.service

import java.io.File

import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import org.json.JSONObject

import xyz.be.data.remote.ClientInfoFactory
import xyz.be.data.remote.dto.Chat
import xyz.be.data.remote.dto.ChatHistory
import xyz.be.data.remote.dto.ImageSize
import xyz.be.networking.ApiFactory
import xyz.be.networking.ApiHandler
import xyz.be.networking.utils.UrlParamsBuilder
import xyz.be.utils.extension.getListMapped
import xyz.be.utils.extension.getObjectOrNull

class ChatApiFactory(
    baseUrl: String,
    private val clientInfoFactory: ClientInfoFactory
) : ApiFactory(baseUrl) {

    /**
     * Most fields use opt getters, so missing keys fall back to an empty string, 0 or false.
     * message and message_en fall back to null instead. image_url falls back to an empty string
     * when it is absent.
     */
    private fun parseChat(response: String): Chat {
        val json = JSONObject(response)
        checkResponse(json, 143)


        // Each chat_history entry becomes a ChatHistory. is_sender is true only when it equals 1,
        // so 0, 2 or a missing key all give false.
        val chatList = json.getListMapped("chat_history") { val chatJson = this
            if(chatJson.has("image_size")) {
                chatJson.getObjectOrNull("image_size") { val imageJson = this
                    ImageSize(imageJson.optInt("width"), imageJson.optInt("height"))
                }
            } else {
                null
            }.let { imageSize ->
                ChatHistory(
                    imageSize = imageSize,
                    imageUrl = chatJson.optString("image_url"),
                    message = chatJson.optString("message", null),
                    messageType = chatJson.optString("message_type"),
                    createdAt = chatJson.optString("created_at"),
                    displayAs = chatJson.optString("display_as"),

                    chatHistoryId = chatJson.optLong("chat_history_id"),
                    isSender = chatJson.optInt("is_sender") == 1,

                    isSystem = chatJson.optBoolean("is_system"),
                    avatarUrl = chatJson.optString("avatar_url"),

                    messageEng = chatJson.optString("message_en", null),
                    isSuggestion = chatJson.optBoolean("is_suggestion"),
                    referralText = chatJson.optString("referral_button_text"),
                    referralLink = chatJson.optString("referral_link"),

                    engagementId = chatJson.optString("engagement_id")
                )
            }
        }

        // receiver_name and receiver_phone_no are read from the top level rather than from the
        // entries, and become empty strings when missing.
        return Chat(
            chatList,
            json.optString("receiver_name"),
            json.optString("receiver_phone_no")
        )
    }

    /**
     * Returns the url field after the code check, or an empty string if the field is missing.
     */
    private fun parseUploadUrl(response: String): String {
        val json = JSONObject(response)
        checkResponse(json, 143)
        return json.optString("url")
    }

    /**
     * Only the result-code check matters here; the rest of the response is ignored and Unit is
     * returned.
     */
    private fun parseUnit(response: String) = checkResponse(JSONObject(response), 143)

    fun fetchChat(
        engagementId: String,
        service: Int
    ): ApiHandler<Chat> {
        // Client details are requested from the factory on every call and not kept, so each body
        // reflects what the factory returns at that moment.
        val client = clientInfoFactory.create()

        val body = FormBody.Builder().apply {
            add("access_token",client.accessToken)
            add("customer_package_name", client.appPackageName)
            add("operator_token", client.operatorToken)
            add("app_version", client.appVersionCode.toString())
            add("login_type", client.loginType.toString())
            add("device_type", client.deviceType)
            add("locale", client.locale)
            add("version", client.appVersionName)
            add("engagement_id",engagementId)
            add("service_type",service.toString())
        }

        val params = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(body)


        return ApiHandler(
            request = createRequest("api/v1/be-chat/chat/v1/fetch_chat", params),
            contentParser = ::parseChat
        )

    }

    fun postChat(
        engagementId: String,
        message: String,
        service: Int,
        messageType: String,
        imageUrl: String,
        imageSize: String
    ): ApiHandler<Unit> {
        val client = clientInfoFactory.create()

        val body = FormBody.Builder().apply {
            add("access_token",client.accessToken)
            add("customer_package_name", client.appPackageName)
            add("operator_token", client.operatorToken)
            add("app_version", client.appVersionCode.toString())
            add("login_type", client.loginType.toString())
            add("device_type", client.deviceType)
            add("locale", client.locale)
            add("version", client.appVersionName)
            // The message is trimmed, so "  hi " is sent as "hi" and an all-space message is sent
            // empty.
            add("message",message.trim())
            add("engagement_id",engagementId)
            add("message_type",messageType)
            add("image_url",imageUrl)
            add("image_size",imageSize)
            // Only service 2 adds is_delivery with value "1". For service 2 the body therefore
            // carries both is_delivery and service_type "2"; any other value carries service_type
            // alone.
            if( service == 2 ) {
                add("is_delivery", "1")
            }
            add("service_type",service.toString())
        }

        val params = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(body)


        return ApiHandler(
            request = createRequest("api/v1/be-chat/chat/v1/post_chat", params),
            contentParser = ::parseUnit
        )

    }

    fun uploadPhoto(
        path: String
    ): ApiHandler<String> {
        val client = clientInfoFactory.create()

        // The path is not checked here. The file's last path segment becomes the part's filename,
        // so /tmp/a.jpg is sent as a.jpg.
        val file = File(path)

        val body = MultipartBody.Builder().apply {
            setType(MultipartBody.FORM)

            // The image part comes first, followed by the same client fields the form requests
            // send, as plain form-data parts.
            addFormDataPart("image", file.name,
                file.asRequestBody("image/*".toMediaTypeOrNull())
            )

            addFormDataPart("access_token",client.accessToken)
            addFormDataPart("customer_package_name", client.appPackageName)
            addFormDataPart("operator_token", client.operatorToken)
            addFormDataPart("app_version", client.appVersionCode.toString())
            addFormDataPart("login_type", client.loginType.toString())
            addFormDataPart("device_type", client.deviceType)
            addFormDataPart("locale", client.locale)
            addFormDataPart("version", client.appVersionName)
        }

        val params = UrlParamsBuilder.newBuilder()
            .setMethod("POST")
            .setBody(body)


        return ApiHandler(
            request = createRequest("api/v1/be-chat/chat/v1/upload_photo", params),
            contentParser = ::parseUploadUrl
        )

    }

}
