package app.operation

/** Frame geometry handed to the texture hooks of OperationState. */
class DownscaleMatrix
