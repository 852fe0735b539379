// Stand-in for Twitter Kit (models.User): a user's id, name and picture.
package com.twitter.sdk.android.core.models;

public class User {
    public final long id;
    public final String idStr;
    public final String name;
    public final String profileImageUrl;

    public User(long id, String name, String profileImageUrl) {
        this.id = id;
        this.idStr = Long.toString(id);
        this.name = name;
        this.profileImageUrl = profileImageUrl;
    }
}
