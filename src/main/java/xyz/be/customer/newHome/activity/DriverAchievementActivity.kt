/*
 * Shows a driver's achievement screen. A caller opens it through start with a driver id, a service
 * and an engagement id; onCreate reads those extras, fills the grid with loading placeholders and
 * asks the view model to fetch the data. When achievementData emits, observeViewModel appends the
 * profile row, the highlight cards, a feedback title and the feedback entries to the model's
 * lstItems in that order, and bindDriverAchievement loads the images and hands that list to the
 * adapter. A local broadcast with either trip action closes the screen; its receiver is registered
 * in onCreate and unregistered in onDestroy.
 */
package xyz.be.customer.newHome.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import org.koin.androidx.viewmodel.ext.android.viewModel
import xyz.be.core.data.models.Driver
import xyz.be.customer.databinding.ActivityDriverAchievementBinding
import xyz.be.customer.emergency.component.setDebouncedClickListener
import xyz.be.customer.home.dialogs.DialogImageDriver
import xyz.be.customer.newHome.adapter.DriverAchievementAdapter
import xyz.be.customer.newHome.enums.ServiceEnum
import xyz.be.customer.newHome.model.AchievementType
import xyz.be.customer.newHome.model.DriverAchievement
import xyz.be.customer.newHome.model.ItemAchievement
import xyz.be.customer.newHome.model.ItemDriverProfile
import xyz.be.customer.newHome.model.SessionState
import xyz.be.customer.newHome.utils.createTripReceiver
import xyz.be.customer.transform.StrokeCircleTransform
import xyz.be.customer.utils.Utils
import xyz.be.customer.v3.utils.dpToPx
import xyz.be.customer.v3.widgets.beImageView
import xyz.be.customer.newHome.model.ItemDriver

