package app

import android.content.SharedPreferences
import app.callbacks.DispatchRunnable
import java.util.ArrayDeque
import java.util.concurrent.Executor

/**
 * A string queue kept in SharedPreferences under one key, entries joined by the separator. Each
 * change is written back by a task on the executor.
 */
class StatusHolder(
    preferences: SharedPreferences,
    key: String,
    separator: String,
    private val executor: Executor) {

  @JvmField val queue: Any? = ArrayDeque<String>()
  @JvmField val preferences: Any? = preferences
  @JvmField val key: Any? = key
  @JvmField val separator: Any? = separator

  init {
    val stored = preferences.getString(key, "")!!
    for (entry in stored.split(separator)) if (entry.isNotEmpty()) entries().add(entry)
  }

  @Suppress("UNCHECKED_CAST")
  private fun entries() = queue as ArrayDeque<String>

  fun add(entry: String) {
    synchronized(queue!!) { entries().add(entry) }
    executor.execute(DispatchRunnable(this, 15))
  }

  fun remove(): String? {
    val entry = synchronized(queue!!) { entries().poll() }
    executor.execute(DispatchRunnable(this, 15))
    return entry
  }
}
