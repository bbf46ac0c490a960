/*
 * Moshi qualifier annotation; runtime retention lets Moshi read it reflectively when choosing
 * adapters.
 */
package xyz.be.model.remote.response

import com.squareup.moshi.JsonQualifier

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class FlagQualifier
