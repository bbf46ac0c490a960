/*
 * Three nullable Long fields, each defaulting to zero when not passed.
 */
package xyz.be.model.remote.response

data class BestPromotion(val accountId: Long? = 0,
                         val promotionId:Long?=0,
                         val discountCharges:Long?=0)
