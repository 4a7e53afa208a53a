/*
 * Integer codes 1 through 8 and 0, plus aliases that give some of them flow names. Each alias is
 * assigned the same boxed object as its source, so, for example, FLOW_LOGOUT and CODE_3 compare
 * equal even with ==.
 */
package com.privomex.xivley.constants;

public class IntegerConstants
{
	public static final Integer CODE_1 = 1;
	public static final Integer CODE_2 = 2;
	public static final Integer CODE_3 = 3;
	public static final Integer CODE_4 = 4;
	public static final Integer CODE_5 = 5;
	public static final Integer CODE_6 = 6;
	public static final Integer CODE_7 = 7;
	public static final Integer CODE_8 = 8;

	/**
	 * Same objects as CODE_6 and CODE_7, not new values.
	 */
	public static final Integer CODE_6_ALIAS = CODE_6;
	public static final Integer CODE_7_ALIAS = CODE_7;

	public static final Integer CODE_ZERO = 0;
	public static final Integer CODE_1_ALIAS = CODE_1;
	public static final Integer FLOW_RESET_PASSWORD = CODE_2;
	public static final Integer CODE_3_ALIAS = CODE_3;

	/**
	 * Sign-in flows (AuthRequests.buildAuthRequest), with FLOW_RESET_PASSWORD above. Logout is
	 * CODE_3_ALIAS.
	 */
	public static final Integer FLOW_LOGIN = CODE_1;
	public static final Integer FLOW_LOGOUT = CODE_3_ALIAS;
	/**
	 * With these, the five flows use the distinct codes 1 to 5.
	 */
	public static final Integer FLOW_CREATE_ACCOUNT = CODE_4;
	public static final Integer FLOW_TRANSITION_USER = CODE_5;
}
