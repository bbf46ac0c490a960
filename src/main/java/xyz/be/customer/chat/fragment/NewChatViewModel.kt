/*
 * Drives a chat screen. It keeps the displayed message list in chatMessages, newest first, and
 * sends text and photo messages through ChatRepository. It also loads side data into separate
 * LiveData holders: banners, order details, booking schedules, the current ride and a translation
 * switch. Outgoing messages go to a shared chat queue when the device is offline or a send fails,
 * and each fetchChat first drains that queue for the engagement under sendMutex, then reloads the
 * history from the server. Photos take a longer path: postChatImage uploads the file, then
 * setPendingPhotoUrl stores the returned URL as the message text and sends it. The photo stays in
 * pendingPhotoMessages until a fetched history contains that URL.
 */
package xyz.be.customer.chat.fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject
import xyz.be.common.launchInViewModel
import xyz.be.common.launchIoInViewModel
import xyz.be.common.tracking.BeAppTracking
import xyz.be.customer.Data
import xyz.be.customer.chat.models.ChatMessage
import xyz.be.customer.chat.models.ChatStatus
import xyz.be.customer.chat.models.CleanOrderHistory
import xyz.be.customer.chat.models.FoodOrderHistory
import xyz.be.customer.chat.models.MessageType
import xyz.be.customer.chat.models.OrderHistory
import xyz.be.customer.datastructure.CurrentUserData
import xyz.be.customer.newHome.enums.ServiceEnum
import xyz.be.customer.newHome.model.RideData
import xyz.be.customer.platform.tracking.trackScreenView
import xyz.be.customer.utils.NetworkUtils
import xyz.be.customer.utils.gson.GsonUtils
import xyz.be.domain.entity.BannerInfoEntity
import xyz.be.model.banner.BannerData
import xyz.be.domain.entity.ChatEntity
import xyz.be.domain.entity.StatusTranslateEntity
import xyz.be.model.BookingSchedule
import xyz.be.repository.BeGeneralRepository
import xyz.be.repository.BeUserRepository
import xyz.be.repository.ChatRepository
import xyz.be.utils.Result
import xyz.be.utils.extype.BeLocation
import java.util.Collections

/**
 * Results reach the screen only through the read-only LiveData getters below; the mutable holders
 * stay private so only this class writes them.
 */
