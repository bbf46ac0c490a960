/*
 * Turns a tap on a profile menu item into navigation, a dialog or a callback, plus analytics
 * events. The one extension function first checks whether the item is a group, meaning it has a
 * non-empty sub-menu. A group opens its sub-menu or a help deep link. A leaf is dispatched by its
 * type and then, for normal items, by its tag. Screens inside the hosting fragment, such as the
 * address book, presets, invoice, language, linked accounts and sub-menus, are reached through
 * lambdas the caller passes. Other screens are started directly from the fragment's activity, and
 * most branches then record a selection event for the "profile" screen.
 */
package xyz.be.customer.newHome.extension

import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.data.models.ProfileMenuItem
import xyz.be.core.data.models.ProfileMenuTag
import xyz.be.core.data.models.ProfileMenuType
import xyz.be.core.tracking.trackEvent
import xyz.be.core.util.LocaleHelper
import xyz.be.customer.Constants
import xyz.be.customer.Data
import xyz.be.customer.DeepLinkActivity
import xyz.be.customer.FlutterContainerActivity
import xyz.be.customer.R
import xyz.be.customer.WebViewActivity
import xyz.be.customer.datastructure.MenuInfoTags
import xyz.be.customer.emergency.addcontact.AddEmergencyContactActivity
import xyz.be.customer.home.HomeUtil
import xyz.be.customer.markdown.MarkDownActivity
import xyz.be.customer.newHome.fragment.ProfileFragment
import xyz.be.customer.platform.tracking.trackNeedHelpMenuView
import xyz.be.customer.platform.tracking.trackSelectItemName
import xyz.be.customer.platform.tracking.trackSelectItemNameStoreSource
import xyz.be.customer.utils.Utils
import xyz.be.customer.v3.utils.parseBooleanOrNull
import xyz.be.customer.widgets.BuilderDialog
import xyz.be.customer.widgets.DialogCallback
import xyz.be.customer.widgets.DialogConfig
import xyz.be.customer.widgets.TextConfig
import xyz.be.delivery.util.freeCall.FreeCallUtils
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState

/**
 * Call only while the fragment is attached. The lambdas leave in-fragment navigation to the
 * caller. logoutAsync may be null, in which case confirming logout only dismisses the dialog and
 * tracks the choice.
 */
