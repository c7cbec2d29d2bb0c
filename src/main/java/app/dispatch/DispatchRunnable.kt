/*
 * Packs one of thirty deferred actions into a single Runnable, so callers can hand any of them to
 * an executor, handler or thread without a class per action. Construction fixes an integer id and
 * two untyped slots. run() switches on the id, casts both slots to the types that branch expects
 * and performs the action once. The branches share no state with each other; all state lives in
 * the objects passed in. The larger branches add a source to a mediator list, apply a batched
 * player update, and react to a billing setup result with logging, error reporting and a doubling
 * reconnect delay.
 */
package app.dispatch

import app.purchases.actions.r3_2
import app.purchases.actions.w2_2
import app.purchases.actions.x2_2
import app.purchases.actions.LogLevel
import android.app.Application
import android.graphics.Typeface
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackMetrics
import android.media.metrics.PlaybackStateEvent
import android.media.metrics.TrackChangeEvent
import android.os.Handler
import android.os.StrictMode
import java.util.Arrays
import mediautil.Checks
import text.Formatting
import video.ProcessingError
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch

/**
 * The id and the two slots form a contract with run(): each branch casts target and argument to
 * fixed types. A mismatched pair therefore fails with ClassCastException only when run() executes,
 * not when the object is built.
 */
class DispatchRunnable : Runnable {

    /**
     * Selects the branch in run(). Values 0 to 28 have their own branches; every other value,
     * negative ones included, falls to the last branch.
     */
    @JvmField
    val taskId: Int

    /**
     * Cast separately in each branch; branch 27 passes argument on uncast, so it may be null
     * there.
     */
    @JvmField
    val target: Any?

    @JvmField
    val argument: Any?

    constructor(capture: h3.l0_2, serializationException: Exception, flag: Long, state: Int) {
        // The id comes from the last parameter, so this constructor can build any task. target
        // receives the first object and argument the exception.
        taskId = state
        this.target = capture
        this.argument = serializationException
    }

    // The client is not kept; only the application and the callback are needed by task 21.
    constructor(client: k5.h_2, application: Application, callback: ac.u1_2) {
        // A fixed id makes run() take the branch that reads an Application and a callback.
        taskId = 21
        this.target = application
        this.argument = callback
    }

    /**
     * General form for every other task. Nothing is checked here, so the caller must pair taskId
     * with the types that branch casts to.
     */
    constructor(taskId: Int, target: Any?, argument: Any?) {
        this.taskId = taskId
        this.target = target
        this.argument = argument
    }

