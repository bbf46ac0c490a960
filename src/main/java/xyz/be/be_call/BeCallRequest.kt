/*
 * Common serializable base shared by all call request types.
 */
package xyz.be.be_call

import java.io.Serializable

sealed class BeCallRequest : Serializable
