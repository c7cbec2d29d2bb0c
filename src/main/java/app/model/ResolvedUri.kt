package app.model

import android.net.Uri

/** Where a requested path resolved to. */
sealed class ResolvedUri(@JvmField val uri: Uri)

class ContentUriResult(uri: Uri) : ResolvedUri(uri)
