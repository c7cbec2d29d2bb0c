// Stand-in for Capacitor's Filesystem plugin: the file controller, the lazily made legacy implementation
// (the directories it resolves), and operations run behind the storage permission check.
package com.capacitorjs.plugins.filesystem

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.annotation.CapacitorPlugin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.model.StorageType
import app.model.UriRequest
import ve.FileController
import java.io.File

@CapacitorPlugin(name = "Filesystem")
open class FilesystemPlugin : Plugin() {
    val controller = FileController()
    val legacyImplementation: Any? by lazy { c(this) }
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /** The folders a directory name stands for. */
    class LegacyFilesystem(val context: Context) {
        fun getDirectory(directory: String?): File? =
            when (directory) {
                "DOCUMENTS" -> Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                "DATA", "LIBRARY" -> context.filesDir
                "CACHE" -> context.cacheDir
                "EXTERNAL" -> context.getExternalFilesDir(null)
                "EXTERNAL_STORAGE" -> Environment.getExternalStorageDirectory()
                else -> null
            }
    }

    /**
     * Runs the action when the request needs no storage permission (app folders, or Android 11 and
     * later) or it is granted; otherwise rejects the call.
     */
    fun runWithPermission(request: UriRequest, call: PluginCall, action: suspend () -> Any?) {
        val shared = request.storageType == StorageType.EXTERNAL_DOCUMENTS || request.storageType == StorageType.EXTERNAL_STORAGE
        if (shared && Build.VERSION.SDK_INT < 30 &&
            context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            call.reject("Filesystem permission denied")
            return
        }
        scope.launch { action() }
    }

    companion object {
        @JvmStatic
        fun c(plugin: FilesystemPlugin): Any = LegacyFilesystem(plugin.context)
    }
}
