/*
 * Event payload of a failed speed-settings save: the title and message of the server's error.
 */
package xyz.be.customer.speed

class ErrorDataSpeed(val title: String, val message: String)
