/*
 * Maps a batching intro JSON object onto a BatchingIntroDTO by copying five string fields by key.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.utils.extension.getStringOrDefault
import xyz.be.data.remote.dto.BatchingIntroDTO
import xyz.be.utils.extension.getStringOrNull

internal object BatchingIntroParser : (JSONObject) -> BatchingIntroDTO {
    /**
     * Whatever object is passed as cancelModal is read only for these five keys, and all its other
     * keys are ignored.
     */
    override fun invoke(cancelModal: JSONObject) = BatchingIntroDTO(
        description = cancelModal.getStringOrDefault("description"),
        headline = cancelModal.getStringOrDefault("headline"),
        image = cancelModal.getStringOrDefault("image"),
        title = cancelModal.getStringOrDefault("title"),
        url = cancelModal.getStringOrDefault("url"),
    )
}
