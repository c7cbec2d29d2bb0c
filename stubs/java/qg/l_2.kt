// Stand-in for a workflow step's metadata (obfuscated qg.l_2): any JSON object.
package qg

typealias l_2 = kotlinx.serialization.json.JsonObject
