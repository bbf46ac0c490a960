/*
 * The daily commute plan list. Users without a plan see the welcome screen; everyone else sees the
 * header, one tab per plan status (ongoing, temporarily off, completed) and the plans of the chosen
 * tab, loaded a page at a time, or the tab's empty section. Tab index and plan status map through
 * toPlanStatus, the same mapping PlansViewModel.mapPlanStatusToTab inverts.
 */
package xyz.be.customer.dialycommute.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import xyz.be.core.data.models.dailycommute.PlanInfo
import xyz.be.core.data.models.dailycommute.PlanStatus
import xyz.be.customer.R
import xyz.be.customer.dialycommute.ui.components.EmptyPlansSection
import xyz.be.customer.dialycommute.ui.components.HeaderSection
import xyz.be.customer.dialycommute.ui.components.WelcomeScreen
import xyz.be.customer.dialycommute.ui.vm.PlansViewModel
import xyz.be.customer.dialycommute.utils.toPlanStatus
import xyz.be.new_core_ui.components.tabs.BeMainTabs
import xyz.be.new_core_ui.components.tabs.MainTabsCategory
import xyz.be.new_core_ui.components.tabs.MainTabsType
import xyz.be.new_core_ui.components.tabs.MainTabsUiState
import xyz.be.new_core_ui.components.tabs.TabItemUiState

/**
 * plansState is the tab to open first. Tapping a plan opens its detail; tapping its places opens
 * the chat with the driver of a dispatching trip, and turns a temporarily-off plan back on or
 * starts a similar plan from a completed one.
 */
@Composable
fun PlanListScreen(
    modifier: Modifier,
    plansViewModel: PlansViewModel,
    fragmentManager: FragmentManager,
    onCreatePlan: () -> Unit,
    onShowPlanDetail: (Int, PlanStatus) -> Unit,
    cloneDataCreatePlan: (PlanInfo?) -> Unit,
    onChatWithDriverClicked: (Int) -> Unit,
    onTurnOnPlan: (PlanInfo) -> Unit,
    plansState: Int,
    onBackPressed: () -> Unit,
) {
    val context = LocalContext.current
    val welcomeState by plansViewModel.welcomeState.collectAsStateWithLifecycle()
    val listState by plansViewModel.plansState.collectAsStateWithLifecycle()
    if (welcomeState.isShow == true) {
        WelcomeScreen(
            modifier = modifier.fillMaxSize(),
            viewModel = plansViewModel,
            onCreateNewPlan = onCreatePlan,
            navigateUp = onBackPressed
        )
        return
    }

    val labels = listOf(
        stringResource(R.string.plans_tab_ongoing),
        stringResource(R.string.plans_tab_temporarily_off),
        stringResource(R.string.plans_tab_completed)
    )
    val tabsState = remember {
        mutableStateOf(
            MainTabsUiState(
                category = MainTabsCategory.NORMAL,
                type = MainTabsType.FIXED_3_TABS,
                tabs = labels.map { TabItemUiState(tabLabel = it) },
                activeTabIndex = plansState
            )
        )
    }
    val activeTab = tabsState.value.activeTabIndex
    // Each tab starts from its first page.
    LaunchedEffect(activeTab) {
        plansViewModel.resetPagination()
        plansViewModel.getPlansByStatus(toPlanStatus(activeTab))
    }

    Column(modifier = modifier) {
        HeaderSection(
            modifier = Modifier.fillMaxWidth(),
            titleRes = R.string.plans_title,
            subtitleRes = R.string.create_plan_action,
            navigateUp = onBackPressed,
            onClick = onCreatePlan
        )
        BeMainTabs(uiState = tabsState.value) { index ->
            tabsState.value = tabsState.value.copy(activeTabIndex = index)
        }
        val plans = listState.plans.filterNotNull()
            .filter { it.planStatus == toPlanStatus(activeTab).value }
        if (plans.isEmpty()) {
            if (!listState.isLoading) {
                EmptyPlansSection(modifier = Modifier.fillMaxSize(), type = activeTab, onClick = { onCreatePlan() })
            }
            return@Column
        }
        val content = PlanListItemContent(
            list = plans,
            model = plansViewModel,
            onRouteSelected = { route -> route?.let { SessionIdOnDispatch(it, onChatWithDriverClicked)() } },
            onPlanClick = { plan, _ -> plan?.let { OpenPlanDetailAction(onShowPlanDetail, it)() } },
            onFirst = { route -> route?.let { SessionIdOnDispatch(it, onChatWithDriverClicked)() } },
            onSecond = { plan ->
                when (plan?.planStatus) {
                    PlanStatus.TEMPORARY.value -> onTurnOnPlan(plan)
                    PlanStatus.FINISHED.value -> cloneDataCreatePlan(plan)
                }
            },
            context = context,
            manager = fragmentManager
        )
        val nextPage = PlanItemRenderer(plansViewModel, tabsState)
        LazyColumn(modifier = Modifier.fillMaxWidth().weight(1f)) {
            items(plans.size) { index -> content(this, index) }
            item { nextPage.renderItem(this) }
        }
    }
}
