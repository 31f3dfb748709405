/*
 * OkHttp interceptor that adds an Action-Token header to requests whose API path matches a stored
 * ActionTokenSetting. On each request, intercept loads the settings cache if it is empty.
 * createActionTokenParam then cuts the server address off the URL to get the path and picks the
 * first matching setting. It collects that setting's fields and a device id from the JSON body and
 * then from the query string. The field values, joined in configured order, go with the salt,
 * "scope/path" and device id to SignatureUtil.generateActionToken. Requests with no matching
 * setting pass through unchanged.
 */
package com.mingle.global.network

import android.content.Context
import com.mingle.global.http.SignatureUtil
import com.mingle.global.model.ActionTokenSetting
import com.mingle.global.room.ActionTokenSettingStore
import java.net.URLDecoder
import java.util.Stack
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okio.Buffer
import org.json.JSONArray
import org.json.JSONObject

class ActionTokenInterceptor(applicationContext: Context, serverAddress: String, salt: String) :
    Interceptor {


    /**
     * Result of createActionTokenParam; all four fields are null when no setting matches, which
     * intercept takes as "send unsigned".
     */
    data class ActionSettingParam(
        val actionToken: ActionTokenSetting?,
        val path: String?,
        val deviceId: String?,
        val parsedData: String?
    )

    private val context = applicationContext
    private val serverAddress = serverAddress
    private val salt = salt
    /**
     * Cached settings. While this is empty, intercept queries the store again on every request.
     */
    private var actionTokenSettings: List<ActionTokenSetting> = ArrayList()

    private fun findMatchingSetting(
        settings: List<ActionTokenSetting>,
        subString: String
    ): ActionTokenSetting? {
        // find returns the first setting whose matchesApiPath accepts the path, so list order
        // decides between overlapping settings.
        return settings.find { it.matchesApiPath(subString) }
    }


    /**
     * Despite its name, applicationContext receives the server address, and only its length is
     * used. The URL is therefore assumed to begin with that address plus one separator character.
     */
    private fun createActionTokenParam(
        applicationContext: String,
        req: Request,
        settings: List<ActionTokenSetting>
    ): ActionSettingParam {
        var apiPath: String
        val param: String

        val urlWithParam = req.url.toString()
        val pos = urlWithParam.indexOf("?")
        var layerData = ""
        val parsedData = mutableMapOf<String, String>()

        // api path follows the server address and its trailing separator
        if (pos >= 0) {
            apiPath = urlWithParam.substring(applicationContext.length + 1, pos)
            param = urlWithParam.substring(pos + 1)
        } else {
            apiPath = urlWithParam.substring(applicationContext.length + 1)
            param = ""
        }
        val setting = findMatchingSetting(settings, apiPath)
        var deviceId: String? = null
        if (setting != null) {
            // check post body
            if (req.body != null) {
                val buffer = req.body?.let {
                    val okioBuffer = Buffer()
                    it.writeTo(okioBuffer)
                    okioBuffer
                }
                val rawJson = buffer?.readUtf8()
                if (rawJson != null) {
                    // A body that is not a JSON object fails to parse inside parseJsonParams and
                    // contributes nothing.
                    val tmpParsedData = parseJsonParams(rawJson, setting.encryptedFields.orEmpty())
                    if (tmpParsedData.first != null) {
                        deviceId = tmpParsedData.first
                    }
                    parsedData.putAll(tmpParsedData.second)
                }
            }
            // check query param
            val tmpParsedData = parseFormParams(param, setting.encryptedFields.orEmpty())
            if (tmpParsedData.first != null) {
                deviceId = tmpParsedData.first
            }
            parsedData.putAll(tmpParsedData.second)

            // values in the order of the configured fields, missing ones as empty
            val parsedDataList = mutableListOf<String>()
            setting.encryptedFields.orEmpty().forEach {
                parsedDataList.add(if (parsedData[it] != null) "${parsedData[it]}" else "")
            }
            // Example: fields [a, b, c] with parsed {a: "1", c: "x,y"} give "1//x,y".
            layerData = parsedDataList.joinToString("/")
        } else {
            // No matching setting: the body is not read and no token data is built.
            return ActionSettingParam(null, null, null, null)
        }

        return ActionSettingParam(setting, apiPath, deviceId, layerData)
    }

    /**
     * Walks the JSON with a stack, but nested objects are only entered when their key is one of
     * tokenKeys. A device_id or user_identity key in any visited object sets the device id, and
     * the last one visited wins, as it does for a field repeated across objects. On a parse error,
     * the stack trace is printed and whatever was gathered so far is returned.
     */
    private fun parseJsonParams(
        jsonStr: String,
        tokenKeys: List<String>
    ): Pair<String?, MutableMap<String, String>> {
        val params: MutableMap<String, String> = mutableMapOf<String, String>()
        var deviceId: String? = null
        try {
            if (jsonStr.isNotEmpty()) {
                val json = JSONObject(jsonStr)
                val stack = Stack<JSONObject>()
                stack.add(json)
                while (!stack.isEmpty()) {
                    val jsonThis = stack.pop()
                    for (key in jsonThis.keys()) {
                        // The value is taken via toString, so a numeric id becomes its decimal
                        // text.
                        if ("device_id".equals(key) || "user_identity".equals(key)) {
                            deviceId = jsonThis[key].toString()
                        }
                        if (tokenKeys.contains(key)) {
                            // Arrays are sorted and comma-joined, so element order does not change
                            // the token; empty arrays are left out. Non-string elements are taken
                            // in their string form.
                            if (jsonThis[key] is JSONArray) {
                                val subJsonArray = jsonThis[key] as JSONArray
                                if (subJsonArray.length() <= 0) {
                                    continue
                                }
                                val list = ArrayList<String>()
                                for (i in 0..subJsonArray.length() - 1) {
                                    list.add(subJsonArray.get(i).toString())
                                }
                                list.sort()
                                params.put(key, list.joinToString(separator = ","))
                            } else if (jsonThis[key] is JSONObject) {
                                val subJsonObj = jsonThis[key] as JSONObject
                                stack.push(subJsonObj)
                            } else {
                                params.put(key, jsonThis[key].toString())
                            }
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return Pair(deviceId, params)
    }

    /**
     * Splits on '&' and ignores parts without '='. Names are URL-decoded and lose "[]", so
     * "ids[]=2&ids[]=1" gathers both values under "ids", which become "1,2" after sorting and
     * joining. Values are URL-decoded, turning '+' into a space. An empty query yields no params
     * and a null device id, and a repeated device_id keeps the last value.
     */
    private fun parseFormParams(
        param: String,
        splitArgs: List<String>
    ): Pair<String?, MutableMap<String, String>> {
        val params: MutableMap<String, String> = mutableMapOf()
        val arguments = param.split('&')
        val argumentData: LinkedHashMap<String, MutableList<String?>?> = LinkedHashMap()
        var deviceId: String? = null
        arguments.forEach {
            var pos = it.indexOf("=")
            if (pos >= 0) {
                val argName = URLDecoder.decode(it.subSequence(0, pos).toString(), "UTF-8")
                    .replace("[]", "")
                if ("device_id".equals(argName) || "user_identity".equals(argName)) {
                    deviceId = URLDecoder.decode(it.substring(pos + 1), "UTF-8")
                }
                if (splitArgs.contains(argName)) {
                    if (argumentData.containsKey(argName) == false) {
                        argumentData[argName] = mutableListOf()
                    }
                    val data =
                        URLDecoder.decode(it.substring(pos + 1), "UTF-8")
                    if (data != null) {
                        argumentData[argName]?.add(data)
                    }
                }
            }
        }
        argumentData.forEach {
            if (it.value!!.size > 0) {
                val list = ArrayList<String>()
                it.value?.forEach {
                    list.add("$it")
                }
                list.sort()
                params[it.key] = list.joinToString(separator = ",")
            }
        }
        return Pair(deviceId, params)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // A null store result or null settings leaves the cache empty, so the next request tries
        // the store again.
        if (actionTokenSettings.isEmpty()) {
            ActionTokenSettingStore.loadToken(context)?.settings?.let {
                actionTokenSettings = it
            }
        }
        val resp = createActionTokenParam(serverAddress, request, actionTokenSettings)
        return chain
            .proceed(
                if (resp.actionToken != null) request.newBuilder().addHeader(
                    "Action-Token",
                    SignatureUtil.generateActionToken(
                        salt,
                        "${(resp.actionToken.scope)}/${resp.path}",
                        resp.deviceId,
                        resp.parsedData
                    )
                )
                    .build()
                else
                    request
            )
    }

    /**
     * Replaces the cache with the store's current settings. If the store returns nothing, the old
     * list stays in use.
     */
    fun reloadActionTokenSettings() {
        ActionTokenSettingStore.loadToken(context)?.settings?.let {
            actionTokenSettings = it
        }
    }
}
