/*
 * Reads typed settings from Firebase Remote Config by fixed key: boolean feature flags, the
 * preroll VAST tag string, and two JSON-backed lists. tabOrder turns a JSON array of strings into
 * HomeTab values, using the JSONArray iterator defined below, and falls back to a fixed six-tab
 * order on any parse failure. categoryValues lets Gson build a Category array and returns an empty
 * array when parsing fails. The JvmName annotation sets the class name that Java callers see for
 * these top-level members.
 */
@file:JvmName("FirebaseRemoteConfigExtensionsKt")

package melrolio.suamusicaapp.extensions

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.JsonParser
import org.json.JSONArray
import melrolio.suamusicaapp.entities.Category
import melrolio.suamusicaapp.entities.HomeTab

val FirebaseRemoteConfig.isPrerollEnabled: Boolean
    get() = getBoolean("pre_roll_enabled")

val FirebaseRemoteConfig.prerollVastTag: String
    get() = getString("preroll_vast_tag")

val FirebaseRemoteConfig.isApiV2Enabled: Boolean
    get() = getBoolean("enabled_api_v2")

val FirebaseRemoteConfig.isShareStoriesFacebookEnabled: Boolean
    get() = getBoolean("share_stories_facebook_enabled")

val FirebaseRemoteConfig.isStreamingEnabled: Boolean
    get() = getBoolean("streaming_enabled")

val FirebaseRemoteConfig.tabOrder: List<HomeTab>?
    get() {
        val tabOrder = getString("tab_order")

        return try {
            // An unknown tab name makes valueOf throw, so one bad entry discards the whole remote
            // list in favour of the default order.
            JSONArray(tabOrder).iterator().asSequence().map { HomeTab.valueOf(it) }.toList()
        } catch (ex: Exception) {
            listOf(HomeTab.HIGHLIGHTS, HomeTab.MORE_DOWNLOADS, HomeTab.NEWS, HomeTab.PROFILES, HomeTab.FEED, HomeTab.PLAYLIST)
        }
    }

val FirebaseRemoteConfig.categoryValues: Array<Category>
    get() {
        var categoryValues = getString("category_values")
        // Backticks become double quotes before parsing, so the remote value can be written with
        // backticks in place of JSON quotes.
        categoryValues = categoryValues.replace("`", "\"")
        return try {
            val element = JsonParser().parse(categoryValues)
            Gson().fromJson(element, Array<Category>::class.java)
        } catch (e: Exception) {
            arrayOf()
        }
    }

// Every element is expected to be a string; any other element fails the cast.
fun JSONArray.iterator(): Iterator<String> =
        (0 until this.length())
                .asSequence()
                .map { this.get(it) as String }
                .iterator()
