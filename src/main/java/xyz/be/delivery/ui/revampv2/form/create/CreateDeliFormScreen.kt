/*
 * Hosts a Compose delivery form inside a fragment and feeds it from navigation arguments, shared
 * activity-scoped view models and the device contact picker. onCreate registers a contact-result
 * observer and the permission launchers. onCreateView renders DeliFormUI. onViewCreated starts
 * collecting shared booking updates and seeds EditDeliFormViewModel with the navigation args and
 * the current contact permission. Contacts chosen through either the registered observer or the
 * startActivityForResult path both end in formViewModel.updateContact.
 *
 * Shows a delivery form driven by EditDeliFormViewModel. DeliFormUI collects the view model's
 * state flows and picks what fills the screen: a submit-error screen, a submit-success screen,
 * skeleton loading, or CreateDeliForm with a contact-suggestion overlay on top. CreateDeliForm
 * shows the form inside a Scaffold whose footer holds the submit button. Its callbacks send edits,
 * trailing-icon clicks, focus changes and submit back to the view model. Side effects scroll the
 * form to a pinned item, reset the suggestion list to the top when suggestions change, and clear
 * focus when the keyboard closes.
 */
package xyz.be.delivery.ui.revampv2.form.create

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.navArgs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.core.ui.core.permission.BePermissionHandler
import xyz.be.core.util.intOrZero
import xyz.be.customer.R
import xyz.be.delivery.DeliveryViewModel
import xyz.be.delivery.ui.addrecipient.contact.ContactResultLifecycleObserver
import xyz.be.delivery.ui.addrecipient.contact.readUserContact
import xyz.be.delivery.ui.main.revamp.addstopinfo.BookingSharing
import xyz.be.delivery.ui.main.revamp.addstopinfo.BookingSharingState
import xyz.be.delivery.ui.main.revamp.addstopinfo.floor.FloorResponseCode
import xyz.be.delivery.ui.main.revamp.mapping.createEmptyRequest
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogCategory
import xyz.be.new_core_ui.components.dialog.DialogContentType
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.delay
import xyz.be.core.ui.core.skeleton.ListSkeletonLoading
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.delivery.ui.main.revamp.addstopinfo.AddStopErrorState
import xyz.be.delivery.ui.main.revamp.addstopinfo.ErrorField
import xyz.be.delivery.ui.main.revamp.addstopinfo.FocusField
import xyz.be.delivery.ui.main.revamp.addstopinfo.InputType
import xyz.be.delivery.ui.main.revamp.addstopinfo.ReceiverState
import xyz.be.delivery.ui.main.revamp.addstopinfo.SuggestContactState
import xyz.be.delivery.ui.main.revamp.addstopinfo.phoneErrorText
import xyz.be.delivery.ui.main.revamp.addstopinfo.senderNameErrorText
import xyz.be.delivery.ui.revampv2.form.detail.RecipientSubmitSuccess
import xyz.be.delivery.ui.revampv2.form.list.view.RecipientSubmitAfterExpired
import xyz.be.model.DeliveryRequest
import xyz.be.new_core_ui.common.Keyboard
import xyz.be.new_core_ui.common.keyboardAsState
import xyz.be.new_core_ui.components.button.BeButton
import xyz.be.new_core_ui.components.button.ButtonSize
import xyz.be.new_core_ui.components.button.ButtonState
import xyz.be.new_core_ui.components.button.ButtonType
import xyz.be.new_core_ui.components.button.ButtonUiState
import xyz.be.new_core_ui.components.button.ButtonWidthType

class CreateDeliFormScreen : Fragment() {
    lateinit var observer: ContactResultLifecycleObserver
    internal val deliveryViewModel: DeliveryViewModel by activityViewModel()

    /**
     * Scoped to this fragment, unlike deliveryViewModel and bookingSharing, which are
     * activity-scoped and so shared with other screens of the same activity.
     */
    internal val formViewModel by viewModel<EditDeliFormViewModel>()
    private val bookingSharing: BookingSharing by activityViewModel()

    /**
     * Built during field initialization and handed to Koin as a parameter when eventTracking is
     * first resolved.
     */
    internal val trackingView = CreateDeliFormTrackingView(this)
    private val eventTracking: IDeliveryTracking by inject { parametersOf(trackingView) }
    internal val tracking: IDeliveryTracking get() = eventTracking

