package app.request

/** Stands in for Coil's coil.request.Disposable, whose members [RequestTarget] does not implement. */
interface RequestHandle
