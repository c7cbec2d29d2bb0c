// Stand-in for RevenueCat's repository calls (suspend blocks); no backend is reachable, so each answers a failed Result.
package repository

import blocks.BackendBlock
import kotlin.coroutines.Continuation

class PairCallBlock(@JvmField val first: String, @JvmField val second: String, completion: Continuation<*>?, @JvmField val kind: Int) : BackendBlock()

class RequestCallBlock(@JvmField val key: String, @JvmField val request: requests.QueryParams, completion: Continuation<*>?, @JvmField val kind: Int) : BackendBlock()

class KeyCallBlock(@JvmField val key: String, completion: Continuation<*>?, @JvmField val kind: Int) : BackendBlock()
