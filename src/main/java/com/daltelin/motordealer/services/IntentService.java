/*
 * Declares an empty subclass of BaseActivity that adds no members.
 */
package com.daltelin.motordealer.services;

import com.daltelin.motordealer.base.BaseActivity;

public class IntentService extends BaseActivity {

}
