// Stand-in for RevenueCat's file cache: a named folder under the app's files.
package v4

import android.app.Application
import java.io.File

class NamedFileStore(application: Application, name: String) {
    @JvmField
    val dir = File(application.filesDir, name)
}
