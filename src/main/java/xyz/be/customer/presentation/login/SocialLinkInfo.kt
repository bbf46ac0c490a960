/*
 * Holds the social sign-in type, token, name and email that LoginViewModel saves and exposes.
 */
package xyz.be.customer.presentation.login

class SocialLinkInfo(
    val socialType: Int,
    val socialToken: String,
    val socialName: String,
    val socialEmail: String
)
