/*
 * Converts between the wire form IdIntermediate and Flag for properties marked FlagQualifier.
 * RetrofitFactory registers it with every Moshi instance it builds.
 */
package xyz.be.core.data.remote

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import xyz.be.model.remote.response.Flag
import xyz.be.model.remote.response.FlagQualifier
import xyz.be.model.remote.response.IdIntermediate

@StabilityInferred(parameters = 1)
object IdJsonAdapter {

    @FromJson
    @FlagQualifier
    fun fromJson(idIndeterminate: IdIntermediate): Flag {
        // flag wins over code when both are set. If neither is set, the result is Flag(null), not
        // a missing value.
        return when {
            idIndeterminate.flag != null -> Flag(idIndeterminate.flag)
            idIndeterminate.code != null -> Flag(idIndeterminate.code)
            else -> Flag(null)
        }
    }

    @ToJson
    fun toJson(@FlagQualifier id: Flag): IdIntermediate {
        // A value read from code is written back under flag, so a round trip does not keep the
        // original key.
        return IdIntermediate(flag = id.id, null)
    }

}
