// Stand-in for the Facebook SDK (not reachable here).
package com.facebook;

public enum HttpMethod { GET, POST }
