package com.talrivel.newdemo.entity;

/**
 * Posted when a user has logged in (or out); the lists that depend on the user reload.
 */
public class LoginEvent {
}
