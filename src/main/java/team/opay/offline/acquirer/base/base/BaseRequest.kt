package team.opay.offline.acquirer.base.base

/**
 * Parent of the request bodies sent to the server.
 */
abstract class BaseRequest
