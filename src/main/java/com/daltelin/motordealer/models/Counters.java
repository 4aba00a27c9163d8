/*
 * Gson-mapped counter row for one dealer; the counts arrive and are kept as strings.
 */
package com.daltelin.motordealer.models;

import com.google.gson.annotations.SerializedName;

public class Counters {
	/**
	 * Boxed, so a response without dealer_id leaves it null rather than 0.
	 */
	@SerializedName("dealer_id")
	private Long dealerId;
	@SerializedName("messages_unique")
	private String messagesUnique;
	/**
	 * Without SerializedName, Gson matches the JSON key to the field name, calltracking here and
	 * opportunities below.
	 */
	private String calltracking;
	@SerializedName("view_seller_data")
	private String viewSellerData;
	private String opportunities;

	public Long getDealerId() {
		return dealerId;
	}

	public void setDealerId(Long dealerId) {
		this.dealerId = dealerId;
	}

	public String getMessagesUnique() {
		return messagesUnique;
	}

	public void setMessagesUnique(String messagesUnique) {
		this.messagesUnique = messagesUnique;
	}

	public String getCalltracking() {
		return calltracking;
	}

	public void setCalltracking(String calltracking) {
		this.calltracking = calltracking;
	}

	public String getViewSellerData() {
		return viewSellerData;
	}

	public void setViewSellerData(String viewSellerData) {
		this.viewSellerData = viewSellerData;
	}

	public String getOpportunities() {
		return opportunities;
	}

	public void setOpportunities(String opportunities) {
		this.opportunities = opportunities;
	}
}
