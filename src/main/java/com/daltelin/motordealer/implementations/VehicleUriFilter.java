/*
 * Appends a sort clause to caller-supplied query parameters, using the order set through
 * setOrderBy or a published-descending default.
 */
package com.daltelin.motordealer.implementations;

import com.daltelin.motordealer.interfaces.InterfaceUriFilter;

public class VehicleUriFilter implements  InterfaceUriFilter {
	protected String orderBy = "";

	@Override
	public String getUrlFilter(String params) {
		StringBuilder uri = new StringBuilder();
		uri.append(params);
		// A null or empty order falls back to PUBLISHED: params ?type=1 give
		// ?type=1&order_by=PUBLISHED&desc.
		if(orderBy != null && orderBy.length()>0){
			uri.append(orderBy);
		}
		else {
			uri.append(PUBLISHED);
		}

		return uri.toString();
	}

	@Override
	public String getOrderBy() {
		return orderBy;
	}

	@Override
	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}
}