class NewChatViewModel(
    private val chatRepository: ChatRepository,
    private val generalRepository: BeGeneralRepository,
    private val userRepository: BeUserRepository
) : ViewModel() {

    /**
     * Loaded by fetchStatusTranslate; fetchChat copies its status flag onto every fetched message,
     * and a null value or null status means translation is off for those messages.
     */
    private val translateStatus = MutableLiveData<StatusTranslateEntity?>()
    /**
     * One-shot signals posted with postValue: translateStatusEvent after a successful toggle,
     * imageSucceeded with the uploaded photo, and chatFailed with the message whose send failed.
     */
    private val translateStatusEvent = MutableLiveData<Any>()
    /**
     * The newest message sits at index 0, because addChatMessage inserts there and fetchChat
     * replaces the whole list.
     */
    private val chatMessages = MutableLiveData<List<ChatMessage>>()
    private val imageSucceeded = MutableLiveData<Any>()
    private val chatFailed = MutableLiveData<Any>()
    private val banners = MutableLiveData<List<BannerData>>()
    private val currentRide = MutableLiveData<RideData>()
    private val bookingSchedule = MutableLiveData<BookingSchedule.Booking?>()
    private val padOrder = MutableLiveData<OrderHistory>()
    private val foodOrder = MutableLiveData<FoodOrderHistory>()
    private val cleanOrder = MutableLiveData<CleanOrderHistory>()
    private val errorMessage = MutableLiveData<String>()

    // Photo messages awaiting image upload
    private val pendingPhotoMessages = Collections.synchronizedList(mutableListOf<ChatMessage>())

    /**
     * Only sendPendingMessage locks it, so overlapping fetchChat calls drain the queue one after
     * another rather than at the same time.
     */
    private val sendMutex = Mutex()

    /**
     * Works on a copy and posts it, so it can run off the main thread. If no message has the id,
     * the unchanged copy is still posted. Example: for a list [id 5, id 7], passing id 7 and ERROR
     * replaces only the second entry, with a copy whose status is ERROR.
     */
    private fun updateMessageStatus(chatHistoryId: Long?, status: ChatStatus) {
        val currentList = chatMessages.value?.toMutableList() ?: mutableListOf()
        val index = currentList.indexOfFirst { it.chatHistoryId == chatHistoryId }
        if (index >= 0) {
            currentList[index] = currentList[index].copy(status = status)
        }
        chatMessages.postValue(currentList)
    }

    private fun removeFromQueue(chatMessage: ChatMessage) {
        Data.getChatQueue()?.remove(chatMessage)
    }

    private fun sendChat(chatMessage: ChatMessage, serviceEnum: ServiceEnum?) {
        launchIoInViewModel {
            // chatType starts as "suggestion" or empty. A photo always overrides it to "photo" and
            // sends its URL as the message text. A non-photo message with an imageUrl keeps its
            // type and passes that URL in chatUrl. Example: a suggestion with an imageUrl goes out
            // as type "suggestion" with chatUrl set.
            var chatType = if (chatMessage.isSuggestion) "suggestion" else ""
            var chatUrl = ""
            if (chatMessage.messageType == MessageType.PHOTO) {
                chatType = "photo"
            } else if (!chatMessage.imageUrl.isNullOrEmpty()) {
                chatUrl = chatMessage.imageUrl ?: ""
            }
            // The image size is sent as JSON text, or as an empty string when serialising gives
            // null; without a service, the service type defaults to 1.
            val result = chatRepository.sendChatMessage(
                engagementId = chatMessage.engagementId,
                message = chatMessage.message ?: "",
                service = serviceEnum?.flag ?: 1,
                messageType = chatType,
                imageUrl = chatUrl,
                imageSize = GsonUtils.toJson(chatMessage.imageSize) ?: ""
            )
            // A successful send removes the message from the queue and reloads the chat, which
            // rebuilds the list from the server history.
            if (result is Result.Success) {
                removeFromQueue(chatMessage)
                fetchChat(chatMessage.engagementId, serviceEnum)
            } else if (result is Result.Error) {
                // Keep in queue for retry
                Data.getChatQueue()?.add(chatMessage)
                // The failed message is queued again and reported through chatFailed. Only the
                // food service also posts the throwable's message, or an empty string when it has
                // none.
                chatFailed.postValue(PostChatFailed(chatMessage = chatMessage))
                if (serviceEnum == ServiceEnum.FOOD) {
                    errorMessage.postValue(result.throwable.message ?: "")
                }
            }
        }
    }

    // Sends queued messages one at a time while holding the mutex
    private suspend fun sendPendingMessage(engagementId: String, serviceEnum: ServiceEnum?) {
        sendMutex.withLock {
            // Returns without sending while offline, leaving the queue untouched for a later
            // fetch.
            if (!NetworkUtils.isNetworkAvailable()) return
            // toList takes a snapshot, so removals made by the sends below do not disturb this
            // loop.
            val pendingMessages = Data.getChatQueue()?.getMessages(engagementId)?.toList() ?: emptyList()
            if (pendingMessages.isEmpty()) return

            // The same type and URL rules as in sendChat apply. Unlike sendChat, a failed send
            // here only leaves the message in the queue, with no failure event and no reload.
            for (msg in pendingMessages) {
                val job = launchIoInViewModel {
                    var chatType = if (msg.isSuggestion) "suggestion" else ""
                    var chatUrl = ""
                    if (msg.messageType == MessageType.PHOTO) {
                        chatType = "photo"
                    } else if (!msg.imageUrl.isNullOrEmpty()) {
                        chatUrl = msg.imageUrl ?: ""
                    }
                    val result = chatRepository.sendChatMessage(
                        engagementId = msg.engagementId,
                        message = msg.message ?: "",
                        service = serviceEnum?.flag ?: 1,
                        messageType = chatType,
                        imageUrl = chatUrl,
                        imageSize = GsonUtils.toJson(msg.imageSize) ?: ""
                    )
                    if (result is Result.Success) {
                        removeFromQueue(msg)
                    }
                }
                // Waiting for each job keeps the messages in queue order and holds the lock until
                // the last send finishes.
                job.join()
            }
        }
    }

    /**
     * Holding the list's own lock keeps fetchChat from removing entries while this one is searched
     * and changed. The message is mutated in place, and it is the same object postChatImage added
     * to chatMessages, so that entry also shows the URL as its text. If no pending photo has the
     * id, nothing is sent.
     */
    private fun setPendingPhotoUrl(url: String, chatId: Long?, serviceEnum: ServiceEnum?) {
        synchronized(pendingPhotoMessages) {
            val msg = pendingPhotoMessages.find { it.chatHistoryId == chatId }
            if (msg != null) {
                msg.message = url
                enqueueIfOffline(msg)
                sendChat(msg, serviceEnum)
            }
        }
    }

    /**
     * Offline messages are queued before the send is tried, so the next fetchChat can resend them.
     */
    private fun enqueueIfOffline(chatMessage: ChatMessage) {
        if (NetworkUtils.isNetworkAvailable()) return
        Data.getChatQueue()?.add(chatMessage)
    }

    /**
     * Uses setValue, so it must run on the main thread; postChatImage and sendMessage call it
     * before launching any coroutine. When chatMessages has no value yet, it is set to an empty
     * list and the message is not shown.
     */
    private fun addChatMessage(chatMessage: ChatMessage) {
        val currentList = chatMessages.value?.toMutableList()
        currentList?.add(0, chatMessage)
        chatMessages.value = currentList ?: emptyList()
    }

    /**
     * Each zone entry is mapped through toBannerData; a failed call leaves the previous banners in
     * place.
     */
    fun fetchBanner() {
        launchIoInViewModel {
            val result = generalRepository.getZoneInfo("transport_slider_chatscreen")
            if (result is Result.Success) {
                @Suppress("UNCHECKED_CAST")
                banners.postValue((result.data as List<BannerInfoEntity>).map { it.toBannerData() })
            }
        }
    }

    fun fetchChat(engagementId: String, serviceEnum: ServiceEnum?) {
        launchIoInViewModel {
            // Draining the queue first lets the history fetched next include the messages just
            // sent.
            sendPendingMessage(engagementId, serviceEnum)
            val result = chatRepository.markChatRead(engagementId, serviceEnum?.flag ?: 1)
            if (result is Result.Success) {
                val chat = result.data as ChatEntity
                chatTitle = chat.receiverName
                chatSubtitle = chat.receiverPhone
                val messages = chat.chatHistories.toChatMessages()
                // Every server message is marked SENT, whatever its earlier local state.
                messages.forEach { it.status = ChatStatus.SENT }
                val newList = mutableListOf<ChatMessage>()
                // Remove pending photos already uploaded and in server response
                val serverTexts = messages.map { it.message }
                synchronized(pendingPhotoMessages) {
                    pendingPhotoMessages.removeAll { it.message in serverTexts }
                }
                for (message in messages) {
                    // Both flags follow the translation status, which stays false until
                    // fetchStatusTranslate has loaded it.
                    message.isTurnOnTranslate = translateStatus.value?.status ?: false
                    message.engStatus = translateStatus.value?.status ?: false
                }
                // Keep failed photos at the top
                val errorPhotoMessages: List<ChatMessage> = (chatMessages.value ?: emptyList()).filter {
                    it.status == ChatStatus.ERROR && it.messageType == MessageType.PHOTO
                }
                // Example: a current list [photo ERROR, text SENT] and a history of three messages
                // gives [photo ERROR, h1, h2, h3]. Local entries that are not error photos and are
                // not yet in the history no longer appear.
                newList.addAll(errorPhotoMessages + messages)
                chatMessages.postValue(newList)
            } else if (result is Result.Error) {
                // Server fetch failed
            }
        }
    }

    /**
     * Parses the response as a JSON object and maps the whole body to CleanOrderHistory; nothing
     * is posted on failure or when mapping gives null.
     */
    fun fetchCleanOrder(orderId: String) {
        launchIoInViewModel {
            val result = generalRepository.getOrderDetail(orderId)
            if (result is Result.Success) {
                val response = JSONObject(result.data.toString())
                val body = GsonUtils.fromJson(response.toString(), CleanOrderHistory::class.java) as? CleanOrderHistory
                if (body != null) {
                    cleanOrder.postValue(body)
                }
            }
        }
    }

    /**
     * Only the nested "data" object is mapped to FoodOrderHistory; a null mapping posts nothing.
     */
    fun fetchFoodOrder(orderId: String) {
        launchIoInViewModel {
            val result = generalRepository.cancelOrder(orderId)
            if (result is Result.Success) {
                val response = JSONObject(result.data.toString())
                val body = GsonUtils.fromJson(
                    response.optJSONObject("data")?.toString(),
                    FoodOrderHistory::class.java
                ) as? FoodOrderHistory
                if (body != null) {
                    foodOrder.postValue(body)
                }
            }
        }
    }

    /**
     * Only the first entry of the "order_history" array is mapped to OrderHistory.
     */
    fun fetchPadOrder(orderId: String) {
        launchIoInViewModel {
            val result = generalRepository.getOrderReceipt(orderId)
            if (result is Result.Success) {
                val response = JSONObject(result.data.toString())
                val body = GsonUtils.fromJson(
                    response.optJSONArray("order_history")?.get(0).toString(),
                    OrderHistory::class.java
                ) as? OrderHistory
                if (body != null) {
                    padOrder.postValue(body)
                }
            }
        }
    }

    /**
     * The result feeds translateStatus, which fetchChat reads when it marks messages.
     */
    fun fetchStatusTranslate() {
        launchIoInViewModel {
            val result = generalRepository.getPaymentMethods()
            if (result is Result.Success) {
                translateStatus.postValue(result.data as? StatusTranslateEntity)
            }
        }
    }

    fun getBanners(): LiveData<List<BannerData>> = banners

    /**
     * The read side of the overload below, which fetches by booking id.
     */
    fun getBookingSchedule(): LiveData<BookingSchedule.Booking?> = bookingSchedule

    /**
     * The response is mapped to BookingSchedule, and only its inner booking is posted, which may
     * be null.
     */
    fun getBookingSchedule(bookingId: String) {
        launchIoInViewModel {
            val result = generalRepository.getBookingDetail(bookingId)
            if (result is Result.Success) {
                val booking = GsonUtils.fromJson(result.data?.toString(), BookingSchedule::class.java) as? BookingSchedule
                bookingSchedule.postValue(booking?.bookingSchedule)
            }
        }
    }

    fun getChatMessages(): LiveData<List<ChatMessage>> = chatMessages

    fun getCleanOrder(): LiveData<CleanOrderHistory> = cleanOrder

    /**
     * Only the first entry of lastEngagementInfo becomes the current ride; an empty list or a
     * failure leaves currentRide unchanged.
     */
    fun getCurrentUserStatus(currentLocation: BeLocation, engagementId: String) {
        launchIoInViewModel {
            val result = userRepository.getShareTripStatus(currentLocation, null, engagementId, null, null)
            if (result is Result.Success) {
                val lastEngagementInfo = GsonUtils.fromJson(result.data?.toString(), CurrentUserData::class.java) as? CurrentUserData
                val currenUserData = lastEngagementInfo?.lastEngagementInfo?.getOrNull(0)
                if (currenUserData != null) {
                    currentRide.postValue(currenUserData)
                }
            }
        }
    }

    fun getFoodOrder(): LiveData<FoodOrderHistory> = foodOrder

    fun getPadOrder(): LiveData<OrderHistory> = padOrder

    fun getChatFailed(): LiveData<Any> = chatFailed

    fun getImageSucceeded(): LiveData<Any> = imageSucceeded

    fun getTranslateStatusEvent(): LiveData<Any> = translateStatusEvent

    /**
     * Plain fields, not LiveData: fetchChat sets them without notifying anyone. They stay empty
     * until its first successful fetch, so read them after chatMessages changes.
     */
    private var chatTitle = ""
    private var chatSubtitle = ""

    fun getChatTitle() = chatTitle
    fun getChatSubtitle() = chatSubtitle
    fun getErrorMessage(): LiveData<String> = errorMessage
    fun getTranslateStatus(): LiveData<StatusTranslateEntity?> = translateStatus
    fun getCurrentRide(): LiveData<RideData> = currentRide

    /**
     * A retry skips adding the message, since its entry is already in the list. The photo joins
     * pendingPhotoMessages before the upload so setPendingPhotoUrl can find it by chatHistoryId.
     */
    fun postChatImage(path: String, chatMessage: ChatMessage, serviceEnum: ServiceEnum?, isRetry: Boolean) {
        if (!isRetry) {
            addChatMessage(chatMessage)
        }
        launchIoInViewModel {
            pendingPhotoMessages.add(chatMessage)
            val result = chatRepository.uploadChatImage(path)
            if (result is Result.Success) {
                val imageUrl = result.data?.toString().orEmpty()
                // An empty URL counts as a failed upload: the entry is marked ERROR, so fetchChat
                // keeps it at the top where it can be retried.
                if (imageUrl.isNotEmpty()) {
                    // Stays in pendingPhotoMessages until fetchChat finds it in the server history
                    imageSucceeded.postValue(PostChatImageSucceeded(chatMessage.copy(imageUrl = imageUrl)))
                    setPendingPhotoUrl(imageUrl, chatMessage.chatHistoryId, serviceEnum)
                } else {
                    updateMessageStatus(chatMessage.chatHistoryId, ChatStatus.ERROR)
                }
            } else if (result is Result.Error) {
                updateMessageStatus(chatMessage.chatHistoryId, ChatStatus.ERROR)
            }
        }
    }

    /**
     * On success the status is fetched again so translateStatus reflects the change; a failure
     * posts nothing.
     */
    fun postStatusTranslate(enabled: Boolean) {
        launchIoInViewModel {
            val result = generalRepository.toggleAvailability(enabled)
            if (result is Result.Success) {
                translateStatusEvent.postValue(PostTranslateStatusSucceeded())
                fetchStatusTranslate()
            } else if (result is Result.Error) {
                // Toggle failed
            }
        }
    }

    /**
     * The entry appears right away; a retry skips this step because it is already listed.
     */
    fun sendMessage(chatMessage: ChatMessage, serviceEnum: ServiceEnum?, isRetry: Boolean) {
        if (!isRetry) {
            addChatMessage(chatMessage)
        }
        enqueueIfOffline(chatMessage)
        sendChat(chatMessage, serviceEnum)
    }

    /**
     * Waits 500 ms before tracking; the returned Job lets the caller cancel it in that window, in
     * which case no view is recorded.
     */
    fun trackingScreenView(screenName: String): Job {
        return launchInViewModel {
            delay(500)
            BeAppTracking.trackScreenView(screenName)
        }
    }
}
