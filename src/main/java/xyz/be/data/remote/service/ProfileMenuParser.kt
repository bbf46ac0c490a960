/*
 * Builds a ProfileMenu by mapping each entry of the "items" array through ProfileMenuItemParser.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.ProfileMenu
import xyz.be.utils.extension.getListMapped

object ProfileMenuParser : (JSONObject) -> ProfileMenu {
  override fun invoke(menu: JSONObject): ProfileMenu =
    ProfileMenu(
      items = menu.getListMapped("items", ProfileMenuItemParser),
    )
}
