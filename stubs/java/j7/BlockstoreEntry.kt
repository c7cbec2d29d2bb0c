// Stand-in for Play services Block Store's BlockstoreData: the stored bytes of one key.
package j7

class BlockstoreEntry(val bytes: ByteArray?)
