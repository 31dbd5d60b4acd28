/*
 * Holds one decoded backend reply with a single payload of the caller's type; RESULT and message
 * fall back to empty strings when their keys are absent, but object has no default and stays null.
 */
package com.evnorio.CommonBean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The backend's answer with one object under "object".
 */
public class JsonObjectResponse<T> {

    @SerializedName("RESULT")
    @Expose
    private String RESULT = "";
    @SerializedName("message")
    @Expose
    private String message = "";
    @SerializedName("object")
    @Expose
    private T object;

    public String getRESULT() {
        return RESULT;
    }

    public String getMessage() {
        return message;
    }

    public T getObject() {
        return object;
    }
}
