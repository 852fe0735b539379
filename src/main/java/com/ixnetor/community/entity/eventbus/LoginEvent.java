package com.ixnetor.community.entity.eventbus;

/**
 * Posted once the start-up auto-login has ended; YzApplication.loginState tells how.
 */
public class LoginEvent {
}
