/*
 * Exception that carries an API code string next to its message.
 */
package team.opay.offline.acquirer.base.http

class PagingException(val apiCode: String, override val message: String) : Exception(message)