class DriverAchievementActivity : AppCompatActivity() {
    companion object {
        /**
         * The extra keys written here must match the ones initView reads; the enum travels as a
         * Serializable and is read back with getSerializableExtra.
         */
        fun start(context: Context, driverId: Long, serviceEnum: ServiceEnum, engagementId: String) {
            val intent = Intent(context, DriverAchievementActivity::class.java)
            intent.putExtra("driver_id", driverId)
            intent.putExtra("service", serviceEnum)
            intent.putExtra("engagement_id", engagementId)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityDriverAchievementBinding
    /**
     * Stays 0 when the launching intent has no driver_id extra.
     */
    private var driverId = 0L
    /**
     * Assigned in initView only when the service extra is a ServiceEnum; onCreate then reads its
     * feedBackType for the fetch.
     */
    private lateinit var serviceEnum: ServiceEnum
    private var engagementId: String = ""
    private val viewModel by viewModel<DriverAchievementViewModel>()
    /**
     * These getters read binding on every access, so they work only after onCreate has inflated
     * it.
     */
    private val imgBack: beImageView get() = binding.imgBack
    private val imgTop: ImageView get() = binding.imgTop
    private val ivProfile: beImageView get() = binding.ivProfile
    private val rcv: RecyclerView get() = binding.recyclerView
    private val adapter = DriverAchievementAdapter<ItemDriver>()
    /**
     * Built when the activity is constructed but active only once onCreate registers it, after
     * which any action the filter admits finishes the screen.
     */
    private val closeReceiver: BroadcastReceiver = createTripReceiver {
        finish()
    }

    private fun initView() {
        Utils.applyStatusBarPadding(binding.root)
        driverId = intent.getLongExtra("driver_id", 0)
        (intent.getSerializableExtra("service") as? ServiceEnum)?.let { serviceEnum = it }
        engagementId = intent.getStringExtra("engagement_id") ?: ""
        // Placeholder items shown while the achievements are loading
        val listItem = mutableListOf<ItemDriver>()
        listItem.add(ItemDriverProfile(state = SessionState.LOADING))
        listItem.add(
            ItemAchievement(
                type = AchievementType.ACHIEVEMENT_HIGHLIGHT,
                column = 0,
                state = SessionState.LOADING
            )
        )
        listItem.add(
            ItemAchievement(
                type = AchievementType.ACHIEVEMENT_HIGHLIGHT,
                column = 1,
                state = SessionState.LOADING
            )
        )
        listItem.add(ItemAchievement(type = AchievementType.TITLE, state = SessionState.LOADING))

        // Three more placeholder rows give seven loading items in all: one profile, two
        // highlights, one title and these three.
        for (x in 0..2) {
            listItem.add(ItemAchievement(type = AchievementType.ACHIEVEMENT, state = SessionState.LOADING))
        }
        adapter.submitList(listItem)

        imgBack.setDebouncedClickListener {
            finish()
        }

        rcv.adapter = adapter
        (rcv.layoutManager as? GridLayoutManager)?.run {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Highlight cards take one span and every other row takes two, so in a two-span
                // grid the two highlights sit side by side while the profile, title and
                // achievement rows each fill a row.
                override fun getSpanSize(position: Int): Int {
                    return when (adapter.getItemViewType(position)) {
                        AchievementType.ACHIEVEMENT_HIGHLIGHT.type -> 1
                        else -> 2
                    }
                }
            }
        }
    }

    private fun observeViewModel() {
        viewModel.achievementData.observe(this) { achievement ->
            achievement.lstItems.clear()
            achievement.lstItems.add(
                ItemDriverProfile(
                    driverName = achievement.driverName,
                    driverVaccineCondition = achievement.driverVaccineCondition,
                    rating = achievement.rating
                )
            )
            achievement.gridAchievement?.forEachIndexed { index, item ->
                item.type = AchievementType.ACHIEVEMENT_HIGHLIGHT
                // Alternates the column by position, e.g. indices 0, 1 and 2 become columns 0, 1
                // and 0.
                item.column = index % 2
                achievement.lstItems.add(item)
            }
            // Without feedback, neither the title row nor any achievement rows are added.
            achievement.feedbackFromCustomer?.let { feedback ->
                achievement.lstItems.add(
                    ItemAchievement(
                        title = feedback.highlightedTitle,
                        type = AchievementType.TITLE
                    )
                )

                feedback.listAchievement?.forEach {
                    it.type = AchievementType.ACHIEVEMENT
                    achievement.lstItems.add(it)
                }

            }
            bindDriverAchievement(achievement)

        }
    }

    private fun bindDriverAchievement(achievement: DriverAchievement) {
        Glide.with(this).load(achievement.backgroundImage).into(imgTop)
        Glide.with(this).load(achievement.driverImage).transform(StrokeCircleTransform(5.dpToPx(this), Color.WHITE))
            .into(ivProfile)
        // The listener is set again on every emission and captures that emission's driver image.
        ivProfile.setDebouncedClickListener {
            DialogImageDriver(this).apply {
                loadUserImage(Driver(userImage = achievement.driverImage))
                show()
            }
        }
        // Replaces the loading placeholders with the list built in observeViewModel.
        adapter.submitList(achievement.lstItems)
    }


    private fun configureWindow() {
        window.statusBarColor = Color.TRANSPARENT
        // LAYOUT_FULLSCREEN lets the content draw under the transparent status bar, and
        // LIGHT_STATUS_BAR darkens the status bar icons.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDriverAchievementBinding.inflate(layoutInflater)
        setContentView(binding.root)
        configureWindow()
        initView()
        observeViewModel()
        LocalBroadcastManager.getInstance(this).registerReceiver(closeReceiver, IntentFilter().apply {
            addAction("close_chat_or_other_screen_in_trip")
            addAction("intent-message")
        })
        // Runs last, so the extras are already read and the observer already attached when the
        // request starts.
        viewModel.fetchDriverAchievement(driverId, serviceEnum.flag, engagementId)
    }

    override fun onDestroy() {
        // Unregistering before super stops the receiver from calling finish on a destroyed
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(closeReceiver)
        super.onDestroy()
    }
}
