/*
 * Exception that carries only a message and adds no fields or behavior.
 */
package com.seldedex.ma2.api.exceptions

class MaintenanceException(message: String) : Exception(message) {
}
