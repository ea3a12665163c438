/*
 * Sends a JSON body as a POST and reports the reply as text to a listener, tagged with the
 * caller's request code. Every instance queues on one static RequestQueue, created on first use.
 * Callers can therefore make a new ServerResponse for each call without starting extra queues.
 */
package com.galmerex.aumaujaya.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.galmerex.aumaujaya.interfaces.IParseListener;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * Sends the app's JSON requests through one shared Volley queue.
 */
public class ServerResponse {

    private static RequestQueue requestQueue;

    /**
     * synchronized keeps two threads from both seeing null and each creating a queue. The
     * application context is used so that the queue does not hold on to whichever screen called
     * first.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * POSTs body as JSON to url. The raw reply goes to listener.SuccessResponse and a failure to
     * listener.ErrorResponse, both with requestCode, on the main thread.
     */
    public void serviceRequestJsonObject(Context context, String url, final JSONObject body,
                                         final IParseListener listener, final int requestCode) {
        // StringRequest is used so the listener receives the raw reply text and parses it itself;
        // only the request body is JSON.
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        listener.SuccessResponse(response, requestCode);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.ErrorResponse(error, requestCode);
                    }
                }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                // The body is serialised on each getBody call as UTF-8, matching the charset
                // declared in getBodyContentType.
                try {
                    return body.toString().getBytes("utf-8");
                } catch (UnsupportedEncodingException e) {
                    return null;
                }
            }
        };
        getRequestQueue(context).add(request);
    }
}
