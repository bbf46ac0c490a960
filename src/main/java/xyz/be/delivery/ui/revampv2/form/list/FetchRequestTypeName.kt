/*
 * Supplies each request type's nameKey as the joinToString transform that builds
 * fetchProcessAndTemplateList's comma-separated requestType parameter.
 */
package xyz.be.delivery.ui.revampv2.form.list

import xyz.be.model.deliform.list.DeliFormListRequestType

internal object FetchRequestTypeName : (DeliFormListRequestType) -> CharSequence {
    override fun invoke(item: DeliFormListRequestType): CharSequence {
        return item.nameKey
    }
}
