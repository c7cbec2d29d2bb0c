package app.callbacks

import app.dispatch.CompatId
import util.Checks
import java.util.ArrayList

/**
 * Identifies one or more cameras.
 *
 * @param cameraIds The internal camera IDs; must not be empty.
 * @param compatId Optional compatibility ID.
 */
data class CameraIdentifier(
    @JvmField val cameraIds: ArrayList<String>,
    @JvmField val compatId: CompatId?) {

  init {
    // Rejecting an empty list here means cameraIds.first() below never throws.
    Checks.checkArgument("Camera ID set cannot be empty.", !cameraIds.isEmpty())
  }

  val singleCameraId: String
    get() {
      // Throws for identifiers holding two or more IDs.
      Checks.checkState(
          "getInternalId() is only available for single-camera identifiers.", cameraIds.size == 1)
      return cameraIds.first()
    }

  /**
   * For example, IDs "0" and "1" with no compatId give "CameraIdentifier{cameraIds=0,1}".
   */
  override fun toString(): String =
      "CameraIdentifier{cameraIds=" +
          cameraIds.joinToString(",") +
          (compatId?.let { ", compatId=$it" } ?: "") +
          "}"
}
