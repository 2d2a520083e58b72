/*
 * Mirrors the server's reply envelope, whose fields are filled by the JSON converter.
 * ResponseCallback checks code first and sends nonzero codes to its failure path. Callers then use
 * isSucess to check status.
 */
package com.brimelor.community.network.retrofit.response;

/**
 * 接口返回的外层: {"status":0,"code":0,"message":"ok","data":...}.
 * status 是业务结果(0 成功, 如 4020 动态已删除), code 不为 0 表示请求失败.
 */
public class ApiResponse<T> {

    /*业务状态, 0 为成功*/
    private int status;
    /*请求错误码, 0 为正常*/
    private int code;
    /*提示信息*/
    private String message;
    /*数据*/
    private T data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * 请求是否成功(状态为 0)
     */
    public boolean isSucess() {
        // Only status is checked here. A nonzero code never reaches this point through
        // ResponseCallback, so a reply with status 0 counts as success whatever its message says.
        return status == 0;
    }
}
