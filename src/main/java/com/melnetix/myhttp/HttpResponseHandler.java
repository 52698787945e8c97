/*
 * Receives the text reply of one xUtils request and reports it by reflection to a caller-chosen
 * object. With a String result class the raw reply goes to refreshMethod. Otherwise the reply is
 * parsed as JSON, and its integer code decides between two outcomes: the whole object is decoded
 * into the result class for refreshMethod, or the reply is turned into an error. Transport
 * failures in onError map to fixed codes and messages. Every error report goes to errorMethod as
 * an Integer and a String.
 */
package com.melnetix.myhttp;

import android.util.Log;

import com.melnetix.util.ReflectUtils;
import com.google.gson.Gson;
import org.xutils.common.Callback;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpResponseHandler implements Callback.CommonCallback<String> {
  private static final int HTTP_SUCCESS = 1;
  private static final String REASON = "msg";
  private static final String OPCODE = "code";
  private Gson mGson;
  private String mReason;
  private Object context;
  private Class<?> resultCls;
  private String refreshMethod;
  private String errorMethod;
  /**
   * Set only once code is read, so if parsing fails earlier the error report carries 0 on a new
   * handler.
   */
  private int opcode;
  private String methodName;

  public HttpResponseHandler(Object context, Class<?> resultCls, String methodName,
                             String refreshMethod, String errorMethod) {
    this.context = context;
    this.resultCls = resultCls;
    this.refreshMethod = refreshMethod;
    this.errorMethod = errorMethod;
    this.methodName = methodName;
    mGson = new Gson();
  }

  @Override
  public void onSuccess(String result) {
    //结果类型为String时直接回传原始响应
    if (resultCls == String.class) {
      Log.d("ZALBETRO_BASE", String.format("%s response: %s", methodName, result));
      ReflectUtils.invokeMethod(context, refreshMethod, result, resultCls);
      return;
    }
    JSONObject object;
    try {
      object = new JSONObject(result);
      // getInt and getString throw JSONException when code or msg is missing, sending the reply to
      // errorMethod.
      opcode = object.getInt(OPCODE);
      mReason = object.getString(REASON);
      Log.d("ZALBETRO_BASE", String.format("%s response: %s", methodName, object.toString()));
      switch (opcode) {
        //成功
        case HTTP_SUCCESS:
          Log.d("ZALBETRO_BASE", String.format("context = %s, refreshMethod = %s, resultCls = %s", context.getClass().getSimpleName(), refreshMethod, resultCls.getSimpleName()));
          Object successResult = mGson.fromJson(object.toString(), resultCls);
          ReflectUtils.invokeMethod(context, refreshMethod, successResult, resultCls);
          break;
        //失败，仍按结果类型解码后回传
        case 0:
        case 900:
        case 901:
        case 902:
        case 903:
        case 904:
        case 905:
        case 906:
        case 907:
        case 908:
          // Codes 0 and 900 to 908 reach the same refreshMethod as success, so the target tells
          // them apart only by the decoded content.
          Object failureResult = mGson.fromJson(object.toString(), resultCls);
          ReflectUtils.invokeMethod(context, refreshMethod, failureResult, resultCls);
          break;
        default:
          // Any other code, say 500, becomes an exception carrying the server msg, so errorMethod
          // receives (500, msg).
          throw new JSONException(object.getString(REASON));
      }
    } catch (Exception e) {
      // A failure of the error report itself is only printed and does not leave onSuccess.
      try {
        ReflectUtils.invokeMethod(context, errorMethod, opcode, e.getMessage(),
          Integer.class, String.class);
        e.printStackTrace();
      } catch (Exception e1) {
        e1.printStackTrace();
      }
    }
  }

  @Override
  public void onError(Throwable throwable, boolean isOnCallback) {
    throwable.printStackTrace();
    Log.d("ZALBETRO_BASE", String.format("throwable = %s", throwable.toString()));
    Integer errorCode;
    String msg = "";
    // ConnectException is a SocketException subclass, so it is tested first to get its own
    // message; both branches use 456.
    if (throwable instanceof ConnectException) {
      errorCode = 456;
      msg = "与服务器请求失败，请重试";
      ReflectUtils.invokeMethod(context, errorMethod, errorCode, msg,
        Integer.class, String.class);
    } else if (throwable instanceof SocketTimeoutException
      || throwable instanceof SocketException) {
      errorCode = 456;
      msg = "连接超时，请稍后重试";
      ReflectUtils.invokeMethod(context, errorMethod, errorCode, msg,
        Integer.class, String.class);
    } else {
      // Any other throwable gets 444 with a network-unavailable message.
      errorCode = 444;
      msg = "网络连接不可用";
      ReflectUtils.invokeMethod(context, errorMethod, errorCode, msg,
        Integer.class, String.class);
    }
  }

  @Override
  public void onCancelled(Callback.CancelledException e) {

  }

  @Override
  public void onFinished() {
    Log.d("TAG", "onFinished() called");
  }

}
