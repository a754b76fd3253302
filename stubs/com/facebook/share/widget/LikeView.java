/*
 * Stand-in for the Facebook SDK's LikeView: a plain button that likes or unlikes the object it
 * was given, kept for this run of the app, and shows "Like" or "Liked".
 */
package com.facebook.share.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.HashSet;
import java.util.Set;

public class LikeView extends Button {

    private static final Set<String> likedObjectIds = new HashSet<>();

    private String objectId;

    public LikeView(Context context) {
        this(context, null);
    }

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        showState();
    }

    public void setObjectIdAndType(String objectId, ObjectType objectType) {
        this.objectId = objectId;
        showState();
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (objectId != null && !likedObjectIds.remove(objectId)) {
            likedObjectIds.add(objectId);
        }
        showState();
        return true;
    }

    private void showState() {
        setEnabled(objectId != null);
        setText(likedObjectIds.contains(objectId) ? "Liked" : "Like");
    }

    public enum ObjectType {
        PAGE
    }
}
