/*
 * Maps one profile menu item, reading scalar fields with opt getters so absent keys fall back to
 * defaults, and mapping its "sub_menu" array through ProfileSubMenuItemParser.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.ProfileMenuItem
import xyz.be.utils.extension.getListMapped

object ProfileMenuItemParser : (JSONObject) -> ProfileMenuItem {
  override fun invoke(item: JSONObject): ProfileMenuItem =
    ProfileMenuItem(
      content = item.optString("content"),
      icon = item.optString("icon"),
      isNew = item.optBoolean("is_new"),
      name = item.optString("name"),
      tag = item.optString("tag"),
      type = item.optString("type"),
      subMenu = item.getListMapped("sub_menu", ProfileSubMenuItemParser),
      value = item.optString("value"),
    )
}