    /**
     * Runs the selected action on the calling thread. Exceptions not caught inside a branch
     * propagate to whoever runs this object.
     */
    override fun run() {
            when (taskId) {
                0 -> {
                    val holder = target as a0.c2_2
                    val callback = argument as u0.c_2
                    // Reads the current value through holder.b and d(). The callback fires with
                    // value.a only when that value exists, so a null result is dropped without any
                    // call.
                    val value =
                        (holder.b as androidx.lifecycle.z_2).d() as i1_2?
                    if (value != null) {
                        callback.a(value.a)
                    }
                }
                1 -> {
                    val executor = target as h.l_2
                    val r = argument as Runnable
                    // executor.a() sits in finally so it runs even when r throws; the exception
                    // still propagates afterwards.
                    try {
                        r.run()
                    } finally {
                        executor.a()
                    }
                }
                2 -> {
                    val mediator = target as h0.e_2
                    // argument may be null here; that case is rejected by the explicit
                    // NullPointerException below.
                    val x = argument as androidx.lifecycle.x_2?
                    val onChanged = androidx.camera.lifecycle.b_2(mediator, 2)
                    val observer =
                        h1_2(
                            onChanged,
                            1
                        )
                    if (x == null) {
                        throw NullPointerException("source cannot be null")
                    }
                    // liveData pairs the source with the new observer; it is stored only when the
                    // source is not yet in the list.
                    val liveData = androidx.lifecycle.y_2(x, observer)
                    val sources = mediator.l
                    // Looks up x in the mediator's source list. A hit yields the stored wrapper; a
                    // miss appends a new node.
                    val entry = sources.a(x)
                    val existing = (if (entry != null) entry.b else {
                        val newEntry = o.c_2(x, liveData)
                        // On the append path the count d goes up. The new node becomes the head
                        // when the list is empty; otherwise it is linked after the old tail
                        // through c and d, and the tail pointer b moves to it. Example: with one
                        // node A, adding x gives A.c = new, new.d = A, tail = new and count 2.
                        sources.d++
                        val last = sources.b
                        if (last == null) {
                            sources.a = newEntry
                        } else {
                            last.c = newEntry
                            newEntry.d = last
                        }
                        sources.b = newEntry
                        // null marks a fresh insertion, and both checks below rely on it.
                        null
                    }) as androidx.lifecycle.y_2?
                    if (existing != null && existing.b !== observer) {
                        // A source already in the list must carry this very observer object.
                        // Otherwise the add is refused with IllegalArgumentException, and the list
                        // is left as it was.
                        throw IllegalArgumentException("This source was already added with the different observer")
                    }
                    // A newly added source is passed to x.f only while mediator.c is positive.
                    // When it is zero, the source stays in the list without that call.
                    if (existing == null && mediator.c > 0) {
                        x.f(liveData)
                    }
                }
                3 -> {
                    val task = target as a0.v0_2
                    val countDownLatch = argument as CountDownLatch
                    try {
                        task.run()
                    } finally {
                        // countDown sits in finally so any thread waiting on the latch is released
                        // even if task.run() throws.
                        countDownLatch.countDown()
                    }
                }
                4 -> {
                    val owner = target as h3.a_2
                    val error = argument as Exception
                    // Branches 4 to 11 each deliver an outcome to one field of the owner. Failures
                    // are first wrapped by ProcessingError.from and passed to that field's
                    // onProcessingError(), so every
                    // error kind reaches the same entry point.
                    owner.d.onProcessingError(ProcessingError.from(error))
                }
                5 -> {
                    val owner = target as h3.i
                    val error = argument as Exception
                    owner.g.onProcessingError(ProcessingError.from(error))
                }
                6 -> {
                    val owner = target as h3.x_2
                    val interruption = argument as InterruptedException
                    owner.g.onProcessingError(ProcessingError.from(interruption))
                }
                7 -> {
                    val owner = target as h3.x_2
                    val result = argument as h3.w_2
                    // Success path for the same owner type as branch 6: result.b.y goes to
                    // onOutputFrameRateChanged instead of an error going to onProcessingError.
                    owner.g.onOutputFrameRateChanged(result.b.y)
                }
                8 -> {
                    val owner = target as h3.c0_2
                    val response = argument as d3.x_2
                    // The response's two parts are passed separately to onOutputSizeChanged.
                    owner.j.onOutputSizeChanged(response.a, response.b)
                }
                9 -> {
                    val owner = target as h3.c0_2
                    val interruption = argument as InterruptedException
                    owner.j.onProcessingError(ProcessingError.from(interruption))
                }
                10 -> {
                    val owner = target as h3.c0_2
                    val exc = argument as Exception
                    owner.j.onProcessingError(ProcessingError.from(exc))
                }
                11 -> {
                    val owner = target as h3.c0_2
                    val cause = argument as d3.j
                    owner.j.onProcessingError(ProcessingError.from(cause))
                }
                12 -> {
                    val handler = target as h3.g1_2
                    val task = argument as h3.f_2
                    try {
                        task.run()
                    } catch (e: Exception) {
                        handler.a(e)
                    }
                }
                13 -> {
                    val player = target as i3.w_2
                    val update = argument as c5.r_2
                    // player.C counts outstanding operations. Each update subtracts the number it
                    // settles, and the rest of this branch runs only when the count reaches zero.
                    // Example: C = 2 and update.c = 1 leave 1, so this update only records its
                    // discontinuity data; a later update with c = 1 brings C to 0 and applies its
                    // info.
                    player.C -= update.c
                    val pendingOperationCount = player.C
                    var hasDiscontinuity = true
                    // E is set here but cleared only when the count reaches zero. A flag raised by
                    // an earlier update therefore survives later updates in the same batch that
                    // carry none.
                    if (update.d) {
                        player.D = update.e
                        player.E = true
                    }
                    if (pendingOperationCount == 0) {
                        val info = update.f as i3.r0_2
                        val timeline = info.a
                        // Moving from a non-empty current timeline to an empty one resets S0 to -1
                        // and T0 to 0.
                        if (!player.R0.a.p() && timeline.p()) {
                            player.S0 = -1
                            player.T0 = 0L
                        }
                        if (!timeline.p()) {
                            // The size comparison of h and player.o is passed to Checks.checkState before
                            // the loop. The loop then copies each entry by index into
                            // player.o[i].b, so it assumes the two lengths match.
                            val asList = Arrays.asList(*(timeline as i3.w0_2).h)
                            Checks.checkState(asList.size == player.o.size)
                            for (i in 0 until asList.size) {
                                (player.o[i] as i3.v_2).b = asList[i]
                            }
                        }
                        // Starting value, passed on unchanged when no discontinuity is reported.
                        var positionMs = -9223372036854775807L
                        if (player.E) {
                            // A discontinuity is dropped when the new period id and position both
                            // equal those in R0.
                            if (info.b == player.R0.b && info.d == player.R0.s) {
                                hasDiscontinuity = false
                            }
                            if (hasDiscontinuity) {
                                // For a non-empty timeline and a period id whose b() is false,
                                // timeline.g fills player.n for the period's uid, and period.e is
                                // added to the requested position. Example: info.d 5000 and
                                // period.e 200 give 5200. Otherwise info.d is used as is.
                                if (!timeline.p() && !info.b.b()) {
                                    val periodId = info.b
                                    val requestedPositionMs = info.d
                                    val uid = periodId.a
                                    val period = player.n
                                    timeline.g(uid, period)
                                    positionMs = requestedPositionMs + period.e
                                } else {
                                    positionMs = info.d
                                }
                            }
                        } else {
                            hasDiscontinuity = false
                        }
                        // E is cleared before the call so the next batch starts with no pending
                        // discontinuity.
                        player.E = false
                        // This C is a method that takes the info, 1, the discontinuity flag, the
                        // value D and positionMs; the field with the same name is the counter
                        // above.
                        player.C(info, 1, hasDiscontinuity, player.D, positionMs)
                    }
                }


                14 -> {
                    val billingResult = target as m5.h_2
                    val wrapper = argument as id.l_2
                    // billingResult.a selects one of five paths: an immediate error, success, a
                    // plain warning, a warning with reconnect, or a return with no action.
                    when (billingResult.a) {
                        -2, 3 -> {
                            // Codes -2 and 3 end setup with an error built from the description
                            // returned by ce.a_2.T. Either error is logged through kc.k0_2.g and
                            // passed to wrapper.B, and then the branch returns.
                            val description = ce.a_2.T(billingResult)
                            val error: w2_2
                            // An exact text match on billingResult.c chooses a StoreProblemError
                            // with extended guidance. Any other message lets ea.b_2.b choose the
                            // error from the code.
                            if (billingResult.c == "Google Play In-app Billing API version is less than 3") {
                                val errorMessage = String.format(
                                    "Billing is not available in this device. Make sure there's an account configured in Play Store. Reopen the Play Store or clean its caches if this keeps happening. Original error message: %s",
                                    description
                                )
                                error = w2_2(x2_2.StoreProblemError, errorMessage)
                                kc.k0_2.g(error)
                            } else {
                                val errorMessage = String.format(
                                    "Billing is not available in this device. %s",
                                    description
                                )
                                error = ea.b_2.b(billingResult.a, errorMessage)
                                kc.k0_2.g(error)
                            }
                            wrapper.B(error)
                            return
                        }
                        0 -> {
                            // On success a debug message is logged, then pending work is resumed
                            // and the reconnect delay is reset.
                            val intent = kc.ErrorCode.DEBUG
                            val message = id.k_2(intent, wrapper, 1)
                            // The switch map turns the log intent into a level group. Every group
                            // except 2, 6, 12, 14 invokes the message only when kc.LogConfig.level is
                            // at or below that level, so the text is built lazily; group 2, 6, 12,
                            // 14 calls error every time. The same four-group routing is repeated for
                            // every log call in this branch, so a routing change must be made in
                            // each copy.
                            when (kc.j0_2.`$SwitchMap$kc$ErrorCode`[intent.ordinal]) {
                                1, 5, 8, 9 -> {
                                    val level = LogLevel.DEBUG
                                    val logger = kc.LoggerProvider.handler
                                    if (kc.LogConfig.level <= level) {
                                        logger.debug(
                                            Formatting.levelPrefix(level, StringBuilder("[Purchases] - ")),
                                            message.invoke() as String
                                        )
                                    }
                                }
                                2, 6, 12, 14 -> kc.LoggerProvider.handler.error(message.invoke() as String, null)
                                3, 10, 11, 13 -> {
                                    val level = LogLevel.WARN
                                    val logger = kc.LoggerProvider.handler
                                    if (kc.LogConfig.level <= level) {
                                        logger.warn(
                                            Formatting.levelPrefix(level, StringBuilder("[Purchases] - ")),
                                            message.invoke() as String
                                        )
                                    }
                                }
                                4, 7 -> {
                                    val level = LogLevel.INFO
                                    val logger = kc.LoggerProvider.handler
                                    if (kc.LogConfig.level <= level) {
                                        logger.info(
                                            Formatting.levelPrefix(level, StringBuilder("[Purchases] - ")),
                                            message.invoke() as String
                                        )
                                    }
                                }
                            }
                            // wrapper.b is read under wrapper's lock, but r() is called after the lock is
                            // released.
                            synchronized(wrapper) { wrapper.b }?.r()
                            wrapper.w()
                            // A successful connection resets the reconnect delay to 1000 ms, so
                            // the next failure starts doubling from there.
                            wrapper.o = 1000L
                            // Without wrapper.g there is no diagnostics target, so the branch ends here.
                            if (wrapper.g == null) {
                                return
                            }
                            // A null wrapper.l skips the check, and only response code -2 from h leads
                            // to a diagnostics report.
                            val featureResult = wrapper.l?.h("fff")
                            if (featureResult != null) {
                                val responseCode = featureResult.a
                                if (responseCode == -2) {
                                    val diagnostics = wrapper.g
                                    val debugMsg: String = featureResult.c
                                    val eventName = oc.b_2.PRODUCT_DETAILS_NOT_SUPPORTED
                                    val context = diagnostics.a
                                    // Missing version strings are sent as empty strings, so the
                                    // map always has four entries.
                                    val playStoreVersion: String = context.r ?: ""
                                    val playServicesVersion: String = context.s ?: ""
                                    diagnostics.e(
                                        eventName,
                                        mapOf(
                                            Pair("play_store_version", playStoreVersion),
                                            Pair("play_services_version", playServicesVersion),
                                            Pair("billing_response_code", responseCode),
                                            Pair("billing_debug_message", debugMsg)
                                        )
                                    )
                                    return
                                }
                            }
                            return
                        }
                        4, 7, 8 -> {
                            // Codes 4, 7 and 8 only log a warning built from the result and end
                            // the branch. No error reaches wrapper.B and no reconnect is scheduled.
                            val intent = kc.ErrorCode.GOOGLE_WARNING
                            val message = r3_2(intent, billingResult, 3)
                            when (kc.j0_2.`$SwitchMap$kc$ErrorCode`[intent.ordinal]) {
                                1, 5, 8, 9 -> {
                                    val level = LogLevel.DEBUG
                                    val logger = kc.LoggerProvider.handler
                                    if (kc.LogConfig.level <= level) {
                                        logger.debug(
                                            Formatting.levelPrefix(level, StringBuilder("[Purchases] - ")),
                                            message.invoke() as String
                                        )
                                    }
                                }
                                2, 6, 12, 14 -> kc.LoggerProvider.handler.error(message.invoke() as String, null)
                                3, 10, 11, 13 -> {
                                    val level = LogLevel.WARN
                                    val logger = kc.LoggerProvider.handler
                                    if (kc.LogConfig.level <= level) {
                                        logger.warn(
                                            Formatting.levelPrefix(level, StringBuilder("[Purchases] - ")),
                                            message.invoke() as String
                                        )
                                    }
                                }
                                4, 7 -> {
                                    val level = LogLevel.INFO
                                    val logger = kc.LoggerProvider.handler
                                    if (kc.LogConfig.level <= level) {
                                        logger.info(
                                            Formatting.levelPrefix(level, StringBuilder("[Purchases] - ")),
                                            message.invoke() as String
                                        )
                                    }
                                }
                            }
                            return
                        }
                        // These codes go on to the warning and the reconnection below.
                        -1, 1, 2, 6, 12 -> {}
                        else -> return
                    }
                    // Reached only for codes -1, 1, 2, 6 and 12. A warning is logged, then wrapper.p
                    // decides whether a reconnect is scheduled.
                    val warningIntent = kc.ErrorCode.GOOGLE_WARNING
                    val warningMessage = r3_2(warningIntent, billingResult, 2)
                    val switchMap = kc.j0_2.`$SwitchMap$kc$ErrorCode`
                    when (switchMap[warningIntent.ordinal]) {
                        1, 5, 8, 9 -> {
                            val level = LogLevel.DEBUG
                            val logger = kc.LoggerProvider.handler
                            if (kc.LogConfig.level <= level) {
                                logger.debug(
                                    Formatting.levelPrefix(level, StringBuilder("[Purchases] - ")),
                                    warningMessage.invoke() as String
                                )
                            }
                        }
                        2, 6, 12, 14 -> kc.LoggerProvider.handler.error(warningMessage.invoke() as String, null)
                        3, 10, 11, 13 -> {
                            val level = LogLevel.WARN
                            val logger = kc.LoggerProvider.handler
                            if (kc.LogConfig.level <= level) {
                                logger.warn(
                                    Formatting.levelPrefix(level, StringBuilder("[Purchases] - ")),
                                    warningMessage.invoke() as String
                                )
                            }
                        }
                        4, 7 -> {
                            val level = LogLevel.INFO
                            val logger = kc.LoggerProvider.handler
                            if (kc.LogConfig.level <= level) {
                                logger.info(
                                    Formatting.levelPrefix(level, StringBuilder("[Purchases] - ")),
                                    warningMessage.invoke() as String
                                )
                            }
                        }
                    }
                    // When wrapper.p is already true, only a second warning is logged, and neither the
                    // delay nor the schedule changes.
                    if (wrapper.p) {
                        val pendingIntent = kc.ErrorCode.WARNING
                        val pendingMessage = ec.c_2(pendingIntent, 11)
                        when (switchMap[pendingIntent.ordinal]) {
                            1, 5, 8, 9 -> {
                                val level = LogLevel.DEBUG
                                val logger = kc.LoggerProvider.handler
                                if (kc.LogConfig.level <= level) {
                                    logger.debug(
                                        Formatting.levelPrefix(level, StringBuilder("[Purchases] - ")),
                                        pendingMessage.invoke() as String
                                    )
                                }
                            }
                            2, 6, 12, 14 -> kc.LoggerProvider.handler.error(pendingMessage.invoke() as String, null)
                            3, 10, 11, 13 -> {
                                val level = LogLevel.WARN
                                val logger = kc.LoggerProvider.handler
                                if (kc.LogConfig.level <= level) {
                                    logger.warn(
                                        Formatting.levelPrefix(level, StringBuilder("[Purchases] - ")),
                                        pendingMessage.invoke() as String
                                    )
                                }
                            }
                            4, 7 -> {
                                val level = LogLevel.INFO
                                val logger = kc.LoggerProvider.handler
                                if (kc.LogConfig.level <= level) {
                                    logger.info(
                                        Formatting.levelPrefix(level, StringBuilder("[Purchases] - ")),
                                        pendingMessage.invoke() as String
                                    )
                                }
                            }
                        }
                    } else {
                        val retryIntent = kc.ErrorCode.WARNING
                        // The retry message is built from wrapper itself, unlike the pending message,
                        // which is built from the intent alone.
                        val retryMessage = id.k_2(retryIntent, wrapper, 2)
                        when (switchMap[retryIntent.ordinal]) {
                            1, 5, 8, 9 -> {
                                val level = LogLevel.DEBUG
                                val logger = kc.LoggerProvider.handler
                                if (kc.LogConfig.level <= level) {
                                    logger.debug(
                                        Formatting.levelPrefix(level, StringBuilder("[Purchases] - ")),
                                        retryMessage.invoke() as String
                                    )
                                }
                            }
                            2, 6, 12, 14 -> kc.LoggerProvider.handler.error(retryMessage.invoke() as String, null)
                            3, 10, 11, 13 -> {
                                val level = LogLevel.WARN
                                val logger = kc.LoggerProvider.handler
                                if (kc.LogConfig.level <= level) {
                                    logger.warn(
                                        Formatting.levelPrefix(level, StringBuilder("[Purchases] - ")),
                                        retryMessage.invoke() as String
                                    )
                                }
                            }
                            4, 7 -> {
                                val level = LogLevel.INFO
                                val logger = kc.LoggerProvider.handler
                                if (kc.LogConfig.level <= level) {
                                    logger.info(
                                        Formatting.levelPrefix(level, StringBuilder("[Purchases] - ")),
                                        retryMessage.invoke() as String
                                    )
                                }
                            }
                        }
                        // Schedule a retry and double the delay, capped at 900000 ms.
                        wrapper.p = true
                        // wrapper.t receives the current delay before it is doubled. Example after a
                        // success: 1000, 2000, 4000 and so on up to 512000; the next doubling
                        // gives 1024000, which becomes 900000 and stays there.
                        wrapper.t(wrapper.o)
                        wrapper.o = kotlin.math.min(wrapper.o * 2, 900000L)
                    }
                }
                15 -> {
                    // Because of erasure, the cast checks only the function shape; argument is
                    // checked as w2_2 before the call.
                    @Suppress("UNCHECKED_CAST")
                    val callback = target as (w2_2) -> Any?
                    callback.invoke(argument as w2_2)
                }
                16 -> {
                    val listener = target as j3.h_2
                    val trackChangeEvent = argument as TrackChangeEvent
                    // Branches 16 to 20 each forward one android.media.metrics event to a static
                    // method of j3.h_2, with the listener as the first argument and a different
                    // method for each event type.
                    j3.h_2.d(listener, trackChangeEvent)
                }
                17 -> {
                    val listener = target as j3.h_2
                    val networkEvent = argument as NetworkEvent
                    j3.h_2.c(listener, networkEvent)
                }
                18 -> {
                    val listener = target as j3.h_2
                    val playbackErrorEvent = argument as PlaybackErrorEvent
                    j3.h_2.a(listener, playbackErrorEvent)
                }
                19 -> {
                    val listener = target as j3.h_2
                    val mediaMetrics = argument as PlaybackMetrics
                    j3.h_2.b(listener, mediaMetrics)
                }
                20 -> {
                    val listener = target as j3.h_2
                    val playbackStateEvent = argument as PlaybackStateEvent
                    j3.h_2.e(listener, playbackStateEvent)
                }
                21 -> {
                    // Both values come from the constructor that fixes id 21.
                    val application = target as Application
                    val callback = argument as ac.u1_2

                    // The value computed from the application is one of three map entries; the
                    // other two are the fixed string "true" under the keys from yc.t_2 and yc.r_2.
                    val value = k5.h_2.l(application)

                    // The callback receives what ea.b_2.h returns for the map, not the map itself.
                    callback.invoke(ea.b_2.h(
                        mapOf(
                            Pair(
                                yc.s_2.b.a,
                                value
                            ),
                            Pair(
                                yc.t_2.b.a,
                                "true"
                            ),
                            Pair(
                                yc.r_2.b.a,
                                "true"
                            )
                        )
                    ))
                }
                22 -> {
                    val provider = target as ka.p_2
                    val listener = argument as wa.a_2
                    // provide may run only while provider.b is still the same object as ka.p_2.d;
                    // any later call throws IllegalStateException.
                    if (provider.b !== ka.p_2.d) {
                        throw IllegalStateException("provide() can be called only once.")
                    }
                    // Under the provider's lock, the value in a is taken and cleared and the
                    // listener is stored in b. Another thread locking the provider sees either the
                    // old pair or the new one, never a mix.
                    val pending = synchronized(provider) {
                        val current =
                            provider.a
                        provider.a = null
                        provider.b = listener
                        current
                    }
                    // The taken handler is told of the listener. Throws NullPointerException when a
                    // was already null at the swap.
                    pending!!.accept(listener)
                }
                23 -> {
                    val registry = target as ka.o_2
                    val deferred = argument as wa.a_2
                    // While registry.b is null, the deferred item is queued in registry.a. Once b
                    // exists, deferred.get() is resolved at once and its result is added to b.
                    // Holding the lock keeps the null check and the add together.
                    synchronized(registry) {
                        if (registry.b == null) {
                            registry.a.add(deferred)
                        } else {
                            registry.b.add(deferred.get())
                        }
                    }
                }
                24 -> {
                    val runnable = target as Runnable
                    val executor = argument as a0.d_2
                    try {
                        runnable.run()
                    } catch (th: Throwable) {
                        // Any Throwable, Errors included, is logged through u and not rethrown. If
                        // executor.c holds a Handler, id.c_2 built with the throwable is posted to
                        // it.
                        kc.LoggerProvider.handler.error("Exception running command: $th", null)
                        val handler = executor.c as Handler?
                        if (handler != null) {
                            handler.post(id.c_2(1, th))
                        }
                    }
                }
                25 -> {
                    val factory = target as la.a_2
                    val task = argument as Runnable
                    // setThreadPriority without a thread id applies to the calling thread, so this
                    // branch must run on the worker thread it configures. Priority and policy are
                    // set before task.run().
                    android.os.Process.setThreadPriority(factory.c)
                    val threadPolicy = factory.d
                    // A null policy leaves the thread's current StrictMode policy in place.
                    if (threadPolicy != null) {
                        StrictMode.setThreadPolicy(threadPolicy)
                    }
                    task.run()
                }
                26 -> {
                    val callable = target as Callable<*>
                    // The completion is reached through the b field of the argument.
                    val completion: a1.h_2 = (argument as lb.d_2).b as la.i
                    try {
                        // The call's result goes to j; an Exception thrown anywhere inside the try
                        // goes to k.
                        completion.j(callable.call())
                    } catch (e: Exception) {
                        completion.k(e)
                    }
                }
                27 -> {
                    val consumer = target as d3.g_2
                    // argument is handed over uncast, so a null value reaches accept as is.
                    consumer.accept(argument)
                }
                28 -> {
                    val mediaSource = target as m3.q0_2
                    val event = argument as r3.a0_2
                    // The event is passed to A unchanged.
                    mediaSource.A(event)
                }
                else -> {
                    // Every id not matched above ends here. Any id whose target is not an n1.b_2
                    // fails with ClassCastException; otherwise the typeface is passed to h.
                    val fontCallback = target as n1.b_2
                    val typeface = argument as Typeface
                    fontCallback.h(typeface)
                }
            }
    }
}
