/*
 * Wraps the saved contacts list in the BaseResponse envelope; an absent key leaves the list null.
 */
package xyz.be.model.remote.response.savedplace

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import xyz.be.model.remote.response.BaseResponse

@StabilityInferred(parameters = 0)
@JsonClass(generateAdapter = true)
data class SavedContactResponse(
    @Json(name = "saved_contacts")
    val savedContacts: List<SavedContact> ? = null
): BaseResponse()
