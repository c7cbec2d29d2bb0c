/*
 * Serializable description of one workflow step. Its id and type are required, while the screen,
 * parameter values, triggers, outputs, trigger actions and metadata default to null or empty when
 * absent.
 */
package app.continuation

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

@Serializable
data class WorkflowStep(
    val id: String,
    val type: String,
    val screenId: String? = null,
    val paramValues: Map<String, JsonElement> = emptyMap(),
    val triggers: List<WorkflowTrigger> = emptyList(),
    val outputs: Map<String, JsonElement> = emptyMap(),
    val triggerActions: Map<String, WorkflowTriggerAction> = emptyMap(),
    val metadata: JsonObject? = null,
)
