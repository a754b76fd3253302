/*
 * Stand-in for Fabric's Kit: a service that Fabric starts, such as Crashlytics.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
