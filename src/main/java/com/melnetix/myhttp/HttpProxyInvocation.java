/*
 * Turns calls on HttpRequest-annotated interface methods into xUtils HTTP requests. invoke reads
 * the annotation and builds an HttpResponseHandler bound to the first call argument. It then
 * builds RequestParams in one of two ways: methods named post or get supply a parameter map, while
 * other methods pair the annotation's parameter names by position with the remaining arguments.
 * The request goes out by POST or GET. Results arrive later through the handler, which calls named
 * methods on the target object by reflection, so invoke only returns a placeholder.
 */
package com.melnetix.myhttp;

import android.util.Log;

import com.melnetix.util.ReflectUtils;
import com.melnetix.util.SecurityUtils;
import com.zalbetro.sdk.manager.util.SignUtil;
import com.melnetix.util.SystemUtils;
import com.google.gson.Gson;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class HttpProxyInvocation implements InvocationHandler {
  @Override
  public Object invoke(Object object, Method method, Object[] args) throws Throwable {
    String[] arguments = method.getAnnotation(HttpRequest.class).arguments();
    Class<?> resultCls = method.getAnnotation(HttpRequest.class).resultClass();
    String refreshMethod = method.getAnnotation(HttpRequest.class).refreshMethod();
    String url = method.getAnnotation(HttpRequest.class).baseURL()
      + method.getAnnotation(HttpRequest.class).urlMethod();
    String errorMethod = method.getAnnotation(HttpRequest.class).reFreshErrorMethod();
    String type = method.getAnnotation(HttpRequest.class).method();
    //通用的post/get请求，地址、参数和回调方法由调用方传入
    if ("post".equals(method.getName())) {
      HttpResponseHandler handler = ReflectUtils.constructHttpResponse(args[0], resultCls, method.getName(), String.valueOf(args[3]), String.valueOf(args[4]));
      x.http().post(getRequestBodyByMap(args), handler);
    } else if ("get".equals(method.getName())) {
      HttpResponseHandler handler = ReflectUtils.constructHttpResponse(args[0], resultCls, method.getName(), String.valueOf(args[3]), String.valueOf(args[4]));
      x.http().get(getRequestBodyByMap(args), handler);
    } else {
      HttpResponseHandler handler =
        ReflectUtils.constructHttpResponse(args[0], resultCls, method.getName(), refreshMethod,
          errorMethod);
      if ("post".equals(type)) {
        x.http().post(getRequestBody(arguments, args, url), handler);
      } else {
        x.http().get(getRequestBody(arguments, args, url), handler);
      }
    }

    // The interface methods return void, so this value is discarded; the outcome reaches the
    // caller only through the handler.
    return new Object();
  }

  private RequestParams getRequestBodyByMap(Object[] args) {
    Map<String,?> map = (Map<String, ?>) args[2];
    RequestParams body = new RequestParams(String.valueOf(args[1]));
    for (String key : map.keySet()) {
      body.addBodyParameter(key,map.get(key));
    }
    // Here language is the plain locale code, while getRequestBody Base64-encodes it.
    body.addBodyParameter("language", SystemUtils.getLocateCode());
    return body;
  }

  private RequestParams getRequestBody(String[] arguments, Object[] args,String baseUrl) {
    logRequest(arguments,args,baseUrl);
    RequestParams body = new RequestParams(baseUrl);
    // With no declared arguments the body carries only the URL, with neither language nor sign.
    if (arguments.length != 0) {
      Map<String, String> params = new HashMap<>();
      for (int i = 0; i < arguments.length; i++) {
        // args[0] is the callback target, so name i pairs with args[i + 1]; for guestLogin,
        // thirdType takes args[1] and gameId takes args[2]; a null argument throws from toString.
        body.addBodyParameter(arguments[i], args[i + 1].toString());
        try {
          params.put(arguments[i], args[i + 1].toString());
        } catch (Exception e) {
          e.printStackTrace();
          params.put(arguments[i], SecurityUtils.encodeBase64String(args[i + 1].toString()));
        }
      }
      body.addBodyParameter("language",
        SecurityUtils.encodeBase64String(SystemUtils.getLocateCode()));
      // params holds the same name/value pairs as the body before SignUtil filters it and computes
      // the sign.
      params.put("language", SecurityUtils.encodeBase64String(SystemUtils.getLocateCode()));
      try {
        //添加签名
        body.addBodyParameter("sign", SignUtil.buildMysign(SignUtil.paraFilter(params)));
      } catch (Exception e) {
        // A signing failure is only printed; the request is still sent, just without a sign
        // parameter.
        e.printStackTrace();
      }
    }
    return body;
  }

  private void logRequest(String[] arguments, Object[] args, String url) {
    Map<String,Object> map = new HashMap<>();
    map.put("baseUrl",url);
    // Only the URL and parameter names are logged, never the argument values.
    map.put("arguments",arguments);
    Gson gson =new Gson();
    Log.d("ZALBETRO_BASE", String.format("request = %s", gson.toJson(map)));
  }
}
