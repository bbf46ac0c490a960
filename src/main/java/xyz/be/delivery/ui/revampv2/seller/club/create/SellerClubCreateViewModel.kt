/*
 * Drives a seller club sign-up form: it loads the register options from the repository, holds the
 * seller's draft name, goods types and order frequency, and sends the finished draft back through
 * the repository. Two mutable states feed everything. _registerState holds the loaded options and
 * _sellerClubState holds the draft, and uiState combines them so each option is marked enabled
 * when the draft has selected it. User actions update the draft, send tracking calls and
 * revalidate. One-off results, such as the goods-type option list, submit tracking and the
 * register outcome, go out through eventFlow.
 */
package xyz.be.delivery.ui.revampv2.seller.club.create

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import xyz.be.core.ui.core.viewmodel.launchInViewModelScope
import xyz.be.customer.utils.errorMessage
import xyz.be.delivery.ui.main.revamp.addstopinfo.ErrorType
import xyz.be.delivery.ui.revampv2.seller.club.trackSellerClubOrderQuantitySelect
import xyz.be.delivery.ui.revampv2.seller.club.trackSellerClubPackageDetailSelect
import xyz.be.delivery.ui.revampv2.seller.club.trackSellerClubPackageTypeSelect
import xyz.be.delivery.ui.revampv2.seller.club.trackSellerNameFieldSelect
import xyz.be.delivery.ui.revampv2.seller.club.create.model.CreateClubEvent
import xyz.be.delivery.ui.revampv2.seller.club.create.model.SellerClubData
import xyz.be.delivery.ui.revampv2.seller.club.create.model.SellerClubType
import xyz.be.delivery.ui.revampv2.seller.club.create.model.ShopClubRegisterResult
import xyz.be.delivery.ui.revampv2.seller.club.create.model.ShopClubRegisterUI
import xyz.be.delivery.ui.revampv2.seller.club.create.model.ShopInputType
import xyz.be.delivery.ui.revampv2.seller.club.create.model.toGoodsType
import xyz.be.delivery.ui.revampv2.seller.club.create.model.toOrderPerDays
import xyz.be.delivery.ui.revampv2.seller.club.create.model.toShopClubRegisterData
import xyz.be.data.remote.dto.ShopClubRegisterResponse
import xyz.be.model.shop.club.register.ShoppClubRegisterState
import xyz.be.repository.BeGeneralRepository
import xyz.be.domain.entity.RegistrationSuccessEntity
import xyz.be.utils.Result

