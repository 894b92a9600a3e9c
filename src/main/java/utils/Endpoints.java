/*
 * Public, static and mutable url settings. adNetworksUrl is computed once when the class loads, so
 * a later change to baseUrl does not change it.
 */
package utils;

/**
 * Where requests go. Tracker and ad urls are built on the production prefix; when baseUrl contains
 * environment, the tasks swap that prefix for baseUrl (a test or staging server).
 */
public final class Endpoints {

    public static final String PRODUCTION_URL = "https://ads.example/api/";

    public static String baseUrl = PRODUCTION_URL;
    public static String environment = "staging";
    public static String adNetworksUrl = PRODUCTION_URL + "adnetworks";
}
