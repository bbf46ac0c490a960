/*
 * Feeds the home screen's flash sale block, which has a dish tab and a coupon tab, from repository
 * data into one FlashSaleUIState flow plus a few LiveData signals. initialize resets both tabs to
 * LOADING and calls loadFoodCollectionInfo. That call picks the flash sale collection, stores it
 * with its peer coupon collection, then calls loadDishItems. Coupons are not loaded on that path:
 * loadCouponItems runs only from reloadTab or refresh, which read the collection ids stored
 * earlier, so they do nothing until loadFoodCollectionInfo has succeeded. When a tab's load fails
 * or comes back empty, postTabEvent asks the view to switch to the other tab.
 */
package xyz.be.customer.newHome.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import xyz.be.common.launchIoInViewModel
import xyz.be.common.postEvent
import xyz.be.customer.newHome.uistate.CollectionLayoutType
import xyz.be.customer.newHome.uistate.CollectionType
import xyz.be.customer.newHome.uistate.FlashSaleTabStatus
import xyz.be.customer.newHome.uistate.FlashSaleUIState
import xyz.be.customer.newHome.uistate.toCollectionInfoList
import xyz.be.customer.newHome.uistate.toCouponItemInfoList
import xyz.be.customer.newHome.uistate.toDishItemInfoList
import xyz.be.customer.newHome.viewHolders.foodFlashSale.FoodFlashSaleTabEnum
import xyz.be.customer.v3.utils.isNotEmptyList
import xyz.be.repository.BeGeneralRepository
import xyz.be.utils.Result
import xyz.be.data.remote.dto.FlashSaleCouponResponse
import xyz.be.data.remote.dto.FlashSaleDishResponse
import xyz.be.data.remote.dto.FoodCollectionResponse
import xyz.be.customer.newHome.uistate.CollectionInfo

/**
 * Every load goes through one repository call whose Result is either Success or Error.
 */
