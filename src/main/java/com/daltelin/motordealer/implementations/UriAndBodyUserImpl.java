/*
 * Builds the request URLs and JSON bodies for the token, sign-in, password recovery, dashboard and
 * associated-dealer calls. Base URLs come from DealersApp's static helpers, and query parameters
 * or body fields are added where needed; the methods are independent and hold no state.
 */
package com.daltelin.motordealer.implementations;

import com.daltelin.motordealer.application.DealersApp;
import com.daltelin.motordealer.interfaces.InterfaceUriAndBodyUser;
import com.daltelin.motordealer.models.UserCredentials;
import com.daltelin.motordealer.models.UserFilter;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UriAndBodyUserImpl implements InterfaceUriAndBodyUser {
	@Override
	public String getUserToken(List<UserFilter> filters) {
		StringBuilder uri = new StringBuilder(DealersApp.secureObtainTokenUrl());
		if(filters != null){
			// Counts appended filters, so a skipped first entry does not use up the ?: filters a=1
			// and b=2 give base?a=1&b=2.
			int index = 0;
			for(UserFilter filter : filters){
				// Null entries, and entries with a null value or name, are skipped without error.
				if(filter != null){
					if(filter.getValue() != null
							&& filter.getFilterName() != null){
						if(index==0){
							uri.append("?".concat(filter.getFilterName().getLabel()).concat("=").concat(filter.getValue()));
							index++;
						} else {
							uri.append("&".concat(filter.getFilterName().getLabel()).concat("=").concat(filter.getValue()));
						}
					}
				}
			}
		}
		// The current time in milliseconds is added as a date parameter on every call, opening the
		// query when no filter did.
		return uri.toString().concat((uri.indexOf("?") < 0 ? "?" : "&") + "date=" + (new Date().getTime()));
	}

	@Override
	public JSONObject getObjectCredentials(UserCredentials credentials) {
		JSONObject object = new JSONObject();
		try {
			// On Android's org.json, putting a null value removes the key, so a missing email or
			// password leaves that field out instead of writing null.
			object.put("email", credentials.getEmail());
			object.put("password", credentials.getPassword());
		} catch (JSONException e) {
			// A JSONException is only printed; the object, possibly incomplete, is still returned.
			e.printStackTrace();
		}
		return object;
	}

	@Override
	public JSONObject getEmail(String email) {
		JSONObject object = new JSONObject();
		try {
			object.put("email", email);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	@Override
	public String getTermsAndConditionsUrl() {
		return DealersApp.termsAndConditionsUrl();
	}

	@Override
	public String getUserSignInUrl() {
		return DealersApp.userSignInUrl();
	}

	@Override
	public String getRecoverPasswordUrl() {
		return DealersApp.recoverPasswordUrl();
	}

	@Override
	public String getDashboardUrl() {
		return DealersApp.dashboardUrl();
	}

	@Override
	public String getAsociatedDealersUrl(long dealerId, String token) {
		// dealerId fills both the path segment and the userId parameter: dealerId 42 and token t
		// give base + 42?userId=42&token=t; a null token makes concat throw NullPointerException.
		return DealersApp.searchDealersByUserDealerIdUrl().concat(String.valueOf(dealerId))
				.concat("?userId=").concat(String.valueOf(dealerId)).concat("&")
				.concat("token=").concat(token);
	}
}
