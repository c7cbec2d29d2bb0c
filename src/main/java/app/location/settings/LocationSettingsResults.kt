package app.location.settings

import app.model.LocationError
import com.google.android.gms.common.api.s_2

/** The settings already allow the request. */
object LocationSettingsSatisfied

/** The settings dialog was launched. */
object LocationSettingsResolutionStarted

/** The settings need a change the user can make; the exception carries its dialog. */
class LocationSettingsResolvable(@JvmField val exception: s_2)

/** The settings check failed. */
class LocationSettingsError(@JvmField val error: LocationError)
