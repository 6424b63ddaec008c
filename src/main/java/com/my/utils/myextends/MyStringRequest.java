package com.my.utils.myextends;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.my.lovebestapplication.TheApplication;
import com.my.model.User;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * StringRequest whose reply is read as UTF-8 and which sends the logged-in user's loginuserid and
 * loginkey headers ("visitor" for both when logged out), as UploadFileTool does. POST fields come
 * from the getParams the caller overrides.
 */
public class MyStringRequest extends StringRequest {

	private Context context;

	public MyStringRequest(Context context, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.context = context;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			parsed = new String(response.data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		String loginUserId = "visitor";
		String loginKey = "visitor";
		User user = TheApplication.getUser(context);
		if (user != null) {
			loginUserId = user.get_id();
			loginKey = user.getLoginKey();
		}
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("loginuserid", loginUserId);
		headers.put("loginkey", loginKey);
		return headers;
	}
}
