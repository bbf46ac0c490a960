/*
 * Event payload for a blocked account: the title and message that the server gave for the block.
 */
package xyz.be.customer.presentation.login

class BlockedUserInfo(val title: String, val message: String)