    /**
     * Shows a non-cancelable explanation dialog, so the user must pick a button. Only the primary
     * button runs the supplied request callback; the secondary button just closes the dialog.
     */
    private val showContactExplainUI: (request: () -> Unit) -> Unit = { request ->
        BeDialog.create()
            .setUiState(
                DialogUiState(
                    category = DialogCategory.TEXT,
                    type = DialogType.SUBTITLE_2_ACTION,
                    contentType = DialogContentType.CUSTOM,
                    primaryButtonLabel = getString(R.string.txt_ok),
                    secondaryButtonLabel = getString(R.string.just_cancel),
                    isCancelable = false,
                )
            ).setOnPrimaryButtonClick {
                request.invoke()
            }
            .setOnSecondaryButtonClick { }
            .setContent {
                ContactExplainContent(this)()
            }.show(
                childFragmentManager,
                "BeDialog"
            )
    }
    /**
     * The lazy handler is first touched in onCreate through getContactLaunchers. When access is
     * granted, it marks contacts as granted in the form and then opens the picker.
     */
    internal val bePermissionHandler by lazy {
        BePermissionHandler(
            this, showContactExplainUI,
        ) {
            formViewModel.grantContact(true)
            startContactPicker()
        }
    }
    val args by navArgs<CreateDeliFormScreenArgs>()