class SellerClubCreateViewModel(
    private val repository: BeGeneralRepository
) : ViewModel() {

    /**
     * Error flag for the goods-type field; it becomes EMPTY only after a submit attempt and is
     * cleared as soon as any goods type is chosen.
     */
    private val goodsTypeErrorState = MutableStateFlow(ErrorType.NONE)
    /**
     * WhileSubscribed(5000) keeps collecting the source for five seconds after the last collector
     * leaves, so a quick resubscribe does not restart it.
     */
    val goodsTypeErrorFlow: StateFlow<ErrorType> = goodsTypeErrorState.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = ErrorType.NONE
    )

    /**
     * Same pattern as the goods-type flag, applied to the order-frequency field.
     */
    private val orderTypeErrorState = MutableStateFlow(ErrorType.NONE)
    val orderTypeErrorFlow: StateFlow<ErrorType> = orderTypeErrorState.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = ErrorType.NONE
    )

    /**
     * Set by onSubmit and never cleared in this class, so after the first submit every selection
     * change can raise EMPTY errors.
     */
    private var _submitAttempted = false

    /**
     * Has no replay or buffer, so an event emitted while nothing collects eventFlow is dropped
     * rather than queued.
     */
    private val _events = MutableSharedFlow<CreateClubEvent>()
    val eventFlow = _events.shareIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        replay = 0
    )

    /**
     * Starts the options request as soon as the view model is built; the draft stays Loading until
     * resetClubData runs after a successful fetch.
     */
    init {
        fetchShopClubRegisterResponse()
    }

    private val _registerState =
        MutableStateFlow<ShoppClubRegisterState>(ShoppClubRegisterState.Initial)
    /**
     * The update functions below leave a non-Success draft untouched, so edits made while it is
     * Loading are ignored.
     */
    private val _sellerClubState = MutableStateFlow<SellerClubState>(SellerClubState.Loading)

    // Combines the register options with the current selection into the UI model
    private val _ui = combine(_registerState, _sellerClubState) { reg, seller ->
        when {
            // Content appears only when both sources are Success; any other pair, including a
            // failed or data-less options response, keeps the UI on Loading.
            reg is ShoppClubRegisterState.Success && seller is SellerClubState.Success -> {
                val selectedKeys = seller.data.goodsTypes.map { it.key }.toSet()
                // For example, with option keys A, B and C and a draft holding only B, B is marked
                // enabled and A and C disabled.
                val categories = reg.data.categoryOptions.map { opt ->
                    opt.toGoodsType(selected = selectedKeys.contains(opt.key))
                }
                // orderPerDays is None until a frequency is picked; the safe cast then gives null
                // and every frequency option is disabled.
                val selectedOrder =
                    seller.data.orderPerDays as? SellerClubType.OrderPerDays
                val orders = reg.data.orderFrequencyOptions.map { opt ->
                    opt.toOrderPerDays(selected = selectedOrder != null && selectedOrder.key == opt.key)
                }
                ShopClubRegisterResult.Success(
                    ShopClubRegisterUI(
                        headerImg = reg.data.headerImg,
                        categoryOptions = categories,
                        orderFrequencyOptions = orders,
                        name = seller.data.name
                    )
                )
            }

            else -> {
                ShopClubRegisterResult.Loading
            }
        }
    }

    val uiState = _ui.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = ShopClubRegisterResult.Loading
    )

    // Checks the required selections and updates the error states
    private fun validateInputs(): Pair<Boolean, Boolean> {
        // Reads the current draft directly; a Loading draft fails both checks.
        val currentState = _sellerClubState.value
        val hasSelectedGoodsTypes =
            currentState is SellerClubState.Success && currentState.data.goodsTypes.isNotEmpty()
        val hasOrder = currentState is SellerClubState.Success && 
            currentState.data.orderPerDays !is SellerClubType.None

        // Update errors only if submit has been attempted
        if (!hasSelectedGoodsTypes) {
            // Before the first submit, an invalid field leaves its flag unchanged, so no EMPTY
            // error appears for fields the user has not reached yet.
            if (_submitAttempted) {
                goodsTypeErrorState.value = ErrorType.EMPTY
            }
        } else {
            // A valid field always clears its flag, whether or not a submit was attempted.
            goodsTypeErrorState.value = ErrorType.NONE
        }

        if (!hasOrder) {
            if (_submitAttempted) {
                orderTypeErrorState.value = ErrorType.EMPTY
            }
        } else {
            orderTypeErrorState.value = ErrorType.NONE
        }

        return Pair(hasSelectedGoodsTypes, hasOrder)
    }

    private fun fetchShopClubRegisterResponse() = launchInViewModelScope {
        // A non-Success result emits nothing, which leaves both states untouched and the UI on
        // Loading.
        when (val result = repository.getLoyaltyPoints()) {
            is Result.Success<*> -> {
                val response = result.data as ShopClubRegisterResponse
                // A response without data maps to Initial, which keeps the combined UI on Loading.
                val state = response.data?.let { dto ->
                    ShoppClubRegisterState.Success(dto.toShopClubRegisterData())
                } ?: ShoppClubRegisterState.Initial
                _registerState.emit(state)
                // Emitting the options first and then replacing the draft with an empty Success is
                // what lets the combined flow leave Loading.
                resetClubData()
            }

            else -> Unit
        }
    }

    private fun submitToBE() = launchInViewModelScope {
        // Does nothing unless the draft is Success; onSubmit calls this only after both required
        // fields pass validation.
        val sellerState = _sellerClubState.value
        if (sellerState is SellerClubState.Success) {
            val data = sellerState.data
            // Sends only the keys; if no frequency is selected, the safe cast falls back to an
            // empty string.
            val result = repository.registerSellerClub(
                sellerClubName = data.name,
                registeredCategory = data.goodsTypes.map { it.key },
                registeredOrderFrequency = (data.orderPerDays as? SellerClubType.OrderPerDays)?.key ?: ""
            )

            when (result) {
                is Result.Error -> {
                    // A failure goes out as an Error event carrying the throwable's message.
                    _events.emit(CreateClubEvent.Error(result.throwable.errorMessage()))
                }

                is Result.Success<*> -> {
                    val successData = result.data as RegistrationSuccessEntity
                    // A success without a title is still reported as an Error event, with a fixed
                    // message.
                    if (successData.registrationSuccessfulTitle.isNullOrEmpty()) {
                        _events.emit(CreateClubEvent.Error("Error"))
                    } else {
                        _events.emit(CreateClubEvent.Success(successData))
                    }
                }
            }
        }
    }


    /**
     * Replaces the draft with an empty name, no goods types and no frequency; it does not touch
     * the error flags or _submitAttempted.
     */
    fun resetClubData() {
        _sellerClubState.value = SellerClubState.Success(
            SellerClubData(
                name = "",
                goodsTypes = emptyList(),
                orderPerDays = SellerClubType.None
            )
        )
    }

    fun updateClubName(value: String) {
        _sellerClubState.update { currentState ->
            when (currentState) {
                is SellerClubState.Success -> {
                    val updatedName = currentState.data.copy(name = value)
                    SellerClubState.Success(updatedName)
                }

                else -> currentState
            }
        }
    }

    fun onCheckedChange(data: SellerClubType.OrderPerDays) {
        // Finds the loaded options whose key matches the chosen one: normally one entry, or none
        // before the options have loaded.
        val options = _registerState.value.let { state ->
            when (state) {
                is ShoppClubRegisterState.Success -> state.data.orderFrequencyOptions
                else -> emptyList()
            }
        }.withIndex().filter { it.value.key == data.key }
        // Indices are kept from the full list, so a match sends its one-based position there;
        // no match sends two empty strings.
        trackSellerClubOrderQuantitySelect(
            itemIds = options.joinToString(",") { it.value.description },
            indexes = options.joinToString(",") { "${it.index + 1}" }
        )
        _sellerClubState.update { currentState ->
            when (currentState) {
                is SellerClubState.Success -> {
                    val updatedOrderPerDays = currentState.data.copy(orderPerDays = data)
                    SellerClubState.Success(updatedOrderPerDays)
                }

                else -> currentState
            }
        }
        
        // Re-checks after the change so that an EMPTY error already shown on the frequency clears
        // at once.
        validateInputs()
    }

    fun onClick(inputType: ShopInputType) = launchInViewModelScope {
        when (inputType) {
            ShopInputType.GOODS_TYPE -> {
                // Reads the combined UI model, so the options carry their current enabled flags;
                // while it is Loading the list is empty.
                val options = uiState.value.let { state ->
                    when (state) {
                        is ShopClubRegisterResult.Success -> state.data.categoryOptions
                        else -> emptyList()
                    }
                }
                trackSellerClubPackageTypeSelect(
                    options.joinToString(",") { it.name },
                    options.indices.joinToString(",") { "${it + 1}" })
                // Passes the full option list, with enabled flags, to whatever collects eventFlow.
                _events.emit(CreateClubEvent.GoodsType(options))
            }

            ShopInputType.NAME -> {
                trackSellerNameFieldSelect()
            }

            else -> Unit
        }
    }

    fun onOpenGoodsType(selectedGoodsTypes: List<SellerClubType.GoodsType>) {

        // Track what user sees and selects
        val categoryOptions = uiState.value.let { state ->
            when (state) {
                is ShopClubRegisterResult.Success -> state.data.categoryOptions
                else -> emptyList()
            }
        }
        // Pairs each selected option with its one-based position in the full list; for options X,
        // Y and Z with Y and Z selected, tracking gets "Y,Z" and "2,3".
        val filtered =
            categoryOptions.mapIndexedNotNull { index, type ->
                val key = type.key
                if (selectedGoodsTypes.any { it.key == key }) Pair(index + 1, type.name) else null
            }
        trackSellerClubPackageDetailSelect(
            itemIds = filtered.joinToString(",") { it.second },
            indexes = filtered.joinToString(",") { "${it.first}" })

        // The picked list replaces the previous goods types entirely; it is not merged with them.
        _sellerClubState.update { currentState ->
            when (currentState) {
                is SellerClubState.Success -> {
                    val updatedGoodsType =
                        currentState.data.copy(goodsTypes = selectedGoodsTypes)
                    SellerClubState.Success(updatedGoodsType)
                }

                else -> currentState
            }
        }
        
        validateInputs()
    }

    fun onSubmit() = launchInViewModelScope {
        // The tracking event goes out before validation, so every press is tracked whether or not
        // the form is valid.
        _events.emit(CreateClubEvent.TrackingSubmit)
        // Must be set before validateInputs runs so that missing fields are flagged EMPTY.
        _submitAttempted = true
        val (hasSelectedGoodsTypes, hasOrder) = validateInputs()

        // Only submit if both validations pass
        if (hasSelectedGoodsTypes && hasOrder) {
            // Launches its own coroutine, so onSubmit finishes without waiting for the register
            // response.
            submitToBE()
        }
    }
}
