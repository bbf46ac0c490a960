/*
 * Pairs each push flag with the string code it is written as.
 */
package xyz.be.be_call

enum class BeCallPushFlag(val value: String) {
    INIT_CALL("414"),
    END_CALL("415")
}
