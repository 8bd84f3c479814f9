package com.prilezo.dlib;

public class BuildConfig {

    public static boolean DEBUG = true;

}