class HomeFlashSaleViewModel(
    private val repository: BeGeneralRepository
) : ViewModel() {
    /**
     * Posted by loadCouponItems with the coupon collection's remaining time, or 0 if none, and
     * only when the coupon list is non-empty.
     */
    private val _couponCount = MutableLiveData<Int>()
    val couponCount: LiveData<Int>
        get() = _couponCount

    /**
     * Posted by loadDishItems with fsDishResponseRemainingTime read back from the state, where
     * loadFoodCollectionInfo stored it.
     */
    private val _dishCount = MutableLiveData<Int>()
    val dishCount: LiveData<Int>
        get() = _dishCount

    /**
     * All writes go through update, which applies each copy atomically, so two loads finishing
     * together do not drop each other's fields.
     */
    private val _uiState = MutableStateFlow(FlashSaleUIState())
    val uiState: StateFlow<FlashSaleUIState>
        get() = _uiState

    /**
     * Holds the tab the view should switch to; only postTabEvent writes it.
     */
    private val _tabEvent = MutableLiveData<FoodFlashSaleTabEnum>()
    val tabEvent: LiveData<FoodFlashSaleTabEnum>
        get() = _tabEvent

    /**
     * Fired by loadFoodCollectionInfo when the repository fails, returns no collections, or none
     * matches a horizontal flash sale.
     */
    private val _errorEvent = MutableLiveData<Unit>()
    val errorEvent: LiveData<Unit>
        get() = _errorEvent

    /**
     * 获取优惠券数据
     */
    fun loadCouponItems(collectionId: String) {
        launchIoInViewModel {
            when (val result =
                repository.getCollectionDetail(collectionId)) {
                is Result.Success -> {
                    val data = result.data as FlashSaleCouponResponse
                    // A null listFlashCoupon becomes an empty list and so ends in the failure
                    // branch below.
                    val list = data.listFlashCoupon?.toCouponItemInfoList() ?: listOf()
                    // remainingTime may be null; both the state and couponCount fall back to 0.
                    val timeRemaining = data.remainingTime
                    if (list.isNotEmptyList()) {
                        _uiState.update {
                            it.copy(
                                listFlashCoupon = list,
                                fsCouponResponseRemainingTime = timeRemaining ?: 0,
                                listFlashCouponStatus = FlashSaleTabStatus.LOADED
                            )
                        }
                        _couponCount.postValue(timeRemaining ?: 0)
                    } else {
                        // An empty list is handled like an Error: the coupon tab is marked
                        // LOAD_FAILED and the view is pointed at the dish tab.
                        _uiState.update {
                            it.copy(
                                listFlashCoupon = listOf(),
                                listFlashCouponStatus = FlashSaleTabStatus.LOAD_FAILED
                            )
                        }
                        postTabEvent(FoodFlashSaleTabEnum.DISH)
                    }
                }

                is Result.Error -> {
                    _uiState.update {
                        it.copy(
                            listFlashCoupon = listOf(),
                            listFlashCouponStatus = FlashSaleTabStatus.LOAD_FAILED
                        )
                    }
                    postTabEvent(FoodFlashSaleTabEnum.DISH)
                }
            }
        }
    }

    /**
     * 获取菜品数据
     */
    fun loadDishItems(collectionId: String, context: Context) {
        launchIoInViewModel {
            // The dishes come from the Success data of the repository's deleteCollection call, in
            // its flashSaleDishList field.
            when (val result = repository.deleteCollection(
                collectionId
            )) {
                is Result.Success -> {
                    val flashSaleDishList = (result.data as FlashSaleDishResponse).flashSaleDishList
                    val list = flashSaleDishList?.filterNotNull()?.toDishItemInfoList(context) ?: listOf()
                    // At most ten dishes are kept: 15 returned gives the first 10, while 7
                    // returned keeps all 7.
                    val finalList = if (list.size > 10) {
                        list.take(10)
                    } else {
                        list
                    }
                    if (finalList.isNotEmptyList()) {
                        _uiState.update {
                            it.copy(
                                listFlashSaleItem = finalList,
                                listFlashSaleItemStatus = FlashSaleTabStatus.LOADED
                            )
                        }
                        // Read after the update, so it reflects the time stored by
                        // loadFoodCollectionInfo; if that never ran, it is whatever the default
                        // state holds.
                        _dishCount.postValue(_uiState.value.fsDishResponseRemainingTime)
                    } else {
                        // Mirrors the coupon case: the dish tab is marked LOAD_FAILED and the view
                        // is pointed at the promotion tab.
                        _uiState.update {
                            it.copy(
                                listFlashSaleItem = listOf(),
                                listFlashSaleItemStatus = FlashSaleTabStatus.LOAD_FAILED
                            )
                        }
                        postTabEvent(FoodFlashSaleTabEnum.PROMOTION)
                    }
                }

                is Result.Error -> {
                    _uiState.update {
                        it.copy(
                            listFlashSaleItem = listOf(),
                            listFlashSaleItemStatus = FlashSaleTabStatus.LOAD_FAILED
                        )
                    }
                    postTabEvent(FoodFlashSaleTabEnum.PROMOTION)
                }
            }
        }
    }

    /**
     * 获取所需的字段
     */
    fun loadFoodCollectionInfo(context: Context) {
        launchIoInViewModel {
            // Collection metadata comes from the data of the repository's getAppVersion call, in
            // its foodCollectionList field.
            when (val result = repository.getAppVersion()) {
                is Result.Error -> {
                    _errorEvent.postValue(Unit)
                }

                is Result.Success -> {
                    val data = result.data as FoodCollectionResponse
                    val list =
                        data.foodCollectionList?.filterNotNull()?.toCollectionInfoList() ?: listOf()
                    if (list.isNotEmptyList()) {
                        // Only the first collection that is both FLASH_SALE and HORIZONTAL is
                        // used; flash sales with another layout are ignored.
                        val flashSaleCollection = list.firstOrNull {
                            it.collectionType == CollectionType.FLASH_SALE &&
                                    it.collectionLayout == CollectionLayoutType.HORIZONTAL
                        }
                        if (flashSaleCollection == null) {
                            _errorEvent.postValue(Unit)
                            return@launchIoInViewModel
                        }
                        // The coupon collection is searched only among the flash sale's peers and
                        // may be null, in which case reloadTab for PROMOTION and refresh later
                        // start no load.
                        val flashSaleCoupon = flashSaleCollection
                            .peerCollections
                            .filterIsInstance<CollectionInfo>()
                            .firstOrNull {
                                it.collectionType == CollectionType.FLASH_SALE_COUPON
                            }
                        // Stored before loadDishItems runs, so the dish load can read
                        // fsDishResponseRemainingTime back and reloadTab can find both collection ids.
                        _uiState.update {
                            it.copy(
                                fsDishResponseRemainingTime = flashSaleCollection.remainingTime,
                                flashSaleDishCollectionInfo = flashSaleCollection,
                                flashSaleCouponCollectionInfo = flashSaleCoupon
                            )
                        }
                        loadDishItems(
                            flashSaleCollection.collectionId,
                            context
                        )
                    } else {
                        _errorEvent.postValue(Unit)
                        return@launchIoInViewModel
                    }
                }
            }
        }
    }

    /**
     * 仅在数据不全为空时切换标签
     */
    fun postTabEvent(tab: FoodFlashSaleTabEnum) {
        // When the state's isAllEmpty is true the request is dropped, not queued for later.
        if (!_uiState.value.isAllEmpty()) {
            _tabEvent.postValue(tab)
        }
    }

    /**
     * 对应标签的列表为空且有集合 id 时才重新加载
     */
    fun reloadTab(tab: FoodFlashSaleTabEnum, context: Context) {
        val value = _uiState.value
        when (tab) {
            FoodFlashSaleTabEnum.DISH -> {
                val collectionInfo = value.flashSaleDishCollectionInfo
                val id = collectionInfo?.collectionId
                // Fetches again only when the dish list is empty and a non-empty dish collection
                // id is stored, so a tab already showing data is not fetched twice.
                if (value.listFlashSaleItem.isEmpty()) {
                    if (!id.isNullOrEmpty()) {
                        loadDishItems(id, context)
                    }
                }
            }

            FoodFlashSaleTabEnum.PROMOTION -> {
                val collectionInfo = value.flashSaleCouponCollectionInfo
                val id = collectionInfo?.collectionId
                // Same rule for coupons, using the coupon collection id found among the flash
                // sale's peers.
                if (value.listFlashCoupon.isEmpty()) {
                    if (!id.isNullOrEmpty()) {
                        loadCouponItems(id)
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Marks only the coupon tab LOADING and fetches coupons again; the dish tab and its status are
     * untouched.
     */
    fun refresh() {
        _uiState.update {
            it.copy(
                listFlashCouponStatus = FlashSaleTabStatus.LOADING
            )
        }
        val collectionId = _uiState.value.flashSaleCouponCollectionInfo?.collectionId
        if (!collectionId.isNullOrEmpty()) {
            loadCouponItems(collectionId)
        }
    }

    fun initialize(context: Context) {
        // 初始化状态
        _uiState.update {
            // Clears both lists and sets both tabs to LOADING before any request.
            it.copy(
                listFlashSaleItem = listOf(),
                listFlashCoupon = listOf(),
                listFlashSaleItemStatus = FlashSaleTabStatus.LOADING,
                listFlashCouponStatus = FlashSaleTabStatus.LOADING
            )
        }
        loadFoodCollectionInfo(context)
        // Runs right after the load is requested, so isAllEmpty is checked against the state as it
        // is at that moment.
        postTabEvent(FoodFlashSaleTabEnum.DISH)
    }
}
