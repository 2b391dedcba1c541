/*
 * The scope reported with a fetched id: per app, per developer, or unrecognised.
 */
package appset

enum class AppSetIdScope { APP, DEVELOPER, UNKNOWN }
