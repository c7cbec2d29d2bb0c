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

  @JvmField val queue = ArrayDeque<String>()
  @JvmField val preferences: SharedPreferences = preferences
  @JvmField val key: String = key
  @JvmField val separator: String = separator

  init {
    val stored = preferences.getString(key, "")!!
    for (entry in stored.split(separator)) if (entry.isNotEmpty()) queue.add(entry)
  }

  fun add(entry: String) {
    synchronized(queue) { queue.add(entry) }
    executor.execute(DispatchRunnable(this, 15))
  }

  fun remove(): String? {
    val entry = synchronized(queue) { queue.poll() }
    executor.execute(DispatchRunnable(this, 15))
    return entry
  }
}
