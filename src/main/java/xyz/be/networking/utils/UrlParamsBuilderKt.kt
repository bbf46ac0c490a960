/*
 * Declares the shared JSON media type that UrlParamsBuilder uses for JSON bodies and empty bodies;
 * JvmName fixes the name of the Java facade class.
 */
@file:JvmName("UrlParamsBuilderKt")

package xyz.be.networking.utils

import okhttp3.MediaType.Companion.toMediaTypeOrNull

val jsonMediaType = "application/json".toMediaTypeOrNull()
