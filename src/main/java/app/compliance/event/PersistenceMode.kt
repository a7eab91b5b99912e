/*
 * Stage where persistence failed; its tag suffixes the pers-save or pers-retrieve event tag.
 */
package app.compliance.event

enum class PersistenceMode(
    val tag: String
) {
    FILE_ACCESS(
        tag = "file-access"
    ),
    JSON_PARSE(
        tag = "json-parse"
    )
}
