package app.dispatch

import androidx.lifecycle.Observer

/** Observer merged from one-argument lambdas; kind 1 passes each value to [block]. */
class h1_2(@JvmField val block: (Any?) -> Any?, @JvmField val kind: Int) : Observer {
    override fun onChanged(value: Any?) {
        if (kind == 1) block(value)
    }
}
