/*
 * Backs the profile screen: it loads the grouped profile menu and a separately fetched entry-point
 * item, reloads user settings, toggles biometrics and logs out. Each of these runs on an IO
 * coroutine and posts its outcome to LiveData. The menu rows and the entry-point item live in two
 * sources that are merged into one observable list, so either fetch can finish first. Both
 * getProfileMenu and reloadProfile also refresh the entry point, and the loading flag brackets
 * only the menu fetch and logout.
 */
package xyz.be.customer.newHome.fragment

import xyz.be.utils.Once
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import xyz.be.common.launchIoInViewModel
import xyz.be.common.postEvent
import xyz.be.core.data.models.BeOneMenuItem
import xyz.be.core.data.models.EmptyMenuItem
import xyz.be.core.data.models.ProfileMenuItem
import xyz.be.core.data.models.ProfileMenuTag
import xyz.be.core.data.models.ProfileMenuType
import xyz.be.core.data.repository.UserRepository
import xyz.be.customer.Data
import xyz.be.customer.datastructure.ApiResponseFlags
import xyz.be.customer.home.mapper.toBeOneEntryPointUiState
import xyz.be.customer.newHome.uimodel.BeOneEntryPointUiState
import xyz.be.delivery.util.combineLiveData
import xyz.be.domain.entity.ProfileMenuItemEntity
import xyz.be.domain.usecase.GetBeOneEntryPointDataUseCase
import xyz.be.repository.BeGeneralRepository
import xyz.be.repository.BeUserRepository
import xyz.be.utils.Result
import xyz.be.utils.exception.BeApiErrorException
import xyz.be.domain.entity.UserEntity
import xyz.be.domain.entity.ProfileMenuDataEntity
import xyz.be.domain.entity.ProfileMenuEntity

class ProfileViewModel(
    private val generalRepository: BeGeneralRepository,
    private val beUserRepository: BeUserRepository,
    private val userRepository: UserRepository,
    private val getBeOneEntryPointDataUseCase: GetBeOneEntryPointDataUseCase
) : ViewModel() {

    private val _loading = MutableLiveData<Once<Boolean>>()
    private val _reloadResult = MutableLiveData<Once<ReloadProfileSucceeded>>()
    private val _biometricResult = MutableLiveData<Once<UpdateBiometricSucceeded>>()
    private val _logoutResult = MutableLiveData<Once<LogoutSucceeded>>()
    private val _logoutError = MutableLiveData<Once<LogoutFailed>>()
    /**
     * Starts as a LOADING placeholder with empty fields, so the merged list below leaves it out
     * until getBeOneEntryPointData posts a loaded state.
     */
    private val _entryPointItem = MutableLiveData<BeOneMenuItem>(
        BeOneMenuItem(
            BeOneEntryPointUiState(
                icon = "",
                content = "",
                deeplink = "",
                balance = "",
                isShowBalance = false,
                state = BeOneEntryPointUiState.UiState.LOADING,
                error = null
            )
        )
    )
    /**
     * Raw menu rows: ProfileMenuItem entries with EmptyMenuItem separators between groups; stays
     * unset until the first successful getProfileMenu.
     */
    private val menuItems = MutableLiveData<List<Any>>()

    // The entry point item is shown on top of the menu only once it has loaded successfully.
    private val profileMenuItem = combineLiveData(_entryPointItem, menuItems)
        .map { (beOneMenuItem, menuItems) ->
            if (beOneMenuItem.data.state == BeOneEntryPointUiState.UiState.SUCCESS) {
                listOf(beOneMenuItem) + menuItems!!
            } else {
                // Re-emissions of an equal list are dropped by distinctUntilChanged, so posting
                // the same menu again does not notify observers.
                menuItems
            }
        }
        .distinctUntilChanged()

    /**
     * Posts a one-shot event carrying the requested flag only on success; errors are swallowed, so
     * observers hear nothing on failure.
     */
    fun updateBiometric(enable: Boolean) {
        launchIoInViewModel {
            generalRepository.setNotificationEnabled(enable).apply {
                when (this) {
                    is Result.Success -> _biometricResult.postEvent(UpdateBiometricSucceeded(enable))
                    is Result.Error -> {}
                }
            }
        }
    }

    fun getProfileMenu() {
        launchIoInViewModel {
            showLoading()
            generalRepository.getCouponList().apply {
                when (this) {
                    is Result.Success -> {
                        // Each menu group is followed by a separator; the trailing one is dropped.
                        val items = (data as ProfileMenuDataEntity).menu
                            .orEmpty()
                            .filterIsInstance<ProfileMenuEntity>()
                            .flatMap { profileMenu ->
                                profileMenu.items?.let { mapToMenuItems(it.filterIsInstance<ProfileMenuItemEntity>()) }.orEmpty() + EmptyMenuItem()
                            }
                            .dropLast(1)
                        // Example: groups [A, B] and [C] flatten to A, B, sep, C, sep, and
                        // dropLast leaves A, B, sep, C; a group with null items still adds a
                        // separator, and an empty menu gives an empty list.
                        menuItems.postValue(items)
                        hideLoading()
                    }

                    is Result.Error -> hideLoading()
                }
            }
        }
        // Launched outside the menu coroutine, so the entry-point fetch runs in parallel and may
        // finish before or after the menu; the merged LiveData handles either order.
        getBeOneEntryPointData()
    }

    fun reloadProfile() {
        launchIoInViewModel {
            beUserRepository.logout().apply {
                when (this) {
                    is Result.Success -> {
                        // Updates the cached user object in place; when it is null the field
                        // writes are skipped, but name and email are still persisted below.
                        val user = Data.getUserData()
                        val profile = data as UserEntity
                        val name = profile.userName
                        val email = profile.userEmail
                        user?.userName = name
                        user?.phoneNo = profile.phoneNumber
                        user?.userEmail = email
                        user?.userImage = profile.userImage
                        user?.countryCode = profile.countryCode
                        user?.dob = profile.dob
                        // A missing verification status is stored as 0.
                        user?.emailVerificationStatus = profile.emailVerificationStatus ?: 0
                        // Null or empty name and email are not saved, so the previously stored
                        // values are kept.
                        if (!name.isNullOrEmpty()) userRepository.saveUsername(name)
                        if (!email.isNullOrEmpty()) userRepository.saveEmail(email)
                        _reloadResult.postEvent(ReloadProfileSucceeded())
                    }

                    is Result.Error -> {}
                }
            }
        }
        // Refreshes the entry point on every reload, whether or not the settings call succeeds.
        getBeOneEntryPointData()
    }

    fun logout() {
        launchIoInViewModel {
            showLoading()
            beUserRepository.getUserSettings().apply {
                when (this) {
                    is Result.Success -> {
                        _logoutResult.postEvent(LogoutSucceeded())
                        hideLoading()
                    }

                    is Result.Error -> {
                        val error = this.throwable
                        // Only an API error whose code equals AUTH_LOGOUT_FAILURE raises
                        // LogoutFailed; a null code is compared as 0, and other failures just
                        // clear the loading flag.
                        if (error is BeApiErrorException && (error.errorCode
                                ?: 0) == ApiResponseFlags.AUTH_LOGOUT_FAILURE.flag
                        ) {
                            _logoutError.postEvent(LogoutFailed(error.message.orEmpty()))
                        }
                        hideLoading()
                    }
                }
            }
        }
    }

    /**
     * Every branch that shows loading also hides it, including the error branches.
     */
    private fun showLoading() {
        _loading.postEvent(true)
    }

    private fun hideLoading() {
        _loading.postEvent(false)
    }

    /**
     * Wraps the use case result for the PROFILE entry point in a BeOneMenuItem, replacing the
     * LOADING placeholder; the merged list picks it up only if the mapped state is SUCCESS.
     */
    private fun getBeOneEntryPointData() = launchIoInViewModel {
        _entryPointItem.postValue(
            BeOneMenuItem(
                getBeOneEntryPointDataUseCase.fetchEntryPoint(
                    "PROFILE"
                ).toBeOneEntryPointUiState()
            )
        )
    }

    /**
     * Returns the merged list rather than menuItems, so observers get the entry point once it has
     * loaded.
     */
    fun getProfileMenuItems() = profileMenuItem
    fun getReloadResult(): LiveData<Once<ReloadProfileSucceeded>> = _reloadResult
    fun getBiometricResult(): LiveData<Once<UpdateBiometricSucceeded>> = _biometricResult
    fun getLoading(): LiveData<Once<Boolean>> = _loading
    internal fun getLogoutResult(): LiveData<Once<LogoutSucceeded>> = _logoutResult
    internal fun getLogoutError(): LiveData<Once<LogoutFailed>> = _logoutError
}

