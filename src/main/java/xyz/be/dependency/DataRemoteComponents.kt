/*
 * Builds a Koin module for remote data access: one shared DataRemoteFactory turns the gateway URL
 * into service instances, and each service is created anew whenever it is injected.
 */
package xyz.be.dependency

import okhttp3.OkHttpClient
import org.koin.dsl.module
import xyz.be.data.remote.ClientInfoFactory
import xyz.be.data.remote.DataRemoteFactory
import xyz.be.data.remote.service.BeGeneralService
import xyz.be.data.remote.service.BeNowService
import xyz.be.data.remote.service.BeUserService
import xyz.be.data.remote.service.ChatService

fun buildDataRemoteComponents(gatewayUrl: String) = module {
    // Needs OkHttpClient and ClientInfoFactory from another loaded module, or resolution fails
    // here.
    single { DataRemoteFactory(gatewayUrl, get<OkHttpClient>(), get<ClientInfoFactory>()) }
    factory<BeUserService> { get<DataRemoteFactory>().createUserService() }
    factory<BeNowService> { get<DataRemoteFactory>().createNowService() }
    factory<BeGeneralService> { get<DataRemoteFactory>().createGeneralService() }
    factory<ChatService> { get<DataRemoteFactory>().createChatService() }
}
