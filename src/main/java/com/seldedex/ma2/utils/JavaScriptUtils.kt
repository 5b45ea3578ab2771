package com.seldedex.ma2.utils

/**
 * The script finds links whose href starts with the logoutForm2 submit call and points them at
 * /logout/ instead.
 */
object JavaScriptUtils {

    // Define a template as JavaScript code to ensure that the 'document.querySelector('form[name=logoutForm2]').submit();' is not executed
    val kLogoutModifier: String = """
        document.querySelectorAll('a[href^="javascript:document.querySelector(\'form[name=logoutForm2]\').submit();"]').forEach(function(e) {
            e.removeAttribute("href");
            e.removeAttribute("onclick");
            e.setAttribute("href", "/logout/");
        })
        """.trimIndent()
}
