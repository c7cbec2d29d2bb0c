package app.model

/** The filesystem directories a path may be relative to. */
enum class StorageType {
    INTERNAL_CACHE, INTERNAL_FILES, EXTERNAL_CACHE, EXTERNAL_FILES, EXTERNAL_STORAGE, EXTERNAL_DOCUMENTS
}
