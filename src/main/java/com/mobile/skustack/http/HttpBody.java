/*
 * Builds the text of an HTTP request body from a parameter map in the shape given by HttpBodyType:
 * form URL-encoded pairs, a JSON object keyed by parameter name, or a JSON array of the values
 * alone. getBodyString clears two builders and fills both in one pass, one with the real body and
 * one for logging, in which long Base64 strings are cut short. getBodyStringForTrace only reads
 * the logging builder, so it shows the body from the latest getBodyString call and is empty before
 * the first. IGson values and collections are turned into JSON objects and arrays before they are
 * added.
 */
package com.mobile.skustack.http;

import com.mobile.skustack.enums.HttpBodyType;
import com.mobile.skustack.interfaces.IGson;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.JsonUtils;
import com.mobile.skustack.utils.StringUtils;

import java.net.URLEncoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpBody {

	private HttpBodyType				bodyType;
	private Map<String, Object>			params						= new HashMap<>();
	private StringBuilder				bodyBuilder					= new StringBuilder();
	/**
	 * Holds the same body as bodyBuilder, but with trace-friendly values. It is filled only by
	 * getBodyString.
	 */
	private StringBuilder				bodyBuilderForTrace			= new StringBuilder();

	public HttpBody(HttpBodyType bodyType, Map<String, Object> params) {
		this.bodyType = bodyType;
		this.params = params;
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		String bodyTypeString = bodyType != null ? bodyType.toString() : "null";
		result.append("BodyType: ").append(bodyTypeString);
		result.append("\nParameters:\n").append(params.toString());
		return result.toString();
	}

	private void buildFormUrlEncodedBody() throws Exception {
		int count = 0;
		// Iterating and removing on a copy leaves the caller's map untouched. Pair order follows
		// HashMap iteration, not insertion order.
		Map<String, Object> paramsCopy = new HashMap<>(params);
		Iterator<Map.Entry<String, Object>> iterator = paramsCopy.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, Object> entry = iterator.next();
			String key = entry.getKey();
			Object value = entry.getValue();
			// The separator goes before every pair but the first, so there is no trailing "&".
			if (count > 0) {
				bodyBuilder.append("&");
				bodyBuilderForTrace.append("&");
			}
			// Values are written through their toString, URL-encoded. For example, team=abc&count=3.
			bodyBuilder.append(key).append("=").append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
			// The trace copy is not URL-encoded, so it stays readable in logs.
			bodyBuilderForTrace.append(key).append("=").append(getParamValueForTrace(key, value));
			iterator.remove();
			count++;
		}
	}

	private void buildJsonObjectBody() throws Exception {
		JSONObject jsonObject = new JSONObject();
		JSONObject jsonObjectForTrace = new JSONObject();
		Map<String, Object> paramsCopy = new HashMap<>(params);
		Iterator<Map.Entry<String, Object>> iterator = paramsCopy.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, Object> entry = iterator.next();
			String key = entry.getKey();
			Object value = entry.getValue();
			// IGson values and collections are converted here. Other values go into the JSONObject
			// as they are.
			jsonObject.put(key, getProperJsonBodyParamForm(value));
			jsonObjectForTrace.put(key, getParamValueForTrace(key, value));
			iterator.remove();
		}
		bodyBuilder.append(jsonObject.toString());
		bodyBuilderForTrace.append(jsonObjectForTrace.toString());
	}

	private void buildJsonArrayBody() throws Exception {
		JSONArray jsonArray = new JSONArray();
		JSONArray jsonArrayForTrace = new JSONArray();
		Map<String, Object> paramsCopy = new HashMap<>(params);
		Iterator<Map.Entry<String, Object>> iterator = paramsCopy.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, Object> entry = iterator.next();
			String key = entry.getKey();
			Object value = entry.getValue();
			// Keys are dropped and only the values are kept, so the element order follows HashMap
			// iteration over the keys.
			jsonArray.put(getProperJsonBodyParamForm(value));
			jsonArrayForTrace.put(getParamValueForTrace(key, value));
			iterator.remove();
		}
		bodyBuilder.append(jsonArray.toString());
		bodyBuilderForTrace.append(jsonArrayForTrace.toString());
	}

	public String getBodyString() {
		try {
			StringUtils.clearStringBuilder(bodyBuilder);
			StringUtils.clearStringBuilder(bodyBuilderForTrace);
			// A null bodyType makes the switch throw NullPointerException, which the catch turns
			// into a null return. An unhandled type leaves the body empty.
			switch (bodyType) {
				case Form_UrlEncoded:
					buildFormUrlEncodedBody();
					break;
				case RawJsonObject:
					buildJsonObjectBody();
					break;
				case RawJsonArray:
					buildJsonArrayBody();
					break;
				default:
					break;
			}
		} catch (Exception e) {
			Trace.printStackTrace(getClass(), e, "Error while building the body!");
			// Callers must handle null. The trace builder may then hold a partly built body.
			return null;
		}
		return bodyBuilder.toString();
	}

	public String getBodyStringForTrace() {
		String result = bodyBuilderForTrace.toString();
		// JSON bodies are pretty-printed for the log. Form bodies are returned as they are.
		if (JsonUtils.isJsonFormat(result)) {
			result = JsonUtils.formatJson(result);
		}
		return result;
	}

	private Object getProperJsonBodyParamForm(Object value) throws Exception {
		if (value instanceof IGson) {
			// The object is serialized through its own toJson and parsed back, so it nests as JSON
			// rather than as a quoted string.
			return new JSONObject(((IGson) value).toJson());
		} else if (value instanceof Collection) {
			Collection<?> collection = (Collection<?>) value;
			JSONArray jsonArray = new JSONArray();
			for (Object object : collection) {
				// Only one level is converted: IGson elements become objects, while nested
				// collections and other elements are put as they are.
				if (object instanceof IGson) {
					object = new JSONObject(((IGson) object).toJson());
				}
				jsonArray.put(object);
			}
			return jsonArray;
		} else {
			return value;
		}
	}

	private Object getParamValueForTrace(String key, Object value) {
		Object result = value;
		if (value instanceof String) {
			String valueString = (String) value;
			// Long Base64 payloads are shortened so they don't flood the trace
			if (valueString.length() > 1000 && StringUtils.isBase64(valueString)) {
				ConsoleLogger.infoConsole(getClass(), "Parameter " + key + " is Base64");
				// Keeps the first 1000 characters and marks the cut. Shorter strings, and strings
				// that are not Base64, pass through unchanged.
				return StringUtils.cutStringAtLength(valueString, 1000, true);
			}
		} else {
			try {
				// Non-string values go through the same conversion as the body, so the trace
				// matches what is sent. If conversion fails, the raw value is logged.
				result = getProperJsonBodyParamForm(value);
			} catch (Exception e) {
				Trace.printStackTrace(getClass(), e);
			}
		}
		return result;
	}

	public HttpBodyType getBodyType() {
		return bodyType;
	}

	public void setBodyType(HttpBodyType bodyType) {
		this.bodyType = bodyType;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public void setParams(Map<String, Object> params) {
		this.params = params;
	}

}
