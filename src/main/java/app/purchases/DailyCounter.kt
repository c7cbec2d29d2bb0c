package app.purchases

import o2.Key
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Counts sets of marks per day in a preferences store; a day's mark is its local date. */
class DailyCounter {

  fun dayKey(millis: Long): Any = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(millis))

  companion object {
    @JvmField val COUNT_KEY = Key<Long>("daily_count")
  }
}
