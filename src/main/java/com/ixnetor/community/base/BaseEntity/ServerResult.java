/*
 * Wraps a server result code and message and turns them into success checks and toasts. Code 1
 * means success with data, and -2 means the request succeeded but returned nothing. Every other
 * code is a failure. Its text comes from msg or, when msg is blank, from a string resource
 * followed by the code.
 */
package com.ixnetor.community.base.BaseEntity;

import android.content.Context;
import android.text.TextUtils;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.ToastUtils;

public class ServerResult {
    /**
     * 操作成功
     */
    public static final int CODE_SUCCESS = 1;
    /**
     *  数据为空
     */
    public static final int CODE_DATA_IS_EMPTY = -2;

    /**
     * 错误码
     */
    public int code;
    /**
     * 错误信息
     */
    public String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }


    /**
     * 当前结果是否能能表示http请求成功了
     */
    public boolean httpRequestSuccess(){
        // Both 1 and -2 count as a successful request. For example, code -2 passes here but fails
        // httpRequestHasData, so callers can tell "worked, but empty" from "worked with data".
        return (code == CODE_SUCCESS) || (code == CODE_DATA_IS_EMPTY);
    }

    /**
     * 当前http请求是否有数据或操作返回
     */
    public boolean httpRequestHasData(){
        return (code == CODE_SUCCESS);
    }

    /**
     * 弹出错误信息
     */
    @Deprecated
    public void toastDetail(Context context) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(msg);
        } else {
            // Here an empty msg falls back to request_fail_code plus the code. getDetail instead
            // uses server_happen_fail and TextHelper.isBlank, so the two paths can show different
            // text for the same result.
            ToastUtils.showToast(context.getString(R.string.request_fail_code) + code);
        }

    }

    /**
     * The success and empty codes get fixed resource toasts. Every other code goes through
     * toastDetail() and so shows getDetail's text.
     */
    public void toastSuccessOrDetails() {
        if(code == CODE_SUCCESS){
            ToastUtils.showToast(R.string.op_succ);
        }else if(code == CODE_DATA_IS_EMPTY){
            ToastUtils.showToast(R.string.no_data);
        }else{
            //失败提示
            toastDetail();
        }
    }

    /**
     * 弹出错误信息
     */
    public void toastDetail() {
        ToastUtils.showToast(getDetail());
    }

    public String getDetail(){
        // Uses the application context, so no Context argument is needed. For example, code 500
        // with a blank msg yields the server_happen_fail text followed by 500.
        if(TextHelper.isBlank(msg)){
            return YzApplication.context.getString(R.string.server_happen_fail) + code;
        }else
            return msg;
    }
}
