package com.lannodor;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lannodor";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 410007;
  public static final String VERSION_NAME = "4.1.3";
  public static final String BASE_URL = "https://api.app.example";
  public static final String BASE_URL_DEEPLINK = "https://app.example";
  public static final String PORT_AUTH = "/auth-service";
  public static final String PORT_CORE = "/core-service";
  public static final String PORT_COMMUNITY = "/community-service";
  public static final String PORT_ALODOKTER = "/alodokter-api-service";
  public static final String PORT_NOTIFICATION = "/notification-service";
  public static final String PORT_ARTICLE = "/article-service";
  public static final String CALLBACK_URL_QR = "https://api.app.example/alodokter-api-service/api/v1/payments/qr-code/qr-code-callback";
  public static final String TEST_UNIT_ID = "ca-app-pub-3940256099942544/6300978111";
  public static final String NATIVE_ADVANCED_ANDROID = "YOUR_NATIVE_ADVANCED_ANDROID_UNIT_ID";
  public static final String NATIVE_ADVANCED_IOS = "YOUR_NATIVE_ADVANCED_IOS_UNIT_ID";
  public static final String BANNER_APP_ID_ANDROID = "YOUR_BANNER_ANDROID_UNIT_ID";
  public static final String BANNER_APP_ID_IOS = "YOUR_BANNER_IOS_UNIT_ID";
  public static final String TEST_UNIT_ID_INTERSTITIAL = "ca-app-pub-3940256099942544/1033173712";
  public static final String INTERSTITIAL_ANDROID = "YOUR_INTERSTITIAL_ANDROID_UNIT_ID";
  public static final String INTERSTITIAL_IOS = "YOUR_INTERSTITIAL_IOS_UNIT_ID";
  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = false;
  public static final boolean IS_HERMES_ENABLED = true;
  public static final String PRIVACY_POLICY_URL = "https://legal.example/privacy-policy";
  public static final String COMMUNITY_URL = "https://community-legal.example/community-terms";
  public static final String SENTRY_DSN = "YOUR_SENTRY_DSN";
  public static final String LEGAL_URL = "https://legal.example/terms";
  public static final String SENTRY_ENVIRONMENT = "production";
  public static final String GOOGLE_SIGNIN_WEB_CLIENT_ID = "YOUR_GOOGLE_SIGNIN_WEB_CLIENT_ID";
  public static final String SURVEY_URL = "/survey-service/list?userId=";
}
