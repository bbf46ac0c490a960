/*
 * Returns a BeApiErrorException's message when it is non-null; otherwise returns a fixed fallback
 * text.
 */
@file:JvmName("ExceptionExtsKt")

package xyz.be.customer.utils

import xyz.be.utils.exception.BeApiErrorException

fun Throwable.errorMessage(): String {
    return (this as? BeApiErrorException)?.message ?: "Đã có lỗi xảy ra, vui lòng thử lại"
}
