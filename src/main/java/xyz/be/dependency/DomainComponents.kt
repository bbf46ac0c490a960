/*
 * Binds each repository interface to its V1 implementation in a Koin module, creating a new
 * instance on every injection.
 */
package xyz.be.dependency

import org.koin.dsl.module
import xyz.be.repository.BeGeneralRepository
import xyz.be.repository.BeNowRepository
import xyz.be.repository.BeUserRepository
import xyz.be.repository.ChatRepository
import xyz.be.repository.v1.BeGeneralRepositoryV1
import xyz.be.repository.v1.BeNowRepositoryV1
import xyz.be.repository.v1.BeUserRepositoryV1
import xyz.be.repository.v1.ChatRepositoryV1

fun buildDomainComponents() = module {
    // Both get() calls resolve by the constructor's parameter types, so those types must be
    // declared in another loaded module.
    factory<BeUserRepository> { BeUserRepositoryV1(get(), get()) }
    factory<BeNowRepository> { BeNowRepositoryV1(get(), get()) }
    factory<BeGeneralRepository> { BeGeneralRepositoryV1(get(), get()) }
    factory<ChatRepository> { ChatRepositoryV1(get(), get()) }
}
