/*
 * Runtime-kept method annotation that HttpProxyInvocation reads on each call for URL, parameter
 * names, verb and callback method names.
 */
package com.melnetix.myhttp;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface HttpRequest {

  String baseURL() default "https://api.sample-host.example/api/";

  String[] arguments();

  String refreshMethod();

  Class<?> resultClass();

  String urlMethod() default "";

  String reFreshErrorMethod() default "showErrorMessage";

  // Only the exact string post selects POST; any other value sends GET.
  String method() default "post";
}
