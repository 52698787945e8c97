/*
 * Names the two login kinds, ZALBETRO_LOGIN and GAME_LOGIN.
 */
package com.zalbetro.sdk.juefengsdk.services.bean;

public enum LoginType {
    ZALBETRO_LOGIN,
    GAME_LOGIN
}
