/*
 * Maps a sub-menu entry to the same ProfileMenuItem type but never reads "sub_menu", so subMenus
 * keeps its constructor default and nesting stops one level deep.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.ProfileMenuItem

object ProfileSubMenuItemParser : (JSONObject) -> ProfileMenuItem {
  override fun invoke(subMenu: JSONObject): ProfileMenuItem =
    ProfileMenuItem(
      content = subMenu.optString("content"),
      icon = subMenu.optString("icon"),
      isNew = subMenu.optBoolean("is_new"),
      name = subMenu.optString("name"),
      tag = subMenu.optString("tag"),
      type = subMenu.optString("type"),
      value = subMenu.optString("value"),
    )
}
