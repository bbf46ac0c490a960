/*
 * Hosts a Compose screen for delivery forms. The UI collects state flows from its own
 * DeliveryFormListModel and shows one of four things: a skeleton loader, one of two empty views,
 * or a lazy list. A broadcast receiver is registered in onViewCreated and unregistered in
 * onDestroyView, so it is tied to the view's lifetime and asks the model to refresh. On view
 * creation the fragment also consumes one-shot arguments: a share link with text, and an edit or
 * delete code. Each shows a snackbar and then clears the arguments, so a recreated view does not
 * repeat it.
 */
package xyz.be.delivery.ui.revampv2.form.list

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.core.ui.core.skeleton.ListSkeletonLoading
import xyz.be.core.ui.core.ui.v3.list.reorderable.rememberReorderableLazyListState
import xyz.be.core.util.showSnackBar
import xyz.be.customer.R
import xyz.be.delivery.DeliveryViewModel
import xyz.be.delivery.NotifyUtils
import xyz.be.delivery.ui.main.PadBookingModel
import xyz.be.delivery.ui.revampv2.form.create.FormEditNumber
import xyz.be.delivery.ui.revampv2.form.list.state.DeliFormProcessState
import xyz.be.delivery.ui.revampv2.form.list.state.DeliFormTemplateState
import xyz.be.delivery.ui.revampv2.form.list.state.TncState
import xyz.be.delivery.ui.revampv2.form.list.view.DeliFormFullEmpty
import xyz.be.delivery.ui.revampv2.form.list.view.DeliFormShortEmpty
import xyz.be.delivery.ui.revampv2.form.trackPadDeliveryForm
import xyz.be.delivery.ui.revampv2.home.PadHomeViewModel

class DeliveryFormList: Fragment() {

    /**
     * Only this model is scoped to the fragment; the other three view models are shared through
     * the activity.
     */
    internal val deliveryFormListModel: DeliveryFormListModel by viewModel()
    internal val padHomeViewModel: PadHomeViewModel by activityViewModel()
    internal val deliveryViewModel: DeliveryViewModel by activityViewModel()
    internal val padBookingModel: PadBookingModel by activityViewModel()
    internal val deliveryTracking: IDeliveryTracking by inject { parametersOf() }

