/*
 * Holds the shared app-bar and status-bar state for the delivery screens, along with one-shot UI
 * events. Click handlers emit PadAppBarAction values into actionEvents, and observers collect them
 * through padAppBarActionFlow. Setters change single fields of PadAppBarActionState through atomic
 * update/copy calls, so fields set by other callers are kept. Status-bar colour and schedule-popup
 * requests go through their own flows, which collectors read through the getters.
 */
package xyz.be.delivery

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import xyz.be.core.ui.core.viewmodel.launchInViewModel
import xyz.be.delivery.ui.main.revamp.padappbar.BackIconState
import xyz.be.delivery.ui.main.revamp.padappbar.PadAppBarAction
import xyz.be.delivery.ui.main.revamp.padappbar.PadAppBarActionName
import xyz.be.delivery.ui.main.revamp.padappbar.PadAppBarActionState
import xyz.be.delivery.ui.main.revamp.padappbar.PadAppBarScreenState
import xyz.be.delivery.ui.revampv2.home.ui.model.StatusBarState

class DeliveryViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Carries time, formatted date-time and screen name. With no replay or buffer, emit waits for
     * current collectors, and a value sent with none is lost.
     */
    private val schedulePopupEvents = MutableSharedFlow<Triple<Int, String, String>>()

    private val resultLiveData = MutableLiveData<Any>()

    private val statusBarState = MutableStateFlow<StatusBarState>(
        StatusBarState.Other(PadAppBarScreenState.PAD_NEW_HOME)
    )

    /**
     * Stops collecting statusBarState 5 seconds after the last subscriber leaves. It starts at
     * PAD_NEW_HOME until the source's value arrives.
     */
    internal val statusBarStateFlow = statusBarState.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        StatusBarState.Other(PadAppBarScreenState.PAD_NEW_HOME)
    )

    private val screenPressEvents = MutableSharedFlow<ScreenPress>()
    private val secondaryEvents = MutableSharedFlow<Any>()
    private val actionEvents = MutableSharedFlow<PadAppBarAction>()

    /**
     * Replay is 0, so a subscriber only sees actions emitted after it starts collecting. Upstream
     * collection stops 5 seconds after the last subscriber is gone.
     */
    private val padAppBarActionFlow = actionEvents.shareIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        0
    )

    /**
     * Every setter below writes into this one value, so a change to one field keeps all the
     * others.
     */
    private val mutableActionState = MutableStateFlow(
        PadAppBarActionState()
    )

    private val actionState = mutableActionState.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        PadAppBarActionState()
    )

    fun getPadAppBarActionFlow(): SharedFlow<PadAppBarAction> = padAppBarActionFlow

    fun getResultLiveData(): MutableLiveData<Any> = resultLiveData

    /** Keeps the add-stop screen's sender and receivers (its updateDataUiState) as the result. */
    fun saveSender(data: Any) {
        resultLiveData.value = data
    }


    /**
     * The mutable flow itself is handed out, so outside code can also emit secondary events.
     */
    fun getSecondaryEvents(): MutableSharedFlow<Any> = secondaryEvents

    fun getScreenPressEvents(): MutableSharedFlow<ScreenPress> = screenPressEvents



    fun getActionState(): StateFlow<PadAppBarActionState> = actionState

    fun getSchedulePopupEvents(): MutableSharedFlow<Triple<Int, String, String>> =
        schedulePopupEvents

    fun getStatusBarStateFlow(): StateFlow<StatusBarState> = statusBarStateFlow

    fun onCreateForm() = launchInViewModel {
        actionEvents.emit(PadAppBarAction(PadAppBarActionName.CREATE_FORM))
    }

    fun onCreateMap() = launchInViewModel {
        actionEvents.emit(PadAppBarAction(PadAppBarActionName.OPEN_MAP))
    }

    fun onDeleteFavorite() = launchInViewModel {
        actionEvents.emit(PadAppBarAction(PadAppBarActionName.DELETE_FAVOURITE))
    }

    fun onDeleteForm() = launchInViewModel {
        actionEvents.emit(PadAppBarAction(PadAppBarActionName.DELETE_FORM))
    }

    fun onDone() = launchInViewModel {
        actionEvents.emit(PadAppBarAction(PadAppBarActionName.DONE))
    }

    fun onNavigationClick() = launchInViewModel {
        actionEvents.emit(PadAppBarAction(PadAppBarActionName.BACK))
    }

    /**
     * Runs on the dispatcher given here instead of launchInViewModel. Emission suspends until
     * current collectors accept the press.
     */
    fun onPress(infoStopPress: ScreenPress) = viewModelScope.launch(Dispatchers.IO) {
        screenPressEvents.emit(infoStopPress)
    }

    fun onShare() = launchInViewModel {
        actionEvents.emit(PadAppBarAction(PadAppBarActionName.SHARE))
    }

    fun onSubTitleClick() = launchInViewModel {
        actionEvents.emit(PadAppBarAction(PadAppBarActionName.SHOP_CLUB_SUB_TITLE_CLICK))
    }

    /**
     * A null title is stored as an empty string, so collectors never get null.
     */
    fun setTitle(title: CharSequence?) {
        mutableActionState.update { it.copy(title = title ?: "") }
    }

    fun setDisabled(disable: Boolean) {
        mutableActionState.update {
            it.copy(createFormDisable = disable)
        }
    }

    fun setSubtitleVisible(visible: Boolean) {
        mutableActionState.update {
            it.copy(subtitleVisible = visible)
        }
    }

    fun setMenuVisible(visible: Boolean) {
        mutableActionState.update {
            it.copy(createForm = visible)
        }
    }


    /**
     * Toggles the deleteFav field. The search and badge setters likewise write deleteForm and
     * openMap.
     */
    fun setBackVisible(visible: Boolean) {
        mutableActionState.update {
            it.copy(deleteFav = visible)
        }
    }

    fun setSearchVisible(visible: Boolean) {
        mutableActionState.update {
            it.copy(deleteForm = visible)
        }
    }

    fun setBadgeVisible(visible: Boolean) {
        mutableActionState.update {
            it.copy(openMap = visible)
        }
    }

    fun setShowDone(showDone: Boolean) {
        mutableActionState.update {
            it.copy(done = showDone)
        }
    }

    /**
     * The popup event is sent 500 ms after the call. Two calls made 100 ms apart give two events,
     * in call order, unless the scope is cancelled first.
     */
    fun showSchedulePopup(time: Int, formatDateTime: String, screenName: String) =
        viewModelScope.launch {
            delay(500)
            schedulePopupEvents.emit(Triple(time, formatDateTime, screenName))
        }

    fun setShareInfoVisible(visible: Boolean) {
        mutableActionState.update {
            it.copy(share = visible)
        }
    }

    /**
     * Sets the share flag first and then hands the enabled value to setActionsEnabled, both inside
     * one coroutine.
     */
    fun showShareInfo(visible: Boolean, enabled: Boolean) = viewModelScope.launch {
        setShareInfoVisible(visible)
        setActionsEnabled(enabled)
    }

    fun setBackgroundColor(color: Int) {
        mutableActionState.update {
            it.copy(backgroundColor = color)
        }
    }

    /**
     * Each call waits on its own, so a later call with a shorter delay can land first. For
     * example, hide=true with 500 followed right away by hide=false with 0 applies false and then
     * true, and the bar ends up hidden.
     */
    fun updateBottomBarVisibility(hide: Boolean, delay: Long = 500L) = launchInViewModel {
        delay(delay)
        mutableActionState.update {
            it.copy(hideBottomBar = hide)
        }
    }

    fun setFromTab(fromTab: Boolean) {
        mutableActionState.update {
            it.copy(fromTab = fromTab)
        }
    }

    fun setBackIconState(state: BackIconState) {
        mutableActionState.update {
            it.copy(iconState = state)
        }
    }

    fun setScreenState(state: PadAppBarScreenState) {
        mutableActionState.update {
            it.copy(screenState = state)
        }
    }

    /**
     * The emit replaces the current value, and a value equal to the current one does not reach
     * collectors again.
     */
    fun updateTabStatusColor(screenState: StatusBarState) = launchInViewModel {
        statusBarState.emit(screenState)
    }


    // Re-publishes an unchanged copy of the current state; the flag itself is not applied.
    private fun setActionsEnabled(enabled: Boolean) {
        mutableActionState.update {
            it.copy()
        }
    }



}
