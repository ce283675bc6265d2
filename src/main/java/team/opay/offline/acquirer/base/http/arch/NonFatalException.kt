/*
 * Unchecked exception that carries only a message, which may be null.
 */
package team.opay.offline.acquirer.base.http.arch

class NonFatalException(message: String?) : RuntimeException(message)