    // Refreshes the form list when a form change is broadcast
    private val formReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The action must match the one passed to registerReceiver in onViewCreated; a null
            // intent or any other action is ignored.
            if (intent?.action == "intent-deli-form") {
                deliveryFormListModel.fetch()
            }
        }
    }

    @Composable
    private fun DeliveryFormListUI(
        model: DeliveryFormListModel
    ) {
        // Each flow is collected with the lifecycle, so updates stop while the view is below
        // STARTED.
        val formTemplateState by model.template.collectAsStateWithLifecycle()
        val processState = model.process.collectAsStateWithLifecycle()
        val formProcessState by processState
        val flagState by model.counterState.collectAsStateWithLifecycle()
        val locationState by model.counterList.collectAsStateWithLifecycle()
        val tncState by model.tnc.collectAsStateWithLifecycle()
        val isLoadingMore by model.loading.collectAsStateWithLifecycle()

        val state = rememberLazyListState()
        // The effect reruns whenever canScrollForward flips and calls loadMore when it becomes
        // false. It also runs on first composition, so a list too short to scroll triggers
        // loadMore at once.
        LaunchedEffect(
            key1 = state.canScrollForward
        ){
            if(!state.canScrollForward) {
                model.pagingProcessItem()
            }
        }

        val reorderableLazyListState =
            rememberReorderableLazyListState(
                onMove = { _, _ -> },
                canDragOver = { draggedOver, dragging ->
                    true
                },
                onDragEnd = { _, _ -> }
            )

        // Copying to a local val allows the smart cast to Empty below, which a delegated property
        // does not permit.
        val templateState = formTemplateState
        when {
            // The skeleton appears only while both states are Loading; if just one is still
            // loading, control falls to the list branch.
            templateState == DeliFormTemplateState.Loading &&
                    formProcessState == DeliFormProcessState.Loading -> {
                ListSkeletonLoading()
            }

            templateState is DeliFormTemplateState.Empty &&
                    formProcessState is DeliFormProcessState.Empty -> {
                // When the flag is false, the full empty view appears only once terms state is
                // Success, and nothing is drawn otherwise. When the flag is true, the short view
                // uses the template data.
                if (!flagState) {
                    val tncStateValue = tncState
                    if(tncStateValue != TncState.Loading) {
                        when(tncStateValue) {
                            is TncState.Success -> {
                                DeliFormFullEmpty(
                                    tncStateValue.data,
                                    model::onCreateForm
                                )
                            }
                            else -> Unit
                        }
                    }
                } else {
                    DeliFormShortEmpty(
                        templateState.data,
                        model::onCreateForm
                    )
                }
            }

            else -> {
                // The forms, then the entries recipients sent, each section with its header
                val expanded = model.headerExpanded.collectAsStateWithLifecycle()
                val selected = model.selectedForm.collectAsStateWithLifecycle()
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = state,
                    content = DeliveryFormListContent(
                        templateState,
                        expanded,
                        reorderableLazyListState,
                        model,
                        processState,
                        selected
                    )
                )
            }
        }
    }

    /**
     * The text is the content, a space, then the link, so "Hi" and "L" give "Hi L". It is sent as
     * plain text through a chooser with no title.
     */
    internal fun shareLink(link: String, content: String) {
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_TEXT, "$content $link")
        intent.type = "text/plain"
        startActivity(Intent.createChooser(intent, null))
    }

    /**
     * Delegates to the same model callback the empty views pass as their create action.
     */
    fun reloadForms(){
        deliveryFormListModel.onCreateForm()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties the composition to the fragment's view lifecycle, so it is disposed when the
            // view is destroyed even though the fragment may live on.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                DeliveryFormListUI(deliveryFormListModel)
            }
        }
    }

    override fun onDestroyView() {
        // Pairs with the registration in onViewCreated, so the receiver exists only while a view
        // does.
        NotifyUtils.unregisterActionReceiver(requireContext(), formReceiver)
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning to the screen tracks it again.
        deliveryTracking.trackPadDeliveryForm(DeliveryFormList::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        NotifyUtils.registerActionReceiver(requireContext(), formReceiver, "intent-deli-form")
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeFormList(this@DeliveryFormList)
            }
        }
        val link = arguments?.getString("linkCreate")
        val content = arguments?.getString("contentCreate")
        // This is null when there are no arguments and 0 when the key is absent, and neither
        // matches the checks below unless an id equals 0.
        val senderUpdate = arguments?.getInt("sender_update")
        // The share needs both link and content. senderUpdate was read before this clear, so the
        // edit or delete check below still sees it.
        if (!link.isNullOrEmpty() && !content.isNullOrEmpty()) {
            Log.v("xxxtestlink", "revice " + hashCode() + ":::" + link)
            requireActivity().showSnackBar(getString(R.string.submit_pickup_form))
            shareLink(link, content)
            arguments?.clear()
        }
        // Only the EDIT and DELETE ids show a snackbar; any other value leaves the arguments as
        // they are.
        if (senderUpdate == FormEditNumber.EDIT.id) {
            requireActivity().showSnackBar(getString(R.string.edit_pickup_form))
            arguments?.clear()
        } else if (senderUpdate == FormEditNumber.DELETE.id) {
            requireActivity().showSnackBar(getString(R.string.toast_delete_form_sucess))
            arguments?.clear()
        }
    }

    companion object {
        /**
         * The ids of the process items already seen, as collected from the model's counterList.
         */
        @Suppress("UNCHECKED_CAST")
        fun getListState(state: State<*>): List<Int> = state.value as List<Int>
    }
}
