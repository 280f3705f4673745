package com.talrivel.newdemo.entity;

/** Asks the "my classes" list (ClassMyFragment) to refresh; nothing posts it. */
public class MyClassListRefreshEvent {
}
