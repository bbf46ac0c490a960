/*
 * Applies the same nameKey mapping as FetchRequestTypeName and serves as the transform that builds
 * fetchProcessList's requestType parameter.
 */
package xyz.be.delivery.ui.revampv2.form.list

import xyz.be.model.deliform.list.DeliFormListRequestType

internal object PagingRequestTypeName : (DeliFormListRequestType) -> CharSequence {
    override fun invoke(item: DeliFormListRequestType): CharSequence {
        return item.nameKey
    }

}
