package app.model

/** A path, relative to storageType's directory when it is set. */
class UriRequest(@JvmField val path: String, @JvmField val storageType: StorageType?)