internal fun ProfileMenuItem.onClicked(
    fragment: Fragment,
    onOpenChangeLanguage: () -> Unit,
    openPreset: () -> Unit,
    openAddressBook: () -> Unit,
    openLinkedSocial: (String?) -> Unit,
    openInvoiceInformation: () -> Unit,
    openSubMenu: (ProfileMenuItem) -> Unit,
    logoutAsync: (() -> Unit)?
) {
    // A detached fragment has no activity, so the tap is ignored and nothing is started.
    val activity = fragment.activity ?: return
    // A null sub-menu counts as size 0, so only items with at least one child take the group path.
    // Such items never reach the type dispatch below, whatever their type.
    if ((subMenu?.size ?: 0) > 0) {
        // The help-center group opens its screen by deep link instead of the generic sub-menu.
        // Identity comparison works here because enum constants are singletons.
        if (tag === ProfileMenuTag.HELP_CENTER) {
            DeepLinkActivity.openDeepLink(
                activity,
                "xyz.be.customer://help_profile",
            )
        } else {
            openSubMenu(this)
        }
        // Runs for every group, including help center. The tag's string form is lowercased and
        // matched against the support tag, so only that group fires the help-menu view event. A
        // null tag becomes the text "null" here and does not match.
        val tagString = tag.toString().lowercase()
        if (tagString == MenuInfoTags.SUPPORT.tag) {
            BeAppTracking.trackNeedHelpMenuView()
        }
    } else {
        // Leaf items are dispatched by type. Types not listed fall into the empty else branch and
        // do nothing, with no tracking.
        when (type) {
            ProfileMenuType.NORMAL -> {
                // Normal items act only by tag. A null tag returns from the whole function, and
                // tags not listed do nothing.
                when (tag ?: return) {
                    ProfileMenuTag.SAVED_ADDRESS -> {
                        openAddressBook()
                    }
                    ProfileMenuTag.PRESET_MESSAGE -> {
                        openPreset()
                    }
                    // The screen is started from the fragment but animated on the activity.
                    // overridePendingTransition has to follow startActivity directly for the slide
                    // to apply to that transition.
                    ProfileMenuTag.EMERGENCY_CONTACT -> {
                        fragment.startActivity(
                            Intent(
                                activity,
                                AddEmergencyContactActivity::class.java
                            )
                        )
                        activity.overridePendingTransition(R.anim.right_in, R.anim.right_out)
                        // The tracked item name is the tag's asString form, or empty text when
                        // that is null. The same pattern repeats in every selection event below.
                        BeAppTracking.trackSelectItemName(
                            screenName = "profile",
                            itemName = tag?.asString().orEmpty()
                        )
                    }
                    ProfileMenuTag.INVOICE -> {
                        openInvoiceInformation()
                    }
                    ProfileMenuTag.LANGUAGE -> {
                        onOpenChangeLanguage()
                    }
                    // Both routes open the same container activity with a different route key.
                    // startActivityForResult lets the fragment tell the outcomes apart by request
                    // code. Missing user data counts as no PIN, so the create route is chosen.
                    ProfileMenuTag.PASSWORD -> {
                        val intent = Intent(activity, FlutterContainerActivity::class.java)
                        val data = Data.getUserData()
                        if (data?.isPinExist == true) {
                            intent.putExtra("route_key", "updatePin")
                            fragment.startActivityForResult(intent, Constants.REQ_UPDATE_PIN)
                        } else {
                            intent.putExtra("route_key", "createPin")
                            fragment.startActivityForResult(intent, Constants.REQ_CREATE_PIN)
                        }
                        activity.overridePendingTransition(R.anim.right_in, R.anim.right_out)
                        // The passcode event uses the profile_setting screen name and a component
                        // id, not the generic profile selection event.
                        BeAppTracking.trackEvent(
                            eventName = "select",
                            params = hashMapOf(
                                "screen_name" to "profile_setting",
                                "component_id" to "set_passcode"
                            )
                        )
                    }
                    // Shows a confirm dialog first. The call starts only from the positive button,
                    // using the number read when the item was tapped. The dialog title is the
                    // item's name, or empty text.
                    ProfileMenuTag.CALL_SUPPORT -> {
                        val data = Data.getUserData()
                        val callNumber = data?.customerSupportNumber
                        val dialogConfig =
                            DialogConfig(false).setGravity(Gravity.START)
                                .setImageResource(R.drawable.ic_dialog_call_driver_blue)
                                .setMiddleTitle(TextConfig(name ?: ""))
                                .setContent(
                                    TextConfig(
                                        String.format(
                                            Utils.getString(R.string.do_u_want_to_call),
                                            callNumber
                                        )
                                    )
                                )
                                .setOrientation(LinearLayout.HORIZONTAL)
                                .setPositiveText(Utils.getString(R.string.action_call))
                                .setPositiveCallback(object : DialogCallback {
                                    override fun onClick(v: View) {
                                        Utils.callPhoneNumber(
                                            activity,
                                            callNumber
                                        )
                                    }
                                })
                                .setNegativeText(Utils.getString(R.string.just_cancel))
                        // Tracking is recorded when the dialog is shown, not when the call is
                        // confirmed, so a cancelled dialog still counts as a selection.
                        val builder = BuilderDialog(activity, dialogConfig)
                        builder.show()
                        BeAppTracking.trackSelectItemName(
                            screenName = "profile",
                            itemName = tag?.asString().orEmpty()
                        )
                    }
                    // presentClearTop opens the chat route in the container activity. No slide
                    // animation is applied for this item.
                    ProfileMenuTag.CHAT_SUPPORT -> {
                        FlutterContainerActivity.presentClearTop("chat_box", activity)
                        BeAppTracking.trackSelectItemName(
                            screenName = "profile",
                            itemName = tag?.asString().orEmpty()
                        )
                    }
                    // The support form address is prefilled with the stored user's name, email and
                    // phone, a fixed origin and the activity's current language. Each is added as
                    // an encoded query parameter, and user data is read again for each one.
                    ProfileMenuTag.EMAIL_SUPPORT -> {
                        val url =
                            Uri.parse("https://support.example/rider/general").buildUpon()
                                .appendQueryParameter("name", Data.getUserData()?.userName)
                                .appendQueryParameter("email", Data.getUserData()?.userEmail)
                                .appendQueryParameter("phone", Data.getUserData()?.phoneNo)
                                .appendQueryParameter("origin", "App")
                                .appendQueryParameter("lang", LocaleHelper.getLanguage(activity))
                                .build().toString()
                        // The page title is the item name. Going by the named call further down,
                        // the first boolean is addJwtToken and the second is addToolbarMarginTop.
                        fragment.startActivity(
                            WebViewActivity.buildBasicIntent(
                                activity,
                                url,
                                name,
                                true,
                                false
                            )
                        )
                        activity.overridePendingTransition(R.anim.right_in, R.anim.right_out)
                        BeAppTracking.trackSelectItemName(
                            screenName = "profile",
                            itemName = tag?.asString().orEmpty()
                        )
                    }
                    // Two events fire before any choice is made: the logout selection and a view
                    // of the confirmation. The actual logout waits for the primary button.
                    ProfileMenuTag.LOGOUT -> {
                        BeAppTracking.trackEvent(
                            eventName = "select",
                            params = hashMapOf(
                                "screen_name" to "profile_setting",
                                "component_id" to "log_out"
                            )
                        )
                        BeAppTracking.trackEvent(
                            eventName = "component_view",
                            params = hashMapOf(
                                "screen_name" to "profile_setting",
                                "component_id" to "confirm_to_log_out"
                            )
                        )
                        // A title-plus-two-actions dialog: the primary button logs out and the
                        // secondary cancels. All labels come from the activity's localized
                        // strings.
                        val dialogBuilder = BeDialog.create()
                            .setUiState(
                                DialogUiState(
                                    type = DialogType.TITLE_2_ACTION,
                                    title = activity.getString(R.string.logout),
                                    subtitle = activity.getString(R.string.are_you_sure_you_want_to_logout),
                                    primaryButtonLabel = activity.getString(R.string.logout),
                                    secondaryButtonLabel = activity.getString(R.string.just_cancel)
                                )
                            )
                            .setOnPrimaryButtonClick { dialog ->
                                dialog.dismissAllowingStateLoss()
                                // The dialog is dismissed before logout starts.
                                // dismissAllowingStateLoss does not fail if state is already
                                // saved. When logoutAsync is null, only the tracking below
                                // happens.
                                logoutAsync?.invoke()
                                BeAppTracking.trackEvent(
                                    eventName = "select",
                                    params = hashMapOf(
                                        "screen_name" to "profile_setting",
                                        "component_id" to "button_confirm_log_out"
                                    )
                                )
                            }.setOnSecondaryButtonClick { dialog ->
                                dialog.dismissAllowingStateLoss()
                                BeAppTracking.trackEvent(
                                    eventName = "select",
                                    params = hashMapOf(
                                        "screen_name" to "profile_setting",
                                        "component_id" to "button_cancel"
                                    )
                                )
                            }
                        // Any exception thrown while showing through the child fragment manager is
                        // dropped, and the tap then ends with no dialog on screen.
                        try {
                            dialogBuilder.show(fragment.childFragmentManager, "")
                        } catch (e: Exception) {

                        }
                    }
                    // The call-center request is handed to FreeCallUtils, with no dialog or
                    // navigation here.
                    ProfileMenuTag.FREECALL_SUPPORT -> {
                        FreeCallUtils.requestCallCenter()
                        BeAppTracking.trackSelectItemName(
                            screenName = "profile",
                            itemName = tag?.asString().orEmpty()
                        )
                    }
                    // The item name, which may be null, is passed to the caller.
                    ProfileMenuTag.LINKED_ACCOUNT -> {
                        openLinkedSocial(name)
                    }
                    else -> {}
                }
            }
            // Tracking runs before the branch, so the driver-app item records both this event and
            // a store-source event below.
            ProfileMenuType.URL, ProfileMenuType.HTML -> {
                BeAppTracking.trackSelectItemName(
                    screenName = "profile",
                    itemName = tag?.asString().orEmpty()
                )
                // This tag opens a separate app instead of a page. The app counts as installed
                // when the package manager returns a launch intent for the package.
                if (tag == ProfileMenuTag.DRIVE_WITH_BE) {
                    val pkManager = activity.packageManager
                    val appInstalled =
                        pkManager.getLaunchIntentForPackage("xyz.be.driver") != null
                    // Not installed, so the app's store page is opened with a view intent. If
                    // startActivity throws, the exception is printed and the store event is
                    // skipped, because tracking comes after the launch inside the try.
                    if (!appInstalled) {
                        try {
                            val appUrl = "https://play.google.com/store/apps/details?id=xyz.be.driver"
                            val intent =
                                Intent(Intent.ACTION_VIEW).setData(Uri.parse(appUrl))
                            activity.startActivity(intent)
                            BeAppTracking.trackSelectItemNameStoreSource(
                                screenName = "profile",
                                itemName = tag?.asString().orEmpty(),
                                isStoreSoucre = true
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Returning here keeps the web view below from also opening.
                        return
                    }
                    // The launch intent is fetched again. isStore false records that the installed
                    // app was opened rather than the store.
                    activity.startActivity(
                        pkManager.getLaunchIntentForPackage("xyz.be.driver")
                    )
                    BeAppTracking.trackSelectItemNameStoreSource(
                        screenName = "profile",
                        itemName = tag?.asString().orEmpty(),
                        isStoreSoucre = false
                    )
                    return
                }
                // Every other URL or HTML item passes content to buildIntent as-is, or empty text
                // when null, with the name as title. Both booleans are false.
                activity.startActivity(
                    WebViewActivity.buildIntent(
                        activity,
                        content ?: "",
                        name,
                        false,
                        false,
                    )
                )
                activity.overridePendingTransition(R.anim.right_in, R.anim.right_out)

            }
            // Content is shown as markdown with the name as title. Both are passed as non-null
            // strings, empty when missing.
            ProfileMenuType.MARKDOWN -> {
                activity.startActivity(
                    MarkDownActivity.createIntent(
                        activity,
                        name.orEmpty(),
                        content.orEmpty(),
                        false
                    )
                )
                activity.overridePendingTransition(R.anim.right_in, R.anim.right_out)
                BeAppTracking.trackSelectItemName(
                    screenName = "profile",
                    itemName = tag?.asString().orEmpty()
                )
            }
            // Uses the same web view as the URL type, but sets mustHaveAuthorization by name.
            ProfileMenuType.URL_AUTHORIZE -> {
                activity.startActivity(
                    WebViewActivity.buildBasicIntent(
                        context = activity,
                        url = content.orEmpty(),
                        title = name,
                        mustHaveAuthorization = true
                    )
                )
                activity.overridePendingTransition(R.anim.right_in, R.anim.right_out)
                BeAppTracking.trackSelectItemName(
                    screenName = "profile",
                    itemName = tag?.asString().orEmpty()
                )
            }
            // Content holds the deep link that DeepLinkActivity opens. Null content is passed as
            // empty text.
            ProfileMenuType.DEEP_LINK -> {
                DeepLinkActivity.openDeepLink(activity, content ?: "")
                BeAppTracking.trackSelectItemName(
                    screenName = "profile",
                    itemName = tag?.asString().orEmpty()
                )
            }
            // Only the biometric switch is handled; other switch tags do nothing and send no
            // event. value holds the current toggle state as text.
            ProfileMenuType.SWITCH -> {
                if (tag == ProfileMenuTag.BIOMETRIC) {
                    val isChecked = value.parseBooleanOrNull()
                    // If the state parses as on, the tap turns it off straight away through the
                    // profile fragment, when the host is one. Otherwise, turning it on first runs
                    // the biometric auth route for a result.
                    if (isChecked) {
                        (fragment as? ProfileFragment)?.setBiometricEnabled(false)
                    } else {
                        val data = Data.getUserData()
                        // With no stored user data nothing is launched, but the toggle event below
                        // still fires.
                        data?.let {
                            val intent = Intent(activity, FlutterContainerActivity::class.java)
                            intent.putExtra("route_key", "authBiometric")
                            // The login params carry the user's phone number and country code. The
                            // two integer arguments are passed through unchanged.
                            val flutterParams = HomeUtil.buildLoginParams(
                                it.phoneNo,
                                it.countryCode,
                                1,
                                1
                            )
                            intent.putExtra(
                                "arguments_key",
                                flutterParams
                            )
                            // The fragment receives the outcome through its activity-result
                            // callback under this request code.
                            fragment.startActivityForResult(intent, 294)
                            activity.overridePendingTransition(R.anim.right_in, R.anim.right_out)
                        }
                    }
                    // Fires for both directions of the toggle, after the action has been started.
                    BeAppTracking.trackEvent(
                        eventName = "select",
                        params = hashMapOf(
                            "screen_name" to "profile_setting",
                            "component_id" to "toggle_biometric"
                        )
                    )
                }
            }
            else -> {}
        }
    }
}
