/*
 * Stands in for the app's backend API, the server behind com.renlavo.app.api.Repository.baseUrl,
 * which can't be had here. A small working HTTP server on loopback with only the endpoints
 * Repository calls (see com.renlavo.app.api.ApiService):
 *   POST /account-logs              one account log (guideline, reminder, SOS, heartbeat)
 *   POST /account-logs/sos-call-out one SOS call-out log
 *   POST /account-logs/batch        {"logs": [account log, ...]}
 *   POST /geolocations              UploadGeolocationDataRequestBody
 *   POST /push-tokens               UpdateTokenRequestBody
 * Each request must carry "Authorization: Bearer <token>" with a token registered by addToken.
 * What it accepts it keeps (readable below) and answers from; what it refuses gets an HTTP error
 * whose body is a ServerErrorBody: {"code": ..., "message": {"en": ..., "zhHant": ...}}.
 *
 * In tests: BackendServer().start(), addToken(t), Repository.baseUrl = server.url, ..., stop().
 * On its own: main([--port N] [--token T]...) prints its URL and serves until killed.
 */
package com.renlavo.stubs.backend

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.renlavo.app.models.MultilingualText
import com.renlavo.app.models.ServerErrorBody
import com.renlavo.app.models.UpdateTokenRequestBody
import com.renlavo.app.models.UploadAccountLogRequestBody
import com.renlavo.app.models.UploadAccountLogResponseBody
import com.renlavo.app.models.UploadGeolocationDataRequestBody
import com.renlavo.app.models.UploadGeolocationDataResponseBody
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class BackendServer(private val requestedPort: Int = 0) {

    /** One kept account log; endpoint is the path it came in on, without the leading "/". */
    data class AccountLog(
        val accountId: String,
        val endpoint: String,
        val receivedAt: String,
        val log: UploadAccountLogRequestBody<JsonElement>
    )

    /** One kept batch; its entries are also kept one by one in accountLogs. */
    data class Batch(
        val accountId: String,
        val receivedAt: String,
        val logs: List<UploadAccountLogRequestBody<JsonElement>>
    )

    data class Geolocation(val accountId: String, val ctime: String, val body: UploadGeolocationDataRequestBody)

    data class PushToken(val accountId: String, val ctime: String, val body: UpdateTokenRequestBody)

    private class Refusal(val status: Int, val en: String, val zhHant: String) : Exception(en)

    private val gson = Gson()
    private val tokens = java.util.concurrent.ConcurrentHashMap<String, String>()
    // Last time each account's data changed, answered as accountMtime
    private val accountMtimes = java.util.concurrent.ConcurrentHashMap<String, String>()
    private val keptAccountLogs = CopyOnWriteArrayList<AccountLog>()
    private val keptBatches = CopyOnWriteArrayList<Batch>()
    private val keptGeolocations = CopyOnWriteArrayList<Geolocation>()
    private val keptPushTokens = CopyOnWriteArrayList<PushToken>()
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    /** Every account log kept, in arrival order; a batch adds each of its entries. */
    val accountLogs: List<AccountLog> get() = keptAccountLogs.toList()
    val batches: List<Batch> get() = keptBatches.toList()
    val geolocations: List<Geolocation> get() = keptGeolocations.toList()
    val pushTokens: List<PushToken> get() = keptPushTokens.toList()

    /** The port it listens on (after start). */
    private val port: Int get() = server?.address?.port ?: throw IllegalStateException("not started")

    /** Base URL for Repository.baseUrl, e.g. "http://127.0.0.1:41234/". */
    val url: String get() = "http://${InetAddress.getLoopbackAddress().hostAddress}:$port/"

    /** Registers an access token for an account (a new account named after the count if none). */
    @JvmOverloads
    fun addToken(token: String, accountId: String = "account-${tokens.size + 1}"): String {
        tokens[token] = accountId
        accountMtimes.putIfAbsent(accountId, now())
        return accountId
    }

    fun removeToken(token: String) {
        tokens.remove(token)
    }

    fun start(): BackendServer {
        val httpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0)
        httpServer.createContext("/") { exchange -> handle(exchange) }
        val pool = Executors.newCachedThreadPool()
        httpServer.executor = pool
        httpServer.start()
        server = httpServer
        executor = pool
        return this
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    private fun handle(exchange: HttpExchange) {
        try {
            val path = exchange.requestURI.path.trim('/')
            if (path !in ENDPOINTS) {
                throw Refusal(404, "No such endpoint: /$path", "沒有此端點：/$path")
            }
            if (exchange.requestMethod != "POST") {
                throw Refusal(405, "Method not allowed: ${exchange.requestMethod}", "不允許的方法：${exchange.requestMethod}")
            }
            val accountId = authorize(exchange)
            val body = readJsonObject(exchange)
            val answer: Any = when (path) {
                "account-logs", "account-logs/sos-call-out" -> keepAccountLog(accountId, path, body)
                "account-logs/batch" -> keepBatch(accountId, body)
                "geolocations" -> keepGeolocation(accountId, body)
                else -> keepPushToken(accountId, body)
            }
            respond(exchange, 200, gson.toJson(answer))
        } catch (refusal: Refusal) {
            val error = ServerErrorBody(refusal.status, MultilingualText(refusal.en, refusal.zhHant))
            respond(exchange, refusal.status, gson.toJson(error))
        } catch (e: Exception) {
            val error = ServerErrorBody(500, MultilingualText("Server error: $e", "伺服器錯誤：$e"))
            respond(exchange, 500, gson.toJson(error))
        }
    }

    private fun authorize(exchange: HttpExchange): String {
        val header = exchange.requestHeaders.getFirst("Authorization")
            ?: throw Refusal(401, "Missing access token", "缺少存取權杖")
        val token = header.removePrefix("Bearer ").trim()
        return tokens[token] ?: throw Refusal(401, "Unknown access token", "無效的存取權杖")
    }

    private fun readJsonObject(exchange: HttpExchange): JsonObject {
        val text = exchange.requestBody.use { it.readBytes().toString(Charsets.UTF_8) }
        val element = try {
            JsonParser.parseString(text)
        } catch (e: Exception) {
            throw Refusal(400, "Malformed JSON body", "JSON 內容格式錯誤")
        }
        if (!element.isJsonObject) {
            throw Refusal(400, "The body must be a JSON object", "內容必須是 JSON 物件")
        }
        return element.asJsonObject
    }

    private fun require(body: JsonObject, where: String, vararg fields: String) {
        for (field in fields) {
            val value = body.get(field)
            if (value == null || value.isJsonNull) {
                throw Refusal(422, "Missing field: $where$field", "缺少欄位：$where$field")
            }
        }
    }

    private fun parseAccountLog(body: JsonObject, where: String): UploadAccountLogRequestBody<JsonElement> {
        require(body, where, *ACCOUNT_LOG_FIELDS)
        val hasSim = body.get("hasSim")
        if (!hasSim.isJsonPrimitive || !hasSim.asJsonPrimitive.isBoolean) {
            throw Refusal(422, "hasSim must be a boolean: ${where}hasSim", "hasSim 必須是布林值：${where}hasSim")
        }
        return gson.fromJson(body, ACCOUNT_LOG_TYPE)
    }

    private fun keepAccountLog(accountId: String, path: String, body: JsonObject): UploadAccountLogResponseBody {
        val log = parseAccountLog(body, "")
        val receivedAt = now()
        keptAccountLogs.add(AccountLog(accountId, path, receivedAt, log))
        accountMtimes[accountId] = receivedAt
        return UploadAccountLogResponseBody(receivedAt)
    }

    private fun keepBatch(accountId: String, body: JsonObject): UploadAccountLogResponseBody {
        require(body, "", "logs")
        val entries = body.get("logs")
        if (!entries.isJsonArray) {
            throw Refusal(422, "logs must be an array", "logs 必須是陣列")
        }
        // Every entry is checked before any is kept
        val logs = entries.asJsonArray.mapIndexed { i, entry ->
            if (!entry.isJsonObject) {
                throw Refusal(422, "logs[$i] must be an object", "logs[$i] 必須是物件")
            }
            parseAccountLog(entry.asJsonObject, "logs[$i].")
        }
        val receivedAt = now()
        keptBatches.add(Batch(accountId, receivedAt, logs))
        logs.forEach { keptAccountLogs.add(AccountLog(accountId, "account-logs/batch", receivedAt, it)) }
        if (logs.isNotEmpty()) {
            accountMtimes[accountId] = receivedAt
        }
        return UploadAccountLogResponseBody(accountMtimes[accountId] ?: receivedAt)
    }

    private fun keepGeolocation(accountId: String, body: JsonObject): UploadGeolocationDataResponseBody {
        require(body, "", "cellTowers", "wifiAccessPoints")
        if (!body.get("cellTowers").isJsonArray || !body.get("wifiAccessPoints").isJsonArray) {
            throw Refusal(422, "cellTowers and wifiAccessPoints must be arrays", "cellTowers 與 wifiAccessPoints 必須是陣列")
        }
        val geolocation = gson.fromJson(body, UploadGeolocationDataRequestBody::class.java)
        val ctime = now()
        keptGeolocations.add(Geolocation(accountId, ctime, geolocation))
        accountMtimes[accountId] = ctime
        // Nothing is ever locked by the service here, so lockedByRenlavo is an empty object
        return UploadGeolocationDataResponseBody(accountId, geolocation, JsonObject(), ctime)
    }

    private fun keepPushToken(accountId: String, body: JsonObject): PushToken {
        require(body, "", "os", "pushToken")
        val pushToken = PushToken(accountId, now(), gson.fromJson(body, UpdateTokenRequestBody::class.java))
        if (pushToken.body.pushToken.isNullOrEmpty()) {
            throw Refusal(422, "pushToken must not be empty", "pushToken 不可為空")
        }
        keptPushTokens.add(pushToken)
        return pushToken
    }

    private fun respond(exchange: HttpExchange, status: Int, json: String) {
        val bytes = json.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun now(): String {
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH)
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format.format(Date())
    }

    companion object {
        private val ENDPOINTS = setOf("account-logs", "account-logs/sos-call-out", "account-logs/batch", "geolocations", "push-tokens")
        private val ACCOUNT_LOG_FIELDS = arrayOf(
            "eventTime", "data", "appVersion", "deviceBrand", "deviceModel", "deviceOs", "deviceOsVersion", "type", "hasSim"
        )
        private val ACCOUNT_LOG_TYPE = object : TypeToken<UploadAccountLogRequestBody<JsonElement>>() {}.type

        /** Arguments: [--port N] (default 8080, Repository's default base URL) [--token T]... */
        @JvmStatic
        fun main(args: Array<String>) {
            var port = 8080
            val tokens = mutableListOf<String>()
            var i = 0
            while (i < args.size) {
                when (args[i]) {
                    "--port" -> port = args[++i].toInt()
                    "--token" -> tokens.add(args[++i])
                    else -> throw IllegalArgumentException("usage: BackendServer [--port N] [--token T]...")
                }
                i++
            }
            val server = BackendServer(port)
            tokens.forEach { server.addToken(it) }
            server.start()
            println("BackendServer listening on ${server.url}")
            tokens.forEach { println("  token: $it") }
            Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
        }
    }
}
