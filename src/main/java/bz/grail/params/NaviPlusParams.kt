/*
 * Immutable parameter bundle; defaults: langType "json", outputType and formatType 2.
 */
package bz.grail.params

data class NaviPlusParams(
    val k: String = "",
    val tmpl: Int = 0,
    val langType: String = "json",
    val outputType: Int = 2,
    val formatType: Int = 2,
    val id: String = "",
    val cid: String = "",
    val uid: String = ""
)
