/*
 * Models one home-screen section parsed by Gson, with a data list, meta data, type, per-language
 * titles and a load state. The payload accessor prefers the parsed data list and falls back to a
 * separately stored value.
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName

import xyz.be.core.util.LocaleHelper
import xyz.be.customer.MyApplication
import xyz.be.customer.utils.gson.anotation.Exclude

data class Session(
    @SerializedName("data")
    var data: List<SessionData>? = null,
    @SerializedName("meta_data")
    var metaData: MetaData = MetaData(),
    @SerializedName("type")
    var type: Type = Type.NONE,
    @SerializedName("title")
    var title: HashMap<String, String>? = null,
    @Exclude
    private var _payload: Any? = null,
    var state: SessionState = SessionState.COMPLETED,
    var iconServiceListType: Int? = null
) {
    // Non-empty data takes precedence over the explicitly set payload
    var payload: Any?
        get() {
            // An empty list counts as absent, so a payload set earlier still shows through, and
            // setting payload never replaces data.
            if (!data.isNullOrEmpty()) {
                return data
            }
            return _payload
        }
        set(value) {
            _payload = value
        }

    // Title in the current app language
    val title_2: String?
        get() {
            // The language is read on every access, so a language change takes effect without
            // rebuilding the session. A missing key yields null.
            val language = LocaleHelper.getLanguage(MyApplication.getContext())
            return title?.get(language)
        }
}
