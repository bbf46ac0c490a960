/*
 * Carries whether biometrics ended up enabled after a successful update.
 */
package xyz.be.customer.newHome.fragment

class UpdateBiometricSucceeded(
    val isEnable: Boolean
)
