/*
 * Reads the image_limit setting of an upload config into an UploadImageInfoDTO.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.UploadImageInfoDTO
import xyz.be.utils.extension.getIntOrNull

object UploadImageInfoParser : (@ParameterName("uploadJson") JSONObject) -> UploadImageInfoDTO {

  override fun invoke(uploadJson: JSONObject): UploadImageInfoDTO =
    uploadJson.run {
      // image_limit stays null when the helper yields null, so callers must handle a null limit.
      UploadImageInfoDTO(
        imageLimit = getIntOrNull("image_limit")
      )
    }
}
