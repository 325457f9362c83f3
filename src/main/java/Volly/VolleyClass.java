/*
 * Hands out a Volley request queue that is created from the stored context on the first
 * getRequestQueue call and reused by later calls on this instance.
 */
package Volly;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Gives one Volley request queue, made on first use.
 */
public class VolleyClass {
	private Context context;
	private RequestQueue requestQueue;

	public VolleyClass(Context context) {
		this.context = context;
	}

	public RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context);
		}
		return requestQueue;
	}
}
