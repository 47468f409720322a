package cn.vellavex.ttlib.http.base;

import com.google.gson.Gson;

/**
 * Envelope of every ad-config response: {"code":200,"msg":"ok","data":...}. Only code 200 is a
 * success; data may be null either way.
 */
public class BaseModel<T> {
    private int code;
    private String msg;
    private T data;

    public boolean isSuccess() {
        // Any other code, including 0 when the JSON has no code key, counts as a failure.
        return code == 200;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
