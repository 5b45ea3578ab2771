// Stand-in for the in-house platform SDK (appnavigation module): written from the app's calls, not the real SDK.
package com.seldedex.ma2.appnavigation

/**
 * A navigation path pattern such as "content:\${content_id}": parts split by [separator], where \${name} stands for
 * a parameter. A parameter at the end takes the rest of the path (so "webview:\${url}" takes a whole URL).
 */
data class NautilusNavigationPath(val path: String, val separator: String) {
    private val names = mutableListOf<String>()
    private val regex: Regex

    /** How many literal characters the pattern has; a pattern with more is the more specific. */
    val literalLength: Int

    init {
        val placeholder = Regex("""\$\{([^}]+)}""")
        val pattern = StringBuilder("^")
        var last = 0
        var literals = 0
        placeholder.findAll(path).forEach { m ->
            val literal = path.substring(last, m.range.first)
            pattern.append(Regex.escape(literal))
            literals += literal.length
            names.add(m.groupValues[1])
            val atEnd = m.range.last == path.length - 1
            pattern.append(if (atEnd) "(.+)" else "((?:(?!" + Regex.escape(separator) + ").)+)")
            last = m.range.last + 1
        }
        val rest = path.substring(last)
        pattern.append(Regex.escape(rest)).append("$")
        literalLength = literals + rest.length
        regex = Regex(pattern.toString())
    }

    fun match(path: String): Boolean = regex.matches(path)

    /** The parameters [path] gives this pattern's names, or null when it does not match. */
    fun parse(path: String): Map<String, String>? {
        val m = regex.matchEntire(path) ?: return null
        return names.withIndex().associate { (i, name) -> name to m.groupValues[i + 1] }
    }
}
