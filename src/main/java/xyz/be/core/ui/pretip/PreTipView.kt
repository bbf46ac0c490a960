/*
 * Shows tip suggestions in a three-column grid and hides itself when there are none. Assigning
 * list is the only update path: its setter switches visibility and resubmits the list to the
 * adapter. A tap flips the tapped item's selection and rebuilds the list so that at most one item
 * is selected. It then reports the flipped item and its index to the listener set through
 * setOnClickPreTip.
 */
package xyz.be.core.ui.pretip

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.GridLayoutManager
import xyz.be.customer.databinding.PreTipLayoutBinding
import xyz.be.model.PreTipModel

class PreTipView : LinearLayoutCompat {

    lateinit var mBinding: PreTipLayoutBinding
    var list: List<PreTipModel> = listOf()
        get() = field
        set(value) {
            field = value
            visibility = if (value.isEmpty()) View.GONE else View.VISIBLE
            refreshList()
        }
    private var onClickPreTip: ((model: PreTipModel, index: Int) -> Unit)? = null

    /**
     * indexOf uses data-class equality against the rebuilt list, where the flipped item now
     * matches its entry, so the reported index is that item's position, both when selecting and
     * when unselecting.
     */
    private val adapter = PreTipAdapter(
        onClick = { item ->
            val updatedItem = item.copy(selected = !item.selected)
            setPreTipSelected(updatedItem)
            onClickPreTip?.invoke(updatedItem, list.indexOf(updatedItem))
        }
    )

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView()
    }

    private fun initView() {
        // Inflate
        mBinding = PreTipLayoutBinding.inflate(LayoutInflater.from(context), this@PreTipView, true)

        // Setup RecyclerView
        mBinding.recyclerView.layoutManager =
            GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
        mBinding.recyclerView.adapter = adapter

        mBinding.recyclerView.isNestedScrollingEnabled = false

        // Stays hidden until a non-empty list is assigned.
        visibility = View.GONE
    }

    private fun refreshList() {
        adapter.submitList(list)
    }

    fun setOnClickPreTip(invoke: (PreTipModel, Int) -> Unit) {
        onClickPreTip = invoke
    }

    fun setPreTipSelected(model: PreTipModel) {
        // Example: with ids 1, 2 and 3 and item 2 selected, tapping 1 selects only 1. Tapping 2
        // instead passes selected=false, which clears every item.
        list = list.map {
            it.copy(selected = it.id == model.id && model.selected)
        }.toMutableList()
    }

}
