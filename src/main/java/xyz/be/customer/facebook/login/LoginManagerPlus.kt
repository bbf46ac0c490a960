/*
 * Supplies one lazily created LoginManagerPlus to all callers; getInstance builds it on first call
 * under a class lock and caches it afterwards.
 */
package xyz.be.customer.facebook.login

import com.facebook.login.LoginManager

class LoginManagerPlus : LoginManager() {
    companion object {
        @Volatile
        private var instance: LoginManagerPlus? = null

        fun getInstance(): LoginManagerPlus {
            var temp = instance
            if (temp == null) synchronized(LoginManagerPlus::class.java) {
                temp = instance ?: LoginManagerPlus()
                instance = temp
            }
            return temp!!
        }
    }
}
