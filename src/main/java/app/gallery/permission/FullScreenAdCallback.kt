package app.gallery.permission

import h.n.a.h_2
import h.n.a.j_2

/**
 * Both overrides run the same callback, and a null callback makes them no-ops.
 */
class FullScreenAdCallback(private val callback: (() -> Unit)?) :
    j_2() {

    override fun c(error: h_2) {
        callback?.invoke()
    }

    override fun b() {
        callback?.invoke()
    }
}
