/*
 * Declares an order-by clause that is appended to vehicle query strings. A source-only StringDef
 * limits the annotated arguments to the three constants below, and lint checks this at build time.
 */
package com.daltelin.motordealer.interfaces;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface InterfaceUriFilter {
	String PUBLISHED = "&order_by=PUBLISHED&desc";
	String CONFIRMED_AT = "&order_by=CONFIRMED_AT&null_first";
	String HIGHLIGHTED = "&order_by=HIGHLIGHTED";
	@Retention(RetentionPolicy.SOURCE)
	@StringDef(value = {PUBLISHED, CONFIRMED_AT, HIGHLIGHTED})
	@interface optionsOrderBy {
	}
	String getUrlFilter(@optionsOrderBy String params);
	String getOrderBy();
	void setOrderBy(@optionsOrderBy String orderBy);
}
