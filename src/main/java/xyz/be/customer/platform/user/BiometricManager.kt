/*
 * Stores and reads a PIN per phone number in BiometricDataStore, with both the phone key and the
 * PIN value kept as hex-encoded UTF-8 text.
 */
package xyz.be.customer.platform.user

import kotlin.text.Charsets.UTF_8
import xyz.be.customer.store.BiometricDataStore
import xyz.be.utils.Hex

/**
 * access point for BiometricDataStore
 */
class BiometricManager(private val dataStore: BiometricDataStore) {

    fun getPin(phone: String): String {
        // Locking on the store keeps this reload and lookup from interleaving with the write and
        // save in savePin.
        synchronized(dataStore) {
            dataStore.load()
            return Hex.decode(
                dataStore.getBiometricValue(
                    Hex.encode(phone.toByteArray(UTF_8))
                )
            ).toString(UTF_8)
        }
    }

    fun savePin(phone: String, pin: String) {
        synchronized(dataStore) {
            dataStore.saveBiometricValue(
                Hex.encode(phone.toByteArray(UTF_8)),
                Hex.encode(pin.toByteArray(UTF_8))
            )
            dataStore.save()
        }
    }
}
