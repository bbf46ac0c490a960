/*
 * Keeps the access token, device token and current user in a JsonDataStore. The tokens are plain
 * strings. The user is stored as a nested JSON object and converted through userToJson and
 * jsonToUser on each write and read.
 */
package xyz.be.customer.store

import org.json.JSONObject
import xyz.be.common.storage.FileManager
import xyz.be.common.storage.JsonDataStore
import xyz.be.model.user.User

class CredentialStore(
    filePath: String,
    fileManager: FileManager
) : JsonDataStore(
    filePath = filePath,
    fileManager = fileManager
) {

    private fun userToJson(user: User): JSONObject = JSONObject().apply {
        put("userId", user.userId)
        put("userName", user.userName)
        put("userImage", user.userImage)
        put("userPhoneNo", user.phoneNo)
        put("userEmail", user.userEmail)
    }

    /**
     * optString turns any missing field into an empty string, so a stored object lacking a key
     * still yields a User.
     */
    private fun jsonToUser(json: JSONObject): User = User(
        userIdentifier = json.optString("userId"),
        accessToken = accessToken,
        phoneNo = json.optString("userPhoneNo"),
        userId = json.optString("userId"),
        userName = json.optString("userName"),
        userImage = json.optString("userImage"),
        userEmail = json.optString("userEmail")
    )

    var accessToken: String
        get() = "accessToken".getString()
        set(value) = "accessToken".put(value)

    var userData: User
        get() = "userData".getObject { jsonToUser(it) } as User
        set(value) = "userData".putComputed { userToJson(value) }

    var deviceToken: String
        get() = "deviceToken".getString()
        set(value) = "deviceToken".put(value)
}
