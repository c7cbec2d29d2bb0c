// Stand-in name for Kotlin's CoroutineSingletons: the marker a suspending call returns when it suspends.
package intrinsics;

public enum CoroutineIntrinsics {
    COROUTINE_SUSPENDED
}
