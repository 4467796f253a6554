// Stand-in for the account and config services, which can't be had here: a small HTTP server on this
// machine over the accounts and the config item in stubs/server/data.json.
package server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

class StandInServer(port: Int, dataFile: File = File("stubs/server/data.json")) {
    private class Account(val phone: String, val password: String, val id: String, val vip: Int, val vipexpiretime: String)
    private class Data(val accounts: MutableList<Account>, val config: JsonObject)

    private val gson = Gson()
    private val data = gson.fromJson(dataFile.readText(), Data::class.java)
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    init {
        server.createContext("/setting/config") { answer(it, data.config) }
        // A login is answered with the account's data, or refused with ret 401.
        server.createContext("/user/login") { exchange ->
            val form = form(exchange)
            val account = data.accounts.find { it.phone == form["phone"] && it.password == form["password"] }
            answer(exchange, if (account == null) mapOf("ret" to 401) else mapOf("ret" to 200, "data" to
                mapOf("id" to account.id, "vip" to account.vip, "vipexpiretime" to account.vipexpiretime)))
        }
        // Removes the account: ret 200, or 404 for an unknown id.
        server.createContext("/user/logout") { exchange ->
            val id = form(exchange)["id"]
            answer(exchange, mapOf("ret" to if (data.accounts.removeIf { it.id == id }) 200 else 404))
        }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun form(exchange: HttpExchange): Map<String, String> =
        exchange.requestBody.reader().readText().split("&").filter { "=" in it }.associate {
            val (key, value) = it.split("=", limit = 2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }

    private fun answer(exchange: HttpExchange, body: Any) {
        val bytes = gson.toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
