/*
 * Stand-in for the app's web script (the SCRIPT_URL of JpgToTextFragment, SummarizeFragment and
 * LicenseManager): a small HTTP server on loopback that the start and the tests run, with the
 * app's "script_url" setting pointing at it. Actions:
 * - get_config: {"api_key": ...}, or an "Error" text where no key is set;
 * - fix_text: the text tidied (broken lines joined, spaces and sentence capitals fixed);
 * - check_license: the status set here, UNREGISTERED unless a test asks for EXPIRED or BANNED;
 * - register: always refused. It never answers a licence as valid.
 * Parameters come from the query and from a form-encoded POST body. Like the web servers in front
 * of a real script, it refuses a request line of more than 8 KB (414).
 */
package com.qualenia.scan.host

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

class ScriptServer : AutoCloseable {

    @Volatile var apiKey: String? = "stub-api-key"
    @Volatile var licenseStatus = "UNREGISTERED"

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/exec") { exchange -> answer(exchange) }
        start()
    }

    val url: String get() = "http://127.0.0.1:${server.address.port}/exec"

    private fun answer(exchange: HttpExchange) {
        val form = (exchange.requestURI.rawQuery ?: "") + "&" + exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val params = form.split('&').filter { it.contains('=') }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val (status, body) = if (exchange.requestURI.toString().length > 8192) 414 to "URI Too Long" else when (params["action"]) {
            "get_config" -> 200 to (apiKey?.let { """{"api_key": "$it"}""" } ?: "Error: api_key belum diatur")
            "fix_text" -> 200 to tidy(params["text"] ?: "")
            "check_license" -> 200 to licenseStatus
            "register" -> 200 to "REG_DITOLAK"
            else -> 400 to "Error: action tidak dikenal"
        }
        val bytes = body.toByteArray()
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    override fun close() = server.stop(0)

    companion object {
        /**
         * Lines broken inside a sentence are joined, runs of spaces become one, a space follows
         * each sentence mark, and each sentence starts with a capital.
         */
        fun tidy(text: String): String {
            val joined = text.trim().lines().map { it.trim() }.filter { it.isNotEmpty() }
                .fold("") { acc, line -> if (acc.isEmpty()) line else if (acc.last() in ".!?:") "$acc\n$line" else "$acc $line" }
            return joined.lines().joinToString("\n") { line ->
                line.replace(Regex(" {2,}"), " ")
                    .replace(Regex(" +([.,!?;:])"), "$1")
                    .replace(Regex("([.,!?;:])(?=\\p{L})"), "$1 ")
                    .replace(Regex("(^|[.!?] )(\\p{Ll})")) { it.groupValues[1] + it.groupValues[2].uppercase() }
            }
        }
    }
}
