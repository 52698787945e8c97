/*
 * Marks a type with a required name and an optional channelId, and runtime retention keeps both
 * readable through reflection.
 */
package com.melnetix.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface  ChannelName {
    String channelId() default "654";
    String name();
}
