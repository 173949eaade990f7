/*
 * Keeps the running Application in a static instance set in onCreate, so getInstance returns null
 * before that runs. It also shares one Volley request queue, created from the application context
 * on first use. Every request added through addToRequestQueue is tagged with TAG before it is
 * queued.
 */
package net.velrivex.pis.app;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import android.app.Application;

public class AppController extends Application{
	public static final String TAG = AppController.class.getSimpleName();
	private RequestQueue requestQueue; 
	private static AppController instance;
	public static synchronized AppController getInstance() {
		return instance;
	}
	public <T> void addToRequestQueue(Request<T> req) {
		req.setTag(TAG);
		getRequestQueue().add(req);
	}
	public RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return requestQueue;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
