// Stand-in for the Facebook Android SDK (FacebookRequestError): the error of a Graph response.
package com.facebook;

public class FacebookRequestError {
    private final String message;

    public FacebookRequestError(String message) {
        this.message = message;
    }
}
