package app.continuation

import kotlinx.serialization.Serializable

/**
 * An event of a workflow step (a button tap, a page shown) and the action it starts.
 */
@Serializable
data class WorkflowTrigger(val type: String, val actionId: String? = null)

/**
 * What a trigger does: its kind and, for navigation, the step it leads to.
 */
@Serializable
data class WorkflowTriggerAction(val type: String, val stepId: String? = null)
