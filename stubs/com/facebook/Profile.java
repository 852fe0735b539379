// Stand-in for the Facebook Android SDK (Profile, with fetchProfileForCurrentAccessToken shrunk
// to a()): there is no profile service here; the user's name comes with the Graph "me" request.
package com.facebook;

public class Profile {
    public static void a() {
    }
}
