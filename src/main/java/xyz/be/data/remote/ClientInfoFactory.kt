/*
 * DataRemoteFactory passes one of these into every API factory it builds.
 */
package xyz.be.data.remote

/** Provides the client's environment as a [ClientInfo]. */
interface ClientInfoFactory {
    fun create(): ClientInfo
}
