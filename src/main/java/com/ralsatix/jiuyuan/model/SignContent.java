/*
 * A serializable pair of strings, a sign rule and a sign title, reached through plain getters and
 * setters.
 */
package com.ralsatix.jiuyuan.model;

import java.io.Serializable;

public class SignContent implements Serializable{

	/**
	 * A fixed version id, so already-serialized instances keep reading as long as the fields stay
	 * compatible. Changing this number makes them fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -734515170702171057L;

	private String signRule;
	private String signTitle;

	public String getSignRule() {
		return signRule;
	}

	public void setSignRule(String signRule) {
		this.signRule = signRule;
	}

	public String getSignTitle() {
		return signTitle;
	}

	public void setSignTitle(String signTitle) {
		this.signTitle = signTitle;
	}

}
