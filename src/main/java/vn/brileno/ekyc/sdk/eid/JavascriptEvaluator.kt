/*
 * Contract for executing a JavaScript function given as a string.
 */
package vn.brileno.ekyc.sdk.eid

interface JavascriptEvaluator {
    fun execute(jsFunc: String)
}
