package com.syvavel.utils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Posts a JSON body to a url on the app's request queue and hands the reply's text to a
 * JObjectInterface. A network or parse error goes to the RequestServerErrorInterface when one is
 * given, else a short toast is shown.
 */
public class VolleyJsonObject {

	private final String url;
	private final JSONObject jsonObject;

	public VolleyJsonObject(String url, JSONObject jsonObject) {
		this.url = url;
		// JsonObjectRequest sends GET for a null body, so an empty object keeps it a POST.
		this.jsonObject = jsonObject == null ? new JSONObject() : jsonObject;
	}

	public void initInterface(JObjectInterface jObjectInterface) {
		initInterface(jObjectInterface, null);
	}

	/**
	 * Sends the request. The reply reaches the interface on the main thread.
	 */
	public void initInterface(final JObjectInterface jObjectInterface,
			final RequestServerErrorInterface errorInterface) {
		JsonObjectUTF8Request request = new JsonObjectUTF8Request(url, jsonObject,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if (jObjectInterface != null) {
							jObjectInterface.getJsonObject(response.toString());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (errorInterface != null) {
							errorInterface.onResponseError(error);
						} else {
							ToolToast.showShort("网络异常,请稍后再试！");
						}
					}
				});
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		request.setTag(url);
		MyApplication.getHttpQueues().add(request);
	}

	/**
	 * Receives the reply's JSON text.
	 */
	public interface JObjectInterface {
		void getJsonObject(String json);
	}

	/**
	 * Receives a failed request's error.
	 */
	public interface RequestServerErrorInterface {
		void onResponseError(VolleyError error);
	}
}
