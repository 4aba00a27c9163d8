/*
 * Declares the builders for user-related request URLs and JSON bodies: the token URL, the
 * credentials and email bodies, and the sign-in, terms, recovery, dashboard and associated-dealer
 * URLs.
 */
package com.daltelin.motordealer.interfaces;

import com.daltelin.motordealer.models.UserCredentials;
import com.daltelin.motordealer.models.UserFilter;

import java.util.List;

import org.json.JSONObject;

public interface InterfaceUriAndBodyUser {

	String getUserToken(List<UserFilter> filters);

	JSONObject getObjectCredentials(UserCredentials credentials);

	JSONObject getEmail(String email);

	String getTermsAndConditionsUrl();

	String getUserSignInUrl();

	String getRecoverPasswordUrl();

	String getDashboardUrl();

	String getAsociatedDealersUrl(long dealerId, String token);
}
