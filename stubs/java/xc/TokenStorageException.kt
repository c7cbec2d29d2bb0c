// Stand-in for a token-store SDK's storage error: a token could not be listed, read or written.
package xc

class TokenStorageException(message: String, cause: Throwable? = null) : Exception(message, cause)
