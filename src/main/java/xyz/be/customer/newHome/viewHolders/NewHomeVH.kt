/*
 * Base class for the home view holders. Subclasses supply a key, a full bind and a payload bind,
 * and they may collect Rx disposables while in use. The disposable container exists only between
 * createDisposables and clearDisposables.
 */
package xyz.be.customer.newHome.viewHolders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import xyz.be.customer.newHome.model.Session

abstract class NewHomeVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var disposables: CompositeDisposable? = null

    abstract fun getKey(): String

    fun getVisibleKey(): String? {
        // Returns the key only when it is non-blank and the item is visible with a laid-out height
        // above zero; otherwise it returns null.
        val key = getKey().takeIf { it.isNotBlank() && itemView.height > 0 && itemView.visibility == View.VISIBLE } ?: return null
        return key
    }

    open fun createDisposables() {
        disposables = CompositeDisposable()
    }

    open fun clearDisposables() {
        disposables?.takeIf { !it.isDisposed }?.dispose()
        disposables = null
    }

    abstract fun bind(data: Session)
    abstract fun bindPayloads(data: Session, payloads: MutableList<Any>)

    protected fun addDisposable(disposable: Disposable) {
        // Before createDisposables is called, or after clearDisposables, the disposable is not
        // kept by this holder.
        disposables?.add(disposable)
    }
}
