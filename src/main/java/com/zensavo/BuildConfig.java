package com.zensavo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.learnapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "learnapp";
  public static final int VERSION_CODE = 31146;
  public static final String VERSION_NAME = "3.1.14";
  public static final String FLAVOR_ID = "com.example.learnapp";
  public static final String custom = "";
  public static final String name = "learnapp";
  public static final String appId = "YOUR_APP_ID";
  public static final String sslPinningEnabled = "false";
  public static final String wsdlTargetNameSpace = "687474703a2f2f7777772e656e6f6374612e636f6d";
  public static final String artBase = "68747470733a2f2f7777772e6d79656e6f6374612e636f6d";
  public static final String artService = "2f6172745f736572766963652f6d6f62696c65736572766963652e61736d78";
  public static final String customService = "";
  public static final String webServiceKey = "652e4d3038316c33";
  public static final String DESedeKEY = "ZS5XZThBcDE=";
  public static final String language = "0";
}