    /**
     * While the view lifecycle is at least CREATED, this collects shared booking events and routes
     * them into the form. The returned Job is the second launched coroutine.
     */
    private fun observe(): Job {
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch {
                    bookingSharing.sharedStates.collect { state ->
                        when (state) {
                            is BookingSharingState.ShareCod -> {
                                formViewModel.updateCod(state.cod)
                            }

                            is BookingSharingState.ShareFloor -> {
                                // A ShareFloor event with code FAV or FLOOR sets the floor, and
                                // DES or DES_SENDER sets the description. For example,
                                // ShareFloor(DES_SENDER, value) calls updateDescription(value).
                                // Other codes are ignored.
                                when (state.code) {
                                    FloorResponseCode.FLOOR, FloorResponseCode.FAV ->
                                        formViewModel.updateFloor(state.data)

                                    FloorResponseCode.DES, FloorResponseCode.DES_SENDER ->
                                        formViewModel.updateDescription(state.data)

                                    else -> {}
                                }
                            }

                            else -> {}
                        }
                    }
                }
            }
        }

        return viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                startFormObservers(this@CreateDeliFormScreen)
            }
        }
    }

    @SuppressLint("InlinedApi")
    private fun startContactPicker() {
        // Limiting the type to phone entries makes the picker return a phone-number URI. Request
        // code 1001 must match the check in onActivityResult.
        Intent(Intent.ACTION_PICK).apply {
            type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
            startActivityForResult(
                this, 1001
            )
        }
    }

    fun reset() {
        formViewModel.deleteForm()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Only a successful result for request 1001 is handled. Null data is skipped, and the
            // returned URI is resolved against the activity by readUserContact.
            resultCode == Activity.RESULT_OK && requestCode == 1001 -> {
                data?.let { intent ->
                    formViewModel.updateContact(
                        readUserContact(
                            intent.data,
                            requireActivity()
                        )
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the activity's result registry with a PickContact contract whose intent is
        // restricted to phone entries. The picked contact goes straight to the form.
        observer = ContactResultLifecycleObserver(requireActivity().activityResultRegistry,
            { requireActivity() }
        ) { contact ->
            formViewModel.updateContact(contact)
        }.also {
            // Tying the observer to this fragment's lifecycle lets it react to lifecycle events.
            // It is detached again in onDestroy.
            lifecycle.addObserver(it)
        }
        // Accessing the handler here forces its lazy creation, so its launchers are set up during
        // onCreate.
        bePermissionHandler.getContactLaunchers()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view tree's lifecycle is destroyed, so it follows
            // the fragment's view rather than the fragment itself.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // A formId that intOrZero turns into a positive number renders update mode. Zero
                // or below renders create mode.
                DeliFormUI(
                    addStopInfoModel = formViewModel, hideFooter = args.formId.intOrZero() > 0
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(observer)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observe()
        arguments?.getBoolean("is_recipient")
        // A fresh empty request, built with false, is passed into initData below.
        val request = createEmptyRequest(false)
        val hasContactPermission = ContextCompat.checkSelfPermission(
            requireContext(), Manifest.permission.READ_CONTACTS
        ) == PackageManager.PERMISSION_GRANTED
        // The second argument is true only when deliFormAfsk is non-empty.
        formViewModel.initData(
            args.formId,
            args.deliFormAfsk.isNotEmpty(),
            request,
            args.deliFormAfsk,
            args.deliFormSenderTitle,
            args.deliFormSenderDesc,
            args.deliFormSenderImage,
            args.titleError,
            args.msgError,
            args.imgError
        )
        // Records the permission state as it is when the view is created. A later grant through
        // bePermissionHandler sets it to true.
        formViewModel.grantContact(hasContactPermission)
        // Editing an existing form, meaning a positive formId, makes search visible in the shared
        // delivery view model.
        if (args.formId > 0) deliveryViewModel.setSearchVisible(true)
    }
}

/**
 * Shows one delivery request in a Scaffold whose bottom bar holds a divider and a full-width
 * submit button, both hidden when hideFooter is true. The body is a LazyColumn bound to the
 * caller's listState, so DeliFormUI can scroll it from outside.
 */
@Composable
fun CreateDeliForm(
  isPreset: Boolean,
  senderState: DeliFormSenderInfoState,
  listState: LazyListState,
  sender: DeliveryRequest,
  error: Map<String, ErrorField>,
  focus: Map<String, FocusField>,
  onChange: (deliveryRequest: DeliveryRequest, inputType: InputType, value: String) -> Unit,
  onTrailingIconClick: (deliveryRequest: DeliveryRequest, inputType: InputType) -> Unit,
  onFocus: (deliveryRequest: DeliveryRequest, inputType: InputType, focus: Boolean) -> Unit,
  onSubmit: () -> Unit,
  hideFooter: Boolean,
  isFocusedRequest: Boolean = false,
) {
  // True only when the phone field of this request is focused in the focus map and its error map
  // gives non-empty phone error text, so an error shows only on the field being edited.
  val isPhoneError =
    focus[sender.id]?.phone == true && !error[sender.id]?.phoneErrorText().isNullOrEmpty()
  // Same rule as the phone check, using the focus flag and error text for the sender name.
  val isNameError =
    focus[sender.id]?.name == true && !error[sender.id]?.senderNameErrorText().isNullOrEmpty()
  val scrollTarget = remember { mutableStateOf(0) }
  val scrollRequest = remember { mutableStateOf(0) }

  Scaffold(
    modifier = Modifier.fillMaxSize(),
    bottomBar = {
      if (!hideFooter) {
        // A one-dp line drawn in the neutral icon colour that divides the content from the footer.
        Spacer(
          modifier = Modifier
            .height(1.dp)
            .fillMaxWidth()
            .background(BeColorV3.instance.neutral.neutral400)
        )
      }
      if (!hideFooter) {
        Column(
          modifier = Modifier
            .background(BeColorV3.instance.themeColor.primary)
            .padding(horizontal = 16.dp, vertical = 12.dp),
          horizontalAlignment = Alignment.Start,
        ) {
          Row(
            modifier = Modifier
              .background(
                BeColorV3.instance.standard.black
              )
              .wrapContentHeight()
              .fillMaxWidth(),
            verticalAlignment = Alignment.Top
          ) {
            // The label is chosen by priority: a preset always gets the save-preset text;
            // otherwise a request where isSender() is true gets create-and-share, and any other
            // request gets confirm-and-send.
            BeButton(
              uiState = ButtonUiState(
                type = ButtonType.PRIMARY,
                widthType = ButtonWidthType.FULL,
                state = ButtonState.DEFAULT,
                size = ButtonSize.MEDIUM,
                label = stringResource(if (isPreset) R.string.btn_save_preset else (if (sender.isSender) R.string.create_and_share_form else R.string.confirm_and_send_form))
              ),
              onClick = onSubmit
            )
          }
        }
      }
    }
  ) { paddingValue ->

    LazyColumn(
      modifier = Modifier
        .padding(paddingValue)
        .background(BeColorV3.instance.themeColor.primary),
      state = listState
    ) {
      // The sender's stop: its edits and taps go to the screen's callbacks
      item {
        val nameState = remember { mutableStateOf(TextFieldValue(sender.name.orEmpty())) }
        val phoneState = remember { mutableStateOf(TextFieldValue(sender.phoneNo.orEmpty())) }
        CreateDeliFormItemContent(
          request = sender,
          senderInfo = senderState,
          loading = isFocusedRequest,
          onAction = { action, request ->
            when (action) {
              is DeliFormAction.OnNotesChanged -> onChange(request, InputType.NOTE, action.value)
              DeliFormAction.OnFloorClick -> onTrailingIconClick(request, InputType.FLOOR)
              DeliFormAction.OnNameFocusChanged -> onFocus(request, InputType.NAME, false)
              else -> onTrailingIconClick(request, InputType.ADDRESS)
            }
          },
          hasError = isNameError,
          onNameChange = { value, _, request -> onChange(request, InputType.NAME, value.text) },
          nameState = nameState,
          onNameFocus = { state, _, request -> onFocus(request, InputType.NAME, state.isFocused) },
          errorMessages = mapOf(
            "name" to error[sender.id].senderNameErrorText(),
            "phone" to error[sender.id].phoneErrorText()
          ),
          phoneHasError = isPhoneError,
          phoneState = phoneState,
          onPhoneChange = { value, _, request -> onChange(request, InputType.PHONE, value.text) },
        )(this)
      }
    }
  }
}

/**
 * Connects the view model's flows to the screen. The hideFooter argument reaches CreateDeliForm as
 * isPreset, while the form's own footer is hidden by the keyboard state instead.
 */
@Composable
fun DeliFormUI(
  addStopInfoModel: EditDeliFormViewModel,
  hideFooter: Boolean
) {
  val goodTypesState = addStopInfoModel.receiverStateFlow.collectAsStateWithLifecycle()
  val addStopErrorState = addStopInfoModel.addStopErrorState.collectAsStateWithLifecycle()
  val goodTypesStateFlow = addStopInfoModel.validationStateFlow.collectAsStateWithLifecycle()
  val pinState = addStopInfoModel.pinState.collectAsStateWithLifecycle()
  // The returned state is never read, so this line only keeps the submit flow collected while the
  // lifecycle is at least STARTED.
  addStopInfoModel.submitReadyState.collectAsStateWithLifecycle()
  val suggestContactFlow = addStopInfoModel.suggestContactFlow.collectAsStateWithLifecycle()
  val recipientSubmitState = addStopInfoModel.recipientSubmitState.collectAsStateWithLifecycle()
  val senderInfoState = addStopInfoModel.senderInfoState.collectAsStateWithLifecycle()

  val listState = rememberLazyListState()
  // A second list state for the suggestion overlay, kept apart so that scrolling suggestions never
  // moves the form list.
  val scrollListState = rememberLazyListState()
  val keyboardOpened = keyboardAsState().value == Keyboard.Opened
  val focusManager = LocalFocusManager.current
  val density = LocalDensity.current
  // Starts true and turns false after 500 ms. The key is the remembered state object, which stays
  // the same across recompositions, so the delay runs once each time this composable enters
  // composition.
  val showProgress = remember { mutableStateOf(true) }
  LaunchedEffect(key1 = showProgress) {
    delay(500)
    showProgress.value = false
  }
  // The pin triple's third value decides whether to scroll, and its second value is an index with
  // an offset in dp. For example, index 3 and offset 8 at density 2.5 scroll to item 3 with a 20
  // px offset.
  LaunchedEffect(key1 = pinState.value) {
    if (pinState.value.third) {
      val (index, offset) = pinState.value.second
      listState.animateScrollToItem(
        index,
        with(density) { offset.dp.toPx() }.toInt()
      )
    }
  }
  val suggestContactState = suggestContactFlow.value
  // Any new suggestion state jumps the suggestion list back to its first item, so a fresh result
  // set is never shown from the middle.
  LaunchedEffect(suggestContactState) {
    scrollListState.scrollToItem(0, 0)
  }
  // When the keyboard is dismissed, focus is cleared so no text field stays focused without a
  // keyboard.
  LaunchedEffect(keyboardOpened) {
    if (!keyboardOpened)
      focusManager.clearFocus()
  }

  // errors stays null unless the error state is Data, and the form is shown only when it is
  // non-null.
  val addStopState = addStopErrorState.value as? AddStopErrorState.Data
  val errors = addStopState?.data
  // A submit result takes over the whole screen in place of the form.
  when (val submitState = recipientSubmitState.value) {
    is RecipientSubmitState.SubmitRecipientError -> {
      RecipientSubmitAfterExpired(onClick1 = submitState.recipientError) {
        // After a failed submit, closing reports false to onClose.
        addStopInfoModel.onClose(false)
      }
    }

    is RecipientSubmitState.SubmitRecipient -> {
      RecipientSubmitSuccess(
        data = submitState.data
      ) {
        // After a successful submit, closing reports true to onClose.
        addStopInfoModel.onClose(true)
      }

    }

    else -> {
      val goodTypes = goodTypesState.value
      when (goodTypes) {
        is ReceiverState.Data -> {
          if (errors != null) {
            val deliveryRequests = goodTypes.data
            Box(
              modifier = Modifier
                .fillMaxSize()
                .background(BeColorV3.instance.themeColor.primary),
              contentAlignment = Alignment.TopStart
            ) {
              // Only the first request in the list is edited; an empty list shows the skeleton
              // instead.
              val selectedReceiver =
                deliveryRequests.firstOrNull()
              if (selectedReceiver != null) {
                // The footer is hidden while the keyboard is open, and isFocusedRequest is true
                // only during the first 500 ms. onFocus passes just the focus flag to the view
                // model and drops the request and input type.
                CreateDeliForm(
                  isPreset = hideFooter,
                  senderState = senderInfoState.value,
                  listState = listState,
                  sender = selectedReceiver,
                  error = errors,
                  focus = goodTypesStateFlow.value,
                  onChange = { deliveryRequest, type, value ->
                    addStopInfoModel.onChange(deliveryRequest, type, value)
                  },
                  onTrailingIconClick = { deliveryRequest, inputType ->
                    addStopInfoModel.viewModelScope.launch(Dispatchers.IO) {
                      addStopInfoModel.onTrailingClick(inputType, deliveryRequest)
                    }
                  },
                  onFocus = { _: DeliveryRequest, _: InputType, focus ->
                    addStopInfoModel.onFocus(focus)
                  },
                  onSubmit = {
                    addStopInfoModel.submit()
                  },
                  hideFooter = keyboardOpened,
                  isFocusedRequest = showProgress.value
                )
              } else {
                ListSkeletonLoading()
              }

              // Contact suggestions are only listed while typing a name
              val (keyword, suggestions, showSuggestions) = when (val suggestState = suggestContactFlow.value) {
                is SuggestContactState.Data -> Triple(
                  suggestState.id,
                  if (suggestState.expanded && suggestState.type == InputType.NAME) suggestState.data else emptyList(),
                  suggestState.expanded
                )

                // While suggestions are still pending, the overlay gets an empty keyword, no items
                // and is hidden.
                SuggestContactState.Pending -> Triple("", emptyList(), false)
              }
              // The overlay is drawn only when it is marked visible and has at least one name
              // suggestion to show.
              if (showSuggestions && suggestions.isNotEmpty()) {
                // The overlay fills the box from 250 dp below its top. Pressing anywhere in it
                // clears focus and tells the view model focus was lost, which dismisses the
                // suggestions.
                Box(
                  modifier = Modifier
                    .padding(top = 250.dp)
                    .pointerInput(Unit) {
                      detectTapGestures(
                        onPress = {
                          focusManager.clearFocus()
                          addStopInfoModel.onFocus(false)
                        },
                        onTap = {}
                      )
                    }
                    .background(Color.Transparent)
                    .fillMaxSize()
                ) {
                  // The suggestion card has a bordered background with rounded corners, and 30 dp
                  // of space below keeps it off the bottom edge.
                  LazyColumn(
                    modifier = Modifier
                      .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 30.dp)
                      .align(Alignment.TopCenter)
                      .fillMaxWidth()
                      .background(BeColorV3.instance.themeColor.accent)
                      .border(1.dp, BeColorV3.instance.neutral.neutral100, RoundedCornerShape(8.dp))
                      .padding(start = 12.dp, top = 0.dp, end = 12.dp, bottom = 4.dp),
                    state = scrollListState
                  ) {
                    // One list entry is added for each suggestion.
                    items(suggestions) {
                    }
                  }
                }
              }
            }
          } else {
            // Receiver data has arrived but the error state is not Data yet, so loading stays on
            // screen.
            ListSkeletonLoading()
          }
        }

        // An empty receiver state shows the loading skeleton, and any other state draws nothing.
        ReceiverState.Empty -> {
          ListSkeletonLoading()
        }

        else -> {}
      }
    }
  }

}
