/*
 * Keeps small pieces of home-screen state in Prefs under fixed keys: a JSON CDP tracking model, a
 * vehicle type int and a comma-joined set of ignored introduction ids. Each key has a paired get
 * and save function. trackCdpEvent reads the model, appends one event record and writes the whole
 * model back, so records accumulate under that key. The parsing and dialog helpers swallow their
 * failures and fall back to null or a default.
 */
package xyz.be.customer.newHome.extension

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import xyz.be.core.data.sharedpreferences.Prefs
import xyz.be.customer.MyApplication
import xyz.be.customer.R
import xyz.be.customer.cdp.model.CDPNotification
import xyz.be.customer.newHome.model.CdpTrackingData
import xyz.be.customer.newHome.model.CdpTrackingModel
import xyz.be.customer.utils.Utils
import xyz.be.customer.utils.gson.GsonUtils
import xyz.be.customer.widgets.BuilderDialog
import xyz.be.customer.widgets.DialogCallback
import xyz.be.customer.widgets.DialogConfig
import xyz.be.customer.widgets.ImageConfig
import xyz.be.customer.widgets.TextConfig
import java.util.Calendar

/**
 * Returns null when the key is empty or the stored JSON fails to parse, so a corrupt value reads
 * the same as no model.
 */
fun getCdpTrackingModel() = MyApplication.getInstance()
    .let { Prefs.create(it).getString("cdp_data_model", "").takeIf { it.isNotEmpty() } }
    ?.let {
        try {
            (GsonUtils.fromJson(it, CdpTrackingModel::class.java) as CdpTrackingModel?)
        } catch (_: Exception) {
            null
        }
    }

fun getLatestVehicleTypeWhiteList() = MyApplication.getInstance()
    .let {
        // Reads 0 when nothing has been saved.
        Prefs.create(it).getInt("latest_vehicle_type_white_list", 0)
    }

// Stored as a comma-separated list of service group ids
fun getIgnoredIntroductionIds(): Set<Int> = MyApplication.getInstance()
    .let { Prefs.create(it).getString("should_ignore_introduction").takeIf { it.isNotEmpty() } }
    ?.let {
        // Non-numeric pieces are dropped, so "3,x,5" gives {3, 5}.
        it.split(",").mapNotNull { it.toIntOrNull() }.toSet()
    } ?: emptySet()

fun saveCdpTrackingModel(cdpData: CdpTrackingModel?) {
    cdpData?.let {
        GsonUtils.toJson(cdpData)
    }.let {
        // A null model is stored as an empty string, which getCdpTrackingModel reads back as null.
        Prefs.create(MyApplication.getInstance()).put("cdp_data_model", it ?: "")
    }
}

fun saveLatestVehicleTypeWhiteList(vehicleType: Int) {
    Prefs.create(MyApplication.getInstance())
        .put("latest_vehicle_type_white_list", vehicleType)
}

fun addIgnoredIntroductionId(serviceGroupId: Int) {
    // Going through a set drops duplicates, so adding an id that is already stored rewrites the
    // same list.
    getIgnoredIntroductionIds().toMutableSet().apply { add(serviceGroupId) }.joinToString(",")
        .let {
            Prefs.create(MyApplication.getInstance()).put("should_ignore_introduction", it)
        }
}


fun Context.showCustomDialog(
    title: String? = null,
    message: String,
    buttonText: Int?,
    imageSrc: ImageConfig? = null,
    bottomTitle: String? = null,
    invoke: (Context) -> Unit
) {
    // Any exception while building or showing the dialog is swallowed, so no dialog appears and
    // the caller is not told.
    try {
        var dialogConfig =
            DialogConfig(false).setGravity(Gravity.LEFT)
        imageSrc?.let {
            dialogConfig.setImage(it)
        }
        title?.let {
            dialogConfig.setMiddleTitle(TextConfig(it))
        }
        bottomTitle?.let {
            dialogConfig.setBottomTitle(TextConfig(it))
        }
        dialogConfig = dialogConfig
            .setContent(TextConfig(message))
            .setOrientation(LinearLayout.HORIZONTAL)
            .setPositiveText(Utils.getString(buttonText ?: R.string.ok_string))
            .setPositiveCallback(object :
                DialogCallback {
                override fun onClick(view: View) {
                    invoke(this@showCustomDialog)
                }
            })
        BuilderDialog(this, dialogConfig).show()
    } catch (e: Exception) {
    }
}

fun String?.runIfNumeric(block: (Double) -> Any): Any? {
    // Returns the block's result for numeric text and null otherwise.
    return if (Utils.isNumeric(this)) block.invoke(this!!.toDouble()) else null
}

fun trackCdpEvent(
    data: CDPNotification, eventName: String, screenName: String, componentId: String
) {
    (getCdpTrackingModel() ?: CdpTrackingModel().apply {
        cdpData = arrayListOf()
    }).also {
        it.apply {
            CdpTrackingData().apply {
                this.eventName = eventName
                this.screenName = screenName
                this.componentId = componentId
                this.campaignId = data.campaignId
                this.campaignName = data.campaignName
                this.source = data.source
                // The event time is the current epoch milliseconds.
                this.time = Calendar.getInstance().timeInMillis
            }.also {
                // If a stored model has a null cdpData, the event is not added, but the model is
                // still saved back.
                cdpData?.add(it)
            }
        }
    }.also {
        saveCdpTrackingModel(it)
    }
}

fun String?.parseIntOrDefault(defaultValue: Int): Int {
    return if (this != null) {
        try {
            // Text such as "1.5", or a value too large for Int, prints a stack trace and yields
            // defaultValue.
            this.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            defaultValue
        }
    } else {
        defaultValue
    }
}

fun String?.parseLongOrDefault(defaultValue: Long): Long {
    return if (this != null) {
        try {
            // Same fallback as parseIntOrDefault, with the Long range.
            this.toLong()
        } catch (e: Exception) {
            e.printStackTrace()
            defaultValue
        }
    } else {
        defaultValue
    }
}

/** Runs block with the string when it is not empty. */
inline fun String.notEmpty(block: (String) -> Unit) {
    if (isNotEmpty()) block(this)
}
