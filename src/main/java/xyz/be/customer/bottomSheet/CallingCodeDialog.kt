/*
 * Bottom sheet that lists the countries passed in its arguments under "list" (name and calling
 * code, with the flag image) in their "order". Tapping a row reports the country to the callback
 * and closes the sheet; closing it any other way reports onDismiss.
 */
package xyz.be.customer.bottomSheet

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import xyz.be.customer.R
import xyz.be.customer.newHome.model.Country
import xyz.be.customer.utils.Utils

class CallingCodeDialog : BottomSheetDialogFragment() {

    /**
     * With no callback set, a pick or a dismiss still closes the sheet but reports nothing.
     */
    private var callback: CallingCodeDialogCallback? = null
    /**
     * Set on a row tap before dismiss(). onDismiss runs however the sheet closes, so this flag
     * keeps a pick from also being reported as a dismiss.
     */
    private var picked = false

    fun setCallback(callback: CallingCodeDialogCallback) {
        this.callback = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Missing arguments or a missing "list" give an empty sheet. A country with no order takes
        // Int.MAX_VALUE and goes last. sortedBy is stable, so ties keep their given order; orders
        // 2, null, 1 show as 1, 2, null.
        val countries = arguments?.let { BundleCompat.getParcelableArrayList(it, "list", Country::class.java) }
            .orEmpty().sortedBy { it.order ?: Int.MAX_VALUE }
        return RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(context)
            // A tap marks the pick, reports the country, and then closes the sheet, in that order,
            // so onDismiss sees picked already true.
            adapter = CountryAdapter(countries) { country ->
                picked = true
                callback?.onCountrySelected(country)
                dismiss()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Reached for back, a tap outside or a swipe down, and also after a pick, which the flag
        // filters out.
        if (!picked) callback?.onDismiss()
    }

    private class CountryAdapter(
        private val countries: List<Country>,
        private val onPick: (Country) -> Unit
    ) : RecyclerView.Adapter<CountryAdapter.Holder>() {

        /**
         * The holder keeps the row's child views, so binding needs no view lookups.
         */
        class Holder(val row: LinearLayout, val flag: ImageView, val name: TextView, val code: TextView) :
            RecyclerView.ViewHolder(row)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val context = parent.context
            /**
             * 16 dp, converted to pixels. It is used for the row's padding on every side and again
             * as the gap after the flag.
             */
            val padding = Utils.dpToPx(context, 16)
            val row = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setPadding(padding, padding, padding, padding)
                // Full width, so the whole row is tappable and the code can sit at its right end.
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            val flagSize = Utils.dpToPx(context, 24)
            val flag = ImageView(context)
            row.addView(flag, LinearLayout.LayoutParams(flagSize, flagSize).apply { marginEnd = padding })
            val name = TextView(context).apply { setTextColor(ContextCompat.getColor(context, R.color.text_color)) }
            /**
             * Width 0 with weight 1 lets the name take all the width left, which pushes the code
             * to the right edge.
             */
            row.addView(name, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            val code = TextView(context).apply { setTextColor(ContextCompat.getColor(context, R.color.text_sub_color)) }
            row.addView(code)
            return Holder(row, flag, name, code)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val country = countries[position]
            holder.name.text = country.countryName
            holder.code.text = country.countryCode
            // Rows are recycled, and Glide replaces any earlier load into the same view, so an old
            // flag is not left behind.
            Glide.with(holder.flag).load(country.flagImageUrl).into(holder.flag)
            // The listener is set again on every bind, so a recycled row reports the country it
            // shows now.
            holder.row.setOnClickListener { onPick(country) }
        }

        override fun getItemCount() = countries.size
    }
}
