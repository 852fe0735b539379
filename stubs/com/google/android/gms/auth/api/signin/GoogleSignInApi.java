// Stand-in for Google Play services sign-in (auth.api.signin.GoogleSignInApi): getSignInIntent builds the account
// at once from this device (a stable id) and the client's options (an ID token made for the server
// client id, and an email when asked for) and carries it in an intent to SignInHubActivity, which
// hands it straight back as its result; getSignInResultFromIntent reads it out of that result.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.GoogleApiClient;

import java.security.MessageDigest;

public class GoogleSignInApi {
    private static final String EXTRA_ID = "googleSignInAccount.id";
    private static final String EXTRA_TOKEN = "googleSignInAccount.idToken";
    private static final String EXTRA_EMAIL = "googleSignInAccount.email";
    private static final String EXTRA_NAME = "googleSignInAccount.displayName";
    private static final String EXTRA_PHOTO = "googleSignInAccount.photoUrl";

    public Intent getSignInIntent(GoogleApiClient client) {
        Context context = client.getContext();
        GoogleSignInOptions options = (GoogleSignInOptions) client.getApiOptions(Auth.GOOGLE_SIGN_IN_API);
        if (options == null) {
            options = GoogleSignInOptions.DEFAULT_SIGN_IN;
        }
        // The account is built here from a hash of the device id, unlike Play services, whose
        // sign-in screen lets the user pick a real account and gets a Google-signed ID token.
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String digits = hex(sha1("google:" + (device != null ? device : context.getPackageName())));
        StringBuilder id = new StringBuilder("1");
        for (int i = 0; i < 20; i++) {
            id.append(Character.forDigit(Character.digit(digits.charAt(i), 16) % 10, 10));
        }
        Intent intent = new Intent(context, SignInHubActivity.class);
        intent.putExtra(EXTRA_ID, id.toString());
        if (options.serverClientId != null) {
            intent.putExtra(EXTRA_TOKEN, "gid." + hex(sha1(id + ":" + options.serverClientId)));
        }
        if (options.requestEmail) {
            intent.putExtra(EXTRA_EMAIL, "user" + id.substring(1, 9) + "@gmail.com");
        }
        intent.putExtra(EXTRA_NAME, "Google user " + id.substring(1, 7));
        intent.putExtra(EXTRA_PHOTO, "");
        return intent;
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_ID) == null) {
            return new GoogleSignInResult(null);
        }
        // The photo extra is always "", so getPhotoUrl gives an empty Uri, not the null that Play
        // services gives for an account with no photo.
        return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra(EXTRA_ID),
                data.getStringExtra(EXTRA_TOKEN), data.getStringExtra(EXTRA_EMAIL),
                data.getStringExtra(EXTRA_NAME), Uri.parse(data.getStringExtra(EXTRA_PHOTO))));
    }

    private static byte[] sha1(String s) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(s.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] d) {
        StringBuilder sb = new StringBuilder();
        for (byte b : d) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
