/*
 * Three kinds of thing a comment can be attached to: a user, a game or a coupon.
 */
package net.dorsabex.android.model;

public enum  CommentType {

    USER,
    GAME,
    COUPON

}
