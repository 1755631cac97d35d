/*
 * Stand-in for the ads SDK's AdError, which is not served here. The only error this stand-in
 * reports is "no fill", since there is no ad server.
 */
package com.facebook.ads;

/**
 * Carries no code or message here, unlike the SDK's AdError, which offers getErrorCode() and
 * getErrorMessage().
 */
public class AdError {
}
