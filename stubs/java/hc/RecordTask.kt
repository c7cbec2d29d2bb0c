// Stand-in for a storage lambda (kind 1): stores the record's time stamp in the preferences being edited,
// or removes it when there is none.
package hc

import o2.RecordStore
import o2.Store

class RecordTask(val record: RecordStore, val value: Long?, val completion: Any?, val kind: Int) : suspend (Any?) -> Any? {
    override suspend fun invoke(p1: Any?): Any? {
        val store = p1 as Store
        if (value == null) store.remove(record.key) else store[record.key] = value
        return Unit
    }
}
