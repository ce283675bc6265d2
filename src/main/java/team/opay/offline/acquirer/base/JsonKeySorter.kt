/*
 * Reorders the keys of every JSON object in place into String.compareTo order, recursing through
 * arrays and nested objects, while primitives and nulls are left unchanged.
 */
package team.opay.offline.acquirer.base

import com.google.gson.JsonElement

import java.util.Comparator
import java.util.TreeMap

object JsonKeySorter {

    private fun keyComparator(): Comparator<String> {
        return Comparator { left, right -> compareKeys(left, right) }
    }

    private fun compareKeys(left: String, right: String): Int {
        // Orders by UTF-16 code units, so "Z" sorts before "a".
        return left.compareTo(right)
    }

// Recursively sort all JSON keys
    fun sortKeys(element: JsonElement) {
        when {
            element.isJsonNull -> return
            element.isJsonPrimitive -> return
            element.isJsonArray -> {
                for (e in element.asJsonArray) {
                    sortKeys(e)
                }
            }
            element.isJsonObject -> {
                // Snapshot into a TreeMap so the object isn't modified while its entry set is
                // being iterated.
                val tmpTreeMap = TreeMap<String, JsonElement>(keyComparator())
                for ((key, value) in element.asJsonObject.entrySet()) {
                    tmpTreeMap[key] = value
                }
                // Removing and re-adding moves each key to the end; with {b, a} this gives {b, a},
                // then {a, b}.
                for ((key, value) in tmpTreeMap) {
                    element.asJsonObject.remove(key)
                    element.asJsonObject.add(key, value)
                    sortKeys(value)
                }
            }
        }
    }
}
