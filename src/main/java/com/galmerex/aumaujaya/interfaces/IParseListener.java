/*
 * Receives the outcome of a network request as raw JSON text or a Volley error, tagged with the
 * caller's request code.
 */
package com.galmerex.aumaujaya.interfaces;

import com.android.volley.VolleyError;

public interface IParseListener {
    void SuccessResponse(String jsonResponse, int requestcode);

    void ErrorResponse(VolleyError volleyError, int requestcode);
}
