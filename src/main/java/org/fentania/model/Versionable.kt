/*
 * Declares a contract for types that expose a version string.
 */
package org.fentania.model

interface Versionable {
  val version: String
}
