/* Stand-in for the Facebook SDK's LoginResult: never produced here, since no sign-in service can be had. */
package com.facebook.login;

public class LoginResult {
}
