package app.model

/** A path or URI that cannot be resolved, or that leaves its base directory. */
class InvalidUriException(uri: String) : Exception("Invalid uri: $uri")
