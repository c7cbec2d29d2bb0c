// Stand-in for a storage module: its runner applies edits to a preferences DataStore.
package ma

import k2.g_2

class StorageModule(val runner: Runner) {
    class Runner(val dataStore: g_2<Any?>) {
        /** Runs the edit as one atomic update and returns the new preferences. */
        suspend fun execute(edit: suspend (Any?) -> Any?): Any? = dataStore.O(edit)
    }
}
