/*
 * Each call wraps the stored helper in a new SourceEvent, passes it to the callback, and returns
 * Unit.
 */
package app.purchases.actions

import events.SourceEvent

class CallbackInvokerFunction(val param: (SourceEvent) -> Any?, val param2: NotificationHelper, val caseIndex: Int) : () -> Any {
    override fun invoke(): Any {
        val clientUserId = SourceEvent(param2)
        param(clientUserId)
        return Unit
    }

}
