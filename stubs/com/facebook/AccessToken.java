/*
 * Stand-in for the Facebook SDK's AccessToken: the token of the one local account that the
 * stand-in login button signs in. The account's fields come from the system properties
 * facebook.account.id, .first_name, .last_name and .email, with plain defaults.
 */
package com.facebook;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class AccessToken {

    private static AccessToken currentAccessToken;

    private final String token;
    private final Map<String, String> account;
    private final Set<String> permissions;

    private AccessToken(Map<String, String> account, Collection<String> permissions) {
        this.token = UUID.randomUUID().toString();
        this.account = account;
        this.permissions = new HashSet<>(permissions);
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    /**
     * Signs the local account in with the given read permissions and makes its token the current
     * one. Stand-in only: what the login button calls.
     */
    public static synchronized AccessToken signInLocalAccount(Collection<String> permissions) {
        Map<String, String> account = new LinkedHashMap<>();
        account.put("id", System.getProperty("facebook.account.id", "1000000001"));
        account.put("first_name", System.getProperty("facebook.account.first_name", "Local"));
        account.put("last_name", System.getProperty("facebook.account.last_name", "User"));
        account.put("email", System.getProperty("facebook.account.email", "local.user@example.com"));
        currentAccessToken = new AccessToken(account, permissions);
        return currentAccessToken;
    }

    boolean isCurrent() {
        return this == getCurrentAccessToken();
    }

    /** The account's fields that the granted permissions let a request read. */
    Map<String, String> getReadableFields() {
        Map<String, String> fields = new LinkedHashMap<>(account);
        fields.put("name", account.get("first_name") + " " + account.get("last_name"));
        if (!permissions.contains("email")) {
            fields.remove("email");
        }
        return fields;
    }

    @Override
    public String toString() {
        return "{AccessToken token:" + token + " userId:" + account.get("id") + " permissions:" + permissions + "}";
    }
}
