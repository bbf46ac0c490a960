/*
 * Creates FlutterAction instances; creation may throw access or instantiation exceptions.
 */
package xyz.be.customer.flutter.action

interface FlutterActionFactory {

    @Throws(IllegalAccessException::class, InstantiationException::class)
    fun createAction(): FlutterAction
}