/**
 * Builds a leaf item whose subMenu is always empty, so any deeper nesting in the entity is
 * dropped; tag and type become null when no enum value matches the raw value.
 */
private fun toFlatMenuItem(entity: ProfileMenuItemEntity): ProfileMenuItem {
    val content = entity.content
    val icon = entity.icon
    val isNew = entity.isNew
    val name = entity.name
    val subMenu = emptyList<ProfileMenuItem>()
    val tag = ProfileMenuTag.values().find {
        it.value == entity.tag
    }
    val type = ProfileMenuType.values().find {
        it.value == entity.type
    }
    val value = entity.value
    return ProfileMenuItem(
        content = content,
        icon = icon, isNew = isNew, name = name, subMenu = subMenu,
        tag = tag,
        type = type,
        value = value
    )
}

private fun mapToFlatMenuItems(entities: List<ProfileMenuItemEntity>): List<ProfileMenuItem> {
    // The capacity is only an initial size hint; longer inputs still grow the list.
    return buildList(capacity = 10) {
        for (item in entities) {
            add(toFlatMenuItem(item))
        }
    }
}

/**
 * Keeps one level of sub-menu by mapping the children flat; a null entity sub-menu stays null
 * rather than becoming empty.
 */
private fun toMenuItem(item: ProfileMenuItemEntity): ProfileMenuItem {
    val content = item.content
    val icon = item.icon
    val isNew = item.isNew
    val name = item.name
    val subMenu = item.subMenu?.let {
        mapToFlatMenuItems(it.filterIsInstance<ProfileMenuItemEntity>())
    }
    val tag = ProfileMenuTag.values().find {
        it.value == item.tag
    }
    val type = ProfileMenuType.values().find {
        it.value == item.type
    }
    val value = item.value
    return ProfileMenuItem(
         content = content,  icon = icon, isNew = isNew, name = name, subMenu = subMenu, tag = tag, type = type, value = value
    )
}

private fun mapToMenuItems(items: List<ProfileMenuItemEntity>): List<ProfileMenuItem> {
    return buildList(capacity = 10) {
        for (item in items) {
            add(toMenuItem(item))
        }
    }
}
